/*
 * Checks CommonUtils' media path and name helpers against Robolectric's file system, along with
 * its time formatting, media-scan broadcast and share-chooser intents. Paths are built under
 * AppExecutors.storagePath, in Image/ and Video/ subfolders keyed per device. Which key is used
 * depends on the folders that already exist, so the test creates folders between asserts. Time
 * formatting follows the system 12/24-hour setting, which hours writes into Settings.System.
 */
package com.telronex.smartcam.util;

import static com.telronex.smartcam.util.CommonUtils.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.telronex.smartcam.*;
import com.telronex.smartcam.entity.Camera;
import com.telronex.smartcam.entity.group.*;
import com.telronex.smartcam.entity.nvr.Nvr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Month;
import java.time.format.TextStyle;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class MediaFilesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final String img = AppExecutors.storagePath + "Image/", vid = AppExecutors.storagePath + "Video/";

    private void hours(String v) {
        // Sets the system 12/24-hour choice that formatTime reads. null is passed afterwards to
        // leave the setting unset.
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, v);
    }

    @Test
    public void mediaFoldersAndNames() {
        Camera c = new Camera();
        c.setUid("U");
        c.setMac("M");
        c.setDeviceIdExtra("E");
        // With no folder yet, the MAC is the key.
        assertEquals(img + "M/", getImageDirectory(c));
        new File(img + "E").mkdirs();
        // Once a folder named by the extra id exists, it is chosen over the MAC. A uid folder,
        // created next, wins over both.
        assertEquals(img + "E/", getImageDirectory(c));
        new File(img + "U").mkdirs();
        new File(vid + "U").mkdirs();
        assertEquals(img + "U/", getImageDirectory(c));
        assertEquals(vid + "U/", getVideoDirectory(c));
        c.setMac("");
        // With an empty MAC the key falls back to the extra id. With all three empty it is "".
        assertEquals("E", getDeviceKey(c));
        c.setUid(null);
        c.setDeviceIdExtra(null);
        assertEquals("", getDeviceKey(c));

        String path = createImageFilePath(c), n = new File(path).getName();
        // An empty key puts files in ".default", and the folder is created.
        assertTrue(path.startsWith(img + ".default/") && new File(path).getParentFile().isDirectory());
        // Names are a four-digit year followed by five two-digit fields, dash-separated.
        assertTrue(n.matches("\\d{4}(-\\d\\d){5}\\.jpg"));
        assertTrue(createVideoFilePath(c).matches(".*/Video/\\.default/\\d{4}(-\\d\\d){5}"));
        // formatDateDay returns the day digits followed by the month's full English name.
        assertEquals(n.substring(8, 10) + " " + Month.of(Integer.parseInt(n.substring(5, 7)))
                .getDisplayName(TextStyle.FULL, Locale.US), formatDateDay(n));
        // A name that is not in that form gives "".
        assertEquals("", formatDateDay("x.jpg"));
        int h = Integer.parseInt(n.substring(11, 13));
        hours("24");
        // In 24-hour mode the time is the hour and minute fields with the dash turned into a
        // colon.
        assertEquals(n.substring(11, 16).replace('-', ':'), formatTime(n));
        hours("12");
        String t = formatTime(n);
        hours(null);
        // (h + 11) % 12 + 1 maps hour 0 to 12 and hour 13 to 1, so midnight reads "12:mm AM" and
        // 13:05 reads "01:05 PM".
        assertEquals(String.format("%02d:%s %s", (h + 11) % 12 + 1, n.substring(14, 16), h < 12 ? "AM" : "PM"), t);

        Channel ch = new Channel();
        ch.setDefaultName("D");
        // A channel's image folder is named by its default name. With no default name the path is
        // "".
        assertTrue(createBpiImageFilePath(ch).startsWith(img + "D/"));
        assertEquals("D", getChannelDeviceKey(ch));
        ch.setDefaultName(null);
        assertEquals("", createBpiImageFilePath(ch));
        ch.setMac("C");
        CameraGroup g = new CameraGroup(2);
        g.getChannels()[0] = new Channel();
        g.getChannels()[1] = ch;
        g.setDefaultName("G");
        // Slot 1's channel has MAC "C", which becomes its key. Slot 0's channel has no MAC, so it
        // falls back to the group's default name "G".
        assertEquals("CG", getChannelKey(g, 1) + getChannelKey(g, 0));
        Nvr nvr = new Nvr();
        nvr.setMac("N");
        assertTrue(createNvrImageFilePath(nvr).startsWith(img + "N/"));

        assertEquals(AppExecutors.storagePath + ".FrameCache/", getFrameCacheDirectory());
        // Asking for the frame cache path also creates the folder.
        assertTrue(new File(AppExecutors.storagePath + ".FrameCache").isDirectory());
        assertTrue(new File(getVideoDirectoryByKey("K")).isDirectory());
        // With external storage not mounted there is no share folder.
        assertNull(getShareDirectory(nvr));
        ShadowEnvironment.setExternalStorageState("mounted");
        assertEquals(vid + "K/", getVideoDirectoryByKey("K"));
        String share = getShareDirectory(nvr);
        assertTrue(share, share.endsWith("/MediaAlbum/N/") && new File(share).isDirectory());
        // Set back to unmounted so the state does not carry into other tests.
        ShadowEnvironment.setExternalStorageState("removed");

        scanMediaFile(new File(path));
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE + "file://" + path, scan.getAction() + scan.getData());
    }

    private Intent chosen(String type) {
        // Reads the chooser intent and checks its title, then returns the wrapped intent after
        // checking its type and the read-grant flag.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals("Share to", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent in = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(type, in.getType());
        assertTrue((in.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        return in;
    }

    @Test
    public void sharingStartsChooser() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        shareImage(a, AppExecutors.storagePath + "a.jpg");
        Uri u = chosen("image/*").getParcelableExtra(Intent.EXTRA_STREAM);
        // Files under storagePath are shared as content URIs through the app's provider, under
        // "media".
        assertEquals("content://com.telronex.smartcam.provider/media/a.jpg", u.toString());
        shareVideo(a, AppExecutors.storagePath + "a.jpg");
        // A video share uses the same URI with a video type.
        assertEquals(u, chosen("video/*").getParcelableExtra(Intent.EXTRA_STREAM));

        shareFiles(a, new ArrayList<>(Arrays.asList(u)));
        Intent one = chosen("*/*");
        // A single-item list is sent as one stream with ACTION_SEND. Two items use
        // ACTION_SEND_MULTIPLE with a list of streams.
        assertEquals(Intent.ACTION_SEND + u, one.getAction() + one.getParcelableExtra(Intent.EXTRA_STREAM));
        shareFiles(a, new ArrayList<>(Arrays.asList(u, u)));
        Intent many = chosen("*/*");
        assertEquals(Intent.ACTION_SEND_MULTIPLE, many.getAction());
        assertEquals(2, many.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }
}
