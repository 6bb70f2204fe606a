/*
 * Lists chip models as bare enum constants; with no fields, only each constant's name and ordinal
 * carry meaning.
 */
package com.telronex.smartcam.entity;

public enum ChipModel {
    HISI_3518A, HISI_3518C, HISI_3518E_100, HISI_3518E_200, HISI_3518E_200_1080, JZHENG, Anba_200, Anba_400
}
