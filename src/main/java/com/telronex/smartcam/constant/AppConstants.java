/*
 * Holds process-wide static state shared across screens: a page-area enum, a request code base,
 * on/off flags and string keys. None of the fields are final, so any code can reassign them, and
 * the values reset to their initial values each time the process starts.
 */
package com.telronex.smartcam.constant;

public class AppConstants {

    public enum PageArea {
        LIVE_CENTER,
        FUNC_AREA,
        LIVE_BOTTOM,
        PRODUCT_LIST
    }

    public static int requestCodeBase = 10000;
    /**
     * Flags start false except activeFlag, which starts true, and are read and written directly by
     * other classes.
     */
    public static boolean backgroundFlag = false;
    public static String alarmCameraKey = "alarmn_message_camera";
    public static String alarmStationKey = "alarmn_message_station";
    public static String alarmNvrKey = "alarmn_message_nvr";
    public static String paymentCameraKey = "payment_camera";
    public static String alarmPicDetailKey = "alarmn_message_pic_datail";
    public static String alarmPicDetailMagAllKey = "alarmn_message_pic_datail_mag_all";
    public static String rollFileCameraKey = "roll_file_camera";
    public static String cloudServiceDetailKey = "cloud_service_detail";
    public static String mainActivityObjectKey = "main_activity_object";
    public static String createTicketProblemKey = "create_ticket_chose_problem";
    public static String createTicketModelKey = "create_ticket_chose_model";
    public static String imageQualityKey = "image_quality";
    public static String alarmTypeKey = "alarm_type";
    public static boolean sessionFlag = false;
    public static boolean syncFlag = false;
    public static boolean activeFlag = true;
    public static String pushCurrentMacKey = "push_current_mac";
    public static String oneCallMessageIdKey="one_call_message_id";
    public static String typeOne="1";
    public static String typeThree="3";
    public static String defaultMacAddress="02:00:00:00:00:00";
    public static String unlockStartLoadActivityKey="unlock_start_load_activity";
    public static String alarmMessageMacKey = "alarm_message_mac";
    public static String pushToken="";
    public static String dropboxConfigAuthAddressKey="dropbox_donfig_auth_address";
    public static String dropboxDatatokenKey="dropbox_datatoken_value";
    /**
     * Set when a push sends the user to the message list, read by the screens it opens.
     */
    public static boolean enableFlagO = false;
    /**
     * Set while a message-list tap clears the task, so the next foreground tap does the same.
     */
    public static boolean clearTask = false;

}
