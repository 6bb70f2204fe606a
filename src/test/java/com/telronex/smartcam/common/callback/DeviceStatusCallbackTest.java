/*
 * Drives DeviceStatusCallback with hand-built sync, update, channel-data and command-result
 * messages aimed at one two-slot CameraGroup kept in AppExecutors.groups. The tests check which
 * messages reach the group, matched by its MAC, and how they change its channels, flags and stored
 * rows. setUp resets the database singleton and sets the session account to "acc" before each
 * test. tearDown empties the shared group and channel lists and clears the session, so no test
 * sees another's state. Saving happens off the calling thread, so stored rows and the list-changed
 * broadcast are polled with await rather than read at once.
 */
package com.telronex.smartcam.common.callback;

import static com.telronex.smartcam.common.database.DatabaseHelperTest.await;
import static com.telronex.smartcam.common.database.DatabaseHelperTest.one;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.telronex.smartcam.AppExecutors;
import com.telronex.smartcam.common.database.DatabaseHelperTest;
import com.telronex.smartcam.common.database.DeviceStore;
import com.telronex.smartcam.entity.UserSession;
import com.telronex.smartcam.entity.device.*;
import com.telronex.smartcam.entity.group.*;
import com.telronex.smartcam.util.CommonUtils;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceStatusCallbackTest {
    private final DeviceStatusCallback cb = new DeviceStatusCallback();
    /**
     * Callbacks find the group by the MAC set in setUp ("G"). Its device id "D" is what new
     * channels and saved rows carry.
     */
    private final CameraGroup group = new CameraGroup(2);

    @Before
    public void setUp() throws Exception {
        DatabaseHelperTest.reset();
        UserSession.getInstance().setAccount("acc");
        group.setMac("G");
        group.setDeviceId("D");
        AppExecutors.groups.add(group);
    }

    @After
    public void tearDown() {
        AppExecutors.groups.clear();
        AppExecutors.channels.clear();
        UserSession.getInstance().clear(null);
    }

    /**
     * Flattens a channel into one pipe-joined string so a whole channel is compared in a single
     * assert. getVideoInfo must be non-null for every channel passed in.
     */
    private static String text(Channel c) {
        return c.getName() + "|" + c.getStatus() + "|" + c.getIndex() + "|" + c.getModel() + "|" + c.getFrameRate()
                + "|" + c.getVideoInfo().getWidth() + "x" + c.getVideoInfo().getHeight() + "|" + c.getBitRate()
                + "|" + c.getAccount() + "|" + c.getDeviceId();
    }

    private static long notices() {
        // Robolectric's shadow application keeps every intent sent so far, so this count only
        // grows within a test.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().filter(i -> "com.telronex.smartcam.action_camera_list_changed".equals(i.getAction())).count();
    }

    /**
     * Two entries: the first is online, the second offline (onlineStates 0) even though it carries
     * its own status and stream values.
     */
    private static ChannelSyncMessage message() {
        ChannelSyncMessage m = new ChannelSyncMessage();
        m.names = new String[]{"A", "B"};
        m.onlineStates = new int[]{1, 0};
        m.statuses = new int[]{3, 4};
        m.models = new String[]{"M", "N"};
        m.frameRates = new int[]{15, 16};
        m.widths = new int[]{640, 641};
        m.heights = new int[]{480, 481};
        m.bitRates = new int[]{500, 501};
        return m;
    }

    @Test
    public void settingsUpdateChannelsAndSaveThem() throws Exception {
        ChannelSyncMessage m = message();
        // A sender MAC that matches no group is ignored, so slot 0 stays empty.
        cb.onSettingsReceived(m, null, "unknown");
        assertNull(group.getChannels()[0]);
        cb.onSettingsReceived(m, null, "G");
        assertEquals("A|3|0|M|15|640x480|500|acc|D", text(group.getChannels()[0]));
        // The offline entry keeps only index 1, the account and the device id. Its name is empty
        // and its status is -1 instead of the message's 4, and its stream fields stay at their
        // defaults.
        assertEquals("|-1|1|null|0|0x0|0|acc|D", text(group.getChannels()[1]));
        assertEquals(1, group.getOnlineCount());
        assertTrue(group.isChannelsChanged());
        await(() -> notices() == 1);
        // Rows are keyed by the account and by the group's device id "D", not its MAC. "0:A,1:" is
        // channel 0 named A followed by channel 1 with an empty name.
        assertEquals("0:A,1:", one("SELECT group_concat(channel||':'||deviceName) FROM bpi WHERE userId='acc' AND station_mac='D'"));
        cb.onSettingsReceived(m, null, "G");
        // Sending the same push again must not broadcast a second time. The fixed sleep gives a
        // late broadcast time to show up before the count is checked.
        Thread.sleep(200);
        assertEquals(1, notices());
    }

    @Test
    public void channelsSavedByASettingsPushReloadForTheSignedInUserOnly() throws Exception {
        UserSession.getInstance().setUserName("carol");
        // A row saved for another user, which reloadChannels must not return.
        DeviceStore.saveChannels(new Channel[]{new Channel()}, "dave");
        cb.onSettingsReceived(message(), null, "G");
        await(() -> notices() == 1);
        CommonUtils.reloadChannels();
        // Only the push's two channels come back, named "A" and "".
        assertEquals(2, AppExecutors.channels.size());
        assertEquals("A,", AppExecutors.channels.get(0).getName() + "," + AppExecutors.channels.get(1).getName());
    }

    @Test
    public void updatesReachOnlyKnownGroupsAndChannels() {
        Channel c0 = new Channel();
        group.getChannels()[0] = c0;
        c0.setStatus(-1);
        c0.setBusy(true);
        group.setBusy(true);
        group.setChannelsChanged(true);
        DeviceUpdateMessage u = new DeviceUpdateMessage();
        u.channelIndex = 1;
        u.account = "x";
        u.bitRate = 9;
        u.motionArea = new int[10];
        cb.onCameraUpdated(u, null, "unknown");
        cb.onChannelUpdated(new ChannelDataMessage(0, 1, 2, 3, 4), "unknown");
        cb.onCommandResult(0, 0, null, "unknown");
        // Index 2 is outside the two-slot array and must be ignored, as must every message from
        // the unknown MAC above. The asserts below show none of them changed anything.
        cb.onChannelUpdated(new ChannelDataMessage(2, 1, 2, 3, 4), "G");
        u.channelIndex = 2;
        cb.onCameraUpdated(u, null, "G");
        assertNull(group.getChannels()[1]);
        assertEquals("|-1|0|null|0|0x0|0|null|null", text(c0));
        assertTrue(c0.isBusy() && group.isBusy() && group.isChannelsChanged());

        u.channelIndex = 1;
        // An update for an empty slot creates a channel there with status 0, its index, the
        // message's bit rate and account, and no device id. The motion-area array is kept by
        // reference, not copied.
        cb.onCameraUpdated(u, null, "G");
        // On slot 0 the five values become width 1, height 2, frame rate 3 and bit rate 4, and
        // status -1 is kept.
        cb.onChannelUpdated(new ChannelDataMessage(0, 1, 2, 3, 4), "G");
        cb.onCommandResult(0, 1, null, "G");
        Channel c1 = group.getChannels()[1];
        assertEquals("|0|1|null|0|0x0|9|x|null", text(c1));
        assertSame(u.motionArea, c1.getMotionArea());
        // After these three calls the group's changed flag and c0's busy flag are cleared, but the
        // group stays busy.
        assertFalse(group.isChannelsChanged());
        assertEquals("|-1|0|null|3|1x2|4|null|null", text(c0));
        assertFalse(c0.isBusy());
        assertTrue(group.isBusy());
        c1.setStatus(7);
        // A result with second argument 0 clears the group's busy flag. Afterwards c1's status 7
        // reads 0, while the offline c0 keeps -1.
        cb.onCommandResult(0, 0, null, "G");
        assertFalse(group.isBusy());
        assertEquals(-1, c0.getStatus());
        assertEquals(0, c1.getStatus());
    }
}
