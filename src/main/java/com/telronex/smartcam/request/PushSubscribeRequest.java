/*
 * Builds the subscribe URL and parameters from UserSession's user id, and answers 0 on success or
 * null otherwise.
 */
package com.telronex.smartcam.request;

import com.telronex.smartcam.common.http.Config;
import com.telronex.smartcam.common.http.RequestBuilder;
import com.telronex.smartcam.common.http.ServiceRequest;
import com.telronex.smartcam.entity.UserSession;

import java.util.Map;

import org.json.JSONObject;

public class PushSubscribeRequest extends ServiceRequest {
    private RequestBuilder requestInfo;

    /**
     * Subscribes the signed-in user to alarm pushes.
     */
    public PushSubscribeRequest() {
        super("PushSubscribeEntity", 0, 0);
        // The user id is read at construction, so the request has to be built after login sets it;
        // after UserSession.clear it is null.
        requestInfo = Config.buildPushSubscribe(UserSession.getInstance().getUserId());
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
        return isSuccess(json) ? 0 : null;
    }

    @Override
    public String getApiName() {
        return "push.subscribe";
    }
}
