package com.telronex.smartcam;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's process: sets the media folder, creates the alarm notification channel and keeps
 * objects that screens share by key.
 */
public class FoscamApplication extends Application {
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
        if (root == null) {
            root = getFilesDir();
        }
        AppExecutors.storagePath = root.getAbsolutePath() + File.separator;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    "com_telronex_smartcam_alarm_message_notification_channel_id",
                    getString(R.string.alarm_channel_name), NotificationManager.IMPORTANCE_HIGH);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
    }

    public synchronized Object getStoredObject(String key) {
        return storedObjects.get(key);
    }

    public synchronized void storeObject(String key, Object value) {
        storedObjects.put(key, value);
    }
}
