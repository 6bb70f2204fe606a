/*
 * Lists four resolution steps, declared from R480 up to R1440.
 */
package com.telronex.smartcam.entity;

public enum Resolution {
    R480, R720, R1080, R1440
}
