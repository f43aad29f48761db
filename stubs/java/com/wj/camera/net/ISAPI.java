// Stand-in for the camera vendor's device network API (ISAPI): no device is reachable here, so each call only logs what it was asked to do.
package com.wj.camera.net;

import android.util.Log;

public class ISAPI {
    private static final String TAG = "ISAPI";
    private static ISAPI sInstance;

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
}
