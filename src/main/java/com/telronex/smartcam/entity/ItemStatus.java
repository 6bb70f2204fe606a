/*
 * Holds one device's reachability as a flag that is fixed at construction and read through
 * isOnline.
 */
package com.telronex.smartcam.entity;

/**
 * Whether one device of a group list is reachable.
 */
public class ItemStatus {
    private final boolean online;

    public ItemStatus(boolean online) {
        this.online = online;
    }

    public boolean isOnline() {
        return online;
    }
}
