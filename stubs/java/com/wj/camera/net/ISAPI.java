// Stand-in for the camera vendor's device network API (ISAPI): no device is reachable here; each device's RTMP
// output setting is kept in memory (a new device: output enabled, no push URL, private) and the calls log what
// they were asked to do.
package com.wj.camera.net;

import android.util.Log;

import com.google.gson.Gson;
import com.wj.camera.callback.JsonCallback;
import com.wj.camera.response.ResponseStatus;
import com.wj.camera.response.RtmpConfig;

import java.util.HashMap;
import java.util.Map;

public class ISAPI {
    private static final String TAG = "ISAPI";
    private static ISAPI sInstance;
    private final Map<String, String> rtmp = new HashMap<>();
    /** The device the callback calls talk to (config). */
    private String configured;

    public static synchronized ISAPI getInstance() {
        if (sInstance == null) {
            sInstance = new ISAPI();
        }
        return sInstance;
    }

    /** Asked to switch the device to its wireless setup server; the device cannot be reached. */
    public void wirelessServer(String deviceSerial) {
        Log.i(TAG, "wirelessServer(" + deviceSerial + "): device not reachable");
    }

    /** A copy of the device's RTMP setting. */
    public synchronized RtmpConfig getRTMP(String deviceSerial) {
        String json = rtmp.get(deviceSerial);
        if (json == null) {
            RtmpConfig config = new RtmpConfig();
            RtmpConfig.RTMPDTO dto = new RtmpConfig.RTMPDTO();
            dto.setEnabled("true");
            dto.setURL("");
            dto.setPrivatelyEnabled("true");
            dto.setPlayURL1("");
            dto.setPlayURL2("");
            config.setRTMP(dto);
            return config;
        }
        return new Gson().fromJson(json, RtmpConfig.class);
    }

    public void getRTMP(String deviceSerial, JsonCallback<RtmpConfig> callback) {
        callback.onSuccess(getRTMP(deviceSerial));
    }

    /** Keeps the fields that are set; answers statusCode "1". */
    public synchronized ResponseStatus setRtmp(String deviceSerial, RtmpConfig config) {
        Log.i(TAG, "setRtmp(" + deviceSerial + "): " + new Gson().toJson(config));
        RtmpConfig old = getRTMP(deviceSerial);
        RtmpConfig.RTMPDTO n = config.getRTMP();
        RtmpConfig.RTMPDTO o = old.getRTMP();
        if (n.getEnabled() != null) o.setEnabled(n.getEnabled());
        if (n.getURL() != null) o.setURL(n.getURL());
        if (n.getPrivatelyEnabled() != null) o.setPrivatelyEnabled(n.getPrivatelyEnabled());
        if (n.getPlayURL1() != null) o.setPlayURL1(n.getPlayURL1());
        if (n.getPlayURL2() != null) o.setPlayURL2(n.getPlayURL2());
        rtmp.put(deviceSerial, new Gson().toJson(old));
        ResponseStatus status = new ResponseStatus();
        status.ResponseStatus = new ResponseStatus.ResponseStatusDTO();
        status.ResponseStatus.statusCode = "1";
        return status;
    }

    /** Chooses the device that the callback calls below talk to. */
    public synchronized void config(String deviceSerial) {
        configured = deviceSerial;
    }

    /** setRtmp on the device chosen by config; the answer goes to the callback on the calling thread. */
    public void setRtmp(RtmpConfig config, JsonCallback<ResponseStatus> callback) {
        callback.onSuccess(setRtmp(configured, config));
    }

    /** Forgets every device's setting (tests). */
    public synchronized void reset() {
        rtmp.clear();
    }
}
