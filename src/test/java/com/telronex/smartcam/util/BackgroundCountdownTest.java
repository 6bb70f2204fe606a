/*
 * Tests the background countdown in CommonUtils. Leaving the app schedules a task on a private
 * Timer, and coming back to the foreground cancels it. Running the task stops discovery, writes a
 * device log, drops DeviceStore's cache and disconnects every device. The Timer and its queued
 * task are private, so get reads them by reflection from CommonUtils and from java.util.Timer's
 * internal queue. tearDown calls onEnterForeground to cancel any countdown left behind, then
 * empties the shared device lists and the DeviceStore cache.
 */
package com.telronex.smartcam.util;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;

import com.fossdk.sdk.ipc.FosSdkJNI;
import com.telronex.smartcam.AppExecutors;
import com.telronex.smartcam.MainActivity;
import com.telronex.smartcam.common.database.DatabaseHelper;
import com.telronex.smartcam.common.database.DeviceStore;
import com.telronex.smartcam.entity.Camera;
import com.telronex.smartcam.entity.group.CameraGroup;
import com.telronex.smartcam.entity.group.Channel;
import com.telronex.smartcam.entity.nvr.Nvr;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class BackgroundCountdownTest {

    /**
     * Reads a declared field by reflection, statically when o is null.
     */
    static Object get(Class<?> c, Object o, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return o == null ? f.get(null) : f.get(o);
    }

    static Timer timer() throws Exception {
        return (Timer) get(CommonUtils.class, null, "backgroundTimer");
    }

    /** The countdown's task, read from the Timer's queue (null once the queue is cleared). */
    static TimerTask task(Timer t) throws Exception {
        Object queue = get(Timer.class, t, "queue");
        // The JDK timer queue is a heap that starts at index 1, so slot 1 holds the next task due.
        return ((TimerTask[]) get(queue.getClass(), queue, "queue"))[1];
    }

    /** Device tasks are stopped on AppExecutors.executor: wait up to 5 s. */
    static boolean stops(BooleanSupplier done) throws Exception {
        // Returns the result instead of asserting, so the caller asserts and the message stays at
        // the call site.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        return done.getAsBoolean();
    }

    @After
    public void tearDown() {
        CommonUtils.onEnterForeground(null);
        AppExecutors.cameras.clear();
        AppExecutors.groups.clear();
        AppExecutors.nvrs.clear();
        DeviceStore.flush();
    }

    @Test
    public void leavingTheAppStartsTheCountdownAndComingBackCancelsIt() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Another activity going to the background does not start the countdown while MainActivity
        // is still running.
        Robolectric.buildActivity(Activity.class).setup().pause().stop();
        assertNull(timer());
        main.pause().stop();
        assertNotNull(task(timer()));
        // Restarting MainActivity brings the app back and drops the Timer.
        main.restart();
        assertNull(timer());
    }

    @Test
    public void countdownStopsDiscoveryLogsFlushesAndStopsDevicesUnlessForegrounded() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Clears the DatabaseHelper singleton so this test starts from a fresh database.
        Field f = DatabaseHelper.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        f = FosSdkJNI.class.getDeclaredField("discovering");
        f.setAccessible(true);
        // Forced on so the countdown can be seen switching discovery off.
        f.set(null, true);
        Channel ch = new Channel();
        ch.setMac("CH1");
        DeviceStore.saveChannels(new Channel[]{ch}, "u");
        assertEquals(1, DeviceStore.loadChannels("u").size());
        ContentValues row = new ContentValues();
        row.put("macAddr", "CH2");
        row.put("userId", "u");
        // Written straight to the table, bypassing DeviceStore's cache, which still holds one
        // channel for "u".
        DatabaseHelper.getInstance().insertRow("bpi", row);
        CameraGroup group = new CameraGroup(0);
        group.setConnected(true);
        AppExecutors.groups.add(group);
        Nvr nvr = new Nvr();
        nvr.setConnected(true);
        AppExecutors.nvrs.add(nvr);

        CommonUtils.onEnterBackground(app);
        Timer first = timer();
        CommonUtils.onEnterBackground(app);
        // A second background call while a countdown is pending keeps the same Timer rather than
        // scheduling another.
        assertSame(first, timer());
        CommonUtils.onEnterForeground(app);
        assertNull(timer());
        // Coming to the foreground clears the old Timer's queue, so its task can no longer fire.
        assertNull(task(first));
        assertTrue(FosSdkJNI.isDiscovering());

        CommonUtils.onEnterBackground(app);
        TimerTask countdown = task(timer());
        // Runs the task directly instead of waiting out the Timer's delay.
        countdown.run();
        assertFalse(FosSdkJNI.isDiscovering());
        String log = new String(Files.readAllBytes(Paths.get(AppExecutors.storagePath + "device.log")));
        // The log lists the cached channel and the row written straight to the table.
        assertTrue(log.contains("mac=CH1") && log.contains("mac=CH2"));
        // Both rows now load, which shows the run dropped DeviceStore's cache.
        assertEquals(2, DeviceStore.loadChannels("u").size());
        // Devices are stopped on AppExecutors.executor, so their state is polled.
        assertTrue(stops(() -> !group.isConnected() && !nvr.isConnected()));
        Camera cam = new Camera();
        cam.setConnected(true);
        AppExecutors.cameras.add(cam);
        // A second run also disconnects a camera added after the first run.
        countdown.run();
        assertTrue(stops(() -> !cam.isConnected()));
    }
}
