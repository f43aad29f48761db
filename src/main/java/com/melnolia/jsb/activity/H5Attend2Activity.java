/*
 * Shows an attendance-record web page for one course and pairs it with a native popup where the
 * user picks a start and end day on two calendars. The page calls back through the object
 * registered as "android": callAndroidAttendBack closes the screen, and callAndroidDate hands in
 * the current range. That range is stored in the start_ and end_ fields and posted to the
 * main-thread handler, which fills the popup and passes it the window. The popup's listeners
 * update the same fields as days are tapped. The confirm button turns them into millisecond
 * timestamps passed back to the page's giveDateToJs function.
 */
package com.melnolia.jsb.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.GloableWebUtils;
import com.melnolia.jsb.Util.LLog;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.Util.X5Util;
import com.melnolia.jsb.customview.LollipopFixedWebView;
import com.melnolia.jsb.customview.ToastCenter;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.popupwindows.PopUpWindowAttendanceDate;
import com.melnolia.jsb.setting.AppConstant;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class H5Attend2Activity extends AppCompatActivity implements View.OnClickListener {
    private View  mViewBack;
    /**
     * 容器
     */
    private RelativeLayout myframelayout;
    /**
     * WebView
     */
    private LollipopFixedWebView mywebview;
    private SuperWebViewClient webViewClient;
    /**
     * 加载
     */
    private FrameLayout    fl_lodding;
    private ImageView      lefttitle_back;

    /**
     * Read from app preferences in onCreate; token goes into the cookie header and domain prefixes
     * the page URL.
     */
    String token;
    String   domain;

    PopUpWindowAttendanceDate popUpWindowAttendanceDate;
    private LinearLayout ll_starttime;
    private TextView tv_starttime;
    private LinearLayout ll_endtime;
    private TextView tv_endtime;
    private TextView tv_bg_month;
    private MaterialCalendarView start_mycalendar,end_mycalendar;
    private TextView tv_ensure_date;
    /**
     * Range shown in the popup: the start_ and end_ values are written by the page through
     * callAndroidDate and by the calendars' day listeners, and read on confirm. show_end_month
     * stays -1 until the end calendar reports a month change, which the end tab treats as "use the
     * current month".
     */
    int start_year=1,start_month=1,start_day=1,end_year=1,end_month=1,show_start_month=1,show_end_month=-1,end_day=1;
    /**
     * Each calendar keeps at most one highlight decorator; the old one is removed before a new one
     * is added.
     */
    AttendancSelectDayDecorator start_selectDayDecorator,end_selectDayDecorator;
    /**
     * Year, month and day patterns used to split a millisecond timestamp into the three ints.
     */
    SimpleDateFormat simpleDateFormat1,simpleDateFormat2,simpleDateFormat3;
    /**
     * Captured once when the popup is set up; its month labels the end calendar until that
     * calendar reports a month change.
     */
    long mycurrenttime;

    /**
     * Both extras must be non-empty; otherwise initwebview shows a toast and closes the screen
     * before loading anything.
     */
    public static void startToActivity(Context context, String courseWareId, String courseId) {
        Intent intent = new Intent(context, H5Attend2Activity.class);
        intent.putExtra("courseWareId", courseWareId);
        intent.putExtra("courseId", courseId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_h5_attend2);
        //沉浸式状态栏
        StatusBarUtil.setImmersiveStatusBar(H5Attend2Activity.this, true);
        StatusBarUtil.setStatusBarColor(H5Attend2Activity.this, Color.TRANSPARENT);



        // Read before initView, because initwebview uses the token for the cookie and the domain
        // for the URL.
        token =  MyApplication.getInstance().getPref().getString(AppConstant.SP_TOKEN, "");
        domain =  MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "");
        initView();
        initpop();
    }

    /**
     * Exposed to page script as android.callAndroidAttendBack; closes the screen at once instead
     * of walking back through WebView history.
     */
    @JavascriptInterface
    public void callAndroidAttendBack() {
        finish();
    }

    /**
     * Called from page script, which Android runs on a background thread, so the text and popup
     * updates are posted to the handler to happen on the main thread. A value of 0 keeps the
     * previous date for that side; e.g. callAndroidDate(0, t) changes only the end fields.
     */
    @JavascriptInterface
    public void callAndroidDate(long startdate,long enddate) {
        Log.i("孙","日历startdate: "+startdate);
        Log.i("孙","日历enddate: "+enddate);
        if (startdate!=0){
            // Formatting with yyyy, MM and dd gives zero-padded strings such as "07", which
            // parseInt turns into 7.
            start_year = Integer.parseInt(simpleDateFormat1.format(startdate));
            start_month = Integer.parseInt(simpleDateFormat2.format(startdate));
            start_day = Integer.parseInt(simpleDateFormat3.format(startdate));
        }
        if (enddate!=0){
            end_year = Integer.parseInt(simpleDateFormat1.format(enddate));
            end_month = Integer.parseInt(simpleDateFormat2.format(enddate));
            end_day = Integer.parseInt(simpleDateFormat3.format(enddate));
        }
        // The handler reads the fields just set, so they must be assigned before this message is
        // sent.
        handler.sendEmptyMessage(WHAT_SELECTDATE);

    }

    private void initView() {
        // 容器
        myframelayout = (RelativeLayout) findViewById(R.id.myframelayout);
        mViewBack = findViewById(R.id.View_back);
        fl_lodding = (FrameLayout) findViewById(R.id.fl_lodding);
        lefttitle_back = findViewById(R.id.lefttitle_back);

        //webview
        try {
            // The WebView is built in code and added to the container; if construction throws, the
            // error is only logged and mywebview stays null, which onClick, onKeyUp and onDestroy
            // check for.
            mywebview = new LollipopFixedWebView(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mywebview.setLayoutParams(params);
            myframelayout.addView(mywebview);
            initwebview();
        } catch (Exception e) {
            Log.i("孙", "webview的报错: " + e.getMessage());
        }
        mViewBack.setOnClickListener(this);

        // findViewById returns null when the layout has no such view, so the listener is only set
        // when it exists.
        if (lefttitle_back != null) {
            lefttitle_back.setOnClickListener(this);
        }
    }

    private void initpop() {
        popUpWindowAttendanceDate = new PopUpWindowAttendanceDate(H5Attend2Activity.this,4);
        // The popup owns these views; the activity keeps references so the listeners below and the
        // handler can update them.
        ll_starttime = popUpWindowAttendanceDate.getLl_starttime();
        tv_starttime = popUpWindowAttendanceDate.getTv_starttime();
        ll_endtime = popUpWindowAttendanceDate.getLl_endtime();
        tv_endtime = popUpWindowAttendanceDate.getTv_endtime();
        tv_bg_month = popUpWindowAttendanceDate.getTv_bg_month();
        start_mycalendar = popUpWindowAttendanceDate.getStart_mycalendar();
        end_mycalendar = popUpWindowAttendanceDate.getEnd_mycalendar();
        tv_ensure_date = popUpWindowAttendanceDate.getTv_ensure_date();

        simpleDateFormat1 = new SimpleDateFormat("yyyy");
        simpleDateFormat2 = new SimpleDateFormat("MM");
        simpleDateFormat3 = new SimpleDateFormat("dd");
        mycurrenttime = System.currentTimeMillis();

        // The start calendar is shown first and the end one hidden; the two tabs below swap them.
        end_mycalendar.setVisibility(View.GONE);
        start_mycalendar.setTopbarVisible(false);
        start_mycalendar.setSelectionColor(1);
        end_mycalendar.setTopbarVisible(false);
        end_mycalendar.setSelectionColor(1);
        // The start calendar opens on the current month, and so does its label.
        show_start_month = Integer.parseInt(simpleDateFormat2.format(mycurrenttime));
        tv_bg_month.setText(""+show_start_month);

        // Tapping a day moves the start highlight to it, stores its parts and shows them as
        // year-month-day.
        start_mycalendar.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                if (start_selectDayDecorator!=null){
                    start_mycalendar.removeDecorator(start_selectDayDecorator);
                }
                start_selectDayDecorator=new AttendancSelectDayDecorator(date);
                start_mycalendar.addDecorator(start_selectDayDecorator);
                start_year = date.getYear();
                start_month = date.getMonth() + 1;
                start_day = date.getDay();
                tv_starttime.setText(date.getYear()+"-"+start_month+"-"+date.getDay());
            }
        });
        // Remembers the month the start calendar is scrolled to, so switching back to the start
        // tab can restore the label.
        start_mycalendar.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                show_start_month = date.getMonth() + 1;
                tv_bg_month.setText(""+show_start_month);
            }
        });
        end_mycalendar.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                if (end_selectDayDecorator!=null){
                    end_mycalendar.removeDecorator(end_selectDayDecorator);
                }
                end_selectDayDecorator=new AttendancSelectDayDecorator(date);
                end_mycalendar.addDecorator(end_selectDayDecorator);
                end_year = date.getYear();
                end_month = date.getMonth() + 1;
                end_day = date.getDay();
                tv_endtime.setText(date.getYear()+"-"+end_month+"-"+date.getDay());
            }
        });
        end_mycalendar.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                show_end_month = date.getMonth() + 1;
                tv_bg_month.setText(""+show_end_month);
            }
        });
        // Selecting the start tab highlights it, clears the end tab's background, shows the start
        // calendar's last month and hides the end calendar.
        ll_starttime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_starttime.setBackgroundResource(R.color.color_datechoose_on);
                ll_endtime.setBackgroundResource(0);
                tv_bg_month.setText(""+show_start_month);
                start_mycalendar.setVisibility(View.VISIBLE);
                end_mycalendar.setVisibility(View.GONE);
            }
        });
        ll_endtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_starttime.setBackgroundResource(0);
                ll_endtime.setBackgroundResource(R.color.color_datechoose_on);
                // -1 means the end calendar has not reported a month change yet, so the month of
                // mycurrenttime is shown instead.
                if (show_end_month==-1){
                    tv_bg_month.setText(""+Integer.parseInt(simpleDateFormat2.format(mycurrenttime)));
                }else {
                    tv_bg_month.setText(""+show_end_month);
                }
                start_mycalendar.setVisibility(View.GONE);
                end_mycalendar.setVisibility(View.VISIBLE);
            }
        });
        tv_ensure_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both dates go through getTime, which returns seconds as a string; e.g. a
                // 13-digit millisecond value 1234567890123 becomes "1234567890".
                String starttime1 = start_year+"-"+start_month+"-"+start_day;
                String endtime1 = end_year+"-"+end_month+"-"+end_day;
                long start = Long.parseLong(getTime(starttime1));
                long end = Long.parseLong(getTime(endtime1));
                // The check is strict, so the same day for start and end is refused with the
                // toast.
                if (end>start){
                    Log.i("孙","JS方法onReceiveValue: "+start+" end "+end);
                    // Appending "000" to each seconds value gives milliseconds back, so for the
                    // example above the page receives 1234567890000; the popup is dismissed only
                    // on this path.
                    mywebview.evaluateJavascript("javascript:giveDateToJs("+start+"000,"+end+"000)", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            Log.i("孙","JS方法onReceiveValue: "+value);
                        }
                    });
                    popUpWindowAttendanceDate.getPopupWindow().dismiss();
                }else {
                    Toast.makeText(H5Attend2Activity.this, "结束时间不能早于开始时间", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * 配置webview
     */
    private void initwebview() {
        // Settings and the token cookie are applied before any URL is loaded so the first request
        // already carries them.
        GloableWebUtils.initWebViewSettings(mywebview);
        GloableWebUtils.setCookieHeader(H5Attend2Activity.this, token);
        mywebview.setVisibility(View.VISIBLE);
        // Downloads are not handled in the WebView; the URL is handed to whatever app handles
        // ACTION_VIEW.
        mywebview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    H5Attend2Activity.this.startActivity(intent);
                } catch (android.content.ActivityNotFoundException e) {
                    LLog.w("download: " + e.getMessage());
                }
            }
        });

        webViewClient = new SuperWebViewClient();

        String courseWareId = getIntent().getStringExtra("courseWareId");
        String courseId = getIntent().getStringExtra("courseId");

        // Returning here skips loadUrl and the script interface, so nothing is loaded for a screen
        // that is closing.
        if (TextUtils.isEmpty(courseWareId) || TextUtils.isEmpty(courseId)) {
            ToastCenter.makeText(H5Attend2Activity.this, "参数为空", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        mywebview.setLongClickable(true);
        mywebview.setWebViewClient(webViewClient);
        // The course ids sit after the hash, so they reach the page's client-side routing and are
        // not sent to the server.
        String url = String.format("%s/aroom/#/simplify/attrecord?courseWareId=%s&courseId=%s", domain, courseWareId, courseId);
        mywebview.loadUrl(url, X5Util.setHeaders(H5Attend2Activity.this));
        // Registers this activity as "android", so page script can call the two
        // @JavascriptInterface methods above.
        mywebview.addJavascriptInterface(H5Attend2Activity.this, "android");

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The overlay view and the title arrow share the same handling: step back through page
        // history first and close the screen only when there is none.
        if (id == R.id.View_back || id == R.id.lefttitle_back) {
            if (mywebview != null && mywebview.canGoBack()) {
                mywebview.goBack();
            } else {
                finish();
            }
        }
    }

    /**
     * Keeps default navigation while logging each URL, and swaps the loading overlay for the page
     * once it finishes.
     */
    private class SuperWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LLog.w("shouldOverrideUrlLoading:  " + url);
            // The default returns false, so links keep loading inside this WebView.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LLog.w("onPageFinished:  " + url);
            super.onPageFinished(view, url);
            // Runs for every finished page, so the overlay stays hidden after the first load.
            mywebview.setVisibility(View.VISIBLE);
            fl_lodding.setVisibility(View.GONE);
            GloableWebUtils.imgReset(mywebview);
        }
    }


    /**
     * 日期选择器中，给选择过的日期修改样式
     */
    public class AttendancSelectDayDecorator implements DayViewDecorator {
        private CalendarDay date;

        public AttendancSelectDayDecorator(CalendarDay date) {
            this.date = date;
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            // Matches only the one stored day; a null date decorates nothing.
            return date != null && day.equals(date);
        }

        @Override
        public void decorate(DayViewFacade view) {
            // White text over the selection drawable marks the chosen day.
            view.addSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_white))); // 设置字体颜色
            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_attendance_select)); // 设置选中背景
        }
    }

    /**
     * Created on the main thread while the activity is constructed, so its messages are handled
     * there; callAndroidDate uses it to move from the script thread to the UI.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_SELECTDATE:
                   tv_starttime.setText(start_year+"-"+start_month+"-"+start_day);
                   tv_endtime.setText(end_year+"-"+end_month+"-"+end_day);

                   // The month label follows whichever calendar is visible.
                   if (start_mycalendar.getVisibility()== View.VISIBLE){
                       tv_bg_month.setText(""+show_start_month);
                   }else {
                       tv_bg_month.setText(""+(show_end_month==-1 ? Integer.parseInt(simpleDateFormat2.format(mycurrenttime)) : show_end_month));
                   }
                    // The old highlights are replaced by new ones for the stored days.
                    if (start_selectDayDecorator!=null){
                        start_mycalendar.removeDecorator(start_selectDayDecorator);
                    }
                    if (end_selectDayDecorator!=null){
                        end_mycalendar.removeDecorator(end_selectDayDecorator);
                    }
                    CalendarDay startdate = CalendarDay.from(start_year,start_month-1,start_day);
                    start_selectDayDecorator=new AttendancSelectDayDecorator(startdate);
                    start_mycalendar.addDecorator(start_selectDayDecorator);
                    CalendarDay enddate = CalendarDay.from(end_year,end_month-1,end_day);
                    end_selectDayDecorator=new AttendancSelectDayDecorator(enddate);
                    end_mycalendar.addDecorator(end_selectDayDecorator);
                    // Called last, after text and highlights are set, with the window's decor
                    // view.
                    popUpWindowAttendanceDate.PopUpWindowAttendanceDate(getWindow().getDecorView());
                    break;
            }
        }
    };

    /**
     * Message code shared by callAndroidDate and the handler.
     */
    static final int WHAT_SELECTDATE = 291;

    /*
     * 将时间转换为时间戳
     */
    public static String getTime(String user_time) {
        // Stays null if parsing fails, and that null is returned.
        String re_time = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date d = null;
        try {
            d = sdf.parse(user_time);
            long l = d.getTime();
            String str= String.valueOf(l);
            // Cutting the millisecond string to its first 10 characters gives whole seconds only
            // while the value has exactly 13 digits.
            re_time = str.substring(0, 10);
        } catch (ParseException e) {
        }
        return re_time;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back mirrors onClick: WebView history first, then finish; the finish path falls through
        // to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (mywebview != null && mywebview.canGoBack()) {
                    mywebview.goBack();
                    return false;
                } else {
                    finish();
                }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // JavaScript is turned off before destroy so the page can no longer reach the interface;
        // the field is nulled so later back handling sees no WebView.
        if (mywebview != null) {
            mywebview.stopLoading();
            mywebview.getSettings().setJavaScriptEnabled(false);
            mywebview.clearHistory();
            mywebview.clearView();
            mywebview.removeAllViews();
            mywebview.destroy();
            mywebview = null;
        }
        super.onDestroy();
    }
}
