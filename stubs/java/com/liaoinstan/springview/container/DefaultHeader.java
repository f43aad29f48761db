// Stand-in for the pull-to-refresh container's default Header (a plain view; no drag gestures here).
package com.liaoinstan.springview.container;

import android.content.Context;
import android.view.View;

public class DefaultHeader extends View {
    public DefaultHeader(Context context) {
        super(context);
    }
}
