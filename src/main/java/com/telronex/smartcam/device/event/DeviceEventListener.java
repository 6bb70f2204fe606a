/*
 * Base for receivers of device reports. Where raw bytes are available they come with the parsed
 * message; onChannelUpdated gets the parsed message only.
 */
package com.telronex.smartcam.device.event;

import com.telronex.smartcam.entity.device.ChannelDataMessage;
import com.telronex.smartcam.entity.device.ChannelSyncMessage;
import com.telronex.smartcam.entity.device.DeviceUpdateMessage;

/**
 * Receives what a device reports; id is the device's mac. Each handler does nothing unless
 * overridden.
 */
public abstract class DeviceEventListener {

    public void onSettingsReceived(ChannelSyncMessage message, byte[] rawData, String id) {
    }

    public void onCameraUpdated(DeviceUpdateMessage message, byte[] rawData, String id) {
    }

    public void onCommandResult(int type, int code, byte[] rawData, String id) {
    }

    public void onChannelUpdated(ChannelDataMessage message, String id) {
    }
}
