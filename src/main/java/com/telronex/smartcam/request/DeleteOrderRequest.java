/*
 * Describes the delete-order call, with URL and parameters built from the order number; the
 * inherited isSuccess check turns the reply into 0 on success or null otherwise.
 */
package com.telronex.smartcam.request;

import com.telronex.smartcam.common.http.Config;
import com.telronex.smartcam.common.http.RequestBuilder;
import com.telronex.smartcam.common.http.ServiceRequest;

import java.util.Map;

import org.json.JSONObject;

public class DeleteOrderRequest extends ServiceRequest {
    private RequestBuilder requestInfo;

    public DeleteOrderRequest(String orderNo) {
        // Passes an empty first argument where other request classes pass their entity name.
        super("", 0, 0);
        requestInfo = Config.buildDeleteOrder(orderNo);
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
        return "fcmall.deleteOrder";
    }

}
