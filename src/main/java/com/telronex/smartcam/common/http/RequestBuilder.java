/*
 * Holds the URL and form fields of one call. Config fills the fields through the package-private
 * param method, which stores null as "" so every field is sent.
 */
package com.telronex.smartcam.common.http;

import java.util.HashMap;
import java.util.Map;

/**
 * The address and form fields of one server call.
 */
public class RequestBuilder {
    public String url;
    public Map<String, String> params = new HashMap<String, String>();

    public RequestBuilder(String url) {
        this.url = url;
    }

    RequestBuilder param(String key, String value) {
        // Setting the same key twice keeps the last value.
        params.put(key, value == null ? "" : value);
        return this;
    }
}
