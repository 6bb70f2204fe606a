package org.a;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the JSON object class of a library that can't be had here; it hands on to
 * org.json. j: is the key null or missing, g: long, h: string ("" when missing), d: int,
 * e: raw value.
 */
public class c_2 {
    private final JSONObject json;

    public c_2(String text) throws JSONException {
        json = new JSONObject(text);
    }

    public boolean j(String key) {
        return json.isNull(key);
    }

    public long g(String key) throws JSONException {
        return json.getLong(key);
    }

    public String h(String key) {
        return json.optString(key, "");
    }

    public int d(String key) throws JSONException {
        return json.getInt(key);
    }

    public Object e(String key) throws JSONException {
        return json.get(key);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
