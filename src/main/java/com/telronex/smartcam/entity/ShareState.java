package com.telronex.smartcam.entity;

/**
 * Three sharing states of a device: NOT_SHARE, SHARE and SHARED.
 */
public enum ShareState {
    NOT_SHARE, SHARE, SHARED
}
