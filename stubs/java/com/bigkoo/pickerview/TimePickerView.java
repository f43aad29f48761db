// Stand-in for the picker library (3.x): a dialog with the title, one text field holding the time
// ("yyyy-MM-dd HH:mm", the turned-off wheels left out) in place of the wheels, and 确定.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimePickerView {
    private final Builder b;
    private Calendar date = Calendar.getInstance();

    private TimePickerView(Builder b) {
        this.b = b;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public void show() {
        Context c = b.context;
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        final Dialog dialog = new Dialog(c);
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(c);
        title.setText(b.title);
        final EditText field = new EditText(c);
        field.setText(format.format(date.getTime()));
        TextView ok = new TextView(c);
        ok.setText("确定");
        ok.setPadding(24, 24, 24, 24);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Date picked;
                try {
                    picked = format.parse(field.getText().toString().trim());
                } catch (ParseException e) {
                    return;
                }
                // The wheels cannot go below the range start.
                if (b.start != null && picked.before(b.start.getTime())) {
                    picked = b.start.getTime();
                }
                date.setTime(picked);
                dialog.dismiss();
                b.listener.onTimeSelect(picked, v);
            }
        });
        root.addView(title);
        root.addView(field);
        root.addView(ok);
        dialog.setContentView(root);
        dialog.show();
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private String title = "";
        private Calendar start;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /**
         * The flags are ignored here, unlike the library, which hides the wheels they turn off.
         * The field always uses the full date and time format.
         */
        public Builder setType(boolean[] type) {
            return this;
        }

        public Builder setLabel(String y, String m, String d, String h, String min, String s) {
            return this;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder isCenterLabel(boolean center) {
            return this;
        }

        /**
         * Only the start is kept; the end is dropped. The library limits the wheels to both ends,
         * but here a time after end is accepted.
         */
        public Builder setRangDate(Calendar start, Calendar end) {
            this.start = start;
            return this;
        }

        public Builder setDividerColor(int color) {
            return this;
        }

        public Builder setContentSize(int size) {
            return this;
        }

        public Builder setBackgroundId(int color) {
            return this;
        }

        /**
         * The decor view is ignored because the stub always shows a Dialog. The library adds the
         * picker into the given view group.
         */
        public Builder setDecorView(android.view.ViewGroup decor) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
