package com.telronex.smartcam.util;

import static com.telronex.smartcam.util.CommonUtils.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.app.Application;

import com.fossdk.sdk.ipc.*;
import com.telronex.smartcam.common.http.Config;
import com.telronex.smartcam.entity.*;
import com.telronex.smartcam.entity.group.Channel;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class RegionAndCapabilityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final UserSession us = UserSession.getInstance();

    @After
    public void reset() {
        us.clear(null);
        RuntimeEnvironment.setQualifiers("en-rUS");
        Config.apiUrl = Config.comApiUrl = "https://api.example";
        Config.accessUrl = "";
    }

    @Test
    public void regionAndLocale() {
        applyRegion(Region.CN);
        assertEquals(Config.cnApiUrl + "CHS", Config.apiUrl + Config.languageCode);
        applyRegion(null);
        setOverseasServer(true);
        assertEquals(Config.cnApiUrl, Config.apiUrl);
        applyRegion(Region.COM);
        assertEquals("https://security-api.exampleENU", Config.apiUrl + Config.languageCode);
        us.setAccessUrl("A");
        setOverseasServer(false);
        assertEquals("https://api.exampleA", Config.apiUrl + Config.accessUrl);

        assertEquals("", getCommunityLoginUrl());
        assertFalse(isCnRegion() || isComRegion() || isCnRegionFlag());
        us.setRegion(Region.CN);
        assertTrue(isCnRegion() && isCnRegionFlag() && !isComRegion());
        us.setRegion(Region.COM);
        us.setUserName("a b");
        assertTrue(getCommunityLoginUrl().contains("&username=a+b&"));
        assertEquals("https://shop.example/", getShopUrl());

        assertFalse(isChineseCountry() || isChineseLocale(app) || !getLanguageCode().equals("ENU"));
        RuntimeEnvironment.setQualifiers("zh-rHK");
        assertTrue(isChineseCountry() && isChineseLocale(app) && getLanguageCode().equals("CHS"));
        Map<String, Country> cl = getCountryList(app);
        assertEquals("35cnChinacom", cl.size() + cl.get("CN").getRegion() + cl.get("CN").getName() + cl.get("HK").getRegion());

        assertEquals("[https://h, 8443][h, 80][https://h, 443]", Arrays.toString(parseHostAndPort("https://h:8443", false))
                + Arrays.toString(parseHostAndPort("http://h", true)) + Arrays.toString(parseHostAndPort("h", false)));
        assertNull(parseHostAndPort("h:x", false));
    }

    @Test
    public void capabilitiesFromProductInfo() {
        ProductAllInfo p = new ProductAllInfo();
        Camera c = new Camera();
        c.setProductAllInfo(p);
        // model, sensorType, ordinals: getPlatform, getDetailedPlatform, getChipModel
        int[][] rows = {{1500, 0, 1, 1, 1}, {3999, 0, 1, 1, 2}, {6100, 0, 1, 1, 3}, {6300, 0, 1, 1, 4},
                {7500, 0, 1, 2, 6}, {8000, 1, 1, 4, 1}, {8500, 0, 1, 3, 5}, {30000, 0, 4, 4, 0}, {4000, 1, 0, 0, 7}};
        for (int[] m : rows) {
            p.model = m[0];
            p.sensorType = m[1];
            assertEquals(asList(Platform.values()[m[2]], Platform.values()[m[3]], ChipModel.values()[m[4]]),
                    asList(getPlatform(p), getDetailedPlatform(p, true), getChipModel(p)));
        }
        p.appVer = "2.9.1.6";
        p.reserveFlag = new int[]{0, 1};
        p.reserve = new int[]{0, 32};
        assertTrue(supportsVersionFeature(c));
        p.appVer = "2.9.1.4";
        assertFalse(supportsVersionFeature(c));
        p.appVer = "2.9.1.10";
        assertTrue(supportsVersionFeature(c));
        p.reserve[0] = 5;
        assertTrue(supportsVersionFeature(c) && needsLanguagePack(c) && isReserve1Bit5Set(c));
        p.modelName = "MODEL_FOSBABY";
        p.language = 2;
        assertFalse(needsLanguagePack(c));
        p.audioFlag = p.ptFlag = 1;
        assertTrue(isAudioSupported(p) && isPtOrRs485Supported(p) && isReserveFlag1Odd(p) && isAmbaPlatform(p));
        assertFalse(isTalkSupported(p) || isZoomSupported(p) || isOldModel(p) || isAudioSupported(null));

        assertFalse(isCameraReady(c) || isChannelConnected(new Channel()) || updateSdStorage(c));
        c.setConnected(true);
        DevState d = new DevState();
        d.sdState = 1;
        d.sdFreeSpace = 3;
        c.setDevState(d);
        assertTrue(isCameraReady(c) && updateSdStorage(c) && c.getSdFreeSpace() == 3);

        assertEquals(asList(1, 136, 200, -5), asList(getBit(20, 2), adjustFlags(0), adjustFlags(200), adjustFlags(-5)));
        assertTrue(isSpecialErrorCode(9999) && isIgnorableErrorCode(30051) && !isIgnorableErrorCode(30052));
        assertEquals(asList(ShareState.SHARED, ShareState.NOT_SHARE), asList(getShareState(2), getShareState(7)));
        assertEquals(asList(Resolution.values()), asList(getClosestResolution(0),
                getClosestResolution(900), getClosestResolution(901), getClosestResolution(5000)));
        ItemStatus on = new ItemStatus(true);
        assertTrue(hasOfflineItem(new ItemStatus[]{on, new ItemStatus(false)}) && !hasOfflineItem(new ItemStatus[]{on}));
    }

    @Test
    public void schedulesAndAreas() {
        long day = 3L | 3L << 46;
        assertEquals(asList("00:00-01:00", "23:00-24:00"), parseSchedule(new long[]{0, day, day, 0, 0, 0, day}));
        assertNull(parseSchedule(new long[]{day, 1, 0, 0, 0, 0, 0}));
        long[] full = new long[7];
        Arrays.fill(full, (1L << 48) - 1);
        String all = getScheduleModeText(app, full);
        full[3] = 0;
        assertEquals("Closed All day Schedule", getScheduleModeText(app, null) + " " + all + " "
                + getScheduleModeText(app, full));

        MotionDetectConfig1 m = new MotionDetectConfig1();
        m.area = new MotionDetectConfig1.Area[3];
        for (int i = 0; i < 3; i++) {
            m.area[i] = new MotionDetectConfig1.Area();
            m.area[i].width = m.area[i].height = 10000;
        }
        m.area[2].enable = 1;
        assertTrue(getEnabledAreaIndex(m) == 2 && isFullScreenArea(m));
        m.area[2].x = 1;
        assertFalse(isFullScreenArea(m));
        m.area = new MotionDetectConfig1.Area[]{m.area[0], m.area[2]};
        assertEquals(0, getEnabledAreaIndex(m));

        int[] rows = new int[10];
        Arrays.fill(rows, 1023);
        assertTrue(isFullAreaSelected(rows));
        rows[9] = 511;
        assertFalse(isFullAreaSelected(rows) || isFullAreaSelected(null));
    }
}
