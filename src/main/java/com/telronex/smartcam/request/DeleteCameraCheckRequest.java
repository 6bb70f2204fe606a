/*
 * Describes the server check made before deleting a device. The URL is built from the device id
 * when the object is created, no parameters are sent, and the JSON reply is reduced to an Integer
 * code.
 */
package com.telronex.smartcam.request;

import android.text.TextUtils;

import com.telronex.smartcam.common.log.Logger;
import com.telronex.smartcam.common.http.Config;
import com.telronex.smartcam.common.http.ServiceRequest;
import com.telronex.smartcam.device.CheckDeviceInfo;

import java.util.Map;

import org.json.JSONObject;

public class DeleteCameraCheckRequest extends ServiceRequest {
    private String tag = "DeleteCheckEntity";
    private String methodName;


    public DeleteCameraCheckRequest(CheckDeviceInfo info) {
        super("DeleteCameraCheckEntity", 0, 0);
        // The info argument must be non-null, because its device id is read right away.
        methodName = Config.buildDeleteCheckUrl(info.getDeviceId());
    }

    @Override
    public String getHttpMethod() {
        return methodName;
    }

    @Override
    public Map<String, String> getRequestParams() {
        return null;
    }

    /**
     * Returns null for a missing reply or any exception, 0 when errorCode is absent or empty, and
     * otherwise the parsed code; a non-numeric code throws inside the try and also yields null.
     */
    @Override
    public Object parseResponse(JSONObject json) {
        try {
            if (json == null || TextUtils.isEmpty(json.toString())) {
                return null;
            }
            String errorCode = json.optString("errorCode");
            if (TextUtils.isEmpty(errorCode)) {
                return 0;
            } else {
                Logger.error(tag, json.optString("failureDetails"));
                return Integer.parseInt(errorCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getApiName() {
        return "fcmall.check_before_delete";
    }
}
