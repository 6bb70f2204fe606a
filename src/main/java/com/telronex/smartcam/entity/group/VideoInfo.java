/*
 * A mutable width and height pair, both zero until set; each Channel owns one and callers update
 * it in place.
 */
package com.telronex.smartcam.entity.group;

/**
 * The video size a channel reports.
 */
public class VideoInfo {
    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
