/*
 * Describes the station delete call for an Nvr. The URL and parameters are built from the Nvr id
 * at construction, and the reply becomes 0 or null.
 */
package com.telronex.smartcam.request;

import android.text.TextUtils;

import com.telronex.smartcam.common.log.Logger;
import com.telronex.smartcam.common.http.Config;
import com.telronex.smartcam.common.http.RequestBuilder;
import com.telronex.smartcam.common.http.ServiceRequest;
import com.telronex.smartcam.entity.nvr.Nvr;

import java.util.Map;

import org.json.JSONObject;

public class DeleteStationRequest extends ServiceRequest {
    private String tag = "DeleteNVREntity";
    private RequestBuilder requestInfo;

    public DeleteStationRequest(Nvr nvr) {
        super("DeleteStationEntity", 0, 0);
        // The Nvr must be non-null, since its id is read in the constructor.
        requestInfo = Config.buildDeleteNvr(nvr.getNvrId());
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
     * Same mapping as the camera delete: an empty code or one containing 020041 gives 0, other
     * codes give null without logging, and parse exceptions are logged under the tag and give
     * null.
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
        return "user_nvr.del";
    }
}
