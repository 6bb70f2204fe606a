package com.telronex.smartcam.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.telronex.smartcam.AppExecutors;
import com.telronex.smartcam.FoscamApplication;
import com.telronex.smartcam.OneTouchCallActivity;
import com.telronex.smartcam.common.database.DatabaseHelper;
import com.telronex.smartcam.common.store.AlarmDao;
import com.telronex.smartcam.constant.AppConstants;
import com.telronex.smartcam.entity.Camera;
import com.telronex.smartcam.entity.UserSession;
import com.telronex.smartcam.entity.group.CameraGroup;
import com.telronex.smartcam.entity.group.Channel;
import com.telronex.smartcam.entity.nvr.Nvr;
import com.telronex.smartcam.module.message.AlarmMessageActivity2;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    FoscamApplication app;
    NotificationManager nm;
    long now = System.currentTimeMillis() / 1000;
    String date = DateUtils.formatMillis("yyyy-MM-dd HH:mm:ss", now * 1000);

    static void set(Class<?> c, String name, Object v) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, v);
    }

    @Before
    public void setUp() throws Exception {
        app = (FoscamApplication) RuntimeEnvironment.getApplication();
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        set(DatabaseHelper.class, "instance", null);
        set(CommonUtils.class, "pushDatabase", null);
        set(CommonUtils.class, "notificationShown", false);
        CommonUtils.notificationManager = null;
        AppConstants.clearTask = false;
        UserSession.getInstance().setUserTag("tag");
    }

    @After
    public void tearDown() {
        AppExecutors.cameras.clear();
        AppExecutors.groups.clear();
        AppExecutors.nvrs.clear();
        AppExecutors.pushTarget = null;
        AppExecutors.pendingOneTouch = false;
        UserSession.getInstance().clear(null);
    }

    String push(boolean dev, int id, String time, String fields) {
        return dev ? "{\"msgTime\":" + time + ",\"msgId\":" + id + "," + fields + "}"
                : "{" + time + ",\"msgId\":\"" + id + "\",\"content\":" + JSONObject.quote("{" + fields + "}") + "}";
    }

    String dev(int id, int type, String mac) {
        return push(true, id, "" + now, "\"msg_type\":" + type + ",\"mac\":\"" + mac + "\"");
    }

    long count() {
        return DatabaseUtils.longForQuery(DatabaseHelper.getInstance().getReadableDatabase(),
                "select count(*) from tab_alarmmsg", null);
    }

    Intent tap() {
        Notification n = shadowOf(nm).getNotification(0);
        assertEquals("com_telronex_smartcam_alarm_message_notification_channel_id", n.getChannelId());
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    Intent lastBroadcast() {
        List<Intent> b = shadowOf(app).getBroadcastIntents();
        Intent i = b.get(b.size() - 1);
        assertEquals("com.telronex.smartcam.action_warning_msg_received", i.getAction());
        return i;
    }

    @Test
    public void devicePushAndServerPushAreStoredBroadcastAndNotifiedOnce() throws Exception {
        Camera cam = new Camera();
        cam.setMac("CAM");
        AppExecutors.cameras.add(cam);
        CameraGroup group = new CameraGroup(2);
        group.getChannels()[1] = new Channel();
        group.getChannels()[1].setMac("CH");
        AppExecutors.groups.add(group);
        Nvr nvr = new Nvr();
        nvr.setMac("NVR");
        AppExecutors.nvrs.add(nvr);
        // target mac, push mac, fields, stored "stationMac,chn,devType"
        String[][] cases = {
                {"CAM", "CAM", "", "null,null,0"},
                {"CH", "CH", ",\"devType\":1,\"stationMac\":\"ST\",\"chn\":1", "ST,1,1"},
                {"NVR", "NC", ",\"devType\":2,\"nvrMac\":\"NVR\",\"chn\":3", "NVR,3,2"}};
        int id = 100;
        for (String[] c : cases) {
            for (boolean dev : new boolean[]{true, false}) {
                id++;
                // a server push notifies only while no notification was shown
                set(CommonUtils.class, "notificationShown", false);
                String time = dev ? "" + now : c[0].equals("NVR") ? "\"msgTime\":\"" + date + "\"" : "\"msgTime2\":" + now;
                String msg = push(dev, id, time, "\"msg_type\":3,\"title\":\"T" + id
                        + "\",\"description\":\"D\",\"mac\":\"" + c[1] + "\"" + c[2]);
                assertTrue(CommonUtils.parsePushMessage(msg, dev, false));
                Cursor cur = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(
                        "select mac,stationMac,chn,devType,type,title,message,date,usertag from tab_alarmmsg where msgId=?",
                        new String[]{"" + id});
                assertTrue(cur.moveToFirst());
                assertEquals(c[0] + "," + c[3] + ",3,T" + id + ",D," + date + ",tag", cur.getString(0) + ","
                        + cur.getString(1) + "," + cur.getString(2) + "," + cur.getString(3) + ","
                        + cur.getString(4) + "," + cur.getString(5) + "," + cur.getString(6) + ","
                        + cur.getString(7) + "," + cur.getString(8));
                cur.close();
                assertEquals(c[0], lastBroadcast().getStringExtra(AppConstants.pushCurrentMacKey));
                assertEquals("T" + id, shadowOf(nm).getNotification(0).extras.getString(Notification.EXTRA_TITLE));
                assertEquals(AlarmMessageActivity2.class.getName(), tap().getComponent().getClassName());
                if (!dev) {
                    assertEquals(id, new AlarmDao(app).getMaxMsgId(c[1]));
                }
                long rows = count();
                assertFalse(CommonUtils.parsePushMessage(msg, dev, false));
                assertEquals(rows, count());
            }
        }
        assertEquals(6, count());
    }

    @Test
    public void oneTouchPendingOneTouchIgnoredTypesAndVisitor() throws Exception {
        Camera cam = new Camera();
        cam.setMac("CAM");
        AppExecutors.cameras.add(cam);
        assertTrue(CommonUtils.parsePushMessage(dev(7, 17, "CAM"), true, false));
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(OneTouchCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("1", call.getStringExtra(AppConstants.oneCallMessageIdKey));
        assertEquals("CAM", call.getStringExtra(AppConstants.pushCurrentMacKey));

        AppExecutors.pendingOneTouch = true;
        assertTrue(CommonUtils.parsePushMessage(dev(8, 1, "CAM"), true, false));
        assertEquals(AlarmMessageActivity2.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(AppExecutors.pendingOneTouch);

        assertTrue(CommonUtils.parsePushMessage(dev(9, 1, "CAM"), true, true));
        assertEquals(0, shadowOf(nm).size());
        assertEquals(3, count());

        assertFalse(CommonUtils.parsePushMessage(dev(10, 8, "CAM"), true, false));
        assertEquals("com.telronex.smartcam.action.GOTO_MAIN_ACTIVITY", tap().getAction());
        assertFalse(CommonUtils.parsePushMessage(dev(11, 0, "CAM"), true, false));
        assertEquals(3, count());
    }

    @Test
    public void unknownDeviceBadInputAndOldDate() throws Exception {
        assertFalse(CommonUtils.parsePushMessage(dev(1, 3, "X"), true, false));
        assertEquals("X", lastBroadcast().getStringExtra(AppConstants.pushCurrentMacKey));
        Intent tap = tap();
        assertNull(tap.getComponent());
        assertEquals("MyCamera", tap.getStringExtra("tabSelection"));
        assertFalse(CommonUtils.parsePushMessage("", true, false));
        assertFalse(CommonUtils.parsePushMessage("{bad", false, false));

        Camera cam = new Camera();
        cam.setMac("CAM");
        AppExecutors.cameras.add(cam);
        String old = push(true, 2, "" + (now - 3 * 86400), "\"msg_type\":3,\"mac\":\"CAM\"");
        assertFalse(CommonUtils.parsePushMessage(old, true, false));
        assertEquals(0, count());
        new AlarmDao(app).updateMsgId("CAM", 5);
        assertTrue(CommonUtils.parsePushMessage(old, true, false));
        assertEquals(1, count());
    }
}
