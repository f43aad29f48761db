// Stand-in for the camera vendor's intent-extra keys, written from the app's calls.
package com.wj.camera.view;

public class WJDeviceConfig {
    /** Extra holding a Serializable com.wj.uikit.db.DeviceInfo. */
    public static final String DEVICE_INFO = "DEVICE_INFO";
    /** Extra holding an int device code. */
    public static final String DEVICE_CODE = "DEVICE_CODE";
}
