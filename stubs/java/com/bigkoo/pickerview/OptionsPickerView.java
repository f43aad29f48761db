// Stand-in for the wheel picker library (3.x API): the options picker is a dialog listing the options; a tap picks one.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3, View v);
    }

    private final Builder mBuilder;
    private List<T> mItems = new ArrayList<>();

    private OptionsPickerView(Builder builder) {
        mBuilder = builder;
    }

    public void setPicker(List<T> items) {
        mItems = items;
    }

    public void show() {
        final Dialog dialog = new Dialog(mBuilder.context);
        LinearLayout root = new LinearLayout(mBuilder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(mBuilder.context);
        title.setText(mBuilder.title);
        root.addView(title);
        for (int i = 0; i < mItems.size(); i++) {
            final int index = i;
            TextView item = new TextView(mBuilder.context);
            item.setText(String.valueOf(mItems.get(i)));
            item.setPadding(24, 16, 24, 16);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    mBuilder.listener.onOptionsSelect(index, 0, 0, v);
                }
            });
            root.addView(item);
        }
        ScrollView scroll = new ScrollView(mBuilder.context);
        scroll.addView(root);
        dialog.setContentView(scroll);
        dialog.show();
    }

    public static class Builder {
        final Context context;
        final OnOptionsSelectListener listener;
        String title = "";

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
