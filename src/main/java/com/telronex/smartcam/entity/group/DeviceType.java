/*
 * getCode returns the explicit code, not the ordinal, so reordering the constants keeps their
 * codes.
 */
package com.telronex.smartcam.entity.group;

/**
 * Device kinds with the codes the servers and pushes use (devType).
 */
public enum DeviceType {
    IPC(0),
    BPI(1),
    NVR(2);

    private final int code;

    DeviceType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
