/*
 * Describes the delete-shared-camera call, built from a device id alone. A reply that passes the
 * inherited isSuccess check gives 0, and any other reply gives null, so callers can only tell
 * success from failure.
 */
package com.telronex.smartcam.request;

import com.telronex.smartcam.common.http.Config;
import com.telronex.smartcam.common.http.RequestBuilder;
import com.telronex.smartcam.common.http.ServiceRequest;

import java.util.Map;

import org.json.JSONObject;

public class DeleteSharedCameraRequest extends ServiceRequest {
    private RequestBuilder requestInfo;

    public DeleteSharedCameraRequest(String deviceId) {
        super("", 0, 0);
        requestInfo = Config.buildDeleteSharedCamera(deviceId);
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
        return isSuccess(json)?0:null;
    }

    @Override
    public String getApiName() {
        return "share-device.delete-sharedCamera";
    }

}
