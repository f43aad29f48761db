/*
 * Returns the app-private SharedPreferences file under one fixed name, so every caller reads and
 * writes the same keys.
 */
package com.melnolia.jsb.activity.tool.rtcTool.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(
                "io.agora.openlive",
                Context.MODE_PRIVATE);
    }
}
