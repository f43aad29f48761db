/*
 * EditText for group chat input that adds nothing beyond AppCompatEditText; both constructors only
 * pass their arguments through.
 */
package com.melnolia.jsb.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 群聊的输入框 (可以 @ 群成员)
 */
public class AtEditText extends AppCompatEditText {

    public AtEditText(Context context) {
        super(context);
    }

    public AtEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
