/*
 * A device record of kind NVR that carries an nvrId string beside what CheckDeviceInfo holds;
 * nvrId stays null until it is set.
 */
package com.telronex.smartcam.entity.nvr;

import com.telronex.smartcam.device.CheckDeviceInfo;
import com.telronex.smartcam.entity.group.DeviceType;

/**
 * A network video recorder of the user.
 */
public class Nvr extends CheckDeviceInfo {
    private String nvrId;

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
}
