/*
 * Copies device events into the in-memory channel array of the CameraGroup found by each event's
 * id, and ignores events whose id matches no group. A settings sync rebuilds every channel's state
 * and counts the online channels. It compares a text summary of the channels taken before and
 * after, and it saves to storage and notifies the camera list on the background executor only when
 * that summary changed. An online channel whose name changed sets the group's channels-changed
 * flag. The camera-update handler clears that flag after the last channel index arrives.
 */
package com.telronex.smartcam.common.callback;

import android.text.TextUtils;

import com.telronex.smartcam.AppExecutors;
import com.telronex.smartcam.common.database.DeviceStore;
import com.telronex.smartcam.device.event.DeviceEventListener;
import com.telronex.smartcam.entity.UserSession;
import com.telronex.smartcam.entity.group.CameraGroup;
import com.telronex.smartcam.entity.group.Channel;
import com.telronex.smartcam.entity.device.ChannelDataMessage;
import com.telronex.smartcam.entity.device.ChannelSyncMessage;
import com.telronex.smartcam.entity.device.DeviceUpdateMessage;
import com.telronex.smartcam.util.CommonUtils;

/**
 * 监听设备的状态，目前处理设备状态下发，频道状态的变化
 */
public class DeviceStatusCallback extends DeviceEventListener {

