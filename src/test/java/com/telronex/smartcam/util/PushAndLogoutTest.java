package com.telronex.smartcam.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.foscam.apppush.PushService;
import com.telronex.smartcam.AppExecutors;
import com.telronex.smartcam.FoscamApplication;
import com.telronex.smartcam.MainActivity;
import com.telronex.smartcam.common.database.DatabaseHelper;
import com.telronex.smartcam.constant.AppConstants;
import com.telronex.smartcam.common.http.Config;
import com.telronex.smartcam.common.http.RequestManager;
import com.telronex.smartcam.common.http.ResponseListener;
import com.telronex.smartcam.common.http.ServiceRequest;
import com.telronex.smartcam.entity.UserSession;
import com.telronex.smartcam.entity.group.CameraGroup;
import com.telronex.smartcam.request.DeleteOrderRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import standin.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class PushAndLogoutTest {
    private CloudServer server;
    private String url;

    @Before
    public void setUp() throws Exception {
        Field instance = DatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        server = new CloudServer(0);
        url = server.getUrl();
        Config.apiUrl = url;
    }

    @After
    public void tearDown() {
        server.stop();
        Config.apiUrl = Config.comApiUrl;
        Config.accessUrl = Config.cnPushUrl = Config.overseasPushUrl = "";
        AppExecutors.isOverseas = false;
        AppExecutors.groups.clear();
        AppExecutors.channels.clear();
        AppExecutors.logoutActivities.clear();
        UserSession.getInstance().clear(null);
        CommonUtils.notificationManager = null;
        AppConstants.pushToken = "";
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void loginPushFromEachStateEndsInLogin() throws Exception {
        CommonUtils.loginPush("", "t0");
        CommonUtils.loginPush("a0", "");
        AppExecutors.isOverseas = true;
        CommonUtils.loginPush("a1", "t1"); // no address known: access address, push server, login
        await(() -> server.isLoggedIn("a1"));
        assertEquals(3, server.requests());
        assertEquals(url, Config.accessUrl);
        assertEquals(url, Config.overseasPushUrl);
        assertEquals("", Config.cnPushUrl);

        AppExecutors.isOverseas = false;
        CommonUtils.loginPush("a2", "t2"); // access URL only: push server, login
        await(() -> server.isLoggedIn("a2"));
        assertEquals(5, server.requests());
        assertEquals(url, Config.cnPushUrl);

        CommonUtils.loginPush("a3", "t3"); // push address known: login
        await(() -> server.isLoggedIn("a3"));
        assertEquals(6, server.requests());
    }

    @Test
    public void refreshGroupTakesTheStationName() throws Exception {
        server.addStation("s1", "Garage");
        CameraGroup group = new CameraGroup(1);
        group.setDeviceId("s1");
        CommonUtils.refreshGroup(group);
        await(() -> "Garage".equals(group.getName()));
    }

    @Test
    public void logoutClearsTheUserAndLeaves() throws Exception {
        FoscamApplication app = (FoscamApplication) RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        AppExecutors.logoutActivities.add(other);
        AppExecutors.groups.add(new CameraGroup(1));
        File cached = new File(CommonUtils.getFrameCacheDirectory(), "f.jpg");
        assertTrue(cached.createNewFile());
        app.startService(new Intent(app, PushService.class));
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        CommonUtils.notificationManager = notifications;
        notifications.notify(1, new Notification());
        Config.accessUrl = Config.cnPushUrl = Config.overseasPushUrl = url;
        UserSession.getInstance().setUserName("ann");
        boolean[] called = {false};
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Config.apiUrl = "http://127.0.0.1:" + silent.getLocalPort();
            ServiceRequest pending = new DeleteOrderRequest("o1");
            RequestManager.getInstance().execute(RequestManager.createTask(new ResponseListener() {
                public void onResponseSucceed(ServiceRequest r, Object result) {
                    called[0] = true;
                }

                public void onResponseFailed(ServiceRequest r, int code, String message) {
                    called[0] = true;
                }
            }, pending).build());

            CommonUtils.logout(main, true);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            await(() -> !dialog.isShowing());
        }
        assertEquals("", Config.accessUrl + Config.cnPushUrl + Config.overseasPushUrl);
        assertTrue(AppExecutors.groups.isEmpty());
        assertFalse(cached.exists());
        assertEquals(0, shadowOf(notifications).size());
        assertNull(UserSession.getInstance().getUserName());
        assertEquals("com.telronex.smartcam.logout", shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(PushService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertTrue(other.isFinishing());
        assertTrue(AppExecutors.logoutActivities.isEmpty());
        Thread.sleep(300); // the silent server is closed: a request not cancelled fails now
        assertFalse(called[0]);
        assertEquals(0, server.requests()); // no push login, no push logout

        Config.cnPushUrl = url;
        CommonUtils.loginPush("acct", "tok");
        await(() -> server.isLoggedIn("acct"));
        CommonUtils.logout(app, false);
        await(() -> !server.isLoggedIn("acct"));
    }
}
