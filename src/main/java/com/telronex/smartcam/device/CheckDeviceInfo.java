/*
 * Base of the devices in the user's lists; it holds a mac, a server id, display and default names,
 * and a connected flag. Subclasses add only their DeviceType and their own fields.
 */
package com.telronex.smartcam.device;

import com.telronex.smartcam.entity.group.DeviceType;

/**
 * What every device of the user's lists has: a mac, a server-side id, names and a connection.
 */
public abstract class CheckDeviceInfo {
    /**
     * mac and name start as "", so their getters never return null before they are set; deviceId
     * and defaultName stay null until set.
     */
    private String mac = "";
    private String deviceId;
    private String name = "";
    private String defaultName;
    private boolean connected;

    public abstract DeviceType getDeviceType();

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDefaultName() {
        return defaultName;
    }

    public void setDefaultName(String defaultName) {
        this.defaultName = defaultName;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    /**
     * Ends the device's connection.
     */
    public void stopTasks() {
        // Here it only clears the connected flag.
        connected = false;
    }
}
