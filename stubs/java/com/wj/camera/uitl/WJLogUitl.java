// Stand-in for the camera vendor's logger.
package com.wj.camera.uitl;

import android.util.Log;

public class WJLogUitl {
    public static void i(String msg) {
        Log.i("WJ", msg);
    }
}
