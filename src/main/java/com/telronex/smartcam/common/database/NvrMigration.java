/*
 * Moves NVR records out of basestation and bpi into table_nvr and nvr_channel. migrate hands the
 * work to the shared executor. move runs one transaction: for each NVR station it copies chosen
 * columns into the new table, copies that station's channels with nvr_mac added, and then deletes
 * the old rows. If any step throws, the transaction is never marked successful, so every change
 * rolls back and the failure is only logged.
 */
package com.telronex.smartcam.common.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.telronex.smartcam.AppExecutors;
import com.telronex.smartcam.common.log.Logger;
import com.telronex.smartcam.entity.group.DeviceType;

/**
 * Database step 23: NVRs were kept among the base stations (productType the NVR code) with their
 * channels in bpi; they move to table_nvr and nvr_channel.
 */
public class NvrMigration {
    /**
     * Columns carried over to table_nvr. A column the source row lacks is left out rather than
     * written as null.
     */
    private static final String[] NVR_COLUMNS = {"userid", "macAddr", "uid", "username", "password",
            "additionInfo", "ip", "ipPort", "Id", "productType", "deviceName", "hasusertag", "supportRichMedia",
            "appVersion", "sysVersion", "productName", "playtimes", "channelCount", "priority", "p2pConnectType"};
    /**
     * station_mac is not carried over; nvr_mac takes its place on each channel row.
     */
    private static final String[] CHANNEL_COLUMNS = {"macAddr", "uid", "additionInfo", "channel", "deviceName",
            "appVersion", "userId", "device_status"};

    /**
     * Called while the database is being opened, so the move waits on the executor for that open
     * to finish.
     */
    public static void migrate() {
        AppExecutors.executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Every exception, including one from opening the database, is caught and
                    // logged, so no caller learns of a failure.
                    move(DatabaseHelper.getInstance().getWritableDatabase());
                } catch (Exception e) {
                    Logger.exception("NvrMigration", "moving NVRs failed", e);
                }
            }
        });
    }

    private static void move(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            // Ordered by seqno, so NVRs go into table_nvr in the order they were stored.
            Cursor stations = db.query("basestation", null, "productType=?",
                    new String[]{String.valueOf(DeviceType.NVR.getCode())}, null, null, "seqno");
            try {
                while (stations.moveToNext()) {
                    String mac = stations.getString(stations.getColumnIndex("macAddr"));
                    db.insert("table_nvr", null, copy(stations, NVR_COLUMNS));
                    Cursor channels = db.query("bpi", null, "station_mac=?", new String[]{mac}, null, null, "channel");
                    try {
                        while (channels.moveToNext()) {
                            ContentValues values = copy(channels, CHANNEL_COLUMNS);
                            // Links each channel to its NVR by the station's mac.
                            values.put("nvr_mac", mac);
                            db.insert("nvr_channel", null, values);
                        }
                    } finally {
                        channels.close();
                    }
                    // The old channel rows are deleted only after they have been copied.
                    db.delete("bpi", "station_mac=?", new String[]{mac});
                    // Deleting by seqno removes just this station's row.
                    db.delete("basestation", "seqno=?",
                            new String[]{stations.getString(stations.getColumnIndex("seqno"))});
                }
            } finally {
                stations.close();
            }
            // Reached only when every NVR and channel has moved; endTransaction then commits.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static ContentValues copy(Cursor cursor, String[] columns) {
        ContentValues all = new ContentValues();
        // The whole row is read first and then reduced to the listed columns, each value copied as
        // a string.
        DatabaseUtils.cursorRowToContentValues(cursor, all);
        ContentValues values = new ContentValues();
        for (String column : columns) {
            if (all.containsKey(column)) {
                values.put(column, all.getAsString(column));
            }
        }
        return values;
    }
}
