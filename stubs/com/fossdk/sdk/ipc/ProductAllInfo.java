package com.fossdk.sdk.ipc;

/**
 * Stand-in for the camera SDK's product record: the capability fields the app reads.
 */
public class ProductAllInfo {
    public int model;
    public String modelName;
    public int language;
    public int sensorType;
    public int wifiType;
    public String appVer;
    public int[] reserve;
    public int[] reserveFlag;
    public int sdFlag;
    public int ptFlag;
    public int zoomFlag;
    public int rs485Flag;
    public int ioAlarmFlag;
    public int audioFlag;
    public int talkFlag;
    public boolean bNightVisionSchedule;
    public int isEnableLedOnOff;
    public int isEnableNightLight;
    public int isEnableHumidityDetect;
    public int isEnableTemperatureDetect;
    public int isEnablePIRDetect;
    public int isEnableAudioDetect;
    public int isEnableWdr;
}
