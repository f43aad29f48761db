// Stand-in for the camera UI kit's shared player helper.
package com.wj.uikit.player;

public class WJRelationAssistUtil {
    private static final WJRelationAssistUtil INSTANCE = new WJRelationAssistUtil();

    public static WJRelationAssistUtil getInstance() {
        return INSTANCE;
    }

    public void destroy() {
    }
}
