// Stand-in for the camera UI kit's player control cover (a plain view).
package com.wj.uikit.player.cover;

import android.content.Context;
import android.view.View;

public class WJControlCover {
    private final View view;

    public WJControlCover(Context context) {
        view = new View(context);
    }

    public View getView() {
        return view;
    }

    public void setCoverVisibility(int visibility) {
        view.setVisibility(visibility);
    }
}
