/*
 * Exercises CommonUtils' lookups over the shared device lists in AppExecutors, plus its channel,
 * group and alarm helpers that read or write through DeviceStore and DatabaseHelper. Each test
 * starts with a fresh database helper and an empty DeviceStore cache. The fixtures are the same
 * every time: camera "C", a two-slot group "G" whose slot 1 holds channel "H", and NVR "N".
 * tearDown empties the four lists and clears the session, since the lists are static and shared
 * across tests.
 */
package com.telronex.smartcam.util;

import static com.telronex.smartcam.common.database.DatabaseHelperTest.await;
import static com.telronex.smartcam.common.database.DatabaseHelperTest.one;
import static org.junit.Assert.*;

import com.telronex.smartcam.AppExecutors;
import com.telronex.smartcam.common.database.*;
import com.telronex.smartcam.device.CheckDeviceInfo;
import com.telronex.smartcam.entity.Camera;
import com.telronex.smartcam.entity.UserSession;
import com.telronex.smartcam.entity.group.*;
import com.telronex.smartcam.entity.nvr.Nvr;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class DeviceLookupTest {
    private final Camera cam = new Camera();
    private final CameraGroup group = new CameraGroup(2);
    private final Channel ch = new Channel();
    private final Nvr nvr = new Nvr();

    @Before
    public void setUp() throws Exception {
        DatabaseHelperTest.reset();
        // DeviceStore caches loaded channels, so the cache is dropped along with the database to
        // avoid stale rows from an earlier test.
        DeviceStore.flush();
        cam.setMac("C");
        cam.setName("cam");
        group.setMac("G");
        ch.setMac("H");
        ch.setName("ch");
        ch.setDeviceId("G");
        // Slot 0 stays null, so the helpers below must cope with empty slots.
        group.getChannels()[1] = ch;
        nvr.setMac("N");
        nvr.setName("nvr");
    }

    @After
    public void tearDown() {
        AppExecutors.cameras.clear();
        AppExecutors.groups.clear();
        AppExecutors.channels.clear();
        AppExecutors.nvrs.clear();
        UserSession.getInstance().clear(null);
    }

    @Test
    public void reloadChannelsReadsTheUsersStoredChannels() {
        UserSession.getInstance().setUserName("u");
        AppExecutors.channels.add(new Channel());
        // The null slot is not stored, and the channels saved for "v" belong to another user.
        DeviceStore.saveChannels(new Channel[]{ch, null}, "u");
        DeviceStore.saveChannels(new Channel[]{new Channel()}, "v");
        CommonUtils.reloadChannels();
        // The reload replaces the list's earlier entry rather than appending to it.
        assertEquals(1, AppExecutors.channels.size());
        Channel c = AppExecutors.channels.get(0);
        // The account on the reloaded channel is the signed-in user name "u".
        assertEquals("H|ch|G|u", c.getMac() + "|" + c.getName() + "|" + c.getDeviceId() + "|" + c.getAccount());
    }

    @Test
    public void saveGroupListKeepsOrderPerUser() {
        CameraGroup other = new CameraGroup(1);
        other.setMac("F");
        CommonUtils.saveGroupList(new ArrayList<>(Arrays.asList(group, other)), "u");
        CommonUtils.saveGroupList(new ArrayList<>(Arrays.asList(other)), "v");
        // Priority follows the list position, so "G" is 0 and "F" is 1. The rows saved for "v" are
        // excluded by the username filter.
        assertEquals("G0,F1", one("SELECT group_concat(macAddr||priority) FROM (SELECT * FROM basestation"
                + " WHERE username='u' ORDER BY priority)"));
    }

    @Test
    public void flushMakesTheNextLoadReadTheDatabase() {
        DeviceStore.saveChannels(new Channel[]{ch}, "u");
        // This load fills the cache, so the rows inserted next with raw SQL are not seen.
        DeviceStore.loadChannels("u");
        DatabaseHelper.getInstance().execSql("INSERT INTO bpi(macAddr,channel,station_mac,userId) VALUES('I',0,'G','u'),('J',0,'K','v')");
        assertEquals(1, DeviceStore.loadChannels("u").size());
        // loadAll returns all three rows, across both users.
        assertEquals(3, DeviceStore.loadAll().size());
        DeviceStore.flush();
        // After the flush the next load reads the table and finds "H" and "I".
        assertEquals(2, DeviceStore.loadChannels("u").size());
    }

    @Test
    public void lookupsSearchTheAppsDeviceLists() {
        AppExecutors.cameras.add(cam);
        AppExecutors.groups.add(group);
        AppExecutors.channels.add(ch);
        AppExecutors.nvrs.add(nvr);
        // All four device kinds share CheckDeviceInfo, so one loop checks each list.
        CheckDeviceInfo[] all = {cam, group, ch, nvr};
        for (CheckDeviceInfo d : all) {
            assertSame(d, CommonUtils.findItemById(d.getMac()));
            assertTrue(CommonUtils.isAlreadyAdded(d));
        }
        // An empty MAC and an unknown MAC both give null.
        assertNull(CommonUtils.findItemById(""));
        assertNull(CommonUtils.findItemById("Z"));
        Camera alien = new Camera();
        alien.setMac("G");
        // Matching the MAC alone is not enough: a camera carrying the group's MAC is not reported
        // as already added.
        assertFalse(CommonUtils.isAlreadyAdded(alien));
        assertSame(group, CommonUtils.findGroupById("G"));
        assertSame(nvr, CommonUtils.findNvrById("N"));
        // A channel's name is found only when its group id matches. Under the wrong group it gives
        // "". Cameras and NVRs are looked up without a group.
        assertEquals("cam|ch||nvr", CommonUtils.getCameraNameByMac("C", null) + "|"
                + CommonUtils.getCameraNameByMac("H", "G") + "|" + CommonUtils.getCameraNameByMac("H", "X") + "|"
                + CommonUtils.getCameraNameByMac("N", null));
        ArrayList<CheckDeviceInfo> list = new ArrayList<>(Arrays.asList(all));
        // indexOfDevice returns the list position, 3 for the NVR.
        assertEquals(3, CommonUtils.indexOfDevice(list, nvr));
        alien.setMac("Z");
        assertEquals(0, CommonUtils.indexOfDevice(list, alien));
    }

    @Test
    public void anEmptyChannelSlotLeavesUnknownMacsUnfound() {
        UserSession.getInstance().setUserName("u");
        DeviceStore.saveChannels(new Channel[]{new Channel()}, "u");
        CommonUtils.reloadChannels();
        group.getChannels()[0] = new Channel();
        AppExecutors.groups.add(group);
        Channel alien = new Channel();
        alien.setMac("Z");
        // Entries without a MAC never match an unknown MAC, so every lookup reports nothing.
        assertNull(CommonUtils.findItemById("Z"));
        assertEquals("", CommonUtils.getCameraNameByMac("Z", "G"));
        assertFalse(CommonUtils.isAlreadyAdded(alien));
    }

    @Test
    public void macInClauseSelectsAlarmsOfListedDevicesAndStopTasksEndsCamerasAndGroupsWithoutCameras() throws Exception {
        Camera quoted = new Camera();
        quoted.setMac("o'k");
        AppExecutors.cameras.addAll(Arrays.asList(cam, quoted));
        AppExecutors.groups.add(group);
        DatabaseHelper.getInstance().execSql("INSERT INTO tab_alarmmsg(mac) VALUES('C'),('o''k'),('H'),('Z')");
        // The clause quotes each MAC, doubling the quote in "o'k", and includes channels held in
        // groups. "C", "o'k" and "H" match, and "Z" does not, giving 3.
        assertEquals("3", one("SELECT count(*) FROM tab_alarmmsg WHERE mac IN " + CommonUtils.buildMacInClause()));
        cam.setConnected(true);
        // Devices are stopped on another thread, so their state is awaited.
        CommonUtils.stopAllDeviceTasks();
        await(() -> !cam.isConnected());
        // With no cameras left, the second call still stops the group's channel.
        AppExecutors.cameras.clear();
        ch.setConnected(true);
        CommonUtils.stopAllDeviceTasks();
        await(() -> !ch.isConnected());
    }
}
