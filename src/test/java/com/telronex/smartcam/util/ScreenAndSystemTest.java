package com.telronex.smartcam.util;

import static android.app.ActivityManager.RunningAppProcessInfo.*;
import static com.telronex.smartcam.util.CommonUtils.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.app.ActivityManager.*;
import android.content.*;
import android.net.*;
import android.os.Looper;
import android.view.*;
import android.view.inputmethod.InputMethodManager;

import com.telronex.smartcam.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.util.ReflectionHelpers;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class ScreenAndSystemTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        ReflectionHelpers.setStaticField(CommonUtils.class, "notchScreen", false);
    }

    @Test
    public void screenWindowAndActivities() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Window w = a.getWindow();
        int bg = a.getResources().getColor(R.color.main_bg);
        assertFalse(isNotchScreen(a));
        shadowOf(Looper.getMainLooper()).idle();
        applyNotchStatusBar(a);
        assertNotEquals(bg, w.getStatusBarColor());
        ReflectionHelpers.setStaticField(CommonUtils.class, "notchScreen", true);
        applyNotchStatusBar(a);
        assertEquals(bg, w.getStatusBarColor());

        enterFullScreen(a);
        assertEquals(5894, w.getDecorView().getSystemUiVisibility());
        assertEquals(1, w.getAttributes().layoutInDisplayCutoutMode);
        exitFullScreen(a);
        assertEquals(0, w.getDecorView().getSystemUiVisibility() + w.getAttributes().layoutInDisplayCutoutMode);

        InputMethodManager imm = a.getSystemService(InputMethodManager.class);
        imm.showSoftInput(w.getDecorView(), 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        hideSoftInput(a);
        assertFalse(shadowOf(imm).isSoftInputVisible());

        RuntimeEnvironment.setQualifiers("xhdpi");
        assertEquals(2f, getScreenDensity(app), 0f);

        MainActivity b = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppExecutors.activities.addAll(Arrays.asList(a, b));
        finishAllActivities();
        assertTrue(a.isFinishing() && b.isFinishing() && AppExecutors.activities.isEmpty());
        String u = generateUuid();
        assertEquals(u, UUID.fromString(u).toString());
    }

    @Test
    public void systemState() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        assertTrue(isNetworkConnected(app));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(isNetworkConnected(app));

        ActivityManager am = app.getSystemService(ActivityManager.class);
        RunningAppProcessInfo other = new RunningAppProcessInfo("x", 1, null),
                own = new RunningAppProcessInfo(app.getPackageName(), 2, null);
        other.importance = own.importance = IMPORTANCE_FOREGROUND;
        shadowOf(am).setProcesses(Arrays.asList(other, own));
        assertTrue(isFrontground(app));
        own.importance = IMPORTANCE_CACHED;
        assertFalse(isFrontground(app));

        assertFalse(isServiceRunning(app, "a.S"));
        RunningServiceInfo s = new RunningServiceInfo();
        s.service = new ComponentName("a", "a.S");
        shadowOf(am).setServices(Collections.singletonList(s));
        assertTrue(isServiceRunning(app, "a.S") && !isServiceRunning(app, "a.T"));

        KeyguardManager km = app.getSystemService(KeyguardManager.class);
        assertFalse(isSecurityServiceEnabled() || isSecurityServiceActive());
        shadowOf(km).setIsKeyguardSecure(true);
        shadowOf(km).setKeyguardLocked(true);
        assertTrue(isSecurityServiceEnabled() && isSecurityServiceActive());
    }
}
