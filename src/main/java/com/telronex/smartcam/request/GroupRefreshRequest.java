/*
 * Refreshes one camera group from the server by its device id and updates the CameraGroup object
 * that was passed in. The constructor reads group.getDeviceId at once, so the group must be
 * non-null and already carry its id.
 */
package com.telronex.smartcam.request;

import android.text.TextUtils;

import com.telronex.smartcam.common.http.Config;
import com.telronex.smartcam.common.http.RequestBuilder;
import com.telronex.smartcam.common.http.ServiceRequest;
import com.telronex.smartcam.entity.group.CameraGroup;

import java.util.Map;

import org.json.JSONObject;

public class GroupRefreshRequest extends ServiceRequest {
    private RequestBuilder requestInfo;
    private CameraGroup group;

    public GroupRefreshRequest(CameraGroup group) {
        super("GroupRefreshEntity", 0, 0);
        this.group = group;
        requestInfo = Config.buildGroupRefresh(group.getDeviceId());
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
     * Takes the station's name as the server holds it into the group; null on an error answer.
     */
    @Override
    public Object parseResponse(JSONObject json) {
        if (!isSuccess(json)) {
            return null;
        }
        // An empty or missing name keeps the group's current name, and a success answer still
        // returns the group.
        if (!TextUtils.isEmpty(json.optString("name"))) {
            group.setName(json.optString("name"));
        }
        // This is the same instance given to the constructor, so callers that hold it already see
        // the new name.
        return group;
    }

    @Override
    public String getApiName() {
        return "user_station.get";
    }
}
