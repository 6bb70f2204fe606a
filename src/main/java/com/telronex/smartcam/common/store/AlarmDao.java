/*
 * Keeps one long per mac in the private preferences file alarm_message_ids.
 */
package com.telronex.smartcam.common.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The highest server message id taken per device mac.
 */
public class AlarmDao {
    private final SharedPreferences preferences;

    public AlarmDao(Context context) {
        preferences = context.getSharedPreferences("alarm_message_ids", Context.MODE_PRIVATE);
    }

    /**
     * 0 when none is kept for the mac.
     */
    public long getMaxMsgId(String mac) {
        // A null mac reads and writes under the key "null".
        return preferences.getLong(String.valueOf(mac), 0L);
    }

    public void updateMsgId(String mac, long msgId) {
        // commit writes before it returns, so the new id is already on disk when this method ends.
        preferences.edit().putLong(String.valueOf(mac), msgId).commit();
    }
}
