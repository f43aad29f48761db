/*
 * Shows one month of a teacher's lessons of a single type as a list. start() puts the type code in
 * the intent, and onCreate reads it to pick the title and build the adapter. onCreate then calls
 * getCalendar, which requests the calendar for the device's current month and that type. The JSON
 * reply is parsed into CalendarListEntity items and handed to the adapter. The empty-state image
 * shows whenever the parsed list is null or empty. The activity registers with the application on
 * create and deregisters on destroy.
 */
package com.melnolia.jsb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.DateTimeUtils;
import com.melnolia.jsb.Util.LLog;
import com.melnolia.jsb.adapter.LiveLessonAdapter;
import com.melnolia.jsb.base.BaseEyeActivity;
import com.melnolia.jsb.callback.ExSimpleCallBack;
import com.melnolia.jsb.databinding.ActivityLiveLessonBinding;
import com.melnolia.jsb.entity.CalendarListEntity;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.Interface;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.exception.ApiException;

import java.util.List;

/**
 * 课表: 老师本月的课按天列出。type "1" 直播课, "2" 小班课, "0" 点播课; 点一节课进课件详情
 */
public class LiveLessonActivity extends BaseEyeActivity {
    /**
     * Intent extra key, shared by start() and onCreate so the type code travels between them.
     */
    private static final String TYPE = "type";
    private ActivityLiveLessonBinding binding;
    private LiveLessonAdapter adapter;
    private String type;

    public static void start(Context context, String type) {
        context.startActivity(new Intent(context, LiveLessonActivity.class).putExtra(TYPE, type));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_live_lesson);
        MyApplication.getInstance().addactivity(this);
        type = getIntent().getStringExtra(TYPE);
        // Any value other than "2" or "0", including a null extra, falls through to the
        // live-lesson title; for example, type "5" shows the live title.
        binding.TvTitle.setText("2".equals(type) ? "小班课表" : "0".equals(type) ? "点播课表" : "直播课表");
        binding.TvBack.setOnClickListener(v -> finish());
        // The adapter gets the same type code, so it must be built after the extra is read.
        adapter = new LiveLessonAdapter(this, type);
        binding.RvLesson.setAdapter(adapter);
        // Runs after the adapter is attached, so onSuccess always has an adapter to fill.
        getCalendar();
    }

    private void getCalendar() {
        // The month parameter is the device clock formatted as "yyyy-MM", so only the current year
        // and month are ever requested.
        EasyHttp.get(Interface.calendarParams.PATH)
                .params(Interface.calendarParams.dateMonth, DateTimeUtils.getDateToString(System.currentTimeMillis(), "yyyy-MM"))
                .params(Interface.calendarParams.type, type)
                .execute(new ExSimpleCallBack<String>(this) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        // On failure the list keeps its previous contents and the empty image is
                        // left as it was.
                        LLog.w("课表: " + e.getMessage());
                    }

                    @Override
                    public void onSuccess(String json) {
                        // The callback is typed String, so the body is parsed here; the TypeToken
                        // supplies the generic List type that a plain Class can't express.
                        List<CalendarListEntity> days = new Gson().fromJson(json, new TypeToken<List<CalendarListEntity>>() {
                        }.getType());
                        // Gson returns null for an empty body, so null and an empty array both
                        // show the empty image.
                        binding.ImgEmpty.setVisibility(days == null || days.isEmpty() ? View.VISIBLE : View.GONE);
                        adapter.setDatas(days);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        MyApplication.getInstance().closeactivity(this);
        super.onDestroy();
    }
}
