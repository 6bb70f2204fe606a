/*
 * Stores channel rows in bpi and the user's station order in basestation through DatabaseHelper.
 * saveChannels writes rows under the user name derived from the account and drops that user's
 * cached list. loadChannels fills the cache from the database on the first read for a user name
 * and always returns a copy, and flush empties the cache. Every public method locks on the class,
 * so cache updates and database writes never interleave.
 */
package com.telronex.smartcam.common.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.telronex.smartcam.entity.UserSession;
import com.telronex.smartcam.entity.group.Channel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the stations' channels (table bpi, station_mac the station's id) and the order of the
 * user's stations (table basestation). Channels loaded per user are held in memory until saved
 * again or flushed.
 */
public class DeviceStore {
    /**
     * Maps a user name to its last queried list; these lists are never handed out directly.
     */
    private static final Map<String, List<Channel>> loaded = new HashMap<String, List<Channel>>();

    /**
     * Writes one row per channel, replacing the row the channel had. Rows are kept under the user
     * name that the account stands for, the key loadChannels reads.
     */
    public static synchronized void saveChannels(Channel[] channels, String account) {
        String userName = UserSession.getInstance().userNameOf(account);
        DatabaseHelper db = DatabaseHelper.getInstance();
        for (Channel channel : channels) {
            // Null entries are skipped, so an array with gaps can be saved.
            if (channel == null) {
                continue;
            }
            // Deleting and then inserting replaces the row keyed by station id, channel index and
            // user name, so saving the same channel twice leaves one row.
            db.deleteRows("bpi", "station_mac=? AND channel=? AND userId=?", new String[]{
                    String.valueOf(channel.getDeviceId()), String.valueOf(channel.getIndex()), String.valueOf(userName)});
            ContentValues values = new ContentValues();
            values.put("macAddr", channel.getMac());
            values.put("channel", channel.getIndex());
            values.put("deviceName", channel.getName());
            values.put("additionInfo", channel.getModel());
            values.put("appVersion", channel.getVersion());
            values.put("station_mac", channel.getDeviceId());
            values.put("userId", userName);
            // Status is stored as text; query parses it back and reads NULL as 0.
            values.put("device_status", String.valueOf(channel.getStatus()));
            db.insertRow("bpi", values);
        }
        // Dropping the cached list makes the next loadChannels for this user read the rows just
        // written.
        loaded.remove(userName);
    }

    public static synchronized List<Channel> loadChannels(String userName) {
        List<Channel> channels = loaded.get(userName);
        if (channels == null) {
            channels = query("userId=?", new String[]{String.valueOf(userName)});
            loaded.put(userName, channels);
        }
        // A new list lets callers add or remove entries without touching the cache, but the
        // Channel objects in it are the cached ones.
        return new ArrayList<Channel>(channels);
    }

    /**
     * Every stored channel, of every user.
     */
    public static synchronized List<Channel> loadAll() {
        // Goes straight to the database and ignores the cache.
        return query(null, null);
    }

    /**
     * Keeps the user's station macs in list order (priority is the position).
     */
    public static synchronized void storeGroups(List<String> macs, String userName) {
        DatabaseHelper db = DatabaseHelper.getInstance();
        // All of the user's rows are removed first, so the table ends up holding exactly this
        // list; an empty list clears the user's order. For example, [a, b, c] is stored with
        // priorities 0, 1 and 2.
        db.deleteRows("basestation", "username=?", new String[]{String.valueOf(userName)});
        for (int i = 0; i < macs.size(); i++) {
            ContentValues values = new ContentValues();
            values.put("macAddr", macs.get(i));
            values.put("username", userName);
            values.put("priority", i);
            db.insertRow("basestation", values);
        }
    }

    /**
     * Drops the channels held in memory; the next load reads the database.
     */
    public static synchronized void flush() {
        loaded.clear();
    }

    private static List<Channel> query(String selection, String[] args) {
        List<Channel> channels = new ArrayList<Channel>();
        // Sorting by station and then by channel keeps each station's channels together, in index
        // order.
        Cursor cursor = DatabaseHelper.getInstance().queryRows("bpi", null, selection, args, null, null,
                "station_mac, channel");
        // A null cursor gives an empty list rather than an error.
        if (cursor == null) {
            return channels;
        }
        try {
            while (cursor.moveToNext()) {
                Channel channel = new Channel();
                channel.setMac(cursor.getString(cursor.getColumnIndex("macAddr")));
                channel.setIndex(cursor.getInt(cursor.getColumnIndex("channel")));
                channel.setName(cursor.getString(cursor.getColumnIndex("deviceName")));
                channel.setModel(cursor.getString(cursor.getColumnIndex("additionInfo")));
                channel.setVersion(cursor.getString(cursor.getColumnIndex("appVersion")));
                channel.setDeviceId(cursor.getString(cursor.getColumnIndex("station_mac")));
                channel.setAccount(cursor.getString(cursor.getColumnIndex("userId")));
                String status = cursor.getString(cursor.getColumnIndex("device_status"));
                // Status text that is not a number makes Integer.parseInt throw
                // NumberFormatException, which leaves this method.
                channel.setStatus(status == null ? 0 : Integer.parseInt(status));
                channels.add(channel);
            }
        } finally {
            // Closing in finally frees the cursor even when reading a row throws.
            cursor.close();
        }
        return channels;
    }
}
