/*
 * Formats times with SimpleDateFormat in Locale.US and turns a day's half-hour bitmask into
 * readable time ranges. formatMillis creates a new formatter on each call, so threads never share
 * one.
 */
package com.telronex.smartcam.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String formatMillis(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    public static String currentTime(String pattern) {
        return formatMillis(pattern, System.currentTimeMillis());
    }

    /**
     * A day is 48 half-hour bits, bit 0 starting at 00:00. Each run of set bits becomes one
     * "HH:mm-HH:mm" entry, the last possible one ending at 24:00.
     */
    public static ArrayList<String> toTimeList(long schedule) {
        ArrayList<String> times = new ArrayList<String>();
        int start = -1;
        // The extra pass at 48 acts as a clear bit, so a run reaching the last half hour is closed
        // too. With bits 0, 1 and 47 set, the result is "00:00-01:00" and "23:30-24:00". Bits
        // above 47 are ignored.
        for (int bit = 0; bit <= 48; bit++) {
            boolean set = bit < 48 && ((schedule >> bit) & 1L) == 1L;
            if (set && start < 0) {
                start = bit;
            } else if (!set && start >= 0) {
                times.add(halfHours(start) + "-" + halfHours(bit));
                start = -1;
            }
        }
        return times;
    }

    private static String halfHours(int count) {
        // A count of 3 gives 01:30, and 48 gives 24:00.
        return String.format(Locale.US, "%02d:%02d", count / 2, count % 2 * 30);
    }
}
