/*
 * A general-purpose RecyclerView holder that finds child views by id on first use and caches them
 * in a SparseArray, so later lookups skip findViewById. The setters each fetch a view through
 * getView, apply a text, image, color, visibility or background, and return the holder so that
 * calls can be chained. Text and image setters tolerate empty input. setImage builds its URL by
 * prefixing a domain read from the application's preferences.
 */
package com.melnolia.jsb.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.Util.GlideUtils;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;

public class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * Maps view id to child view for this item only. It is filled lazily by getView and never
     * cleared, which holds because the holder keeps its item view for life.
     */
    private SparseArray<View> mViews;

    public ViewHolder(View itemView) {
        super(itemView);

        mViews = new SparseArray<View>();
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        if (view != null) {
            // Null or empty text is shown as "", so a recycled row never keeps the text of its
            // previous item.
            if (TextUtils.isEmpty(text)) {
                view.setText("");
            } else {
                view.setText(text);
            }

        }
        return this;
    }

    public ViewHolder setText(int viewId, int strId) {
        // Resolves the string resource first, then reuses the CharSequence overload and its
        // empty-text handling.
        setText(viewId, itemView.getContext().getResources().getString(strId));

        return this;
    }

    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // A missing id stores null, which reads the same as an absent entry. Such an id is
        // therefore searched again on every call. The cast is unchecked, so asking for the wrong
        // view type fails only where the result is used.
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setViewVisibility(int viewId, int visibility) {
        View v = getView(viewId);
        // Unlike setText, this setter and the image-resource and background setters expect the id
        // to exist in the item layout.
        v.setVisibility(visibility);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);

        return this;
    }

    public ViewHolder setImage(int viewId, String thumbnail) {
        // A null or empty thumbnail leaves the ImageView unchanged, including any image a recycled
        // row already shows.
        if (TextUtils.isEmpty(thumbnail)) {
            return this;
        }
        ImageView view = getView(viewId);
        if (null == view) {
            return this;
        }
        // The thumbnail is a path appended to the domain stored under AppConstant.SP_ALLDOMAIN,
        // and GlideUtils loads the combined URL into the view.
        GlideUtils.load(view.getContext(),
                MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + thumbnail).into(view);
        return this;
    }

    public ViewHolder setBackgroundResource(int viewId, int resId) {
        View view = getView(viewId);
        view.setBackgroundResource(resId);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int color) {
        View view = getView(viewId);
        // The int is read as a color resource id and resolved through the item's resources. A view
        // that is not a TextView is skipped.
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(itemView.getContext().getResources().getColor(color));
        }
        return this;
    }

    public ViewHolder setTextColor(int viewId, String color) {
        View view = getView(viewId);
        // The string goes to Color.parseColor, so "#FF0000" gives red. A string it cannot parse
        // makes it throw IllegalArgumentException.
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(Color.parseColor(color));
        }
        return this;
    }
}
