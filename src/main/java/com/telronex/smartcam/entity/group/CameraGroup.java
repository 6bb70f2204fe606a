/*
 * Models a base station as a device of kind BPI that holds a fixed-size array of channel slots.
 * The constructor sets the slot count once and it never changes. Slots start null and are filled
 * through the array that getChannels returns. The changed flag, online count and busy mark are
 * plain state that callers set and read.
 */
package com.telronex.smartcam.entity.group;

import com.telronex.smartcam.device.CheckDeviceInfo;

/**
 * A base station and the channels (battery cameras) it serves.
 */
public class CameraGroup extends CheckDeviceInfo {
    private final Channel[] channels;
    private boolean channelsChanged;
    private int onlineCount;
    private boolean busy;

    public CameraGroup(int channelCount) {
        channels = new Channel[channelCount];
    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.BPI;
    }

    public int getChannelCount() {
        return channels.length;
    }

    public Channel[] getChannels() {
        return channels;
    }

    public boolean isChannelsChanged() {
        return channelsChanged;
    }

    public void setChannelsChanged(boolean channelsChanged) {
        this.channelsChanged = channelsChanged;
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    public void setOnlineCount(int onlineCount) {
        this.onlineCount = onlineCount;
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    /**
     * Ends the station's connection and those of its channels.
     */
    @Override
    public void stopTasks() {
        // The station's own tasks stop first. After that, each filled channel is only marked
        // disconnected; its own stopTasks is not called.
        super.stopTasks();
        for (Channel channel : channels) {
            if (channel != null) {
                channel.setConnected(false);
            }
        }
    }
}
