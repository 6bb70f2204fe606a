package com.fossdk.sdk.ipc;

/**
 * Stand-in for the camera SDK's motion detection settings: its areas, on a 10000 x 10000 frame.
 */
public class MotionDetectConfig1 {
    public Area[] area;

    public static class Area {
        public int x;
        public int y;
        public int width;
        public int height;
        public int enable;
    }
}
