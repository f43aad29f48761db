// Stand-in for the loading-indicator library: an empty View (the live list's "in class" dots).
package com.android.sloadingindicatorview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SLoadingIndicatorView extends View {
    public SLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
