/*
 * Appends one line per channel to device.log under storagePath, all lines stamped with the same
 * time; write failures are logged and dropped.
 */
package com.telronex.smartcam.common.log;

import com.telronex.smartcam.AppExecutors;
import com.telronex.smartcam.entity.group.Channel;
import com.telronex.smartcam.util.DateUtils;

import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

/**
 * Appends the state of the stored devices to device.log in the app's media folder.
 */
public class DeviceLogStore {

    public static synchronized void save(List<Channel> channels) {
        // Taken once, so all lines of one save carry the same time and can be grouped.
        String time = DateUtils.currentTime("yyyy-MM-dd HH:mm:ss");
        // true opens in append mode, and try-with-resources closes the writer even when a write
        // fails. Because the method is synchronized, two saves never mix their lines.
        try (FileWriter writer = new FileWriter(AppExecutors.storagePath + "device.log", true)) {
            for (Channel channel : channels) {
                writer.write(time + " station=" + channel.getDeviceId() + " channel=" + channel.getIndex()
                        + " mac=" + channel.getMac() + " name=" + channel.getName()
                        + " status=" + channel.getStatus() + "\n");
            }
        } catch (IOException e) {
            Logger.exception("DeviceLogStore", "writing device.log failed", e);
        }
    }
}
