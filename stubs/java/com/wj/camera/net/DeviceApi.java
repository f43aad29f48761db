// Stand-in for the camera vendor's cloud device API: no cloud here; a device answers as online (status 1) with one
// channel named after its serial, as the ISAPI stand-in answers for it.
package com.wj.camera.net;

import android.util.Log;

import com.wj.camera.response.BaseDeviceResponse;
import com.wj.camera.response.DeviceCameraData;
import com.wj.camera.response.DeviceData;

import java.util.ArrayList;
import java.util.List;

public class DeviceApi {
    private static final String TAG = "DeviceApi";
    private static DeviceApi sInstance;

    public static synchronized DeviceApi getInstance() {
        if (sInstance == null) {
            sInstance = new DeviceApi();
        }
        return sInstance;
    }

    public BaseDeviceResponse<DeviceData> deviceInfo(String deviceSerial) {
        Log.i(TAG, "deviceInfo(" + deviceSerial + ")");
        DeviceData data = new DeviceData();
        data.setDeviceSerial(deviceSerial);
        data.setStatus(1);
        return new BaseDeviceResponse<>("200", data);
    }

    public BaseDeviceResponse<List<DeviceCameraData>> deviceCameraInfo(String deviceSerial) {
        Log.i(TAG, "deviceCameraInfo(" + deviceSerial + ")");
        DeviceCameraData camera = new DeviceCameraData();
        camera.setDeviceSerial(deviceSerial);
        camera.setDeviceName(deviceSerial);
        camera.setChannelName(deviceSerial);
        List<DeviceCameraData> list = new ArrayList<>();
        list.add(camera);
        return new BaseDeviceResponse<>("200", list);
    }
}
