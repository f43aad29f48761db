/*
 * Builds a one-page emoji keyboard inside the given root. The shared emoji list plus a trailing
 * delete key are shown in a seven-column grid, and each tap edits editText at its cursor. After
 * every tap the handler gets an empty message carrying the caller's what code, so the caller can
 * react to the change.
 */
package com.melnolia.jsb.customview;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.EmojiConversionUtils;
import com.melnolia.jsb.adapter.EmojiAdapter;
import com.melnolia.jsb.entity.EmojiEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情框: 放在 emoji_viewpage 里的一页表情格子, 点一个把它的文字插进输入框, 点删除键删掉前一个字;
 * 每次改动给 handler 发 what 消息
 */
public class EmojiWidget {

    public EmojiWidget(View root, Activity activity, int what, Handler handler, EditText editText) {
        ViewPager pager = root.findViewById(R.id.emoji_viewpage);
        // Copies the shared list, so adding the delete key below leaves the shared list unchanged.
        List<EmojiEntry> page = new ArrayList<>(EmojiConversionUtils.INSTANCE.emojis);
        // Appended after every emoji, so the delete key is always the last cell of the grid.
        page.add(new EmojiEntry(R.mipmap.emoji_item_delete, ""));
        GridView grid = new GridView(activity);
        grid.setNumColumns(7);
        grid.setAdapter(new EmojiAdapter(activity, page));
        grid.setOnItemClickListener((parent, view, position, id) -> {
            EmojiEntry entry = page.get(position);
            // getSelectionStart returns -1 when the field has no cursor, which is why both
            // branches guard the position.
            int at = editText.getSelectionStart();
            if (entry.getId() == R.mipmap.emoji_item_delete) {
                if (at > 0) {
                    // Removes the single char before the cursor; at position 0 there is nothing
                    // before it, so nothing is removed.
                    editText.getText().delete(at - 1, at);
                }
            } else {
                editText.getText().insert(Math.max(at, 0), entry.getCharacter());
            }
            // Sent after every tap, including a delete that removed nothing.
            handler.sendEmptyMessage(what);
        });
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The pager holds a single page, and that page is the grid built above.
                return 1;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The same grid object is added and returned, so isViewFromObject's identity check
                // matches it.
                container.addView(grid);
                return grid;
            }
        });
    }

    /** 输入框已在点表情时改好，收到消息时不用再做什么 */
    public void refreshWidgetUI(Message msg) {
    }
}
