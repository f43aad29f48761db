/*
 * Daily sign-in screen: a calendar where picking a day loads that day's sign records into a list,
 * and days already signed show a dot. choose is the central step. It records choosedate, shows the
 * sign button only for today, and fetches the records, dropping any response for a date no longer
 * selected. getSignDates rebuilds signedDays and redraws the decorators. sign calls the sign
 * endpoint, then reloads today's records and the dotted days.
 */
package com.melnolia.jsb.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.DataUtils;
import com.melnolia.jsb.Util.DateTimeUtils;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.adapter.SignInAdapter;
import com.melnolia.jsb.base.BaseEyeActivity;
import com.melnolia.jsb.callback.ExSimpleCallBack;
import com.melnolia.jsb.customview.ToastMySystem;
import com.melnolia.jsb.entity.SignRecordEntity;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;
import com.zhouyou.http.EasyHttp;

import org.json.JSONArray;

import java.text.ParseException;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * 每日签到: 日历上选一天看当天的签到规则和状态 (签过到的日子有圆点), 今天可以签到
 */
public class SignInActivity extends BaseEyeActivity {
    private MaterialCalendarView mcv_sign;
    private TextView tv_sign_date;
    private TextView tv_sign_now;
    private ImageView iv_nodata;
    private SignInAdapter adapter;
    /**
     * The decorator reads this set, and getSignDates rewrites it; membership depends on
     * CalendarDay equality.
     */
    private final Set<CalendarDay> signedDays = new HashSet<>();
    /**
     * Holds the most recently chosen date string, used to drop responses that arrive late.
     */
    private String choosedate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
        mcv_sign = findViewById(R.id.mcv_sign);
        tv_sign_date = findViewById(R.id.tv_sign_date);
        tv_sign_now = findViewById(R.id.tv_sign_now);
        iv_nodata = findViewById(R.id.iv_nodata);
        RecyclerView recyc_sign = findViewById(R.id.recyc_sign);
        findViewById(R.id.lefttitle_back).setOnClickListener(v -> finish());
        adapter = new SignInAdapter(this);
        recyc_sign.setLayoutManager(new LinearLayoutManager(this));
        recyc_sign.setAdapter(adapter);
        // Only moves the calendar's selection; today's records are loaded by the explicit choose
        // call at the end of onCreate.
        mcv_sign.setSelectedDate(new Date());
        mcv_sign.setOnDateChangedListener((widget, date, selected) -> choose(day(date)));
        mcv_sign.addDecorator(new DayViewDecorator() {
            @Override
            public boolean shouldDecorate(CalendarDay day) {
                // Called for each visible day; its result changes only when invalidateDecorators
                // runs.
                return signedDays.contains(day);
            }

            @Override
            public void decorate(DayViewFacade view) {
                // Draws a dot of radius 5 under each signed day.
                view.addSpan(new DotSpan(5, getResources().getColor(R.color.sign_yes)));
            }
        });
        tv_sign_now.setOnClickListener(v -> sign());
        choose(day(CalendarDay.today()));
        getSignDates();
    }

    private static String day(CalendarDay date) {
        // Uses FORMAT_SHORT, the same pattern getSignDates parses and IsToday receives.
        return DateTimeUtils.getDateToString(date.getDate().getTime(), DateTimeUtils.FORMAT_SHORT);
    }

    private void choose(String date) {
        choosedate = date;
        tv_sign_date.setText(date);
        boolean today = false;
        try {
            // If parsing fails, today stays false and the sign button stays hidden.
            today = DataUtils.IsToday(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        tv_sign_now.setVisibility(today ? View.VISIBLE : View.GONE);
        // The adapter gets the date before its records arrive.
        adapter.setchoosedate(date);
        EasyHttp.get("/api/common/signRecordByDate")
                .params("signDate", date)
                .execute(new ExSimpleCallBack<SignRecordEntity>(this) {
                    @Override
                    public void onSuccess(SignRecordEntity response) {
                        // Guards against out-of-order replies: if the user taps day A and then day
                        // B, and A's records return last, they are dropped.
                        if (!date.equals(choosedate)) {
                            return;
                        }
                        adapter.setDatas(response.getData());
                        iv_nodata.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /** 签过到的日子 (yyyy-MM-dd 的数组), 在日历上加圆点 */
    private void getSignDates() {
        EasyHttp.get("/api/common/teacherSignDate")
                .execute(new ExSimpleCallBack<String>(this) {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            // The body must be a JSON array of date strings. If it fails to parse,
                            // the old set and dots are kept. If one entry fails, the set is left
                            // partly filled and the decorators are not refreshed.
                            JSONArray days = new JSONArray(s);
                            signedDays.clear();
                            for (int i = 0; i < days.length(); i++) {
                                long millis = DateTimeUtils.dateToLong(days.getString(i), DateTimeUtils.FORMAT_SHORT);
                                signedDays.add(CalendarDay.from(new Date(millis)));
                            }
                            // Without this call, the calendar keeps its old decoration and new
                            // dots do not appear.
                            mcv_sign.invalidateDecorators();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void sign() {
        EasyHttp.get("/api/common/userAllSign")
                .execute(new ExSimpleCallBack<Object>(this) {
                    @Override
                    public void onSuccess(Object o) {
                        ToastMySystem.makeText(SignInActivity.this, SignInActivity.this, "签到成功", Toast.LENGTH_SHORT).show();
                        // Resets choosedate and the list to today without moving the calendar's
                        // selection, then refreshes the dots so today gains one.
                        choose(DateTimeUtils.getDateToString(System.currentTimeMillis(), DateTimeUtils.FORMAT_SHORT));
                        getSignDates();
                    }
                });
    }
}
