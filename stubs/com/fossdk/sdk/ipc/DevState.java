package com.fossdk.sdk.ipc;

/**
 * Stand-in for the camera SDK's device state record: the SD card figures.
 */
public class DevState {
    public int sdState;
    public int sdFreeSpace;
    public int sdTotalSpace;
}
