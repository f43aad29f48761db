// Stand-in for the pull-to-refresh container's default Footer (a plain view; no drag gestures here).
package com.liaoinstan.springview.container;

import android.content.Context;
import android.view.View;

public class DefaultFooter extends View {
    public DefaultFooter(Context context) {
        super(context);
    }
}
