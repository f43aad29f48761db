/*
 * Supplies grid cells for a list of EmojiEntry items, inflating emoji_item only when no recycled
 * view is passed in and caching its ImageView in a ViewHolder kept as the view's tag. Each cell
 * shows one of three things: the delete icon, a blank cell, or the emoji image.
 */
package com.melnolia.jsb.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.entity.EmojiEntry;

import java.util.List;

public class EmojiAdapter extends BaseAdapter {

    /**
     * Captured once in the constructor, so if the list later grows or shrinks, getCount still
     * reports the original length.
     */
    private int size;
    private LayoutInflater inflater;
    private List<EmojiEntry> data;

    public EmojiAdapter(Context con, List<EmojiEntry> data) {
        this.inflater = LayoutInflater.from(con);
        this.data = data;
        this.size = data.size();
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final EmojiEntry emojiEntry = data.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.emoji_item, null);
            holder.emoji_item_face = (ImageView) convertView.findViewById(R.id.emoji_item_face);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // An entry whose id equals the delete icon resource shows that icon. An entry with empty
        // character text becomes a blank cell. Any other entry shows its image and is stored as
        // the ImageView's tag. The first two branches do not clear that tag, so a recycled
        // ImageView keeps the entry set by an earlier bind. Only the first two branches clear the
        // background.
        if (emojiEntry.getId() == R.mipmap.emoji_item_delete) {
            convertView.setBackgroundDrawable(null);
            holder.emoji_item_face.setImageResource(emojiEntry.getId());
        } else if (TextUtils.isEmpty(emojiEntry.getCharacter())) {
            convertView.setBackgroundDrawable(null);
            holder.emoji_item_face.setImageDrawable(null);
        } else {
            holder.emoji_item_face.setTag(emojiEntry);
            holder.emoji_item_face.setImageResource(emojiEntry.getId());
        }
        return convertView;
    }

    class ViewHolder {
        public ImageView emoji_item_face;
    }
}
