/*
 * Checks DatabaseHelper's schema creation, its upgrade steps from older versions to 25, and its
 * row operations and failure results under Robolectric. The static helpers reset, await and one
 * are also used by other test classes. reset clears the private singleton by reflection, so the
 * next getInstance opens the database file afresh. That is how upgrade tests make the helper see a
 * database they prepared by hand. An upgrade test writes an old schema straight to the database
 * file, sets its user version and closes it, then opens it through the helper so the upgrade steps
 * run.
 */
package com.telronex.smartcam.common.database;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telronex.smartcam.entity.UserSession;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    public static DatabaseHelper reset() throws Exception {
        // Without clearing "instance", getInstance would hand back the helper, already opened,
        // from an earlier test.
        Field f = DatabaseHelper.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        return DatabaseHelper.getInstance();
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 100 times with 50 ms sleeps, about 5 s in all, then asserts once more. A
        // condition that never holds fails the test instead of hanging it.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue(done.getAsBoolean());
    }

    public static String one(String sql) {
        Cursor c = DatabaseHelper.getInstance().rawQuery(sql, null);
        try {
            // Returns the first column of the first row as text, or null when the query yields no
            // rows. The cursor is closed either way.
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    private static SQLiteDatabase oldDb() throws Exception {
        // The upgrade tests depend on this being the same file the helper opens.
        File file = RuntimeEnvironment.getApplication().getDatabasePath("foscam_foscam.db");
        // A fresh test environment may lack the databases folder, and openOrCreateDatabase will
        // not create it.
        file.getParentFile().mkdirs();
        return SQLiteDatabase.openOrCreateDatabase(file, null);
    }

    /** Leaves a database of the given version made by these statements, then opens it as the app does. */
    private static void upgradeFrom(int version, String... statements) throws Exception {
        SQLiteDatabase db = oldDb();
        for (String sql : statements) db.execSQL(sql);
        db.setVersion(version);
        db.close();
        // Opening for writing is what runs the helper's upgrade path from the stored version.
        assertEquals(25, reset().getWritableDatabase().getVersion());
    }

    @After
    public void tearDown() {
        UserSession.getInstance().clear(null);
    }

    @Test
    public void newInstallCreatesEveryTable() throws Exception {
        assertEquals(25, reset().getWritableDatabase().getVersion());
        // The inner ORDER BY fixes the group_concat order. Android's metadata table and SQLite's
        // sequence table are left out because they are not app tables.
        assertEquals("basestation,bpi,camera,nvr_channel,tab_alarmmsg,tab_bi_add_device,"
                        + "tab_bi_firmware_upgrade_conversion,tab_bi_user_page,tab_biconnection,tab_systemmsg,"
                        + "table_nvr,userinfo",
                one("SELECT group_concat(name) FROM (SELECT name FROM sqlite_master WHERE type='table'"
                        + " AND name NOT IN ('android_metadata','sqlite_sequence') ORDER BY name)"));
    }

    @Test
    public void version22MovesNvrAndItsChannels() throws Exception {
        SQLiteDatabase db = oldDb();
        // Builds a version-22 database by creating the current schema and then removing what the
        // later steps add.
        reset().onCreate(db);
        db.execSQL("DROP TABLE table_nvr");
        db.execSQL("DROP TABLE nvr_channel");
        db.execSQL("ALTER TABLE camera DROP COLUMN freeCloudSwitch");
        db.execSQL("ALTER TABLE camera DROP COLUMN firstclick");
        // The test expects the productType 2 station "N" to move to table_nvr along with its bpi
        // channels, while the productType 1 station "S" and its channel stay.
        db.execSQL("INSERT INTO basestation(macAddr,productType) VALUES('N',2),('S',1)");
        db.execSQL("INSERT INTO bpi(station_mac,channel,macAddr) VALUES('N',1,'c1'),('S',0,'s0'),('N',0,'c0')");
        db.setVersion(22);
        db.close();
        assertEquals(25, reset().getWritableDatabase().getVersion());
        // Polled, because the test does not assume the move has finished when the upgrade returns.
        await(() -> "1".equals(one("SELECT count(*) FROM table_nvr")));
        assertEquals("N2", one("SELECT macAddr||productType FROM table_nvr"));
        assertEquals("c0,c1", one("SELECT group_concat(macAddr) FROM nvr_channel WHERE nvr_mac='N'"));
        assertEquals("S", one("SELECT group_concat(macAddr) FROM basestation"));
        assertEquals("s0", one("SELECT group_concat(macAddr) FROM bpi"));
    }

    @Test
    public void version12RebuildsTheAlarmTableKeepingItsRows() throws Exception {
        upgradeFrom(12, "CREATE TABLE tab_alarmmsg(seqno INTEGER PRIMARY KEY AUTOINCREMENT,type INTEGER,mac TEXT,"
                + "title TEXT,message TEXT,date TEXT,read INTEGER DEFAULT 0)",
                "INSERT INTO tab_alarmmsg(type,mac) VALUES(1,'a'),(2,'b')");
        // Both old rows survive the rebuild.
        assertEquals("1a,2b", one("SELECT group_concat(type||mac) FROM tab_alarmmsg"));
        ContentValues v = new ContentValues();
        v.put("msgId", "1");
        v.put("mac", "m");
        // The rebuilt table accepts rows with a msgId, which the version-12 table lacked.
        assertTrue(DatabaseHelper.getInstance().insertAlarmMessage(v, "1", "m") > 0);
    }

    @Test
    public void version14AddsEachMissingColumnOnce() throws Exception {
        // as left by step 13, but camera lacks the guarded columns
        upgradeFrom(14, "CREATE TABLE tab_alarmmsg(seqno INTEGER PRIMARY KEY,mac TEXT,msgId TEXT UNIQUE,"
                + "usertag TEXT,devType INTEGER,stationMac TEXT,chn INTEGER)",
                "CREATE TABLE camera(seqno INTEGER PRIMARY KEY,macAddr TEXT,priority INTEGER)",
                "INSERT INTO camera(macAddr) VALUES('m')");
        // "m000000" is the MAC followed by six zeros, one default for each column the upgrade
        // added.
        assertEquals("m000000", one("SELECT macAddr||streamType||shareType||connectType||p2pConnectType"
                + "||freeCloudSwitch||firstclick FROM camera"));
    }

    @Test
    public void operationsWriteAndReadRows() throws Exception {
        DatabaseHelper h = reset();
        ContentValues v = new ContentValues();
        v.put("mac", "m");
        v.put("uid", "a");
        assertTrue(h.insertRow("tab_biconnection", v));
        v.put("uid", "b");
        // insertOrUpdate with an existing mac rewrites that row instead of adding one, so only uid
        // "b" remains.
        assertTrue(h.insertOrUpdate("tab_biconnection", v) > 0);
        assertEquals("b", one("SELECT group_concat(uid) FROM tab_biconnection"));
        assertTrue(h.execSql("UPDATE tab_biconnection SET uid='c'"));
        // null and empty entries in a batch are skipped rather than treated as failures.
        assertTrue(h.execBatch(new String[]{"INSERT INTO tab_biconnection(mac) VALUES('n')", null, "",
                "INSERT INTO tab_biconnection(mac) VALUES('o')"}, true));
        assertTrue(h.deleteRows("tab_biconnection", "mac=?", new String[]{"n"}));
        Cursor c = h.queryRows("tab_biconnection", new String[]{"mac", "uid"}, null, null, null, null, "mac");
        assertTrue(c.moveToFirst());
        // Rows "m" and "o" remain after "n" is deleted. Sorted by mac, the first is "m", whose uid
        // the UPDATE set to "c".
        assertEquals("m,c,2", c.getString(0) + "," + c.getString(1) + "," + c.getCount());
        c.close();
    }

    @Test
    public void failuresAreReported() throws Exception {
        DatabaseHelper h = reset();
        // Failures come back as false, null or -1 rather than as exceptions.
        assertFalse(h.execSql("bad sql"));
        assertFalse(h.executeSqlCommand("bad sql"));
        assertFalse(h.deleteRows("nope", null, null));
        String[] batch = {"INSERT INTO tab_biconnection(mac) VALUES('x')", "bad sql", "INSERT INTO tab_biconnection(mac) VALUES('y')"};
        // With true the batch runs as one transaction, so the bad middle statement rolls back "x"
        // and the count stays 0.
        assertFalse(h.execBatch(batch, true));
        assertEquals("0", one("SELECT count(*) FROM tab_biconnection"));
        assertFalse(h.execBatch(batch, false));
        // With false, statements before the failure stay applied ("x") and the ones after it ("y")
        // never run.
        assertEquals("x", one("SELECT group_concat(mac) FROM tab_biconnection"));
        assertNull(h.rawQuery("SELECT * FROM nope", null));
        assertNull(h.queryRows("nope", null, null, null, null, null, null));
        ContentValues a = new ContentValues();
        a.put("msgId", "1");
        a.put("mac", "m");
        a.put("usertag", "t");
        UserSession.getInstance().setUserTag("t");
        assertTrue(h.insertAlarmMessage(a, "1", "m") > 0);
        // A second alarm with the same msgId and mac for the same user tag is refused with -1.
        assertEquals(-1, h.insertAlarmMessage(a, "1", "m"));
    }
}
