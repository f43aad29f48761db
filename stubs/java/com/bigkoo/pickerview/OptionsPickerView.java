// Stand-in for the picker library (3.x): a dialog with the title and one row per option of the
// first wheel; tapping a row selects it (the other wheels report 0).
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView {
    private final Builder b;
    private List<?> items = new ArrayList<>();

    private OptionsPickerView(Builder b) {
        this.b = b;
    }

    public void setPicker(List<?> items) {
        this.items = items;
    }

    /**
     * The v given here is dropped, and the listener receives the tapped row instead. The library
     * hands back the view passed to show.
     */
    public void show(View v) {
        show();
    }

    public void show() {
        Context c = b.context;
        final Dialog dialog = new Dialog(c);
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(c);
        title.setText(b.title);
        root.addView(title);
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            TextView row = new TextView(c);
            // Rows always show String.valueOf of the item. The library shows getPickerViewText for
            // items that implement IPickerViewData.
            row.setText(String.valueOf(items.get(i)));
            row.setPadding(24, 16, 24, 16);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    b.listener.onOptionsSelect(index, 0, 0, v);
                }
            });
            root.addView(row);
        }
        ScrollView scroll = new ScrollView(c);
        scroll.addView(root);
        dialog.setContentView(scroll);
        dialog.show();
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title = "";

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
