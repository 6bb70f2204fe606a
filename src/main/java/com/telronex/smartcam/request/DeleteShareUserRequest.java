/*
 * Removes a share user from a device. URL and parameters come from the device id and user id, and
 * the reply maps to 0 when the inherited isSuccess check passes, otherwise null.
 */
package com.telronex.smartcam.request;

import com.telronex.smartcam.common.http.Config;
import com.telronex.smartcam.common.http.RequestBuilder;
import com.telronex.smartcam.common.http.ServiceRequest;

import java.util.Map;

import org.json.JSONObject;

public class DeleteShareUserRequest extends ServiceRequest {
    private RequestBuilder requestInfo;

    public DeleteShareUserRequest(String deviceId, String userId) {
        super("", 0, 0);
        requestInfo = Config.buildDeleteShareUser(deviceId,userId);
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
     * Unlike the camera delete, no error code is read here; the whole success decision rests on
     * isSuccess.
     */
    @Override
    public Object parseResponse(JSONObject json) {
        return isSuccess(json) ? 0 : null;
    }

    @Override
    public String getApiName() {
        return "share-device.delete-shareuser";
    }

}
