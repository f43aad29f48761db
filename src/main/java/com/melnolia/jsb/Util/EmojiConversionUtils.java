/*
 * Singleton enum holding the emoji table; it turns each bracketed name in a text, such as [微笑],
 * into an ImageSpan of the matching drawable, while unknown bracketed names stay as plain text.
 */
package com.melnolia.jsb.Util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.melnolia.jsb.R;
import com.melnolia.jsb.entity.EmojiEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情: 文字里的 [名字] 换成表情图
 */
public enum EmojiConversionUtils {
    INSTANCE;

    /**
     * Public list, so its order is what callers see; each entry pairs a drawable id with its
     * bracketed name.
     */
    public final List<EmojiEntry> emojis = new ArrayList<>();

    EmojiConversionUtils() {
        emojis.add(new EmojiEntry(R.drawable.emoji_smile, "[微笑]"));
        emojis.add(new EmojiEntry(R.drawable.emoji_laugh, "[大笑]"));
        emojis.add(new EmojiEntry(R.drawable.emoji_cry, "[流泪]"));
    }

    public SpannableString getExpressionString(Context context, String text) {
        // Null text becomes an empty string so a span-able result is always returned.
        SpannableString s = new SpannableString(text == null ? "" : text);
        // Matches [, one or more characters other than ], then ]; so [] and an unclosed [ never
        // match.
        Matcher m = Pattern.compile("\\[[^\\]]+\\]").matcher(s);
        while (m.find()) {
            for (EmojiEntry e : emojis) {
                if (e.getCharacter().equals(m.group())) {
                    s.setSpan(new ImageSpan(context, e.getId()), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return s;
    }
}
