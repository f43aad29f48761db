package com.melnolia.jsb.Util;

/**
 * 去掉文字里的 html 标签
 */
public class HtmlUtils {
    public static String StripHT(String html) {
        return html == null ? "" : html.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").trim();
    }
}
