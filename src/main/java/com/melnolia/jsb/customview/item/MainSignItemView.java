/*
 * Shows one sign-in rule as a row. The constructor inflates item_main_sign into this view.
 * setDataBean then fills the name, the time range and the divider, and sets a state label whose
 * text, color and clickability depend on the sign flag and the current time. A click on the label
 * goes to the listener from setSignClickListener, which is read at click time, so the listener may
 * be set before or after binding.
 */
package com.melnolia.jsb.customview.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.entity.SignRecordEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 首页签到卡片里的一条签到规则: 名称、签到时间和状态; 当天在签到时间内还没签到时, 点"签到"就签到
 */
public class MainSignItemView extends LinearLayout {
    private final TextView title;
    private final TextView time;
    private final TextView state;
    private final View line;
    private View.OnClickListener signClickListener;

    public MainSignItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_main_sign, this, true);
        title = findViewById(R.id.tv_sign_title);
        time = findViewById(R.id.tv_sign_time);
        state = findViewById(R.id.tv_sign_state);
        line = findViewById(R.id.v_sign_line);
    }

    public void setSignClickListener(View.OnClickListener listener) {
        signClickListener = listener;
    }

    /**
     * 时间按签到页的算法: signDate + timeStart/timeEnd + 8 小时是当天的签到时段; 最后一条下面没有分隔线
     */
    public void setDataBean(SignRecordEntity.DataBean bean, boolean isFirst, boolean isLast, boolean isToday) throws ParseException {
        // A new formatter is made on each call. format receives boxed Integer offsets, which
        // DateFormat treats as epoch milliseconds, so the clock time shown follows the device's
        // default time zone.
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm");
        title.setText(bean.getRuleName());
        time.setText(hm.format(Integer.valueOf(bean.getTimeStart())) + " ～ " + hm.format(Integer.valueOf(bean.getTimeEnd())));
        line.setVisibility(isLast ? GONE : VISIBLE);
        long now = System.currentTimeMillis();
        // Example: signDate 0 and timeStart 3,600,000 give start = 0 + 3,600,000 + 28,800,000 =
        // 32,400,000 ms; end is built the same way from timeEnd.
        long start = bean.getSignDate() + bean.getTimeStart() + 8 * 3600 * 1000L;
        long end = bean.getSignDate() + bean.getTimeEnd() + 8 * 3600 * 1000L;
        // Cleared first so that a label which was clickable in an earlier binding does not keep
        // its listener when the state changes.
        state.setOnClickListener(null);
        // A record marked signed shows 已签到 even before or after its window. Only the 签到 branch is
        // clickable, and it also needs isToday, so on any other day a time at or after start gives
        // 未签到.
        if (bean.getIsSign() == 1) {
            state.setText("已签到");
            state.setTextColor(getResources().getColor(R.color.sign_yes));
        } else if (now < start) {
            state.setText("未开始");
            state.setTextColor(getResources().getColor(R.color.sign_nostart));
        } else if (now < end && isToday) {
            state.setText("签到");
            state.setTextColor(getResources().getColor(R.color.sign_nowait));
            state.setOnClickListener(v -> {
                if (signClickListener != null) {
                    signClickListener.onClick(v);
                }
            });
        } else {
            state.setText("未签到");
            state.setTextColor(getResources().getColor(R.color.sign_no));
        }
    }
}
