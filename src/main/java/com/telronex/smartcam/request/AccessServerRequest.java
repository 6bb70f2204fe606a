/*
 * Asks the access server at the given address, with the user's token, for the push server address.
 * Config.buildAccessServer builds the URL and parameters once, in the constructor. parseResponse
 * stores the answer in one of two shared Config fields.
 */
package com.telronex.smartcam.request;

import android.text.TextUtils;

import com.telronex.smartcam.AppExecutors;
import com.telronex.smartcam.common.http.Config;
import com.telronex.smartcam.common.http.RequestBuilder;
import com.telronex.smartcam.common.http.ServiceRequest;

import java.util.Map;

import org.json.JSONObject;

public class AccessServerRequest extends ServiceRequest {
    private RequestBuilder requestInfo;

    public AccessServerRequest(String accessUrl, String token) {
        super("AccessServerEntity", 0, 0);
        requestInfo = Config.buildAccessServer(accessUrl, token);
    }

    @Override
    public String getHttpMethod() {
        return requestInfo.url;
    }

    @Override
    public Map<String, String> getRequestParams() {
        return requestInfo.params;
    }

    /**
     * Keeps the push server's address in the overseas or the cn field, by AppExecutors.isOverseas,
     * and returns it; null when absent.
     */
    @Override
    public Object parseResponse(JSONObject json) {
        // A failure or an empty pushUrl gives null and leaves both Config fields as they were.
        if (!isSuccess(json) || TextUtils.isEmpty(json.optString("pushUrl"))) {
            return null;
        }
        String pushUrl = json.optString("pushUrl");
        // The flag is read when the answer is parsed, not at construction, so the field chosen is
        // the one current at that moment.
        if (AppExecutors.isOverseas) {
            Config.overseasPushUrl = pushUrl;
        } else {
            Config.cnPushUrl = pushUrl;
        }
        return pushUrl;
    }

    @Override
    public String getApiName() {
        return "access.push_server";
    }
}
