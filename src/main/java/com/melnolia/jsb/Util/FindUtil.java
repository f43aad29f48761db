/*
 * Highlights each non-overlapping occurrence of a keyword in a text with a foreground color span.
 */
package com.melnolia.jsb.Util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**
 * 搜索结果里把搜的字标上颜色
 */
public class FindUtil {
    public static SpannableString findSearch(int color, String text, String keyword) {
        SpannableString s = new SpannableString(text == null ? "" : text);
        // An empty keyword would match at every index, so the text is returned without styling.
        if (!TextUtils.isEmpty(keyword)) {
            int i = s.toString().indexOf(keyword);
            while (i >= 0) {
                s.setSpan(new ForegroundColorSpan(color), i, i + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search resumes after the match, so overlaps are skipped: keyword aa in aaa
                // colors only the first two characters.
                i = s.toString().indexOf(keyword, i + keyword.length());
            }
        }
        return s;
    }
}
