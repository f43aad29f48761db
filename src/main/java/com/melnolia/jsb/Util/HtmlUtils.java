package com.melnolia.jsb.Util;

/**
 * 网页文字的处理
 */
public class HtmlUtils {

    /** 去掉 html 标签, 只留文字 */
    public static String StripHT(String html) {
        return html == null ? "" : html.replaceAll("<[^>]*>", "").trim();
    }
}
