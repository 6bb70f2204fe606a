/*
 * Sends a new nickname to the share-user modify call. URL and parameters are built from that
 * nickname alone, and the reply maps to 0 when the inherited isSuccess check passes, otherwise
 * null.
 */
package com.telronex.smartcam.request;

import com.telronex.smartcam.common.http.Config;
import com.telronex.smartcam.common.http.RequestBuilder;
import com.telronex.smartcam.common.http.ServiceRequest;

import java.util.Map;

import org.json.JSONObject;

public class ModifyShareUserRequest extends ServiceRequest {
    private RequestBuilder requestInfo;

    public ModifyShareUserRequest(String nickName) {
        super("", 0, 0);
        requestInfo = Config.buildModifyShareUser(nickName);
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
        return "share-user.modify";
    }

}
