/*
 * Carries one channel's reported index, video width and height, frame rate and bit rate as values
 * set once in the constructor.
 */
package com.telronex.smartcam.entity.device;

/**
 * The stream figures one channel of a station reports.
 */
public class ChannelDataMessage {
    private final int channelIndex;
    private final int width;
    private final int height;
    private final int frameRate;
    private final int bitRate;

    /**
     * The argument order is index, width, height, frame rate, bit rate. All five are int, so
     * swapping two of them still compiles.
     */
    public ChannelDataMessage(int channelIndex, int width, int height, int frameRate, int bitRate) {
        this.channelIndex = channelIndex;
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.bitRate = bitRate;
    }

    public int getChannelIndex() {
        return channelIndex;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getBitRate() {
        return bitRate;
    }
}
