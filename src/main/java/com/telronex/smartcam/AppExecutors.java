/*
 * Holds static state shared by the whole process: one thread pool for background work, lists of
 * the user's cameras, groups, channels, NVRs and open activities, and flags and screen figures
 * that other classes set and read. Every list is copy-on-write, so a thread can iterate it while
 * another thread changes it; each change copies the array, and an iterator keeps the snapshot it
 * started with.
 */
package com.telronex.smartcam;

import android.app.Activity;

import com.telronex.smartcam.device.CheckDeviceInfo;
import com.telronex.smartcam.entity.Camera;
import com.telronex.smartcam.entity.group.CameraGroup;
import com.telronex.smartcam.entity.group.Channel;
import com.telronex.smartcam.entity.nvr.Nvr;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Process-wide state: the background executor, the user's device lists and screen figures.
 */
public class AppExecutors {
    /**
     * A cached pool makes a new thread when none is idle and reuses idle ones, so submitted work
     * never waits behind a fixed number of threads.
     */
    public static ExecutorService executor = Executors.newCachedThreadPool();

    public static List<Camera> cameras = new CopyOnWriteArrayList<Camera>();
    public static List<CameraGroup> groups = new CopyOnWriteArrayList<CameraGroup>();
    public static List<Channel> channels = new CopyOnWriteArrayList<Channel>();
    public static List<Nvr> nvrs = new CopyOnWriteArrayList<Nvr>();
    public static List<Activity> activities = new CopyOnWriteArrayList<Activity>();
    public static List<Activity> logoutActivities = new CopyOnWriteArrayList<Activity>();

    public static boolean isOverseas;
    public static boolean pendingOneTouch;
    public static CheckDeviceInfo pushTarget;
    /**
     * Root folder of the app's media, ending in a separator.
     */
    public static String storagePath = "";
    /**
     * These stay 0 until some screen sets them; nothing here computes them.
     */
    public static int notchTopHeight;
    public static int notchBottomHeight;
    public static int screenHeight;
}
