/*
 * Gathers the app's static helpers around shared state kept in AppExecutors, Config, AppConstants
 * and a few static fields here. One group handles app lifecycle and logout: a three-minute
 * background timer stops discovery and device tasks, and logout cancels requests, logs out of
 * push, waits on a semaphore and then clears user data on the main thread. A second group handles
 * push: loginPush chains access, push-address and login requests depending on which Config
 * addresses are already known. parsePushMessage turns a pushed JSON message into a stored alarm
 * row, an activity launch, a broadcast or a notification, and the notification path reads the
 * AppExecutors.pushTarget that parsePushMessage just set, so the two must run in that order. The
 * remaining helpers decode ProductAllInfo model ranges, flags and reserve bits into capability
 * answers, build media directories and file names, start share intents, and adjust windows for
 * display cutouts and full screen.
 */
package com.telronex.smartcam.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.telronex.smartcam.AppExecutors;
import com.telronex.smartcam.FoscamApplication;
import com.telronex.smartcam.OneTouchCallActivity;
import com.telronex.smartcam.R;
import com.telronex.smartcam.constant.AppConstants;
import com.telronex.smartcam.common.database.DatabaseHelper;
import com.telronex.smartcam.common.database.DeviceStore;
import com.telronex.smartcam.common.log.DeviceLogStore;
import com.telronex.smartcam.common.log.Logger;
import com.telronex.smartcam.common.http.Config;
import com.telronex.smartcam.common.http.RequestManager;
import com.telronex.smartcam.common.http.ResponseListener;
import com.telronex.smartcam.common.http.ServiceRequest;
import com.telronex.smartcam.common.store.AlarmDao;
import com.telronex.smartcam.common.userwidget.LoadingDialog;
import com.telronex.smartcam.device.CheckDeviceInfo;
import com.telronex.smartcam.media.cache.MediaCache;
import com.telronex.smartcam.entity.Camera;
import com.telronex.smartcam.entity.ChipModel;
import com.telronex.smartcam.entity.Country;
import com.telronex.smartcam.entity.ItemStatus;
import com.telronex.smartcam.entity.Platform;
import com.telronex.smartcam.entity.Region;
import com.telronex.smartcam.entity.Resolution;
import com.telronex.smartcam.entity.SensorType;
import com.telronex.smartcam.entity.ShareState;
import com.telronex.smartcam.entity.UserSession;
import com.telronex.smartcam.entity.group.CameraGroup;
import com.telronex.smartcam.entity.group.Channel;
import com.telronex.smartcam.entity.group.DeviceType;
import com.telronex.smartcam.entity.nvr.Nvr;
import com.telronex.smartcam.module.message.AlarmMessageActivity2;
import com.telronex.smartcam.module.security.checker.SecurityCallbacks;
import com.telronex.smartcam.module.security.checker.SecurityChecker;
import com.telronex.smartcam.request.AccessAddressRequest;
import com.telronex.smartcam.request.AccessServerRequest;
import com.telronex.smartcam.request.FcmLogoutRequest;
import com.telronex.smartcam.request.GroupRefreshRequest;
import com.telronex.smartcam.request.PushLoginRequest;
import com.telronex.smartcam.request.PushSubscribeRequest;
import com.foscam.apppush.PushService;
import com.fossdk.sdk.ipc.DevState;
import com.fossdk.sdk.ipc.FosSdkJNI;
import com.fossdk.sdk.ipc.MotionDetectConfig1;
import com.fossdk.sdk.ipc.ProductAllInfo;
import org.json.JSONObject;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.Semaphore;

/**
 * common utilities class
 */
public class CommonUtils {
    /**
     * Non-null from onEnterBackground until onEnterForeground cancels it. The scheduled task does
     * not clear it, so entering background again without a foreground return schedules nothing
     * new.
     */
    private static Timer backgroundTimer;
    /**
     * Set lazily by showPushNotification; sendNotification posts and cancels through this field,
     * and clearUserData cancels all notifications with it when it is set.
     */
    public static NotificationManager notificationManager;
    /**
     * Obtained lazily inside parsePushMessage and closed in that method's finally block on every
     * call once it has been set.
     */
    private static DatabaseHelper pushDatabase;
    /**
     * Once set by the first notification, sendNotification drops every later notification whose
     * fromDevice flag is false; nothing in this class resets it.
     */
    private static boolean notificationShown;
    /**
     * Holds the dialog shown during logout so the main-thread step can dismiss it; nulled after
     * dismissal.
     */
    private static LoadingDialog loadingDialog;
    /**
     * Cached cutout result. It only becomes true inside the runnable posted by isNotchScreen, so
     * it stays false until that runnable has run.
     */
    private static boolean notchScreen;

