package com.melnolia.jsb.Util;

import com.google.gson.Gson;

/**
 * 对象和 JSON 文字的转换
 */
public class GsonUtil {
    private static final Gson GSON = new Gson();

    /** 对象的 JSON 文字 */
    public static String toString(Object object) {
        return GSON.toJson(object);
    }
}
