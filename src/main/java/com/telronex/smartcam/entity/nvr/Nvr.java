package com.telronex.smartcam.entity.nvr;

import com.telronex.smartcam.device.CheckDeviceInfo;
import com.telronex.smartcam.entity.group.DeviceType;

/**
 * A network video recorder of the user.
 */
public class Nvr extends CheckDeviceInfo {
    private String nvrId;
    private boolean connected;

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.NVR;
    }

    public String getNvrId() {
        return nvrId;
    }

    public void setNvrId(String nvrId) {
        this.nvrId = nvrId;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    /**
     * Ends the recorder's connection.
     */
    public void stopTasks() {
        connected = false;
    }
}
