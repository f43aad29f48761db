// Stand-in for the pull-to-refresh container's default header: a plain text view.
package com.liaoinstan.springview.container;

import android.content.Context;
import android.widget.TextView;

public class DefaultHeader extends TextView {
    public DefaultHeader(Context context) {
        super(context);
        setText("下拉刷新");
    }
}
