/*
 * The fields are public and unchecked, so any array may be null, or shorter than another, when it
 * is read.
 */
package com.telronex.smartcam.entity.device;

/**
 * A station's settings push: one entry per channel in each array.
 */
public class ChannelSyncMessage {
    public String[] names;
    /**
     * 1 online, 0 offline.
     */
    public int[] onlineStates;
    public int[] statuses;
    public String[] models;
    public int[] frameRates;
    public int[] widths;
    public int[] heights;
    public int[] bitRates;
}
