/*
 * Describes the camera delete call. The URL and parameters come from one RequestBuilder made from
 * the camera's device id, and the reply is mapped to 0 for success or null otherwise.
 */
package com.telronex.smartcam.request;

import android.text.TextUtils;

import com.telronex.smartcam.common.log.Logger;
import com.telronex.smartcam.common.http.Config;
import com.telronex.smartcam.common.http.RequestBuilder;
import com.telronex.smartcam.common.http.ServiceRequest;
import com.telronex.smartcam.entity.Camera;

import java.util.Map;

import org.json.JSONObject;

public class DeleteCameraRequest extends ServiceRequest {
    private String tag = "DeleteCameraEntity";
    private RequestBuilder requestInfo;

    public DeleteCameraRequest(Camera camera) {
        super("DeleteCameraEntity", 0, 0);
        requestInfo = Config.buildDeleteCamera(camera.getDeviceId());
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
     * Because contains is used, a longer code that holds 020041 anywhere also counts as success;
     * any other code returns null without logging, and only exceptions are logged.
     */
    @Override
    public Object parseResponse(JSONObject json) {
        try {
            if (json == null || TextUtils.isEmpty(json.toString())) {
                return null;
            }
            //errorCode 为空或包含 020041 时视为删除成功
            String errorCode = json.optString("errorCode");
            return TextUtils.isEmpty(errorCode) || errorCode.contains("020041") ? 0 : null;
        } catch (Exception e) {
            Logger.error(tag, e.getMessage());
        }

        return null;
    }

    @Override
    public String getApiName() {
        return "user_ipc_setting.del";
    }
}
