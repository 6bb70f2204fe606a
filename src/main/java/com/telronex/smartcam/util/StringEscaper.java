/*
 * Only single quotes change: it's becomes it''s, and backslashes pass through unchanged.
 */
package com.telronex.smartcam.util;

public class StringEscaper {

    /**
     * Makes a value safe inside a single-quoted SQL literal by doubling its quotes; null gives "".
     */
    public static String escape(String value) {
        if (value == null) {
            return "";
        }
        return value.replace("'", "''");
    }
}
