// Stand-in for the spinner library: the app only finds it in a layout, so a plain TextView.
package org.angmarch.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class NiceSpinner extends AppCompatTextView {
    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
