// Stand-in for the camera vendor's play view (a plain FrameLayout).
package com.wj.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class WJPlayView extends FrameLayout {
    public WJPlayView(Context context) {
        super(context);
    }

    public WJPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
