/*
 * Starts the application under Robolectric and checks what startup leaves behind: the application
 * singleton, a storage folder path ending in a separator, and the alarm notification channel. It
 * then takes MainActivity through setup and destroy. The activity must be stored under
 * AppConstants.mainActivityObjectKey while it is alive and removed afterwards.
 */
package com.telronex.smartcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;

import com.telronex.smartcam.constant.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startCreatesApplicationStateAndResumesLauncher() {
        FoscamApplication app = (FoscamApplication) RuntimeEnvironment.getApplication();
        assertSame(app, FoscamApplication.getInstance());
        assertTrue(AppExecutors.storagePath.endsWith(File.separator));
        // The folder must already exist right after startup, before any screen opens.
        assertTrue(new File(AppExecutors.storagePath).isDirectory());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel("com_telronex_smartcam_alarm_message_notification_channel_id"));

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(controller.get().getWindow().getDecorView().isAttachedToWindow());
        assertSame(controller.get(), app.getStoredObject(AppConstants.mainActivityObjectKey));
        controller.destroy();
        // Destroy must clear the stored reference, so nothing keeps holding the destroyed
        // activity.
        assertEquals(null, app.getStoredObject(AppConstants.mainActivityObjectKey));
    }
}
