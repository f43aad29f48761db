// Stand-in for the camera vendor's UI kit: the device bean its screens take as an extra, with the fields the app sets.
package com.wj.uikit.db;

import com.wj.camera.response.DeviceCameraData;
import com.wj.camera.response.DeviceData;
import com.wj.camera.response.RtmpConfig;

import java.io.Serializable;

public class DeviceInfo implements Serializable {
    public String device_serial;
    public String device_code;
    public RtmpConfig rtmpConfig;
    public DeviceData deviceData;
    public DeviceCameraData deviceCamera;

    public String getDevice_serial() {
        return device_serial;
    }
}
