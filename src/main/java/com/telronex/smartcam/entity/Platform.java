/*
 * Lists the platform kinds a device can belong to, Unknow among them.
 */
package com.telronex.smartcam.entity;

public enum Platform {
    Amba, Hisi, Mstar, Jzheng, Unknow
}
