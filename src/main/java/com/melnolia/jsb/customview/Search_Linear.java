/*
 * Builds the search bar in code: back icon, search field and search button. The button and the
 * keyboard's search key both call search, which passes the trimmed text to the listener. Back
 * reports through the same listener, and without a listener the taps do nothing.
 */
package com.melnolia.jsb.customview;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnolia.jsb.R;

/**
 * 搜索条: 返回、输入框 (键盘搜索) 和"搜索"按钮
 */
public class Search_Linear extends LinearLayout {
    private final EditText editText;
    private OnSearchListener listener;

    /**
     * Implemented by the host screen; set it with setOnSearchListener.
     */
    public interface OnSearchListener {
        void back();

        void clearedit();

        void onSearch(String text);
    }

    public Search_Linear(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        ImageView back = new ImageView(context);
        // Ids from resources, so other code can find these parts with findViewById.
        back.setId(R.id.search_back);
        back.setImageResource(R.drawable.ic_title_back);
        // Padding is in raw pixels, so it appears smaller on denser screens.
        back.setPadding(28, 28, 28, 28);
        editText = new EditText(context);
        editText.setId(R.id.search_edit);
        editText.setHint("请输入搜索内容");
        editText.setSingleLine(true);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        // Shows a search key on the keyboard, handled by the editor-action listener below.
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        TextView search = new TextView(context);
        search.setId(R.id.search_go);
        search.setText("搜索");
        search.setPadding(28, 28, 28, 28);
        addView(back);
        // Width 0 and weight 1 make the field fill the space between the back icon and the button.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(search);
        back.setOnClickListener(v -> {
            if (listener != null) {
                listener.back();
            }
        });
        search.setOnClickListener(v -> search());
        editText.setOnEditorActionListener((v, actionId, event) -> {
            // Returning true consumes the search action; any other action returns false and gets
            // the default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });
    }

    private void search() {
        if (listener != null) {
            // Trimmed, so input of only spaces arrives as an empty string.
            listener.onSearch(editText.getText().toString().trim());
        }
    }

    public void setOnSearchListener(OnSearchListener l) {
        listener = l;
    }

    /**
     * Replaces the default hint set in the constructor.
     */
    public void setSearchHint(String hint) {
        editText.setHint(hint);
    }
}
