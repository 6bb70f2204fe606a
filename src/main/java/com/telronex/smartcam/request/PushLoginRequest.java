/*
 * Logs the account into the push server at the given address using the account id and token, all
 * passed to Config.buildPushLogin in the constructor. parseResponse turns success into 0 and
 * anything else into null.
 */
package com.telronex.smartcam.request;

import com.telronex.smartcam.common.http.Config;
import com.telronex.smartcam.common.http.RequestBuilder;
import com.telronex.smartcam.common.http.ServiceRequest;

import java.util.Map;

import org.json.JSONObject;

public class PushLoginRequest extends ServiceRequest {
    private RequestBuilder requestInfo;

    public PushLoginRequest(String pushAddress, String acctId, String token) {
        super("PushLoginEntity", 0, 0);
        requestInfo = Config.buildPushLogin(pushAddress, acctId, token);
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
        // The 0 only marks success; no field of the answer is read.
        return isSuccess(json) ? 0 : null;
    }

    @Override
    public String getApiName() {
        return "push.login";
    }
}
