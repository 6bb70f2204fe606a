/*
 * Fetches the access server's address and stores it in the shared Config.accessUrl. The request
 * sends no parameters. Its HTTP method value is the URL that Config.buildAccessAddressUrl gives at
 * construction.
 */
package com.telronex.smartcam.request;

import android.text.TextUtils;

import com.telronex.smartcam.common.http.Config;
import com.telronex.smartcam.common.http.ServiceRequest;

import java.util.Map;

import org.json.JSONObject;

public class AccessAddressRequest extends ServiceRequest {
    private String methodName;

    public AccessAddressRequest() {
        super("AccessAddressEntity", 0, 0);
        methodName = Config.buildAccessAddressUrl();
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
     * Keeps the access server's address in Config.accessUrl and returns it; null when absent.
     */
    @Override
    public Object parseResponse(JSONObject json) {
        // A success answer with an empty or absent accessUrl also gives null and leaves
        // Config.accessUrl unchanged.
        if (!isSuccess(json) || TextUtils.isEmpty(json.optString("accessUrl"))) {
            return null;
        }
        Config.accessUrl = json.optString("accessUrl");
        return Config.accessUrl;
    }

    @Override
    public String getApiName() {
        return "push.access_address";
    }
}
