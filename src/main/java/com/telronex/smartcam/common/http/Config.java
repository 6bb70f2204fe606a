/*
 * Holds server addresses and builds each server call. The builders read apiUrl when called, so
 * changing it redirects every later request. The access and push calls take addresses passed in by
 * the caller instead. Most builders return a RequestBuilder with form fields, while
 * buildDeleteCheckUrl and buildAccessAddressUrl return plain URLs.
 */
package com.telronex.smartcam.common.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Server addresses and the builders of each server call; every API URL starts from apiUrl.
 */
public class Config {
    public static String comApiUrl = "https://api.example";
    public static String cnApiUrl = "https://api-cn.example";
    /**
     * The API server in use; point it elsewhere (such as a server on this machine) to talk to that.
     */
    public static String apiUrl = comApiUrl;
    /**
     * Default language code, used unless changed elsewhere.
     */
    public static String languageCode = "ENU";
    public static String accessUrl = "";
    public static String overseasPushUrl = "";
    public static String cnPushUrl = "";
    public static int httpPort = 80;
    public static int httpsPort = 443;

    /**
     * The only builder that puts a value into the query string, so it encodes the value itself; a
     * deviceId "a b" becomes deviceId=a+b.
     */
    public static String buildDeleteCheckUrl(String deviceId) {
        return apiUrl + "/fcmall/check_before_delete?deviceId=" + encode(deviceId);
    }

    public static RequestBuilder buildDeleteCamera(String deviceId) {
        // Form field values are left raw here; RequestManager encodes them when it sends the body.
        return new RequestBuilder(apiUrl + "/user_ipc_setting/del").param("deviceId", deviceId);
    }

    public static RequestBuilder buildDeleteOrder(String orderNo) {
        return new RequestBuilder(apiUrl + "/fcmall/deleteOrder").param("orderNo", orderNo);
    }

    public static RequestBuilder buildDeleteShareUser(String deviceId, String userId) {
        return new RequestBuilder(apiUrl + "/share-device/delete-shareuser").param("deviceId", deviceId)
                .param("userId", userId);
    }

    public static RequestBuilder buildDeleteSharedCamera(String deviceId) {
        return new RequestBuilder(apiUrl + "/share-device/delete-sharedCamera").param("deviceId", deviceId);
    }

    public static RequestBuilder buildDeleteNvr(String nvrId) {
        return new RequestBuilder(apiUrl + "/user_nvr/del").param("nvrId", nvrId);
    }

    public static RequestBuilder buildModifyShareUser(String nickName) {
        return new RequestBuilder(apiUrl + "/share-user/modify").param("nickName", nickName);
    }

    public static String buildAccessAddressUrl() {
        return apiUrl + "/push/access-address";
    }

    /**
     * Asks the access server for the push server's address.
     */
    public static RequestBuilder buildAccessServer(String accessAddress, String token) {
        // The address comes from the caller, not apiUrl, so this call does not follow apiUrl
        // changes.
        return new RequestBuilder(accessAddress + "/access/push-server").param("token", token);
    }

    public static RequestBuilder buildPushLogin(String pushAddress, String acctId, String token) {
        return new RequestBuilder(pushAddress + "/push/login").param("acctId", acctId).param("token", token);
    }

    public static RequestBuilder buildPushLogout(String pushAddress, String token) {
        return new RequestBuilder(pushAddress + "/push/logout").param("token", token);
    }

    public static RequestBuilder buildPushSubscribe(String userId) {
        return new RequestBuilder(apiUrl + "/push/subscribe").param("userId", userId);
    }

    public static RequestBuilder buildGroupRefresh(String deviceId) {
        return new RequestBuilder(apiUrl + "/user_station/get").param("deviceId", deviceId);
    }

    /**
     * String.valueOf turns null into "null". UTF-8 support is required on every Java platform, so
     * the catch is not reached in practice.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }
}
