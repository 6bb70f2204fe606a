/*
 * The listener gets exactly one of these calls per task, unless the task was cancelled; any UI
 * work must be moved to the main thread.
 */
package com.telronex.smartcam.common.http;

/**
 * Called on a request thread when a request ends.
 */
public interface ResponseListener {
    void onResponseSucceed(ServiceRequest request, Object result);

    /**
     * code is -1 when no HTTP answer came, and message is either the body or the exception text.
     */
    void onResponseFailed(ServiceRequest request, int code, String message);
}
