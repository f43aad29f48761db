/*
 * A single-constant enum whose one method passes the context and text unchanged to the Util
 * package's INSTANCE converter.
 */
package com.melnolia.jsb.websocket.emojivertical;

import android.content.Context;
import android.text.SpannableString;

/**
 * 直播聊天里把表情码换成图片，与 Util.EmojiConversionUtils 用同一套表情
 */
public enum EmojiConversionUtils {
    INSTANCE;

    public SpannableString getExpressionString(Context context, String text) {
        return com.melnolia.jsb.Util.EmojiConversionUtils.INSTANCE.getExpressionString(context, text);
    }
}
