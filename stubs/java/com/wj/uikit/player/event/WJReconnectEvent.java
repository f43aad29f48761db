// Stand-in for the camera UI kit's reconnect event (keeps the device it belongs to).
package com.wj.uikit.player.event;

public class WJReconnectEvent {
    private String deviceSerial;

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }
}
