/*
 * Lists the two regions that UserSession.region can hold; it is null while signed out.
 */
package com.telronex.smartcam.entity;

public enum Region {
    CN, COM
}
