/*
 * Signs out of the push server at the given address using the token; the URL and parameters come
 * from Config.buildPushLogout once, at construction.
 */
package com.telronex.smartcam.request;

import com.telronex.smartcam.common.http.Config;
import com.telronex.smartcam.common.http.RequestBuilder;
import com.telronex.smartcam.common.http.ServiceRequest;

import java.util.Map;

import org.json.JSONObject;

public class FcmLogoutRequest extends ServiceRequest {
    private RequestBuilder requestInfo;

    public FcmLogoutRequest(String pushAddress, String token) {
        super("FcmLogoutEntity", 0, 0);
        requestInfo = Config.buildPushLogout(pushAddress, token);
    }

    @Override
    public String getHttpMethod() {
        return requestInfo.url;
    }

    @Override
    public Map<String, String> getRequestParams() {
        return requestInfo.params;
    }

    @Override
    public Object parseResponse(JSONObject json) {
        // Success gives the Integer 0 as a non-null marker; any failure gives null.
        return isSuccess(json) ? 0 : null;
    }

    @Override
    public String getApiName() {
        return "push.logout";
    }
}