    /**
     * The message arrays are read by channel position, so each must hold at least
     * getChannelCount() entries, and the group's array must be at least that long.
     */
    @Override
    public void onSettingsReceived(final ChannelSyncMessage message, final byte[] rawData, final String id) {
        super.onSettingsReceived(message, rawData, id);
        final CameraGroup group = CommonUtils.findGroupById(id);
        if (message == null || group == null) {
            return;
        }
        //将channel数据同步到数据库，
        try {
            // Snapshot taken before any field is changed, so it can be compared with the summary
            // built after the loop.
            String channelSummary = buildChannelSummary(group.getChannels());
            int onlineNum = 0; //在线个数
            for (int i = 0; i < group.getChannelCount(); i++) {
                // Empty slots get a fresh Channel so the setters below always have an object to
                // write to.
                if (group.getChannels()[i] == null) {
                    group.getChannels()[i] = new Channel();
                }

                // Only a differing name on an online channel marks the group; a renamed offline
                // channel does not.
                if(message.names[i]!=null){
                    if(!group.getChannels()[i].getName().trim().equals(message.names[i].trim())){
                        if (message.onlineStates[i] == 1) {
                            group.setChannelsChanged(true);
                        }
                    }
                }

                // An offline channel keeps its old name, model and stream values and only gets
                // status -1 plus its index, account and device id.
                if (message.onlineStates[i] == 0) {
                    group.getChannels()[i].setStatus(-1);
                    group.getChannels()[i].setIndex(i);
                    group.getChannels()[i].setAccount(UserSession.getInstance().getAccount());
                    group.getChannels()[i].setDeviceId(group.getDeviceId());
                } else {
                    onlineNum++; //在线个数
                    group.getChannels()[i].setStatus(message.statuses[i]);
                    group.getChannels()[i].setName(message.names[i]);
                    group.getChannels()[i].setIndex(i);
                    group.getChannels()[i].setModel(message.models[i]);
                    group.getChannels()[i].setFrameRate(message.frameRates[i]);
                    group.getChannels()[i].getVideoInfo().setWidth(message.widths[i]);
                    group.getChannels()[i].getVideoInfo().setHeight(message.heights[i]);
                    group.getChannels()[i].setBitRate(message.bitRates[i]);
                    group.getChannels()[i].setAccount(UserSession.getInstance().getAccount());
                    group.getChannels()[i].setDeviceId(group.getDeviceId());
                }
            }

            //在线设备数量
            group.setOnlineCount(onlineNum);

            final String newChannelSummary = buildChannelSummary(group.getChannels());
            //判断数据状态信息有改变，将channelInfo同步到数据库
            if (!channelSummary.equals(newChannelSummary)) {
                AppExecutors.executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        DeviceStore.saveChannels(group.getChannels(), UserSession.getInstance().getAccount());
                        CommonUtils.notifyCameraListChanged();
                    }
                });
            }

        } catch (Exception e) {
            // Any exception is caught here, so the group can be left partly updated and nothing is
            // saved for that message.
            e.printStackTrace();
        }
    }

    /**
     * Builds a comparison key from each channel with a non-empty name, where any status other than
     * -1 is written as 1; for example one channel named A with model M, version v1 and status 0
     * gives "&&|A|M|v1|1|&&", and an empty or all-unnamed array gives just "&&".
     */
    public static String buildChannelSummary(Channel[] channelList) {
        //generate string used for compare whether the channel list changed
        StringBuffer channelInfo = new StringBuffer();
        channelInfo.append("&&");
        for (Channel c : channelList) {
            if (c != null && !TextUtils.isEmpty(c.getName())) {
                channelInfo.append("|").append(c.getName()).append("|")
                        .append(c.getModel()).append("|").append(c.getVersion()).append("|")
                        .append(c.getStatus() == -1 ? "-1" : "1").append("|").append("&&");
            }
        }
        return channelInfo.toString();
    }

    /**
     * Writes one channel's network, recording and motion settings into the group, creating the
     * channel if its slot is empty, and drops messages whose index is out of range.
     */
    @Override
    public void onCameraUpdated(DeviceUpdateMessage message, byte[] rawData, String id) {
        super.onCameraUpdated(message, rawData, id);
        CameraGroup group = CommonUtils.findGroupById(id);
        if (message == null || group == null) {
            return;
        }
        if (message.channelIndex < 0 || message.channelIndex >= group.getChannels().length) {
            return;
        }

        if (group.getChannels()[message.channelIndex] == null) {
            group.getChannels()[message.channelIndex] = new Channel();
            group.getChannels()[message.channelIndex].setIndex(message.channelIndex);
        }

        group.getChannels()[message.channelIndex].setAccount(message.account);
        group.getChannels()[message.channelIndex].setMotionConfig(message.motionSensitivity);
        group.getChannels()[message.channelIndex].setFrameRate(message.frameRate);
        group.getChannels()[message.channelIndex].setRecordConfig(message.recordMode);
        group.getChannels()[message.channelIndex].setBitRate(message.bitRate);
        group.getChannels()[message.channelIndex].setIp(message.ip);
        group.getChannels()[message.channelIndex].setNetmask(message.netmask);
        group.getChannels()[message.channelIndex].setGateway(message.gateway);

        group.getChannels()[message.channelIndex].setMotionConfig(message.motionArea);
        group.getChannels()[message.channelIndex].setRecordConfig(message.recordSchedule);

        // Only the update for the last array index calls the image-directory helper, and only once
        // per channels-changed flag, which is cleared right after.
        if (message.channelIndex == group.getChannels().length - 1) {
            if(group.isChannelsChanged()){
                CommonUtils.getNvrImageDirectory(group);
                group.setChannelsChanged(false);
            }
        }
    }

    /**
     * On code 0 the group is marked not busy and every channel that is not offline (-1) gets
     * status 0; on any other code each channel is marked not busy and the group's busy flag is
     * left as it was.
     */
    @Override
    public void onCommandResult(int type, int code, byte[] rawData, String id) {
        super.onCommandResult(type, code, rawData, id);
        CameraGroup group = CommonUtils.findGroupById(id);
        if (group == null) {
            return;
        }

        if (code == 0) {
            group.setBusy(false);
            for (Channel channel : group.getChannels()) {
                if (channel == null || channel.getStatus() == -1) {
                    continue;
                }
                channel.setStatus(0);
            }
        } else {
            for (Channel channel : group.getChannels()) {
                if (channel == null) {
                    continue;
                }
                channel.setBusy(false);
            }
        }

    }

    /**
     * Updates only the stream values of an existing channel; unlike the camera-update handler, it
     * does not create a missing channel.
     */
    @Override
    public void onChannelUpdated(ChannelDataMessage message, String id) {
        super.onChannelUpdated(message, id);
        CameraGroup group = CommonUtils.findGroupById(id);
        if (message == null || group == null || message.getChannelIndex() < 0
                || message.getChannelIndex() >= group.getChannels().length) {
            return;
        }
        Channel channel = group.getChannels()[message.getChannelIndex()];
        if (channel == null) {
            return;
        }
        channel.getVideoInfo().setWidth(message.getWidth());
        channel.getVideoInfo().setHeight(message.getHeight());
        channel.setFrameRate(message.getFrameRate());
        channel.setBitRate(message.getBitRate());
    }
}
