/*
 * Base of every server call. Subclasses supply the URL, form fields, parsing and API name. The
 * constructor fixes the name, retry count and timeout, which RequestManager reads through
 * package-private getters.
 */
package com.telronex.smartcam.common.http;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.Map;

/**
 * One call to a server: where it goes, what it sends and how its answer is read.
 */
public abstract class ServiceRequest {
    private final String name;
    private final int retryCount;
    private final int timeoutMillis;

    /**
     * @param retryCount    extra tries after a network failure
     * @param timeoutMillis connect and read timeout; 0 takes the default
     */
    public ServiceRequest(String name, int retryCount, int timeoutMillis) {
        this.name = name;
        this.retryCount = retryCount;
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * The full URL of the call.
     */
    public abstract String getHttpMethod();

    /**
     * Form fields sent by POST; null sends a GET.
     */
    public abstract Map<String, String> getRequestParams();

    /**
     * The result handed to the listener, or null when the answer is a failure.
     */
    public abstract Object parseResponse(JSONObject json);

    public abstract String getApiName();

    /**
     * A body whose errorCode is empty or absent.
     */
    protected boolean isSuccess(JSONObject json) {
        // optString gives "" for a missing key, so a missing and an empty errorCode both count as
        // success, while {"errorCode":"1"} fails.
        return json != null && TextUtils.isEmpty(json.optString("errorCode"));
    }

    public String getName() {
        return name;
    }

    /**
     * Package-private, so only the http package reads it.
     */
    int getRetryCount() {
        return retryCount;
    }

    int getTimeoutMillis() {
        return timeoutMillis;
    }
}
