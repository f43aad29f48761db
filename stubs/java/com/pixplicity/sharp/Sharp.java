// Stand-in for the SVG rendering library: no SVG renderer here, so into() keeps the SVG text on the view (setTag) and gives an ImageView a plain grey placeholder.
package com.pixplicity.sharp;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

public class Sharp {
    private static final int PLACEHOLDER_COLOR = 0xFFDDDDDD;
    private final String mSvg;

    private Sharp(String svg) {
        mSvg = svg;
    }

    public static Sharp loadString(String svg) {
        return new Sharp(svg);
    }

    /** Safe to call off the main thread: the view is touched on the main looper. */
    public void into(final View view) {
        if (view == null) {
            return;
        }
        Runnable apply = new Runnable() {
            @Override
            public void run() {
                view.setTag(mSvg);
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageDrawable(new ColorDrawable(PLACEHOLDER_COLOR));
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            apply.run();
        } else {
            new Handler(Looper.getMainLooper()).post(apply);
        }
    }
}
