// Stand-in for the camera vendor's dp-to-pixel helper, written from the app's calls.
package com.wj.camera.uitl;

import android.content.Context;

public class DPUtil {

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
