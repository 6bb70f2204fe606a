package com.fossdk.sdk.ipc;

/**
 * Stand-in for the camera SDK's native entry points, which need the device libraries. Only the
 * LAN discovery, which the SDK runs from its start, is kept; stopping it reports 0, the SDK's
 * success code.
 */
public class FosSdkJNI {
    private static boolean discovering = true;

    public static synchronized int StopDiscovery() {
        discovering = false;
        return 0;
    }

    public static synchronized boolean isDiscovering() {
        return discovering;
    }
}