    /**
     * Schedules one delayed task of 3 * 60 * 1000 = 180000 ms. If onEnterForeground runs within
     * those three minutes the timer is cancelled and nothing happens; otherwise discovery stops,
     * device logs are saved and every device's tasks are stopped.
     */
    public static void onEnterBackground(final Context context) {
        if (backgroundTimer == null) {
            Logger.debug("CommonUtils", "进入后台CommonUtils.isFrontground(this)-->"
                    + !isFrontground(context));
            backgroundTimer = new Timer();
            backgroundTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The StopDiscovery result is only logged; the following steps run whatever it
                    // returns.
                    int result = FosSdkJNI.StopDiscovery();
                    Logger.error(
                            "CommonUtils",
                            "Background 3mins FosSdkJNI.StopDiscovery() = "
                                    + result);
                    // Device logs are saved from DeviceStore.loadAll() before DeviceStore.flush()
                    // runs, so the save sees the store as it stood before the flush; device tasks
                    // are stopped last.
                    DeviceLogStore.save(DeviceStore.loadAll());
                    DeviceStore.flush();
                    stopAllDeviceTasks();
                }
            }, 3 * 60 * 1000);
        }
    }

    /**
     * Submits up to three runnables to AppExecutors.executor, one per non-empty list of cameras,
     * groups and NVRs. Stopping therefore happens asynchronously, and callers cannot assume tasks
     * are stopped when this returns. An exception while submitting one list is printed and the
     * other lists still get their turn.
     */
    public static void stopAllDeviceTasks() {

        if (AppExecutors.cameras != null && AppExecutors.cameras.size() != 0) {
            try {
                AppExecutors.executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        for (final Camera camera : AppExecutors.cameras) {
                            camera.stopTasks();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (AppExecutors.groups != null && AppExecutors.groups.size() != 0) {
            try {
                AppExecutors.executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        for (final CameraGroup group : AppExecutors.groups) {
                            group.stopTasks();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (AppExecutors.nvrs != null && AppExecutors.nvrs.size() != 0) {
            try {
                AppExecutors.executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        for (final Nvr nvr : AppExecutors.nvrs) {
                            nvr.stopTasks();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cancels and drops a pending background timer so the three-minute shutdown never fires; the
     * context argument is not read.
     */
    public static void onEnterForeground(final Context context) {
        if (backgroundTimer != null) {
            Logger.debug("CommonUtils", "----从后台唤醒----");
            backgroundTimer.cancel();
            backgroundTimer = null;
        }
    }

    /**
     * Scans the running app processes for the one whose process name equals the package name and
     * returns true only when its importance is IMPORTANCE_FOREGROUND. A missing ActivityManager, a
     * null process list or no matching process all yield false. It returns on the first match, so
     * only the process named exactly after the package is considered.
     */
    public static boolean isFrontground(final Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> taskList = am.getRunningAppProcesses();

        if (taskList == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : taskList) {

            String processName = info.processName;
            String packageName = context.getPackageName();
            if (processName.equals(packageName)) {
                Logger.info("CommonUtils", "此appimportace ="
                        + info.importance
                        + ",context.getClass().getName()="
                        + context.getClass().getName());
                if (info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Logger.info("CommonUtils", "处于后台" + info.processName);
                    return false;
                } else {
                    Logger.info("CommonUtils", "处于前台" + info.processName);
                    return true;
                }
            }

        }
        return false;

    }

    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * peekDecorView returns null when the window has no decor yet; in that case, or without an
     * InputMethodManager, the call does nothing.
     */
    public static void hideSoftInput(Activity activity) {
        View view = activity.getWindow().peekDecorView();
        if (null != view) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (null != imm) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Returns true only when the active network reports isConnected and its state is CONNECTED.
     * Any exception, including a missing ConnectivityManager cast failure, makes the method return
     * false.
     */
    public static boolean isNetworkConnected(final Context context) {
        boolean netState = false;
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null != connectivity) {
                // Only slot 0 is filled with the active network; slot 1 stays null and is skipped
                // by the loop's null check.
                NetworkInfo[] info = new NetworkInfo[2];
                info[0] = connectivity.getActiveNetworkInfo();
                if (info != null) {
                    for (int i = 0; i < info.length; i++) {
                        if (info[i] != null && info[i].isConnected()) {
                            if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                                netState = true;
                            }
                        }
                    }
                }
            }
            return netState;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A null region leaves Config unchanged. CN selects the CN API URL with language code CHS;
     * every other region selects the com URL with ENU.
     */
    public static void applyRegion(Region region) {
        if (region != null) {
            if (region == Region.CN) {
                Config.apiUrl = Config.cnApiUrl;
                Config.languageCode = "CHS";
            } else {
                Config.apiUrl = Config.comApiUrl;
                Config.languageCode = "ENU";
            }
        }
    }

    /**
     * True only when the session region is exactly COM; a null region gives false.
     */
    public static boolean isComRegion() {
        if (UserSession.getInstance().getRegion() != null
                && UserSession.getInstance().getRegion() == Region.COM) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only when the session region is exactly CN; a null region gives false.
     */
    public static boolean isCnRegion() {
        if (UserSession.getInstance().getRegion() != null
                && UserSession.getInstance().getRegion() == Region.CN) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Finishes each tracked activity, then empties the list so finished activities are no longer
     * held.
     */
    public static void finishAllActivities() {
        for (Activity activity : AppExecutors.activities) {
            activity.finish();
        }
        AppExecutors.activities.clear();
    }

    /**
     * Orders dotted versions part by part, a part with more digits being the larger, so 2.1.10
     * sorts after 2.1.5.
     */
    private static final Comparator<String> VERSION_ORDER = new Comparator<String>() {
        // Parts are compared as strings, so no number parsing happens and a non-numeric part does
        // not throw.
        @Override
        public int compare(String a, String b) {
            String[] x = a.split("\\."), y = b.split("\\.");
            for (int i = 0; i < Math.min(x.length, y.length); i++) {
                // For parts of equal length, string order matches numeric order, for example "7"
                // against "5" gives a positive result. For different lengths the length difference
                // decides, so "10" against "9" gives 2 - 1 = 1.
                int order = x[i].length() != y[i].length() ? x[i].length() - y[i].length() : x[i].compareTo(y[i]);
                if (order != 0) {
                    return order;
                }
            }
            return x.length - y.length;
        }
    };

    /**
     * Two tests can grant the feature. When reserveFlag exists and reserveFlag[0] is not 100, the
     * app version is reduced to three parts and compared with 2.1.5 on Amba or 2.2.5 on Hisi, and
     * passing returns true. Otherwise, including a failed comparison or another platform, the
     * result falls back to bit 2 of reserve[0]. A null camera, null product info or null reserve
     * gives false.
     */
    public static boolean supportsVersionFeature(Camera camera) {
        if (camera != null && camera.getProductAllInfo() != null) {
            ProductAllInfo info = camera.getProductAllInfo();
            String appVerAllInfo = info.appVer;
            if (info.reserveFlag != null && info.reserveFlag[0] != 100) {
                String[] appVerSplit = appVerAllInfo.split("\\.");
                String appVer = "";
                if (appVerSplit.length == 4) {
                    appVer = appVerSplit[0] + "." + appVerSplit[2] + "."
                            + appVerSplit[3];
                }
                if (getPlatform(info) == Platform.Amba) {

                    List<String> appVers = new ArrayList<String>(2);
                    appVers.add("2.1.5");
                    appVers.add(appVer);
                    // Sorting the pair puts the larger version second. appVer therefore passes when
                    // it equals the threshold or is newer, part by part. An empty appVer sorts
                    // first and never passes.
                    Collections.sort(appVers, VERSION_ORDER);
                    if (appVers.get(1).equals(appVer)) {
                        return true;
                    }
                } else if (getPlatform(info) == Platform.Hisi) {

                    // Same sort-and-compare test as the Amba branch with threshold 2.2.5: 2.2.10
                    // passes because "10" has more digits than "5", while 2.2.4 fails.
                    List<String> appVers = new ArrayList<String>(2);
                    appVers.add("2.2.5");
                    appVers.add(appVer);
                    Collections.sort(appVers, VERSION_ORDER);
                    if (appVers.get(1).equals(appVer)) {
                        return true;
                    }
                }

            }
            // Fallback reads bit 2 of reserve[0]: a value of 4 gives 1 and true, 3 gives 0 and
            // false. A negative value makes getBit return -1, which is also false.
            int value = 0;

            if (info.reserve != null) {
                value = getBit(info.reserve[0], 2);
            } else {
                return false;
            }

            return value == 1;
        }
        return false;
    }

    /**
     * Returns bit 4 of reserve[0] as 0 or 1, for example 16 gives 1. It returns 0 when the camera,
     * its product info or reserve is missing, and -1 when reserve[0] is negative.
     */
    public static int getReserveBit4(Camera camera) {
        if (camera != null && camera.getProductAllInfo() != null
                && camera.getProductAllInfo().reserve != null) {
            return getBit(camera.getProductAllInfo().reserve[0], 4);
        } else {
            return 0;
        }
    }

    /**
     * Returns bit 3 of reserve[0], for example 8 gives 1 and 7 gives 0. Missing data gives 0 and a
     * negative reserve[0] gives -1.
     */
    public static int getReserveBit3(Camera camera) {
        if (camera != null && camera.getProductAllInfo() != null
                && camera.getProductAllInfo().reserve != null) {
            return getBit(camera.getProductAllInfo().reserve[0], 3);
        } else {
            return 0;
        }
    }

    /**
     * 解析地址中的主机和端口
     *
     * @param withoutScheme 为true时返回的主机不带http://或https://
     */
    public static Object[] parseHostAndPort(String address, boolean withoutScheme) {
        Object[] parseResult = null;
        if (!TextUtils.isEmpty(address)) {
            try {
                String hostAddress;
                int index = 0;
                boolean isHttps = true;
                if (address.contains("https://")) {
                    index = address.indexOf("https://");
                    address = address.substring(index + "https://".length());
                }
                if (address.contains("http://")) {
                    index = address.indexOf("http://");
                    address = address.substring(index + "http://".length());
                    isHttps = false;
                }
                if (address.contains(":")) {
                    // Only the first two pieces are used. A port followed by more text, such as
                    // "80/x", makes parseInt throw; the catch logs it and null is returned.
                    String[] addressAndPort = address.split(":");
                    if (!withoutScheme) {

                        if (isHttps) {
                            hostAddress = "https://" + addressAndPort[0];
                        } else {
                            hostAddress = "http://" + addressAndPort[0];
                        }
                    } else {
                        hostAddress = addressAndPort[0];
                    }
                    int port = Integer.parseInt(addressAndPort[1]);
                    parseResult = new Object[2];
                    parseResult[0] = hostAddress;
                    parseResult[1] = port;
                } else {
                    parseResult = new Object[2];
                    if (!withoutScheme) {
                        if (isHttps) {
                            parseResult[0] = "https://" + address;
                        } else {
                            parseResult[0] = "http://" + address;
                        }
                        parseResult[1] = (isHttps ? Config.httpsPort
                                : Config.httpPort);
                    } else {
                        parseResult[0] = address;
                        parseResult[1] = (isHttps ? Config.httpsPort
                                : Config.httpPort);
                    }
                }
            } catch (Exception e) {
                Logger.error("CommonUtils",
                        "methodName:parseHostAndPort\r\n" + e.getMessage());
                e.printStackTrace();
            }

        }
        return parseResult;
    }

    //-----------------------------------------------退出APP------------------------------------------------------

    public static void logoutPush(final Semaphore semaphore) {

        // Releases the given semaphore exactly once on every path that reaches the request, so
        // logoutRequests can block on it.
        doLogoutPush(semaphore);

    }

    /**
     * The push address comes from the overseas or CN Config field chosen by
     * AppExecutors.isOverseas, read now, before logoutRequests clears those fields.
     */
    private static void doLogoutPush(final Semaphore semaphore) {
        String pushAddress;

        if (AppExecutors.isOverseas) {
            pushAddress = Config.overseasPushUrl;
        } else {
            pushAddress = Config.cnPushUrl;
        }

        // No request is sent unless both the push address and AppConstants.pushToken are
        // non-empty.
        if (TextUtils.isEmpty(pushAddress) || TextUtils.isEmpty(AppConstants.pushToken)) {
            // Releasing right away keeps a waiting caller from blocking when there is nothing to
            // log out from.
            if (semaphore != null) {
                semaphore.release();
            }
        } else {
            try {
                Logger.debug("CommonUtils", "登出FCM服务器");

                FcmLogoutRequest fcmLogoutRequest = new FcmLogoutRequest(pushAddress, AppConstants.pushToken);
                RequestManager.getInstance().execute(
                        RequestManager.createTask(new ResponseListener() {
                            @Override
                            public void onResponseSucceed(ServiceRequest request, Object response) {

                                // Success and failure both release, so the waiting logout
                                // continues whatever the server answers.
                                if (semaphore != null) {
                                    semaphore.release();
                                }
                            }

                            @Override
                            public void onResponseFailed(ServiceRequest request, int resultCode, String message) {

                                if (semaphore != null) {
                                    semaphore.release();
                                }
                            }
                        }, fcmLogoutRequest).build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // 停止推送service
        Intent pushIntent = new Intent(FoscamApplication.getInstance(), PushService.class);
        // The push service is stopped on every path, right after the logout request has been
        // handed to RequestManager.
        FoscamApplication.getInstance().stopService(pushIntent);

    }

    /**
     * 登录推送服务器，必要时先获取access地址和推送前置地址
     */
    public static void loginPush(final String acctId, final String token) {
        // An empty account id or token returns before anything is stored or sent.
        if (TextUtils.isEmpty(acctId) || TextUtils.isEmpty(token)) {
            return;
        }
        // The token is stored first so doLogoutPush can later log out with the same value.
        AppConstants.pushToken = token;
        String pushAddress;

        if (AppExecutors.isOverseas) {
            pushAddress = Config.overseasPushUrl;
        } else {
            pushAddress = Config.cnPushUrl;
        }

        // Chooses one of three chains by what Config already holds: a known push address logs in
        // directly; only a known access URL first asks that server for the push address; neither
        // starts with an address request.
        if (!TextUtils.isEmpty(pushAddress)) {//已经获得推送前置地址，直接login

            Logger.error("", "已经获取到推送前置地址，可以直接login");
            PushLoginRequest pushLoginRequest = new PushLoginRequest(pushAddress, acctId, token);
            // The login response is not observed, since the listener passed is null.
            RequestManager.getInstance().execute(
                    RequestManager.createTask(null, pushLoginRequest).build());
        } else if (!TextUtils.isEmpty(Config.accessUrl)) {//access服务器地址已经获取，但未获取到推送前置地址，所以先获取前置地址，再login

            Logger.error("", "已经获取过access服务器地址，但未获取到推送前置地址，所以先获取前置地址，再login");

            // Any failure in this chain ends it silently because onResponseFailed is empty,
            // leaving the user not logged in to push.
            AccessServerRequest accessServerRequest = new AccessServerRequest(Config.accessUrl, token);
            RequestManager.getInstance().execute(
                    RequestManager.createTask(new ResponseListener() {
                        @Override
                        public void onResponseSucceed(ServiceRequest request, Object response) {
                            Logger.error("", "获取前置地址OK，准备login");

                            // The push address is read again inside the callback rather than
                            // captured before the request, because it was empty when the chain
                            // started; isOverseas is also read at this moment.
                            String pushAddr;
                            if (AppExecutors.isOverseas) {
                                pushAddr = Config.overseasPushUrl;
                            } else {
                                pushAddr = Config.cnPushUrl;
                            }

                            PushLoginRequest pushLoginRequest = new PushLoginRequest(pushAddr, acctId, token);
                            RequestManager.getInstance().execute(
                                    RequestManager.createTask(null, pushLoginRequest).build());

                        }

                        @Override
                        public void onResponseFailed(ServiceRequest request, int resultCode, String message) {

                        }
                    }, accessServerRequest).build());

        } else {//先获取access地址，再根据access地址获取推送前置地址，最后根据推送前置地址进行login


            Logger.error("", "先获取access地址，再根据access地址获取推送前置地址，最后根据推送前置地址进行login");

            // Three requests run in sequence, each started from the previous one's success
            // callback; a failure at any step stops the chain without a retry.
            AccessAddressRequest accessAddressRequest = new AccessAddressRequest();
            RequestManager.getInstance().execute(
                    RequestManager.createTask(new ResponseListener() {
                        @Override
                        public void onResponseSucceed(ServiceRequest request, Object response) {

                            Logger.error("", "获取access地址成功，再根据access地址获取推送前置地址");

                            // Config.accessUrl is read here, after the address request has
                            // finished, not when loginPush was called.
                            AccessServerRequest accessServerRequest = new AccessServerRequest(Config.accessUrl, token);
                            RequestManager.getInstance().execute(
                                    RequestManager.createTask(new ResponseListener() {
                                        @Override
                                        public void onResponseSucceed(ServiceRequest request, Object response) {

                                            Logger.error("", "获取前置地址OK，准备login");

                                            String pushAddr;

                                            if (AppExecutors.isOverseas) {
                                                pushAddr = Config.overseasPushUrl;
                                            } else {
                                                pushAddr = Config.cnPushUrl;
                                            }

                                            PushLoginRequest pushLoginRequest = new PushLoginRequest(pushAddr, acctId, token);
                                            RequestManager.getInstance().execute(
                                                    RequestManager.createTask(null, pushLoginRequest).build());
                                        }

                                        @Override
                                        public void onResponseFailed(ServiceRequest request, int resultCode, String message) {


                                        }
                                    }, accessServerRequest).build());
                        }

                        @Override
                        public void onResponseFailed(ServiceRequest request, int resultCode, String message) {

                        }
                    }, accessAddressRequest).build());
        }


    }
    //-------------------------------------------------------------------------------------

    public static boolean isAudioSupported(ProductAllInfo info) {// pAI.audioFlag
        // Null info gives false; only an audioFlag of exactly 1 counts as supported.
        if (info == null) {
            return false;
        }
        return info.audioFlag == 1;
    }

    /**
     * Null info gives false; only a talkFlag of exactly 1 counts.
     */
    public static boolean isTalkSupported(ProductAllInfo info) {// pAI.talkFlag
        if (info == null) {
            return false;
        }
        return info.talkFlag == 1;
    }

    /**
     * True when either the pt flag or rs485Flag equals 1.
     */
    public static boolean isPtOrRs485Supported(ProductAllInfo info) {// pAI.rs485F

        if (info == null) {
            return false;
        }
        return isPtSupported(info) || info.rs485Flag == 1;
    }

    public static boolean isPtSupported(ProductAllInfo info) {// pAI.ptFlag

        if (info == null) {
            return false;
        }
        return info.ptFlag == 1;
    }


    /**
     * Uses getDetailedPlatform; its Amba ranges (4000 to 5999 and 20000 to 29999) match
     * getPlatform's, so both methods agree on this answer.
     */
    public static boolean isAmbaPlatform(ProductAllInfo info) {

        if (info == null) {
            return false;
        }

        return getDetailedPlatform(info, true) == Platform.Amba;
    }

    /**
     * Odd test on reserveFlag[1]: 3 gives true, 4 false. A negative odd value also gives true,
     * since -1 % 2 is -1.
     */
    public static boolean isReserveFlag1Odd(ProductAllInfo info) {

        if (info == null) {
            return false;
        }
        if (info != null && info.reserveFlag != null) {
            return (info.reserveFlag[1] % 2) != 0;
        }

        return false;
    }

    /**
     * Null info gives false; only zoomFlag 1 counts.
     */
    public static boolean isZoomSupported(ProductAllInfo info) {

        if (info == null) {
            return false;
        }
        return info.zoomFlag == 1;
    }

    /**
     * Requires a non-null camera, since getProductAllInfo is called before any check; missing
     * product info gives false.
     */
    public static boolean isNightVisionSchedule(Camera camera) {
        ProductAllInfo info = camera.getProductAllInfo();
        if (info == null) {
            return false;
        }
        // 返回是否是定时模式的夜视
        return info.bNightVisionSchedule;
    }

    /**
     * 当前设备是否支持led灯开关
     */
    public static boolean isLedOnOffEnabled(Camera camera) {
        // Missing camera or product info gives false; only isEnableLedOnOff equal to 1 counts.
        if (camera != null && camera.getProductAllInfo() != null) {
            return camera.getProductAllInfo().isEnableLedOnOff == 1;
        } else {
            return false;
        }
    }

    /**
     * Same pattern as the LED check, reading isEnableNightLight.
     */
    public static boolean isNightLightEnabled(Camera camera) {
        if (camera != null && camera.getProductAllInfo() != null) {
            return camera.getProductAllInfo().isEnableNightLight == 1;
        } else {
            return false;
        }
    }

    /**
     * Bit 5 of reserve[1]: 32 gives true, 31 gives false; a negative value gives -1 and false.
     */
    public static boolean isReserve1Bit5Set(Camera camera) {
        if (camera != null && camera.getProductAllInfo() != null
                && camera.getProductAllInfo().reserve != null) {
            return getBit(camera.getProductAllInfo().reserve[1], 5) == 1;
        } else {
            return false;
        }
    }

    /**
     * Models 1 to 3999 and 6000 to 19999 map to Hisi, 4000 to 5999 and 20000 to 29999 to Amba, and
     * everything else (0, negatives, 30000 and above) to Unknow. Model 7500 is Hisi here but Mstar
     * in getDetailedPlatform.
     */
    public static Platform getPlatform(ProductAllInfo info) {
        if (info == null) {
            return Platform.Unknow;
        } else if ((info.model >= 1 && info.model < 4000)
                || (info.model >= 6000 && info.model < 7000)
                || (info.model >= 7000 && info.model < 8000)
                || (info.model >= 8000 && info.model < 20000)) {
            return Platform.Hisi;
        } else if (((info.model >= 4000 && info.model < 6000) || (info.model >= 20000 && info.model < 30000))) {
            return Platform.Amba;
        } else {
            return Platform.Unknow;
        }
    }

    /**
     * Splits the Hisi range further: 7000 to 7999 becomes Mstar, 8001 to 8999 Jzheng, and 9000 to
     * 19999 stays Hisi. Model 8000 matches no range and returns Unknow. The detailed argument does
     * not affect the result.
     */
    public static Platform getDetailedPlatform(ProductAllInfo info,
                                               boolean detailed) {
        if (info == null) {
            return Platform.Unknow;
        } else if ((info.model >= 1 && info.model < 4000)
                || (info.model >= 6000 && info.model < 7000)
                || (info.model >= 9000 && info.model < 20000)) {
            return Platform.Hisi;
        } else if (info.model >= 7000 && info.model < 8000) {
            return Platform.Mstar;
        } else if (info.model >= 8001 && info.model < 9000) {
            return Platform.Jzheng;
        } else if (((info.model >= 4000 && info.model < 6000) || (info.model >= 20000 && info.model < 30000))) {
            return Platform.Amba;
        } else {
            return Platform.Unknow;
        }
    }

    /**
     * Null info gives false; models 1 to 999 inclusive count as old.
     */
    public static boolean isOldModel(ProductAllInfo info) {
        if (info == null) {
            return false;
        }
        return info.model >= 1 && info.model < 1000;
    }

    /**
     * 第3位和第7位为0时将其置为1
     */
    public static int adjustFlags(int value) {
        // Adding 8 or 128 only when that bit is clear sets the bit without a carry. Example: 0
        // becomes 136, 8 becomes 136, and 200 (bits 3, 6 and 7 set) stays 200. A negative value
        // makes getBit return -1, so nothing is added.
        int result = value;

        if (getBit(value, 3) == 0) {
            result += 8;
        }

        if (getBit(value, 7) == 0) {
            result += 128;
        }

        return result;
    }

    /**
     * Inclusive range 6200 to 6299; null info gives false.
     */
    public static boolean isModel6200Series(ProductAllInfo info) {
        if (info == null) {
            return false;
        }
        return info.model >= 6200 && info.model <= 6299;
    }

    /**
     * The checks run in order and the first match wins, so 6250 returns HISI_3518E_200_1080 before
     * the wider 6000 to 6999 test, while 6150 returns HISI_3518E_200. Null info returns null.
     */
    public static ChipModel getChipModel(ProductAllInfo info) {
        if (info == null) {
            return null;
        }
        if (info.model >= 1000 && info.model < 2000) {
            return ChipModel.HISI_3518C;
        } else if (info.model >= 6200 && info.model < 6400) {
            return ChipModel.HISI_3518E_200_1080;
        } else if ((info.model >= 6000 && info.model < 6200)
                || (info.model >= 6400 && info.model < 7000)) {
            return ChipModel.HISI_3518E_200;
        } else if (info.model >= 3000 && info.model < 4000) {
            return ChipModel.HISI_3518E_100;
        } else if (info.model > 8000 && info.model < 9000) {
            return ChipModel.JZHENG;
        } else if (((info.model >= 4000 && info.model < 6000)
                || (info.model >= 7000 && info.model < 8000) || (info.model >= 20000 && info.model < 30000))) {
            // Models 4000 to 5999, 7000 to 7999 and 20000 to 29999 are split by sensor. sensorType
            // is compared with an enum ordinal, so the SensorType order must match the device's
            // numbering.
            if (SensorType.SENSOR_OMNI_OV4689_DC_QHD_25FPS.ordinal() == info.sensorType) {
                return ChipModel.Anba_400;
            } else {
                return ChipModel.Anba_200;
            }
        } else {
            // Fallback for models outside every range above (up to 999, 2000 to 2999, 8000
            // exactly, 9000 to 19999, 30000 and above) chooses by sensor as well.
            if (info.sensorType == SensorType.SENSOR_APTINA_AR0130_DC_960P_30FPS
                    .ordinal()) {
                return ChipModel.HISI_3518A;
            } else {
                return ChipModel.HISI_3518C;
            }

        }
    }

    /**
     * Ready means non-null, connected and carrying product info; each missing piece gives false.
     */
    public static boolean isCameraReady(final Camera camera) {
        if (camera == null) {
            return false;
        }
        if (!camera.isConnected()) {
            return false;
        }
        if (camera.getProductAllInfo() == null) {
            return false;
        }
        return true;
    }

    public static boolean isChannelConnected(Channel channel) {
        if (channel == null) {
            return false;
        }
        return channel.isConnected();
    }

    /**
     * 解析推送的消息
     *
     * @param msg msg内容
     * @return 消息是否已记录
     */
    public synchronized static boolean parsePushMessage(final String msg, boolean fromDevice, boolean isVisitor) {
        // Being synchronized keeps concurrent pushes from interleaving on AppExecutors.pushTarget
        // and pushDatabase. Returns true only when a row was inserted into the alarm table. Every
        // other outcome returns false: early returns, messages that are only notified, and any
        // exception from JSON parsing or number conversion.
        if (TextUtils.isEmpty(msg)) {
            return false;
        }
        String title = "";
        String message = "";
        String mac = "";
        String cloudPushDate = "";
        String timeStr = "";
        String msgId = "";
        String media = "";
        String mediaId = "";
        String mediaRes = "";
        String mediaPre = "";
        int devType = 0;
        int nvrChannel = 0;
        int msgType = 0;
        boolean checkSucc = false;
        boolean pause = false;
        long msgTime = 0;
        long rowId = -1;
        String stationMac = "";
        String currMac = "";

        JSONObject pushMsg;

        try {
            String dateFormat = "yyyy-MM-dd HH:mm:ss";
            // Device messages carry their fields at the top level with msgTime in seconds. Other
            // messages wrap them in a string field named content, with msgTime2 in seconds or
            // msgTime as a ready string.
            pushMsg = new JSONObject(msg);
            if (fromDevice) {
                if (!pushMsg.isNull("msgTime")) {
                    // Seconds become milliseconds, so a msgTime of 1 gives 1000. msgTime stays 0
                    // for non-device messages and for device messages without the field.
                    cloudPushDate = DateUtils.formatMillis(dateFormat, pushMsg.getLong("msgTime") * 1000L);
                    msgTime = pushMsg.getLong("msgTime") * 1000L;
                } else {
                    cloudPushDate = DateUtils.currentTime(dateFormat);
                }
                if (!pushMsg.isNull("msgId")) {
                    msgId = pushMsg.getLong("msgId") + "";
                }
            } else {
                // msgTime2 takes precedence over msgTime; with neither field the current time is
                // used in the same pattern.
                if (!pushMsg.isNull("msgTime2")) {
                    cloudPushDate = DateUtils.formatMillis(dateFormat, pushMsg.getLong("msgTime2") * 1000L);
                } else if (!pushMsg.isNull("msgTime")) {
                    cloudPushDate = pushMsg.optString("msgTime");
                } else {
                    cloudPushDate = DateUtils.currentTime(dateFormat);
                }
                if (!pushMsg.isNull("msgId")) {
                    msgId = pushMsg.optString("msgId");
                }

                // From here pushMsg is the inner content object, so every later field is read from
                // it.
                pushMsg = new JSONObject(pushMsg.optString("content"));
            }

            if (!pushMsg.isNull("msg_type")) {
                msgType = pushMsg.getInt("msg_type");
            }

            if (!pushMsg.isNull("times")) {
                timeStr = pushMsg.optString("times");
            }
            if (!pushMsg.isNull("title")) {
                title = pushMsg.optString("title");
            }
            if (!pushMsg.isNull("description")) {
                message = pushMsg.optString("description");
            }
            if (!pushMsg.isNull("mac")) {
                mac = pushMsg.optString("mac");
            }

            if (!pushMsg.isNull("media")) {
                media = pushMsg.optString("media");
                if (!TextUtils.isEmpty(media)) {
                    JSONObject jsonObject = new JSONObject(media);
                    if (!jsonObject.isNull("id")) {
                        mediaId = jsonObject.optString("id");
                        Logger.debug("CommonUtils", "push message mediaId-->" + mediaId);
                    }

                    if (!jsonObject.isNull("res")) {
                        // The res value is stringified and stripped of brackets and double quotes,
                        // so ["a","b"] becomes a,b.
                        mediaRes = jsonObject.get("res").toString();
                        if (mediaRes.contains("[")) {
                            mediaRes = mediaRes.replace("[", "");
                        }
                        if (mediaRes.contains("]")) {
                            mediaRes = mediaRes.replace("]", "");
                        }
                        if (mediaRes.contains("\"")) {
                            mediaRes = mediaRes.replace("\"", "");
                        }
                        Logger.debug("CommonUtils", "push message mediaRes-->" + mediaRes);
                    }

                    if (!jsonObject.isNull("pre")) {
                        // pre must be an integer; any other value throws, and the catch makes the
                        // method return false.
                        mediaPre = jsonObject.getInt("pre") + "";
                        Logger.debug("CommonUtils", "push message mediaPre-->" + mediaPre);
                    }
                }

            }

            if (!pushMsg.isNull("devType")) {
                devType = pushMsg.getInt("devType");
            }
            if (!pushMsg.isNull("stationMac")) {
                stationMac = pushMsg.optString("stationMac");
            }
            if (!pushMsg.isNull("chn")) {
                nvrChannel = pushMsg.getInt("chn");
            }

            // For NVR messages with an nvrMac field, the NVR mac identifies the device; otherwise
            // stationMac is used, which may be empty.
            currMac = (DeviceType.NVR.getCode() == devType && !pushMsg.isNull("nvrMac")) ? pushMsg.optString("nvrMac") : stationMac;

            Logger.debug("CommonUtils", "push message mac-->" + mac + " msgId-->" + msgId + "  cloudPushDate-->" + cloudPushDate + "  timesIPC-->" + timeStr + "=====" + message);

            Logger.error("CommonUtils", "当前设备的记录个数-->" + AppExecutors.cameras.size() + "+" + AppExecutors.groups.size());

            // pushTarget is cleared before the lookup, so a mac matching no device leaves it null.
            // When every device list is empty, pushTarget is cleared too, so the message is only
            // broadcast and notified, never stored, and false is returned.
            if (AppExecutors.cameras.size() != 0
                    || AppExecutors.groups.size() != 0
                    || AppExecutors.nvrs.size() != 0) {
                AppExecutors.pushTarget = null;
                boolean exit = false;

                // Cameras are matched on the message mac, and the first match ends the whole
                // search through exit.
                for (Camera camera : AppExecutors.cameras) {
                    if (camera.getMac().equals(mac)) {
                        AppExecutors.pushTarget = camera;
                        Logger.debug("CommonUtils", "查找到Global.pushCamera="
                                + AppExecutors.pushTarget.getMac());
                        exit = true;
                        break;
                    }
                }

                // Channels are matched on the message mac and the break leaves only the channel
                // loop, so the last matching channel across groups is kept. Because exit stays
                // false here, the NVR loop still runs and may replace it.
                if (!exit && AppExecutors.groups.size() != 0) {
                    for (CameraGroup group : AppExecutors.groups) {
                        for (int i = 0; i < group.getChannelCount(); i++) {
                            Channel bpi = group.getChannels()[i];
                            if (bpi == null || bpi.getMac() == null) {
                                continue;
                            }
                            if (bpi.getMac().equals(mac)) {
                                AppExecutors.pushTarget = bpi;
                                Logger.debug("CommonUtils", "查找到Global.pushBpi="
                                        + AppExecutors.pushTarget.getMac());
                                break;
                            }
                        }
                    }
                }

                // NVRs are matched on currMac, not on mac.
                if (!exit && AppExecutors.nvrs.size() != 0) {
                    for (Nvr nvr : AppExecutors.nvrs) {
                        if (nvr.getMac().equals(currMac)) {
                            AppExecutors.pushTarget = nvr;
                            Logger.debug("CommonUtils", "查找到Global.pushNVR="
                                    + AppExecutors.pushTarget.getMac());
                            break;
                        }
                    }
                }
            } else {
                AppExecutors.pushTarget = null;
                Intent localIntent = new Intent();
                localIntent
                        .setAction("com.telronex.smartcam.action_warning_msg_received");
                localIntent.putExtra(AppConstants.pushCurrentMacKey, mac);
                FoscamApplication.getInstance().sendBroadcast(localIntent);
                if (!isVisitor) {
                    // pause is never changed in this method, so both the pause and oneTouch
                    // arguments are false here.
                    showPushNotification(fromDevice, title, message, mac, pause, pause, 0);
                }
            }

            if (AppExecutors.pushTarget != null) {

                // The stored maximum msgId for this mac decides the gate. With none stored (0),
                // only messages dated today pass. For example, a date in the yyyy-MM-dd HH:mm:ss
                // pattern loses its dashes and its first 8 characters are compared with today's
                // yyyyMMdd.
                long updateDate = new AlarmDao(FoscamApplication.getInstance()).getMaxMsgId(mac);
                if (updateDate != 0 || cloudPushDate.replace("-", "").subSequence(0, 8).equals(DateUtils.currentTime("yyyyMMdd"))) {
                    Logger.debug("CommonUtils", "记录的消息日期为:" + cloudPushDate);
                    if (!fromDevice) {
                        // Only non-device messages raise the stored maximum msgId. msgId must
                        // parse as a long here; an empty or non-numeric id throws and the method
                        // returns false.
                        if (updateDate < Long.parseLong(msgId)) {
                            new AlarmDao(FoscamApplication.getInstance()).updateMsgId(mac, Long.parseLong(msgId));
                        }
                    }
                } else {
                    return false;
                }

                // The database is fetched once and reused, though the finally block closes it
                // after each call.
                if (pushDatabase == null) {
                    pushDatabase = DatabaseHelper.getInstance();
                }

                // Type 8 is notified with pause true, which buildNotificationIntent routes to the
                // main activity, and it is never stored.
                if (msgType == 8) {
                    showPushNotification(fromDevice, title, message, mac, true, pause, 0);
                    return false;
                }
                if (msgType == 0) {//msg类型为0，不需要记录数据
                    return false;
                }

                ContentValues values = new ContentValues();
                values.put("type", msgType);

                // NVR rows are keyed by the NVR mac in currMac; all other rows use the message
                // mac.
                if (DeviceType.NVR.getCode() == devType) {
                    values.put("mac", StringEscaper.escape(currMac));
                } else {
                    values.put("mac", StringEscaper.escape(mac));
                }

                // BPI and NVR rows also record the station mac (currMac) and the channel number.
                if (DeviceType.BPI.getCode() == devType || DeviceType.NVR.getCode() == devType) {
                    values.put("stationMac", StringEscaper.escape(currMac));
                    values.put("chn", nvrChannel);
                }

                values.put("title", title);
                values.put("message", message);
                values.put("date", cloudPushDate);
                values.put("times", timeStr);
                // The msgId column is left out when the message carried none.
                if (!TextUtils.isEmpty(msgId)) {
                    values.put("msgId", msgId);
                }
                values.put("usertag", StringEscaper.escape(UserSession.getInstance()
                        .getUserTag()));

                values.put("media", StringEscaper.escape(media));
                values.put("mediaId", mediaId);
                values.put("mediaRes", mediaRes);
                values.put("mediaPre", mediaPre);
                values.put("devType", devType);

                if (DeviceType.NVR.getCode() == devType) {
                    rowId = pushDatabase.insertAlarmMessage(values, msgId, currMac);
                } else {
                    rowId = pushDatabase.insertAlarmMessage(values, msgId, mac);
                }
                // A negative row id from insertAlarmMessage counts as not stored, and no launch,
                // broadcast or notification follows.
                if (rowId >= 0) {
                    checkSucc = true;
                } else {
                    checkSucc = false;
                }
                Logger.debug("CommonUtils", "insert warning msg isSucc? = "
                        + checkSucc);

                if (checkSucc) {

                    // A BPI target is a Channel, whose notify flag is set to -1 after a successful
                    // insert.
                    if (AppExecutors.pushTarget != null && AppExecutors.pushTarget.getDeviceType() == DeviceType.BPI) {
                        ((Channel) AppExecutors.pushTarget).setNotifyFlag(-1);
                    }

                    // A stored type 17 device message opens the call screen with the new row id.
                    // Without a pending one-touch and for a non-visitor it is sent through a
                    // PendingIntent. Otherwise the pending flag is cleared and the message's age
                    // picks the screen.
                    if (msgType == 17 && fromDevice) {//一触即通消息
                        String id = "" + rowId;

                        if (!AppExecutors.pendingOneTouch && !isVisitor) {
                            Intent intent = new Intent(FoscamApplication.getInstance(), OneTouchCallActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra(AppConstants.oneCallMessageIdKey, id);
                            intent.putExtra(AppConstants.pushCurrentMacKey, mac);
                            // Request code 0 with FLAG_UPDATE_CURRENT makes the extras replace
                            // those of any existing PendingIntent with the same code.
                            PendingIntent pIntent = PendingIntent.getActivity(FoscamApplication.getInstance(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                            try {
                                pIntent.send();
                            } catch (PendingIntent.CanceledException e) {
                                e.printStackTrace();
                            }
                        } else {
                            AppExecutors.pendingOneTouch = false;

                            Intent intent = new Intent();
                            // Messages younger than 60000 ms open OneTouchCallActivity. Older
                            // ones, including any with msgTime 0, open AlarmMessageActivity2 with
                            // enableFlagO set.
                            if (System.currentTimeMillis() - msgTime < 1 * 60 * 1000) {//判断这个一触即通功能消息是否在一分钟内
                                intent.putExtra(AppConstants.pushCurrentMacKey, mac);
                                intent.putExtra(AppConstants.oneCallMessageIdKey, id);
                                intent.setClass(FoscamApplication.getInstance(), OneTouchCallActivity.class);
                            } else {
                                intent.setClass(FoscamApplication.getInstance(), AlarmMessageActivity2.class);
                                AppConstants.enableFlagO = true;
                            }

                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            FoscamApplication.getInstance().startActivity(intent);
                        }
                    } else if (msgType != 17 && AppExecutors.pendingOneTouch) {

                        // Any other message type arriving while a one-touch is pending clears the
                        // flag and opens the message list instead of notifying.
                        AppExecutors.pendingOneTouch = false;

                        Intent intent = new Intent();
                        AppConstants.enableFlagO = true;
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setClass(FoscamApplication.getInstance(), AlarmMessageActivity2.class);
                        FoscamApplication.getInstance().startActivity(intent);
                    } else {

                        // For the normal case, screens are told through a broadcast carrying the
                        // same mac that keyed the row, and a notification follows unless the
                        // receiver is a visitor.
                        Intent localIntent = new Intent();
                        localIntent
                                .setAction("com.telronex.smartcam.action_warning_msg_received");
                        if (DeviceType.NVR.getCode() == devType) {
                            localIntent.putExtra(
                                    AppConstants.pushCurrentMacKey, currMac);
                        } else {
                            localIntent.putExtra(
                                    AppConstants.pushCurrentMacKey, mac);
                        }
                        FoscamApplication.getInstance().sendBroadcast(localIntent);

                        if (!isVisitor) {
                            showPushNotification(fromDevice, title, message, mac, pause, pause, 0);
                        }
                    }

                }
            }
        } catch (Exception e) {
            Logger.info("CommonUtils", "parsePushMessage Exception");
            e.printStackTrace();
        } finally {
            // Runs on every exit after the database was obtained, including the early returns for
            // type 8 and type 0.
            if (pushDatabase != null) {
                pushDatabase.close();
            }
        }
        return checkSucc;

    }

    /**
     * Tells the app's screens that the device list changed.
     */
    public static void notifyCameraListChanged() {
        FoscamApplication.getInstance().sendBroadcast(new Intent("com.telronex.smartcam.action_camera_list_changed"));
    }

    /**
     * The list is cleared, then refilled with the current user's stored channels, so it is briefly
     * empty in between.
     */
    public static void reloadChannels() {
        AppExecutors.channels.clear();
        AppExecutors.channels.addAll(DeviceStore.loadChannels(UserSession
                .getInstance().getUserName()));
    }

    @SuppressLint("InlinedApi")
    private static void showPushNotification(final boolean fromDevice, final String title,
                                             final String message, final String mac, final boolean pause,
                                             final boolean oneTouch, final long id) {
        // sendNotification posts through this static field, so it must be set here before any
        // notification is built.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) FoscamApplication.getInstance()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }

        Logger.info("CommonUtils", "push message!!!!!!!!!!");

        // With both device lists null, a subscription is requested first and the notification
        // follows its result. On success fromDevice is forced to true, which bypasses the
        // notificationShown gate. On failure both subscribed and fromDevice are false.
        if (AppExecutors.cameras == null && AppExecutors.groups == null) {// 还没有任何设备

            PushSubscribeRequest pushSubscribeRequest = new PushSubscribeRequest();
            RequestManager.getInstance().execute(
                    RequestManager.createTask(new ResponseListener() {

                        @Override
                        public void onResponseSucceed(ServiceRequest request,
                                                      Object response) {
                            buildNotificationIntent(true, true, title, message, mac, pause, oneTouch, id);

                        }

                        @Override
                        public void onResponseFailed(ServiceRequest request,
                                                     int resultCode, String errorMessage) {

                            buildNotificationIntent(false, false, title, message, mac, pause, oneTouch, id);
                        }

                    }, pushSubscribeRequest).build());
            return;
        }
        // With device lists present the subscription step is skipped, subscribed is taken as true,
        // and fromDevice is passed through unchanged.
        buildNotificationIntent(true, fromDevice, title, message, mac, pause, oneTouch, id);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void buildNotificationIntent(boolean subscribed, boolean fromDevice, String title,
                                                String message, String mac, boolean pause, boolean oneTouch, long id) {
        // pushTarget is read here, so it reflects the last lookup done by parsePushMessage.
        Intent intent = new Intent();
        // With a push target and neither pause nor oneTouch set, the tap leads to the message
        // screen. In the foreground with subscribed true and clearTask false, AlarmMessageActivity2
        // opens directly. Otherwise the GOTO_MESSAGE_ACTIVITY action runs with a cleared task.
        if (AppExecutors.pushTarget != null && !pause && !oneTouch) {
            if (isFrontground(FoscamApplication.getInstance()) && subscribed) {
                if (AppConstants.clearTask) {
                    AppConstants.enableFlagO = true;
                    intent.setAction("com.telronex.smartcam.action.GOTO_MESSAGE_ACTIVITY");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppConstants.clearTask = true;
                } else {
                    Logger.debug("CommonUtils",
                            "Constant_Add.CLEAR_TASK="
                                    + AppConstants.clearTask);
                    AppConstants.enableFlagO = false;
                    intent.setClass(FoscamApplication.getInstance(),
                            AlarmMessageActivity2.class);
                }
            } else {
                AppConstants.enableFlagO = true;
                intent.setAction("com.telronex.smartcam.action.GOTO_MESSAGE_ACTIVITY");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                AppConstants.clearTask = true;
            }
        } else if (oneTouch) {
            // A one-touch notification opens OneTouchCallActivity directly when the app is in the
            // foreground and subscribed; otherwise it opens the main activity in a cleared task.
            if (isFrontground(FoscamApplication.getInstance()) && subscribed) {
                intent.putExtra(AppConstants.pushCurrentMacKey, mac);
                intent.putExtra(AppConstants.oneCallMessageIdKey, id);
                intent.setClass(FoscamApplication.getInstance(), OneTouchCallActivity.class);
            } else {
                AppConstants.enableFlagO = false;
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("com.telronex.smartcam.action.GOTO_MAIN_ACTIVITY");
                AppConstants.clearTask = false;
            }
        } else if (pause) {
            // Paused messages, such as type 8, always open the main activity in a cleared task and
            // reset clearTask to false.
            AppConstants.enableFlagO = false;
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("com.telronex.smartcam.action.GOTO_MAIN_ACTIVITY");
            AppConstants.clearTask = false;
        }

        // Added on every path. When no branch matched, the intent has neither action nor class,
        // and only this extra is set.
        intent.putExtra("tabSelection", "MyCamera");
        sendNotification(FoscamApplication.getInstance(), intent, fromDevice, title, message, mac);
    }

    private static void sendNotification(Context context, Intent intent,
                                         boolean fromDevice, String title, String message, String mac) {

        // Device messages always pass; others pass only while nothing has been shown yet. The flag
        // is set before the channel check, so a blocked channel still uses up the one allowed
        // non-device notification.
        if (fromDevice || !notificationShown) {
            notificationShown = true;
            NotificationManager manager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            // On API 26 and later the app's alarm channel must already be registered, because its
            // importance is read directly; a channel turned off by the user (IMPORTANCE_NONE)
            // suppresses the notification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = manager.getNotificationChannel("com_telronex_smartcam_alarm_message_notification_channel_id");
                if (notificationChannel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                    return;
                }
            }

            // Request code 0 with FLAG_UPDATE_CURRENT means each new notification's tap intent
            // replaces the extras of the previous one.
            PendingIntent pIntent = PendingIntent.getActivity(context, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder = new NotificationCompat.Builder(context, "com_telronex_smartcam_alarm_message_notification_channel_id");
            } else {
                builder = new NotificationCompat.Builder(context);
            }

            builder.setAutoCancel(true);
            // Set the intent that will fire when the user taps the notification
            builder.setContentIntent(pIntent);
            // Before API 21 the launcher icon is used as the small icon; later levels use the
            // dedicated notification icon.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                builder.setSmallIcon(R.drawable.ic_launcher);
            } else {
                builder.setSmallIcon(R.drawable.icon_notification);
            }
            builder.setTicker(title);
            builder.setWhen(System.currentTimeMillis());
            builder.setContentTitle(title);
            builder.setContentText(message);

            Notification notification = builder.build();

            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

            Logger.debug("CommonUtils", "当前手机的模式是：" + audioManager.getRingerMode());

            // Vibrate mode gets vibration only, normal mode sound only, and any other mode, such
            // as silent, lights only.
            switch (audioManager.getRingerMode()) {
                case AudioManager.RINGER_MODE_VIBRATE:
                    notification.defaults = Notification.DEFAULT_VIBRATE;
                    break;
                case AudioManager.RINGER_MODE_NORMAL:
                    notification.defaults = Notification.DEFAULT_SOUND;
                    break;
                default:
                    notification.defaults = Notification.DEFAULT_LIGHTS;
                    break;
            }
            // Cancelling everything before posting id 0 leaves at most one notification from this
            // manager at a time.
            notificationManager.cancelAll();
            notificationManager.notify(0, notification);
            Logger.info("CommonUtils", "send notification succ , msgTitle = "
                    + title + " ,  msgText = " + message);
        }

    }


    /**
     * Searches cameras, groups, channels and NVRs in that order and returns the first device whose
     * mac equals the id, so a camera wins over a group with the same id. An empty id or no match
     * returns null.
     */
    public static CheckDeviceInfo findItemById(String id) {
        if (!TextUtils.isEmpty(id)) {
            // 先在摄像机列表中查找
            if (AppExecutors.cameras != null && AppExecutors.cameras.size() > 0) {
                for (Camera camera : AppExecutors.cameras) {
                    if (camera.getMac().equals(id)) {
                        return camera;
                    }
                }
            }

            // 在群组中查找
            if (AppExecutors.groups != null && AppExecutors.groups.size() > 0) {
                for (CameraGroup group : AppExecutors.groups) {
                    if (group.getMac().equals(id)) {
                        return group;
                    }
                }
            }

            // 在通道中查找
            if (AppExecutors.channels != null && AppExecutors.channels.size() > 0) {
                for (Channel channel : AppExecutors.channels) {
                    if (channel.getMac().equals(id)) {
                        return channel;
                    }
                }
            }

            // 在NVR列表中查找
            if (AppExecutors.nvrs != null && AppExecutors.nvrs.size() > 0) {
                for (Nvr nvr : AppExecutors.nvrs) {
                    if (nvr.getMac().equals(id)) {
                        return nvr;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the first group whose mac equals the id, or null for an empty id, an empty or null
     * list, or no match.
     */
    public static CameraGroup findGroupById(String id) {
        if (AppExecutors.groups != null && AppExecutors.groups.size() > 0 && !TextUtils.isEmpty(id)) {

            for (CameraGroup group : AppExecutors.groups) {
                if (group.getMac().equals(id)) {
                    return group;
                }
            }
        }
        return null;
    }

    /**
     * Same lookup as findGroupById over the NVR list.
     */
    public static Nvr findNvrById(String id) {
        if (AppExecutors.nvrs != null && AppExecutors.nvrs.size() > 0 && !TextUtils.isEmpty(id)) {

            for (Nvr nvr : AppExecutors.nvrs) {
                if (nvr.getMac().equals(id)) {
                    return nvr;
                }
            }
        }
        return null;
    }

    /**
     * 根据设备id获取对应的设备名称
     */
    public static String getCameraNameByMac(String mac, String groupMac) {
        // 先在摄像机列表中查找
        if (AppExecutors.cameras != null && AppExecutors.cameras.size() > 0) {
            // Camera and NVR names are matched on mac alone; if nothing matches, "" is returned.
            for (Camera camera : AppExecutors.cameras) {
                if (camera.getMac().equals(mac)) {
                    return camera.getName();
                }
            }
        }

        // 在群组中查找
        if (AppExecutors.groups != null && AppExecutors.groups.size() > 0) {
            // A channel name is returned only when both the channel mac and the owning group's mac
            // match, so the same channel mac under another group is skipped.
            for (CameraGroup group : AppExecutors.groups) {
                for (int i = 0; i < group.getChannelCount(); i++) {
                    if (group.getChannels()[i] != null && group.getChannels()[i].getMac().equals(mac)
                            && group.getMac().equals(groupMac)) {
                        return group.getChannels()[i].getName();
                    }
                }

            }
        }

        // 在NVR列表中查找
        if (AppExecutors.nvrs != null && AppExecutors.nvrs.size() > 0) {
            for (Nvr nvr : AppExecutors.nvrs) {
                if (nvr.getMac().equals(mac)) {
                    return nvr.getName();
                }
            }
        }

        return "";
    }

    /**
     * 获取摄像机图片目录
     *
     * @param camera 摄像机
     * @return 摄像机图片目录
     */
    public static String getImageDirectory(final Camera camera) {

        // A null camera returns "". Without a uid the default directory is used. Otherwise an
        // existing uid directory wins, then an existing deviceIdExtra directory, then the mac
        // directory, whose existence is not checked. Example: uid set with no uid folder, empty
        // deviceIdExtra and mac "AA" gives storagePath + "Image/AA/".
        if (camera == null) {
            return "";
        }

        if (!TextUtils.isEmpty(camera.getUid())) {

            // check image directory using uid
            File uidDirectory = new File(AppExecutors.storagePath + "Image"
                    + File.separator + camera.getUid() + File.separator);

            String mac = camera.getMac();
            String deviceIdExtra = camera.getDeviceIdExtra();

            String directoryUseMac = AppExecutors.storagePath + "Image" + File.separator + mac
                    + File.separator;
            String directoryUseDeviceIdExtra = AppExecutors.storagePath + "Image" + File.separator
                    + deviceIdExtra + File.separator;

            if (uidDirectory.exists()) {
                // File.getPath drops the trailing separator, so it is added back to match the
                // other returned forms.
                return uidDirectory.getPath() + File.separator;
            } else {

                // check deviceIdExtra directory first
                if (TextUtils.isEmpty(deviceIdExtra)
                        || !new File(directoryUseDeviceIdExtra).exists()) {

                    // use mac second
                    if (TextUtils.isEmpty(mac)) {

                        // use default also
                    } else {
                        return directoryUseMac;
                    }

                } else {

                    // use deviceIdExtra directory
                    return directoryUseDeviceIdExtra;
                }
            }
        }

        // use default image directory
        return AppExecutors.storagePath + "Image" + File.separator + ".default"
                + File.separator;
    }

    /**
     * 获取BPI的图片目录
     *
     * @param bpi BPI
     * @return BPI图片目录
     */
    static String getBpiImageDirectory(Channel bpi) {
        // The mac path is preferred over the default-name path and neither is checked for
        // existence; both empty gives "", which createBpiImageFilePath treats as no path.
        if (bpi == null) {
            return "";
        }
        String mac = bpi.getMac();
        String defaultName = bpi.getDefaultName();
        String directoryUseMac = AppExecutors.storagePath + "Image" + File.separator + mac
                + File.separator;
        String directoryUseDefaultName = AppExecutors.storagePath + "Image" + File.separator + defaultName
                + File.separator;

        if (!TextUtils.isEmpty(mac)) {
            return directoryUseMac;
        } else if (!TextUtils.isEmpty(defaultName)) {
            return directoryUseDefaultName;
        }
        return "";
    }

    /**
     * 获取NVR的图片目录
     *
     * @param nvr NVR
     * @return NVR的图片目录
     */
    public static String getNvrImageDirectory(CheckDeviceInfo nvr) {
        // Same mac-then-default-name order as the BPI version, accepting any device type.
        if (nvr == null) {
            return "";
        }
        String mac = nvr.getMac();
        String defaultName = nvr.getDefaultName();
        String directoryUseMac = AppExecutors.storagePath + "Image" + File.separator + mac
                + File.separator;
        String directoryUseDefaultName = AppExecutors.storagePath + "Image" + File.separator + defaultName
                + File.separator;

        if (!TextUtils.isEmpty(mac)) {
            return directoryUseMac;
        } else if (!TextUtils.isEmpty(defaultName)) {
            return directoryUseDefaultName;
        }
        return "";
    }

    /**
     * Names have one-second resolution, so two captures in the same second get the same file name.
     */
    private static String createImageFileName() {
        return new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US)
                .format(new Date()) + ".jpg";
    }

    /**
     * 获取摄像机视频目录
     *
     * @param camera 摄像机
     * @return 摄像机视频目录
     */
    public static String getVideoDirectory(final Camera camera) {

        // Same search order as getImageDirectory, under the Video folder instead of Image.
        if (camera == null) {
            return "";
        }

        if (!TextUtils.isEmpty(camera.getUid())) {

            // check video directory using uid
            File uidDirectory = new File(AppExecutors.storagePath + "Video"
                    + File.separator + camera.getUid() + File.separator);

            String mac = camera.getMac();
            String deviceIdExtra = camera.getDeviceIdExtra();

            String directoryUseMac = AppExecutors.storagePath + "Video" + File.separator + mac
                    + File.separator;
            String directoryUseDeviceIdExtra = AppExecutors.storagePath + "Video" + File.separator
                    + deviceIdExtra + File.separator;

            if (uidDirectory.exists()) {
                return uidDirectory.getPath() + File.separator;
            } else {

                // check deviceIdExtra directory first
                if (TextUtils.isEmpty(deviceIdExtra)
                        || !new File(directoryUseDeviceIdExtra).exists()) {

                    // use mac second
                    if (TextUtils.isEmpty(mac)) {

                        // use default also
                    } else {
                        return directoryUseMac;
                    }

                } else {

                    // use deviceIdExtra directory
                    return directoryUseDeviceIdExtra;
                }
            }
        }

        // use default video directory
        return AppExecutors.storagePath + "Video" + File.separator + ".default"
                + File.separator;
    }

    /**
     * 获取摄像机视频目录，不存在时创建
     *
     * @param deviceKey 设备键
     * @return 摄像机视频目录
     */
    public static String getVideoDirectoryByKey(final String deviceKey) {

        // An empty key returns "" without touching storage.
        if (TextUtils.isEmpty(deviceKey)) {
            return "";
        }

        String videoPath = "";
        // With external storage mounted the shared storage path is used; otherwise the app's
        // internal files directory under MediaAlbum/Video. The directory is created if missing,
        // and the result of mkdirs is not checked.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {

            videoPath = AppExecutors.storagePath + "Video"
                    + File.separator + deviceKey + File.separator;

        } else {

            videoPath = FoscamApplication.getInstance().getFilesDir().getAbsolutePath()
                    + "/MediaAlbum/Video" + File.separator + deviceKey
                    + File.separator;
        }
        File cameraVideoDirectory = new File(videoPath);
        if (!cameraVideoDirectory.exists()) {
            cameraVideoDirectory.mkdirs();
        }

        return videoPath;
    }

    public static String getShareDirectory(final CheckDeviceInfo deviceInfo) {

        // Returns null when external storage is not mounted; when it is, deviceInfo must be
        // non-null because its mac is read.
        String shareDir = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {

            File file = getAlbumStorageDir("/MediaAlbum/");
            shareDir = file.getAbsolutePath() + File.separator + deviceInfo.getMac() + File.separator;
            FileUtils.ensureDir(shareDir);
        }
        return shareDir;
    }

    /**
     * Get the directory for the user's public movies directory.
     *
     * @param albumName 文件夹名
     */
    public static File getAlbumStorageDir(String albumName) {
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_MOVIES), albumName);
        // mkdirs also returns false when the directory already exists, so this error is logged for
        // existing directories as well.
        if (!file.mkdirs()) {
            Logger.error("CommonUtils", "Directory not created");
        }
        return file;
    }

    /**
     * Same pattern as image file names; formatDateDay and formatTime parse this pattern back.
     */
    public static String getTimeStamp() {
        return new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US)
                .format(new Date());
    }

    public static String createImageFilePath(final Camera camera) {

        // For a non-null camera getImageDirectory always returns a non-empty path, so this method
        // then makes sure the directory exists and appends a timestamped .jpg name.
        if (camera == null) {
            return "";
        }
        String imagePath = getImageDirectory(camera);

        if (!TextUtils.isEmpty(imagePath)) {
            FileUtils.ensureDir(imagePath);
            return imagePath + createImageFileName();
        }

        return "";

    }

    public static String createBpiImageFilePath(Channel bpi) {

        if (bpi == null) {
            return "";
        }
        String imagePath = getBpiImageDirectory(bpi);

        if (!TextUtils.isEmpty(imagePath)) {
            FileUtils.ensureDir(imagePath);
            return imagePath + createImageFileName();
        }

        return "";
    }


    public static String createNvrImageFilePath(Nvr nvr) {

        if (nvr == null) {
            return "";
        }
        String imagePath = getNvrImageDirectory(nvr);

        if (!TextUtils.isEmpty(imagePath)) {
            FileUtils.ensureDir(imagePath);
            return imagePath + createImageFileName();
        }

        return "";
    }

    public static String createVideoFilePath(final Camera camera) {

        if (camera == null) {
            return "";
        }
        String videoPath = getVideoDirectory(camera);

        if (!TextUtils.isEmpty(videoPath)) {
            FileUtils.ensureDir(videoPath);
            // No extension is appended here; the returned path ends with the bare timestamp.
            return videoPath + getTimeStamp();
        }

        return "";
    }

    /**
     * 分享多个文件的通用方式
     */
    public static void shareFiles(Context context, final ArrayList<Uri> imageUris) {
        // A null list or context returns without starting anything.
        if (imageUris == null) {
            return;
        }

        if (context == null) {
            return;
        }

        Intent shareIntent = new Intent();
        // Exactly one uri uses ACTION_SEND with a single stream; any other count, including zero,
        // uses ACTION_SEND_MULTIPLE with the whole list.
        if (imageUris.size() == 1) {

            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUris.get(0));

        } else {

            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.putParcelableArrayListExtra(
                    Intent.EXTRA_STREAM, imageUris);

        }

        // On API 24 and later the receiving app is granted read access to the given uris; the uris
        // themselves are passed as given.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        shareIntent.setType("*/*");
        context.startActivity(Intent.createChooser(shareIntent,
                context.getResources().getString(R.string.share_title)));
    }

    /**
     * 生成数据库使用的In SQL
     */
    public static String buildMacInClause() {
        // Builds a SQL IN list of escaped, quoted macs from all cameras and all group channels,
        // for example "('A','B')". Channels with no mac are skipped; camera macs are added as they
        // are.
        StringBuilder whereClause = new StringBuilder();
        whereClause.append("(");
        for (Camera camera : AppExecutors.cameras) {
            String mac = StringEscaper.escape(camera.getMac());
            whereClause.append("'").append(mac).append("',");
        }
        for (CameraGroup group : AppExecutors.groups) {
            for (int i = 0; i < group.getChannelCount(); i++) {
                Channel bpi = group.getChannels()[i];
                if (bpi == null) {
                    continue;
                }

                String mac = bpi.getMac();
                if (TextUtils.isEmpty(mac)) {
                    continue;
                }

                mac = StringEscaper.escape(mac);

                whereClause.append("'").append(mac).append("',");
            }
        }
        // Removes the comma left after the last mac before the closing parenthesis.
        whereClause.deleteCharAt(whereClause.length() - 1);
        whereClause.append(")");
        return whereClause.toString();
    }

    /**
     * 分享图片的通用方式
     */
    public static void shareImage(Context context, final String imagePath) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);

        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(FoscamApplication.getInstance(), FoscamApplication
                    .getInstance()
                    .getPackageName() + ".provider", new File(imagePath));
        } else {
            uri = Uri.fromFile(new File(imagePath));
        }

        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/*");
        context.startActivity(Intent.createChooser(shareIntent,
                context.getResources().getString(R.string.share_title)));
    }

    /**
     * 分享视频的通用方式
     */
    public static void shareVideo(Context context, final String videoPath) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);

        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(FoscamApplication.getInstance(), FoscamApplication.getInstance()
                    .getPackageName() + ".provider", new File(videoPath));
        } else {
            uri = Uri.fromFile(new File(videoPath));
        }

        i.putExtra(Intent.EXTRA_STREAM, uri);

        i.setType("video/*");
        context.startActivity(Intent.createChooser(i,
                context.getResources().getString(R.string.share_title)));
    }

    /**
     * 格式化时间日期
     */
    public static String formatDateDay(String videoPath) {
        // The string must start with a yyyy-MM-dd-HH-mm-ss timestamp; SimpleDateFormat.parse
        // ignores trailing text such as an extension. The result is the day of month and full
        // English month name, and empty or unparsable input returns "".
        String date = "";
        if (TextUtils.isEmpty(videoPath)) {
            return date;
        } else {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss",
                    Locale.US);
            Date parsedDate = null;
            try {
                parsedDate = df.parse(videoPath);
            } catch (ParseException e) {
                e.printStackTrace();
                return date;
            }

            SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM", Locale.US);
            date = sdf.format(parsedDate);
            return date;
        }
    }

    /**
     * 格式时间
     */
    public static String formatTime(String videoPath) {
        // Parses the same timestamp pattern and formats it by the system clock setting, so 13:05
        // becomes "01:05 PM" or "13:05"; empty or unparsable input returns "".
        String time = "";
        if (TextUtils.isEmpty(videoPath)) {
            return time;
        } else {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss",
                    Locale.US);
            Date date = null;
            try {
                date = df.parse(videoPath);
            } catch (ParseException e) {
                e.printStackTrace();
                return time;
            }
            SimpleDateFormat sdf = null;
            if (is12HourFormat()) {
                sdf = new SimpleDateFormat("hh:mm a", Locale.US);
            } else {
                sdf = new SimpleDateFormat("HH:mm", Locale.US);
            }
            time = sdf.format(date);
            return time;
        }
    }

    public static ArrayList<String> parseSchedule(final long[] scheduleArrays) {

        // A null array returns null; otherwise at least 7 entries must be present, one per day.
        if (scheduleArrays == null) {
            return null;
        }
        long scheduleArray = 0L;
        // Picks the first non-zero day as the reference value; if every day is zero it stays 0.
        for (int i = 0; i < 7; i++) {

            if (scheduleArrays[i] != 0) {
                scheduleArray = scheduleArrays[i];
                break;
            }
        }

        boolean same = true;

        // Zero days are ignored in the comparison. {0,5,5,0,0,0,0} counts as uniform and converts
        // 5, while {1,2,0,...} returns null.
        if (scheduleArray != 0) {
            for (int i = 0; i < 7; i++) {

                if (scheduleArrays[i] != 0) {
                    if (scheduleArray == scheduleArrays[i]) {
                        continue;
                    } else {
                        same = false;
                        break;
                    }
                }

            }
        }

        // When every day is zero the result is DateUtils.toTimeList(0).
        if (same) {
            return DateUtils.toTimeList(scheduleArray);
        } else {
            return null;
        }
    }

    /**
     * Any non-zero wifiType counts as having Wi-Fi; missing data gives false.
     */
    public static boolean hasWifi(final Camera camera) {
        if (camera != null && camera.getProductAllInfo() != null) {
            ProductAllInfo productAllInfo = camera.getProductAllInfo();
            int wifiType = productAllInfo.wifiType;
            Logger.info("CommonUtils", camera.getName() + " wifiType = " + wifiType);
            return wifiType != 0;
        } else {
            return false;
        }
    }

    /**
     * Returns false when reserve is null even though only audioFlag decides the answer, unlike
     * isAudioFlagSet, which does not look at reserve.
     */
    public static boolean hasAudioOnDevice(final Camera camera) {
        if (camera == null) {
            return false;
        }

        if (camera.getProductAllInfo() == null) {
            return false;
        }

        if (camera.getProductAllInfo().reserve == null) {
            return false;
        } else {
            return camera.getProductAllInfo().audioFlag == 1;
        }
    }

    /**
     * Odd test on reserve[2]: 5 gives true, 4 false, and a negative odd value also true.
     */
    public static boolean hasReserve2Odd(final Camera camera) {
        if (camera != null && camera.getProductAllInfo() != null
                && camera.getProductAllInfo().reserve != null) {

            Logger.info("CommonUtils", camera.getName() + " reserve3 = " + camera.getProductAllInfo().reserve[2]);
            return (camera.getProductAllInfo().reserve[2] % 2) != 0;

        } else {
            return false;
        }

    }

    public static boolean isHumidityOrTempDetect(final Camera camera) {
        // Both flags start at -1, so missing camera data gives false; either detector enabled with
        // value 1 gives true.
        int isEnableHumidityDetect = -1;
        int isEnableTemperatureDetect = -1;
        if (camera != null && camera.getProductAllInfo() != null) {
            isEnableHumidityDetect = camera.getProductAllInfo().isEnableHumidityDetect;
            isEnableTemperatureDetect = camera.getProductAllInfo().isEnableTemperatureDetect;
        }
        //如果设备支持湿度检测或者温度检测
        return isEnableHumidityDetect == 1 || isEnableTemperatureDetect == 1;
    }

    /**
     * 当前设备是否支持pir（人体红外监测）的开启
     */
    public static boolean isPirDetectEnabled(final Camera camera) {
        // The five detector and alarm checks below share one rule: missing camera or product info
        // gives false, and only a value of exactly 1 means enabled.
        if (camera != null && camera.getProductAllInfo() != null) {
            return camera.getProductAllInfo().isEnablePIRDetect == 1;
        } else {
            return false;
        }
    }

    /**
     * 当前设备是否支持声音检测的开启
     */
    public static boolean isAudioDetectEnabled(final Camera camera) {
        if (camera != null && camera.getProductAllInfo() != null) {
            return camera.getProductAllInfo().isEnableAudioDetect == 1;
        } else {
            return false;
        }
    }

    /**
     * 当前设备是否支持温度检测的开启
     */
    public static boolean isTemperatureDetectEnabled(final Camera camera) {
        if (camera != null && camera.getProductAllInfo() != null) {
            return camera.getProductAllInfo().isEnableTemperatureDetect == 1;
        } else {
            return false;
        }
    }

    /**
     * 当前设备是否支持湿度检测的开启
     */
    public static boolean isHumidityDetectEnabled(final Camera camera) {
        if (camera != null && camera.getProductAllInfo() != null) {
            return camera.getProductAllInfo().isEnableHumidityDetect == 1;
        } else {
            return false;
        }
    }

    /**
     * 当前设备是否支持IoAlarm
     */
    public static boolean isIoAlarmEnabled(final Camera camera) {
        if (camera != null && camera.getProductAllInfo() != null) {
            return camera.getProductAllInfo().ioAlarmFlag == 1;
        } else {
            return false;
        }
    }

    /**
     * endsWith on two-letter language codes acts as an exact match for the listed languages; any
     * other language, or no application instance, gives "".
     */
    public static String getLanguageCode() {
        if (FoscamApplication.getInstance() != null) {
            Locale locale = FoscamApplication.getInstance().getResources().getConfiguration().locale;
            String language = locale.getLanguage();
            if (language.endsWith("zh"))
                return "CHS";
            else if (language.endsWith("en"))
                return "ENU";
            else if (language.endsWith("de"))
                return "GER";
            else if (language.endsWith("fr"))
                return "FRA";
            else if (language.endsWith("es"))
                return "ESP";
            else if (language.endsWith("nl"))
                return "NLD";
            else if (language.endsWith("it"))
                return "ITL";
        }
        return "";
    }

    public static HashMap<String, Country> getCountryList(Context context) {
        // Keys map to a country with a localized name and a region suffix: CN alone uses "cn",
        // every other entry "com". A null context returns an empty map, and HashMap keeps no
        // insertion order.
        HashMap<String, Country> countryList = new HashMap<String, Country>();
        if (context != null) {
            countryList.put("US", new Country("US", context.getString(R.string.america), "com"));
            countryList.put("NL", new Country("NL", context.getString(R.string.netherlands), "com"));
            countryList.put("DE", new Country("DE", context.getString(R.string.germany), "com"));
            countryList.put("FR", new Country("FR", context.getString(R.string.french), "com"));
            countryList.put("UK", new Country("UK", context.getString(R.string.united_kingdom), "com"));
            countryList.put("ES", new Country("ES", context.getString(R.string.spain), "com"));
            countryList.put("IT", new Country("IT", context.getString(R.string.italy), "com"));
            countryList.put("IR", new Country("IR", context.getString(R.string.iran), "com"));
            countryList.put("JP", new Country("JP", context.getString(R.string.japan), "com"));
            countryList.put("KR", new Country("KR", context.getString(R.string.korea), "com"));
            countryList.put("BR", new Country("BR", context.getString(R.string.brazil), "com"));
            countryList.put("CA", new Country("CA", context.getString(R.string.canada), "com"));
            countryList.put("AU", new Country("AU", context.getString(R.string.australia), "com"));
            countryList.put("GR", new Country("GR", context.getString(R.string.greece), "com"));
            countryList.put("AR", new Country("AR", context.getString(R.string.argentina), "com"));
            countryList.put("SG", new Country("SG", context.getString(R.string.singapore), "com"));
            countryList.put("CL", new Country("CL", context.getString(R.string.chile), "com"));
            countryList.put("HK", new Country("HK", context.getString(R.string.hong_kong), "com"));
            countryList.put("MY", new Country("MY", context.getString(R.string.malaysia), "com"));
            countryList.put("IL", new Country("IL", context.getString(R.string.israel), "com"));
            countryList.put("MX", new Country("MX", context.getString(R.string.mexico), "com"));
            countryList.put("PL", new Country("PL", context.getString(R.string.poland), "com"));
            countryList.put("VN", new Country("VN", context.getString(R.string.vietnam), "com"));
            countryList.put("CO", new Country("CO", context.getString(R.string.colombia), "com"));
            countryList.put("HU", new Country("HU", context.getString(R.string.hungary), "com"));
            countryList.put("RO", new Country("RO", context.getString(R.string.romania), "com"));
            countryList.put("BE", new Country("BE", context.getString(R.string.belgium), "com"));
            countryList.put("AE", new Country("AE", context.getString(R.string.united_arab_emirates), "com"));
            countryList.put("PH", new Country("PH", context.getString(R.string.philippines), "com"));
            countryList.put("ID", new Country("ID", context.getString(R.string.indonesia), "com"));
            countryList.put("TH", new Country("TH", context.getString(R.string.thailand), "com"));
            countryList.put("SI", new Country("SI", context.getString(R.string.slovenia), "com"));
            countryList.put("BY", new Country("BY", context.getString(R.string.russia), "com"));
            countryList.put("CN", new Country("CN", context.getString(R.string.china), "cn"));
            countryList.put("OTH", new Country("OTH", context.getString(R.string.other), "com"));
        }
        return countryList;
    }

    public static String getShopUrl() {
        String userName = UserSession.getInstance().getUserName();
        try {
            if (!TextUtils.isEmpty(userName)) {
                userName = URLEncoder.encode(userName, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "https://shop.example/";
    }

    public static String getCommunityLoginUrl() {
        // Built only for the com region, otherwise "". The user name is URL-encoded as UTF-8 and
        // kept raw if encoding fails; the user id, open id and token are appended without
        // encoding.
        String communityLoginUrl = "";
        if (isComRegion()) {
            String userName = UserSession.getInstance().getUserName();
            try {
                if (!TextUtils.isEmpty(userName)) {
                    userName = URLEncoder.encode(userName, "UTF-8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            communityLoginUrl = "https://community.example/member.php?mod=logging&action=login" +
                    "&username=" +
                    userName +
                    "&userid=" +
                    UserSession.getInstance().getUserId() +
                    "&openid=" +
                    UserSession.getInstance().getOpenId() +
                    "&token=" +
                    UserSession.getInstance().getToken() +
                    "&cli=Android&ent=ab&ver=2.3.2_495&hideTit=1";
        }
        return communityLoginUrl;
    }

    /**
     * Only sdFlag 1 counts as a card present; missing data gives false.
     */
    public static boolean isSdCardPresent(final Camera camera) {
        if (camera != null && camera.getProductAllInfo() != null) {
            return camera.getProductAllInfo().sdFlag == 1;
        } else {
            return false;
        }
    }

    public static boolean isAlreadyAdded(final CheckDeviceInfo searchedDevice) {

        // A null device or null mac gives false; otherwise only the list that matches the device's
        // runtime class is searched, in the order group, camera, channel, NVR.
        if (searchedDevice == null || searchedDevice.getMac() == null) {
            return false;
        }

        boolean result = false;

        if (searchedDevice instanceof CameraGroup) {
            for (CameraGroup nvr : AppExecutors.groups) {
                if (nvr.getMac().equals(searchedDevice.getMac())) {
                    result = true;
                    break;
                }
            }
        } else if (searchedDevice instanceof Camera) {
            for (Camera camera : AppExecutors.cameras) {
                if (camera.getMac().equals(searchedDevice.getMac())) {
                    result = true;
                    break;
                }
            }
        } else if (searchedDevice instanceof Channel) {
            for (Channel bpi : AppExecutors.channels) {
                if (bpi.getMac().equals(searchedDevice.getMac())) {
                    result = true;
                    break;
                }
            }
        } else if (searchedDevice instanceof Nvr) {
            for (Nvr nvr : AppExecutors.nvrs) {
                if (nvr.getMac().equals(searchedDevice.getMac())) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    public static String getFrameCacheDirectory() {
        // Hidden dot-folder under the storage path, created on demand; the path is returned even
        // when creation fails, which is only logged.
        String path = AppExecutors.storagePath + ".FrameCache" + File.separator;

        File file = new File(path);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Logger.error("CommonUtils", "文件夹创建失败：" + path);
            }
        }
        return path;
    }

    /**
     * Prefers the mac, then deviceIdExtra, and returns "" when the camera is null or both are
     * empty.
     */
    public static String getDeviceKey(final Camera camera) {
        if (camera == null) {
            return "";
        }
        String mac = camera.getMac();
        if (!TextUtils.isEmpty(mac)) {
            return mac;
        }

        String deviceIdExtra = camera.getDeviceIdExtra();
        if (!TextUtils.isEmpty(deviceIdExtra)) {
            return deviceIdExtra;
        }

        return "";
    }

    /**
     * Prefers the channel mac, then its default name, otherwise "".
     */
    public static String getChannelDeviceKey(Channel bpi) {
        if (bpi == null) {
            return "";
        }
        String mac = bpi.getMac();
        if (!TextUtils.isEmpty(mac)) {
            return mac;
        }

        String bpiName = bpi.getDefaultName();
        if (!TextUtils.isEmpty(bpiName)) {
            return bpiName;
        }

        return "";
    }

    /**
     * 系统地区是否为中国大陆、台湾或香港
     */
    public static boolean isChineseCountry() {
        // Uses the locale country (CN, TW or HK), unlike isChineseLocale, which checks the
        // language.
        String country = FoscamApplication.getInstance().getResources().getConfiguration().locale
                .getCountry();
        return country.equals("CN") || country.equals("TW")
                || country.equals("HK");

    }

    /**
     * True when the system clock is set to 12-hour display.
     */
    public static boolean is12HourFormat() {
        return !DateFormat.is24HourFormat(FoscamApplication.getInstance());
    }

    /**
     * Missing camera or product info gives false; only audioFlag 1 counts.
     */
    public static boolean isAudioFlagSet(Camera selectedCamera) {
        if (selectedCamera == null) {
            return false;
        }

        if (selectedCamera.getProductAllInfo() == null) {
            return false;
        }

        return 1 == selectedCamera.getProductAllInfo().audioFlag;

    }

    /**
     * Returns the display's scale factor, for example 2.0 on a 320 dpi screen.
     */
    public static float getScreenDensity(Context activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return dm.density;

    }

    /**
     * 获取bpi key
     */
    public static String getChannelKey(CameraGroup inGroup, int bpiIndex) {
        // bpiIndex must lie within the group's channel array. When the channel has no mac, the
        // group's default name is returned, not the channel's.
        if (inGroup == null) {
            return "";
        }
        String mac = inGroup.getChannels()[bpiIndex].getMac();
        if (!TextUtils.isEmpty(mac)) {
            return mac;
        }

        String name = inGroup.getDefaultName();
        if (!TextUtils.isEmpty(name)) {
            return name;
        }

        return "";
    }

    public static int indexOfDevice(
            ArrayList<CheckDeviceInfo> deviceList,
            CheckDeviceInfo selectedDevice) {
        // Returns 0 for a null selection, for no match, and for a match at index 0, so callers
        // cannot tell these apart.
        if (selectedDevice == null) {
            return 0;
        }
        for (int i = 0; i < deviceList.size(); i++) {
            if (deviceList.get(i).getMac().equals(
                    selectedDevice.getMac())) {
                return i;
            }
        }
        return 0;
    }

    public static void saveGroupList(ArrayList<CameraGroup> cgroup,
                                     String userName) {
        // Only the group macs are stored for the user, not the group objects.
        ArrayList<String> groupMacs = new ArrayList<String>();
        for (CameraGroup group : cgroup) {
            groupMacs.add(group.getMac());
        }
        DeviceStore.storeGroups(groupMacs, userName);
    }


    //--------------------------------------------------------------------------------------------------

    public static Resolution getClosestResolution(int height) {


        // Picks the nearest of four heights. Example: 900 gives distances 420, 180, 180 and 540;
        // the strict comparison keeps the first tie, so index 1 (720) is chosen.
        int[] resolutions = {480, 720, 1080, 1440};


        int distance = Math.abs(height - resolutions[0]);

        int index = 0;
        for (int i = 0; i < resolutions.length; i++) {
            int clientDistance = Math.abs(height - resolutions[i]);
            if (distance > clientDistance) {
                index = i;
                distance = clientDistance;
            }
        }

        // The index is used on Resolution.values(), so that enum must declare at least four
        // constants in this height order.
        return Resolution.values()[index];
    }

    /**
     * 分组设备列表中是否有断网设备
     *
     * @param allItemStatus 设备列表
     * @return true：有断网设备，false：全部在线
     */
    public static boolean hasOfflineItem(ItemStatus[] allItemStatus) {

        // An empty array gives false; a null array or null element throws.
        for (ItemStatus itemStatus : allItemStatus) {
            if (!itemStatus.isOnline()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null context gives false; only a language ending in "zh" counts.
     */
    public static boolean isChineseLocale(Context context) {
        if (context != null) {
            Locale locale = context.getResources()
                    .getConfiguration().locale;
            String language = locale.getLanguage();

            return language.endsWith("zh");
        } else {
            return false;
        }
    }

    /**
     * Builds a new SecurityChecker on each call; errors are only logged through the listener.
     */
    public static boolean isSecurityServiceEnabled() {
        return new SecurityChecker(FoscamApplication.getInstance(), new SecurityCallbacks.ErrorListener() {

            @Override
            public void onError(Throwable e) {
                Logger.error("CommonUtils", "Exception：" + e.getLocalizedMessage());
            }
        }).checkEnabled();
    }

    /**
     * Same as isSecurityServiceEnabled but asks whether the service is active.
     */
    public static boolean isSecurityServiceActive() {
        return new SecurityChecker(FoscamApplication.getInstance(), new SecurityCallbacks.ErrorListener() {

            @Override
            public void onError(Throwable e) {
                Logger.error("CommonUtils", "Exception：" + e.getLocalizedMessage());
            }
        }).checkActive();
    }

    public static void logout(final Context context, final boolean shouldShowDialog) {
        // The dialog needs an Activity context, since showLoadingDialog casts to Activity; a
        // failed cast is caught there and the logout continues without a dialog.
        if (shouldShowDialog) {
            showLoadingDialog(context);
        }
        // The blocking part runs on the executor so the semaphore wait inside logoutRequests does
        // not hold the UI thread.
        AppExecutors.executor.submit(new Runnable() {

            @Override
            public void run() {

                synchronized (this) {
                    // request must be synchronized

                    logoutRequests();

                    // The dialog and user data are handled on the main thread, after
                    // logoutRequests has returned.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {

                        @Override
                        public void run() {
                            // under UI thread

                            if (shouldShowDialog) {
                                dismissLoadingDialog();
                            }

                            // Media caches are cleared only when the user had groups.
                            if (AppExecutors.groups.size() > 0) {
                                // clear cache manually
                                MediaCache.getInstance().clearImages();
                                MediaCache.getInstance().clearVideos();
                            }

                            // Runs last, after the dialog is gone, because it starts the logout
                            // screen and finishes the current activities.
                            clearUserData();

                        }
                    });

                }
            }
        });
    }

    private static void logoutRequests() {
        // 退出用户登录
        Semaphore semaphore = new Semaphore(0);

        // Pending requests are cancelled first so none of them finishes against the session being
        // torn down.
        RequestManager.getInstance().cancelAll();
        // Must run before the Config push addresses below are cleared, since doLogoutPush reads
        // them synchronously to choose where to log out.
        logoutPush(semaphore);
        stopAllDeviceTasks();
        // Clearing these makes the next loginPush start its full chain, from the access address
        // request onward.
        Config.accessUrl = "";
        Config.overseasPushUrl = "";
        Config.cnPushUrl = "";
        try {
            // The semaphore starts at 0, so this blocks until the push logout releases it, either
            // immediately or from its response callback.
            semaphore.acquire();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    private static void clearUserData() {

        // 清除之前用户的设备
        AppExecutors.cameras.clear();
        // Device lists are emptied before the session is cleared so no screen sees the previous
        // user's devices.
        AppExecutors.groups.clear();
        AppExecutors.channels.clear();
        AppExecutors.nvrs.clear();

        // Removes any notification still showing for the previous user.
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }

        UserSession.getInstance().clear(FoscamApplication.getInstance());

        // The logout action is started as a new task before the old activities are finished, so
        // the app always has a screen to show.
        Intent intent = new Intent();
        intent.setAction("com.telronex.smartcam.logout");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        FoscamApplication.getInstance().startActivity(intent);

        // The main activity comes from the application's stored object map, and the tracked logout
        // activities are finished and then forgotten.
        Activity activity = (Activity) FoscamApplication.getInstance().getStoredObject(AppConstants.mainActivityObjectKey);
        if (activity != null) {
            activity.finish();
        }
        for (Activity activity1 : AppExecutors.logoutActivities) {
            activity1.finish();
        }
        AppExecutors.logoutActivities.clear();

    }

    public static void refreshGroup(CameraGroup group) {
        // Fire and forget: the null listener means the refresh result is not observed here.
        GroupRefreshRequest refreshRequest = new GroupRefreshRequest(group);
        RequestManager.getInstance().execute(
                RequestManager.createTask(null, refreshRequest).build());
    }

    //通知媒体库扫描文件
    public static void scanMediaFile(File file) {
        // Broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE so the media store indexes the new file.
        Uri localUri = Uri.fromFile(file);
        Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
        FoscamApplication.getInstance().sendBroadcast(localIntent);
    }

    /**
     * 转换服务器传送的分享状态码
     *
     * @param state 状态码
     * @return 分享枚举
     */
    public static ShareState getShareState(int state) {

        // Codes 0, 1 and 2 map to NOT_SHARE, SHARE and SHARED; any other code also maps to
        // NOT_SHARE.
        switch (state) {
        case 0:
            return ShareState.NOT_SHARE;
        case 1:
            return ShareState.SHARE;
        case 2:
            return ShareState.SHARED;
        default:
            return ShareState.NOT_SHARE;
        }
    }

    /**
     * Bit 5 of reserve[0]: 32 gives true; missing data or a negative value gives false.
     */
    public static boolean isReserve0Bit5Set(Camera camera) {
        if (camera != null && camera.getProductAllInfo() != null
                && camera.getProductAllInfo().reserve != null) {
            return getBit(camera.getProductAllInfo().reserve[0], 5) == 1;
        } else {
            return false;
        }
    }

    /**
     * Bit 6 of reserve[0]: 64 gives true; missing data or a negative value gives false.
     */
    public static boolean isReserve0Bit6Set(Camera camera) {
        if (camera != null && camera.getProductAllInfo() != null
                && camera.getProductAllInfo().reserve != null) {
            return getBit(camera.getProductAllInfo().reserve[0], 6) == 1;
        } else {
            return false;
        }
    }

    /**
     * Bit 8 of reserve[0]: 256 gives true, 255 false.
     */
    public static boolean isReserve0Bit8Set(Camera camera) {
        if (camera != null && camera.getProductAllInfo() != null
                && camera.getProductAllInfo().reserve != null) {
            return getBit(camera.getProductAllInfo().reserve[0], 8) == 1;
        } else {
            return false;
        }
    }

    private static void showLoadingDialog(Context context) {
        // Any exception, including a context that is not an Activity, is printed and leaves the
        // dialog unshown.
        try {
            loadingDialog = new LoadingDialog(context, false);
            // Both branches return false, so the back key gets the dialog's default handling.
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return false;
                    }
                    return false;
                }
            });
            loadingDialog.initView();
            // The dialog is shown only if the activity is not already finishing.
            if (!((Activity) context).isFinishing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void dismissLoadingDialog() {
        try {
            if (loadingDialog != null) {
                // The old listener is replaced before dismissal and the field is nulled so a later
                // logout starts fresh.
                loadingDialog.setOnKeyListener(null);
                loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return false;
                    }
                });
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getScheduleModeText(Context context, long[] schedules) {
        // A null array reads as closed.
        if (schedules == null) {
            return context.getString(R.string.schedule_close);
        }
        long sum = 0L;
        for (long schedule : schedules) {
            sum += schedule;
        }
        // 7天每天48位全部置1（(2^48 - 1) * 7）即为全天模式
        if (sum == 1970324836974585L) {
            return context.getString(R.string.full_time_mode);
        }
        // Any partly set schedule sums between zero and the full-time value; an all-zero or
        // negative sum reads as closed.
        if (sum < 1970324836974585L && sum > 0L) {
            return context.getString(R.string.schedule_mode);
        }
        return context.getString(R.string.schedule_close);
    }

    @TargetApi(Build.VERSION_CODES.P)
    public static void applyNotchStatusBar(Activity activity) {
        // Depends on the cached notch flag, so the status bar colour applies only once an earlier
        // isNotchScreen call has run its posted check.
        if (isNotchScreen(activity)) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.main_bg));
        }
    }

    @TargetApi(Build.VERSION_CODES.P)
    public static boolean isNotchScreen(final Activity activity) {
        // Once a cutout has been seen, the answer comes from the cache without touching the
        // window.
        if (notchScreen) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final View decorView = activity.getWindow().getDecorView();
            // The window insets are read in a posted runnable so they are available after layout;
            // this method returns before the runnable runs, so the first call returns the cached
            // value, normally false.
            decorView.post(new Runnable() {
                @Override
                public void run() {
                    WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
                    if (rootWindowInsets != null) {
                        DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
                        if (displayCutout != null) {
                            List<Rect> boundingRects = displayCutout.getBoundingRects();
                            Logger.error("TAG", "刘海屏数量:" + boundingRects.size());
                            if (boundingRects != null && boundingRects.size() >= 0) {
                                notchScreen = true;
                                int safeInsetBottom = displayCutout.getSafeInsetBottom();
                                int safeInsetTop = displayCutout.getSafeInsetTop();
                                Logger.error("TAG", "bottom:" + safeInsetBottom);
                                Logger.error("TAG", "top:" + safeInsetTop);
                                Logger.error("TAG", "刘海屏区域：" + boundingRects);
                                // Defaults of 30 and 20 are set first. With two or more cutouts
                                // the bottom safe inset replaces the bottom height; with exactly
                                // one, the top safe inset replaces the top height.
                                AppExecutors.notchBottomHeight = 30;
                                AppExecutors.notchTopHeight = 20;
                                if (boundingRects.size() >= 2) {
                                    AppExecutors.notchBottomHeight = safeInsetBottom;
                                } else if (boundingRects.size() == 1) {
                                    AppExecutors.notchTopHeight = safeInsetTop;
                                }
                                Display defaultDisplay = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE))
                                        .getDefaultDisplay();
                                Point point = new Point();
                                defaultDisplay.getRealSize(point);
                                // The longer side of the real display size is stored, so 1080 x
                                // 2340 gives 2340 in either orientation.
                                AppExecutors.screenHeight = point.x > point.y ? point.x : point.y;
                                Logger.debug("", "当前的分辨率 point.x：" + point.x
                                        + " point.y：" + point.y);
                                Logger.debug("", "当前的分辨率 Global.screenHeight："
                                        + AppExecutors.screenHeight);
                            }
                        }
                    }
                }
            });
        }
        Logger.debug("CommonUtils", "rects.size()------isNorchScreen--------->" + notchScreen);
        return notchScreen;
    }

    @TargetApi(Build.VERSION_CODES.P)
    public static void enterFullScreen(Activity activity) {
        // Below API 28 nothing changes. Otherwise the status and navigation bars are hidden in
        // sticky immersive mode and content may extend into the short-edge cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 隐藏状态栏和导航栏的沉浸式全屏
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(attributes);
        }
    }

    @TargetApi(Build.VERSION_CODES.P)
    public static void exitFullScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Clears the immersive flags, returns the cutout mode to default and restores the
            // status bar colour, undoing enterFullScreen.
            activity.getWindow().getDecorView().setSystemUiVisibility(0);
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
            activity.getWindow().setAttributes(attributes);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.main_bg));
        }
    }

    public static void setOverseasServer(boolean overseas) {
        // The current API URL is compared with the old com URL before comApiUrl is overwritten;
        // reversing these steps would break the comparison.
        AppExecutors.isOverseas = overseas;
        // A current com URL switches to the com URL for the new overseas choice; any other current
        // URL, including the CN one, becomes the CN URL.
        if (Config.apiUrl.equals(Config.comApiUrl)) {
            Config.apiUrl = overseas ? "https://security-api.example" : "https://api.example";
        } else {
            Config.apiUrl = "https://api-cn.example";
        }
        // The com and CN URLs are updated to match, and the access URL is taken from the session
        // so loginPush can skip the access address request.
        Config.comApiUrl = overseas ? "https://security-api.example" : "https://api.example";
        Config.cnApiUrl = "https://api-cn.example";
        Config.accessUrl = UserSession.getInstance().getAccessUrl();
    }

    public static boolean isServiceRunning(Context context, String className) {
        // Matches a running service by fully qualified class name; since Android 8.0
        // getRunningServices lists only the caller's own services.
        List<ActivityManager.RunningServiceInfo> runningServices = ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE);
        if (runningServices.size() <= 0) {
            return false;
        }
        for (int i = 0; i < runningServices.size(); i++) {
            if (runningServices.get(i).service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 返回第一个启用且有效的移动侦测区域下标，没有则返回0
     */
    public static int getEnabledAreaIndex(MotionDetectConfig1 config) {
        // Returns the index of the first area with positive width and height and enable 1. Only a
        // config with exactly three areas is searched; a null config or no match gives 0, which
        // cannot be told apart from area 0.
        if (config == null) {
            return 0;
        }
        if (config.area != null && config.area.length == 3) {
            for (int i = 0; i < config.area.length; i++) {
                if (config.area[i].width > 0 && config.area[i].height > 0 && config.area[i].enable == 1) {
                    return i;
                }
            }
        }
        return 0;
    }

    public static boolean isFullScreenArea(MotionDetectConfig1 config) {
        // config must be non-null here because config.area is read after the index lookup.
        int index = getEnabledAreaIndex(config);
        if (config.area == null) {
            return false;
        }
        int x = config.area[index].x;
        int y = config.area[index].y;
        int width = config.area[index].width;
        int height = config.area[index].height;
        // Full screen means the chosen area is exactly x 0, y 0, width 10000 and height 10000.
        return x == 0 && y == 0 && width == 10000 && height == 10000;
    }

    /**
     * 10行区域位图是否全部选中
     */
    public static boolean isFullAreaSelected(int[] areas) {
        // areas must hold at least 10 values, one per row; a null array gives false.
        if (areas == null) {
            return false;
        }
        int[][] bits = new int[10][10];
        for (int row = 0; row < 10; row++) {
            int value = areas[row];
            for (int col = 0; col < 10; col++) {
                // Bits are taken from the low end, so column 0 is bit 0. For example, 5 marks
                // columns 0 and 2, and 1023 marks all ten columns.
                bits[row][col] = value % 2;
                value /= 2;
            }
        }
        int[][] runs = countConsecutiveOnes(bits);
        // Finds the first cell, scanning rows then columns, that starts a run of ones, and keeps
        // its run length.
        int startRow = -1;
        int startCol = -1;
        int runLength = 0;
        for (int row = 0; row < runs.length; row++) {
            for (int col = 0; col < runs[0].length; col++) {
                if (runs[row][col] > 0) {
                    runLength = runs[row][col];
                    startCol = col;
                    startRow = row;
                    break;
                }
            }
            if (-1 != startRow) {
                break;
            }
        }
        int rowCount;
        if (-1 != startRow && -1 != startCol) {
            rowCount = 0;
            // Counts the rows that contain, from startCol onward, a run at least as long as the
            // first one.
            for (int row = startRow; row < runs.length; row++) {
                for (int col = startCol; col < runs[0].length; col++) {
                    if (runs[row][col] >= runLength && runs[row][col] != 0) {
                        rowCount++;
                        break;
                    }
                }
            }
        } else {
            rowCount = 0;
            startRow = 0;
            startCol = 0;
        }
        // The grid is full only when the first run starts at row 0 column 0, spans all 10 columns,
        // and all 10 rows have such a run.
        return startCol == 0 && startRow == 0 && runLength == 10 && rowCount == 10;
    }

    /**
     * 计算每个位置向右连续为1的个数
     */
    public static int[][] countConsecutiveOnes(int[][] bits) {
        // Each cell gets the number of consecutive ones starting at it and going right; a row
        // 0,1,1,0 gives 0,2,1,0.
        int[][] counts = new int[bits.length][bits[0].length];
        for (int row = 0; row < bits.length; row++) {
            for (int col = 0; col < bits[0].length; col++) {
                int count = 0;
                for (int next = col; next < bits.length && bits[row][next] == 1; next++) {
                    count++;
                }
                counts[row][col] = count;
            }
        }
        return counts;
    }

    public static boolean isReserve1Bit6Set(Camera camera) {
        // Bit 6 of reserve[1]: 64 gives true; missing data or a negative value gives false.
        if (camera == null) {
            return false;
        }
        if (camera.getProductAllInfo() == null) {
            return false;
        }
        if (camera.getProductAllInfo().reserve == null) {
            return false;
        }
        if (camera.getProductAllInfo() != null && camera.getProductAllInfo().reserve != null) {
            return getBit(camera.getProductAllInfo().reserve[1], 6) == 1;
        }
        return false;
    }

    /**
     * True only for models 9001, 9002 and 9003.
     */
    public static boolean isModel900x(Camera camera) {
        if (camera != null && camera.getProductAllInfo() != null) {
            ProductAllInfo info = camera.getProductAllInfo();
            return 9001 == info.model || 9002 == info.model || 9003 == info.model;
        }
        return false;
    }

    /**
     * Models 7001 to 8000 inclusive with sensorType 21.
     */
    public static boolean isMstarSensor21(Camera camera) {
        if (camera != null && camera.getProductAllInfo() != null) {
            ProductAllInfo info = camera.getProductAllInfo();
            return 7001 <= info.model && 8000 >= info.model && 21 == info.sensorType;
        }
        return false;
    }

    /**
     * True only for model 8002.
     */
    public static boolean isModel8002(Camera camera) {
        if (camera != null && camera.getProductAllInfo() != null) {
            return 8002 == camera.getProductAllInfo().model;
        }
        return false;
    }

    /**
     * 是否为中国大陆区域
     */
    public static boolean isCnRegionFlag() {
        // Same answer as isCnRegion.
        return isCnRegion();
    }


    /**
     * 是否展示语音提示的入口
     *
     * @return true表示显示入口，false表示隐藏入口
     */
    public static boolean needsLanguagePack(final Camera camera) {
        // With product info present, reserve must be non-null because reserve[0] is read. Bit 0
        // must be 1 to show the entry; for the two model names below, language values 1 and 2 hide
        // it, and other models always show it.
        if (camera != null) {
            ProductAllInfo info = camera.getProductAllInfo();
            if (info != null) {
                if (getBit(info.reserve[0], 0) != 1) {
                    return false;
                } else {
                    //宝宝机型在language为1或2时返回false，其它情况返回true
                    return !("MODEL_FOSBABY".equals(info.modelName) || "MODEL_FOSBABYP1".equals(info.modelName))
                            || (info.language != 1 && info.language != 2);
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 从设备获取 sd卡总容量 剩余空间
     *
     * @return true sd可用
     */
    public static boolean updateSdStorage(Camera mCamera) {
        if (mCamera != null) {
            DevState devState = mCamera.getDevState();
            if (devState != null) {

                Logger.debug("CommonUtils", "devState.sdFreeSpace-->" + devState.sdFreeSpace);
                Logger.debug("CommonUtils", "devState.sdTotalSpace-->" + devState.sdTotalSpace);
                // Free and total space are copied into the camera whenever a device state exists,
                // even when the card state is not 1.
                mCamera.setSdFreeSpace(devState.sdFreeSpace);

                mCamera.setSdTotalSpace(devState.sdTotalSpace);

                if (devState.sdState == 1) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 当前设备是否支持wdr的开启
     */
    public static boolean isWdrEnabled(final Camera camera) {
        // Missing data gives false; only isEnableWdr 1 counts.
        if (camera != null && camera.getProductAllInfo() != null) {
            return camera.getProductAllInfo().isEnableWdr == 1;
        } else {
            return false;
        }
    }

    /**
     * 判断某值某位是否为1
     *
     * @param val 按位运算值
     * @param pos 判断 val 的 第pos位
     * @return val为负数时返回-1
     */
    public static int getBit(int val, int pos) {
        if (val < 0) {
            return -1;
        }
        // Masks the bit and shifts it down to 0 or 1: val 10 at pos 1 gives (10 & 2) >> 1 = 1, and
        // at pos 0 gives 0.
        return (val & (1 << pos)) >> pos;
    }

    /**
     * 是否为特殊错误值
     */
    public static boolean isSpecialErrorCode(int error) {
        // True only for the codes 6, 99 and 9999.
        return error == 6 || error == 99 || error == 9999;
    }

    /**
     * 可忽略错误，sdk可返回的错误 有部分不需要在UI界面展示
     */
    public static boolean isIgnorableErrorCode(int error) {
        // True only for the eight listed codes; any other code is not ignorable.
        return error == 30010
                || error == 30020
                || error == 30030
                || error == 30031
                || error == 30040
                || error == 30041
                || error == 30050
                || error == 30051;
    }
}
