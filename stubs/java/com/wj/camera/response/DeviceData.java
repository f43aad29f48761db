// Stand-in for the camera vendor's device information (serial and status; status 1 is online).
package com.wj.camera.response;

import java.io.Serializable;

public class DeviceData implements Serializable {
    private String deviceSerial;
    private int status;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
