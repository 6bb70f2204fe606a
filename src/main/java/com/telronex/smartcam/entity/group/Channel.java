/*
 * Holds one camera channel's settings as its station reports them: status, index, stream figures,
 * network addresses, motion and record configuration, and a notify flag. It reports device kind
 * BPI, the same as its station. Each setter stores the given value or array reference with no copy
 * and no check. Motion and record settings each have two overloads, one for the number and one for
 * the array, so changing both parts takes two calls.
 */
package com.telronex.smartcam.entity.group;

import com.telronex.smartcam.device.CheckDeviceInfo;

/**
 * One camera served by a base station; its device id is the station's.
 */
public class Channel extends CheckDeviceInfo {
    /**
     * -1 offline, 0 idle, other values as the station reports them.
     */
    private int status;
    private int index;
    private String account;
    private String model;
    private String version;
    private int frameRate;
    private int bitRate;
    /**
     * Created with the channel and never replaced; callers change its width and height in place
     * through getVideoInfo.
     */
    private final VideoInfo videoInfo = new VideoInfo();
    private boolean busy;
    private String ip;
    private String netmask;
    private String gateway;
    private int motionSensitivity;
    private int[] motionArea;
    private int recordMode;
    private long[] recordSchedule;
    private int notifyFlag;

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.BPI;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public int getBitRate() {
        return bitRate;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getNetmask() {
        return netmask;
    }

    public void setNetmask(String netmask) {
        this.netmask = netmask;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public int getMotionSensitivity() {
        return motionSensitivity;
    }

    /**
     * The int overload stores only the sensitivity and leaves the area array as it was.
     */
    public void setMotionConfig(int sensitivity) {
        this.motionSensitivity = sensitivity;
    }

    /**
     * Ten rows of ten cells, one row per int, as CommonUtils.isFullAreaSelected reads it.
     */
    public int[] getMotionArea() {
        return motionArea;
    }

    /**
     * Stores the caller's array itself, so later changes to that array show through getMotionArea.
     */
    public void setMotionConfig(int[] area) {
        this.motionArea = area;
    }

    public int getRecordMode() {
        return recordMode;
    }

    /**
     * Stores only the mode and keeps the schedule set through the long[] overload.
     */
    public void setRecordConfig(int mode) {
        this.recordMode = mode;
    }

    /**
     * Seven days of 48 half-hour bits, as CommonUtils.parseSchedule reads it.
     */
    public long[] getRecordSchedule() {
        return recordSchedule;
    }

    /**
     * Keeps the caller's array itself; passing null makes getRecordSchedule return null.
     */
    public void setRecordConfig(long[] schedule) {
        this.recordSchedule = schedule;
    }

    public int getNotifyFlag() {
        return notifyFlag;
    }

    public void setNotifyFlag(int notifyFlag) {
        this.notifyFlag = notifyFlag;
    }
}
