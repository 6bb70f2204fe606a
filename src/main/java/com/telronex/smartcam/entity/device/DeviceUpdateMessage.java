/*
 * Plain public fields that are filled and read directly with no validation; the arrays stay null
 * until they are set.
 */
package com.telronex.smartcam.entity.device;

/**
 * The full settings of one channel of a station.
 */
public class DeviceUpdateMessage {
    public int channelIndex;
    public String account;
    public int motionSensitivity;
    public int[] motionArea;
    public int frameRate;
    public int recordMode;
    public long[] recordSchedule;
    public int bitRate;
    public String ip;
    public String netmask;
    public String gateway;
}
