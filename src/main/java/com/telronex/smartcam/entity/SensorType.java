/*
 * Adding or reordering constants shifts which device number each one matches.
 */
package com.telronex.smartcam.entity;

/**
 * Image sensors; the ordinal is the device's sensorType number.
 */
public enum SensorType {
    SENSOR_APTINA_AR0130_DC_960P_30FPS,
    SENSOR_OMNI_OV4689_DC_QHD_25FPS
}
