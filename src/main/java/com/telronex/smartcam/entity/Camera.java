/*
 * A device whose type is always IPC. It adds a uid, a second id, product and state objects from
 * the device SDK, and SD card space figures. All are plain fields, null or 0 until set, and the
 * setters check nothing.
 */
package com.telronex.smartcam.entity;

import com.telronex.smartcam.device.CheckDeviceInfo;
import com.telronex.smartcam.entity.group.DeviceType;
import com.fossdk.sdk.ipc.DevState;
import com.fossdk.sdk.ipc.ProductAllInfo;

/**
 * A single IP camera of the user.
 */
public class Camera extends CheckDeviceInfo {
    private String uid;
    private String deviceIdExtra;
    private ProductAllInfo productAllInfo;
    private DevState devState;
    private int sdFreeSpace;
    private int sdTotalSpace;

    @Override
    public DeviceType getDeviceType() {
        // Every Camera reports IPC, whatever its other fields hold.
        return DeviceType.IPC;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDeviceIdExtra() {
        return deviceIdExtra;
    }

    public void setDeviceIdExtra(String deviceIdExtra) {
        this.deviceIdExtra = deviceIdExtra;
    }

    public ProductAllInfo getProductAllInfo() {
        return productAllInfo;
    }

    public void setProductAllInfo(ProductAllInfo productAllInfo) {
        this.productAllInfo = productAllInfo;
    }

    public DevState getDevState() {
        return devState;
    }

    public void setDevState(DevState devState) {
        this.devState = devState;
    }

    public int getSdFreeSpace() {
        return sdFreeSpace;
    }

    public void setSdFreeSpace(int sdFreeSpace) {
        this.sdFreeSpace = sdFreeSpace;
    }

    public int getSdTotalSpace() {
        return sdTotalSpace;
    }

    public void setSdTotalSpace(int sdTotalSpace) {
        this.sdTotalSpace = sdTotalSpace;
    }
}
