/*
 * Sets up process-wide state when the process starts. It picks the media folder, creates the alarm
 * notification channel on Android 8 and later, and counts started activities so CommonUtils learns
 * when the app comes to the foreground or goes to the background. It also keeps a synchronized map
 * from keys to objects, through which screens hand objects to each other; MainActivity stores
 * itself there.
 */
package com.telronex.smartcam;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.os.Bundle;

import com.telronex.smartcam.util.CommonUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's process: sets the media folder, creates the alarm notification channel, starts the
 * background countdown when the user leaves the app and keeps objects that screens share by key.
 */
public class FoscamApplication extends Application {
    /**
     * Set in onCreate, so getInstance returns null until the application has been created.
     */
    private static FoscamApplication instance;
    private final Map<String, Object> storedObjects = new HashMap<String, Object>();

    public static FoscamApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        File root = getExternalFilesDir(null);
        // The external app folder can be null when shared storage is not available. The internal
        // files folder is used then, so storagePath is always set.
        if (root == null) {
            root = getFilesDir();
        }
        // Callers append file names directly, such as storagePath + "device.log".
        AppExecutors.storagePath = root.getAbsolutePath() + File.separator;
        // Notification channels exist only from API 26 (O); older versions post notifications
        // without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    "com_telronex_smartcam_alarm_message_notification_channel_id",
                    getString(R.string.alarm_channel_name), NotificationManager.IMPORTANCE_HIGH);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            // The app is in the background once its last started activity stops.
            private int startedActivities;

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
                // Runs on every activity start, not only on the first one after the app was in the
                // background.
                CommonUtils.onEnterForeground(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Android starts the new activity before it stops the old one. Going from A to B
                // therefore moves the count 1 → 2 → 1, and it reaches 0 only when no activity of
                // the app is started.
                if (--startedActivities == 0) {
                    CommonUtils.onEnterBackground(activity);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Both methods lock on the application because HashMap is not thread-safe. A key that was
     * never stored gives null.
     */
    public synchronized Object getStoredObject(String key) {
        return storedObjects.get(key);
    }

    public synchronized void storeObject(String key, Object value) {
        storedObjects.put(key, value);
    }
}
