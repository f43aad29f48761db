// Stand-in for the camera vendor's channel information of a device (serial, device name, channel name).
package com.wj.camera.response;

import java.io.Serializable;

public class DeviceCameraData implements Serializable {
    private String deviceSerial;
    private String deviceName;
    private String channelName;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }
}
