/*
 * Drives the teacher home screen: sign-in records for one day, a paged list of live courses for a
 * chosen day, a paged list of course packages, a one-image banner and a set of shortcut tiles that
 * open other screens. onCreateView binds the views, registers with EventBus and calls init, which
 * builds the sign popup, both lists and the banner, then starts the first live-course and
 * course-package requests. Requests go through EasyHttp, and their callbacks write into the
 * adapters. The page counters livepage and coursepage are shared by the request methods, the
 * pull-to-refresh handlers and the load-more tile, and are stepped back when a request fails.
 * Pull-to-refresh and a MainActivityFlashEvent both reset the pages and the date to today and
 * reload everything, while picking a day in the popup reloads only the sign records and live
 * courses for that day.
 */
package com.melnolia.jsb.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.AppTools;
import com.melnolia.jsb.Util.DataUtils;
import com.melnolia.jsb.Util.DateTimeUtils;
import com.melnolia.jsb.Util.GsonUtil;
import com.melnolia.jsb.Util.MyClickUtil;
import com.melnolia.jsb.Util.NotificationsUtils;
import com.melnolia.jsb.Util.TimeUtil;
import com.melnolia.jsb.activity.AnswerListActivity;
import com.melnolia.jsb.activity.AttendanceActivity;
import com.melnolia.jsb.activity.ClassDetailActivity;
import com.melnolia.jsb.activity.CoursewareListActivity;
import com.melnolia.jsb.activity.H5BrowserCourseActivity;
import com.melnolia.jsb.activity.HomeWorkListActivity;
import com.melnolia.jsb.activity.LiveLessonActivity;
import com.melnolia.jsb.activity.MainCourseActivity;
import com.melnolia.jsb.activity.SignInActivity;
import com.melnolia.jsb.activity.TestPaperActivity;
import com.melnolia.jsb.activity.tool.GaoPaiYi2Activity;
import com.melnolia.jsb.adapter.CoursePackageOneAdapter;
import com.melnolia.jsb.adapter.MainLiveCourseListAdapter;
import com.melnolia.jsb.callback.ExSimpleCallBack;
import com.melnolia.jsb.customview.ToastMySystem;
import com.melnolia.jsb.customview.item.MainSignItemView;
import com.melnolia.jsb.entity.CourseListEntity;
import com.melnolia.jsb.entity.LiveCourseEntity;
import com.melnolia.jsb.entity.SignRecordEntity;
import com.melnolia.jsb.eventbus.MainActivityFlashEvent;
import com.melnolia.jsb.popupwindows.MainSignPopupWindow;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.utils.HttpLog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 老师主页碎片1
 */
public class Main_TeachFragment extends Fragment implements View.OnClickListener {
    MZBannerView mybanner;
    RelativeLayout rl_sign, rl_class, rl_answer, rl_homework, rl_notice;
    TextView point_sign, point_answer, point_homework;
    View sing_title_layout;
    TextView tv_loadmore;
    RelativeLayout mRlBrowser;
    RelativeLayout mRlGaopaiyi;
    RelativeLayout mLiveLesson;
    RelativeLayout mRlXiaoBan;
    RelativeLayout mRlOndemand;
    View rl_task;
    TextView point_task;
    TextView dateTv;
    LinearLayout signLayout;
    SpringView myspringview;
    MainSignPopupWindow mainSignPopupWindow;
    RecyclerView list_classbackage, recyc_liveteach;
    LinearLayoutManager linearLayoutManager, courselinearLayoutManager;
    MainLiveCourseListAdapter liveCourseListAdapter;
    CoursePackageOneAdapter coursePackageOneAdapter;
    /**
     * One-based page numbers sent as currentPage; page 1 replaces a list's contents and any higher
     * page appends to it.
     */
    private int livepage = 1, coursepage = 1;
    /**
     * Date sent to the live-course request; it starts as today and is changed by the popup's date
     * picker, pull-to-refresh and the flash event.
     */
    private String getselectdate = DateTimeUtils.getDateToString(System.currentTimeMillis(), DateTimeUtils.FORMAT_SHORT);
    ImageView iv_nodata;
    private boolean isJudgeNoData = false;
    /**
     * Counter that tags each sign-record request so that only the newest response may fill
     * signLayout.
     */
    private int signRequestSeq = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root layout params from the XML are not applied
        // against the container.
        View view = inflater.inflate(R.layout.fragment_main_teach, null);
        myspringview = (SpringView) view.findViewById(R.id.myspringview);
        mybanner = (MZBannerView) view.findViewById(R.id.mybanner);
        rl_sign = (RelativeLayout) view.findViewById(R.id.rl_sign);
        point_sign = (TextView) view.findViewById(R.id.point_sign);
        rl_class = (RelativeLayout) view.findViewById(R.id.rl_class);
        mRlBrowser = (RelativeLayout) view.findViewById(R.id.RL_browser);
        mRlGaopaiyi = (RelativeLayout) view.findViewById(R.id.RL_gaopaiyi);
        mLiveLesson = (RelativeLayout) view.findViewById(R.id.RL_liveLesson);
        mRlXiaoBan = (RelativeLayout) view.findViewById(R.id.RL_xiaoban);
        mRlOndemand = (RelativeLayout) view.findViewById(R.id.RL_ondemand);
        rl_answer = (RelativeLayout) view.findViewById(R.id.rl_answer);
        point_answer = (TextView) view.findViewById(R.id.point_answer);
        rl_homework = (RelativeLayout) view.findViewById(R.id.rl_homework);
        point_homework = (TextView) view.findViewById(R.id.point_homework);
        iv_nodata = (ImageView) view.findViewById(R.id.iv_nodata);
        rl_notice = (RelativeLayout) view.findViewById(R.id.rl_notice);
        recyc_liveteach = (RecyclerView) view.findViewById(R.id.recyc_liveteach);
        list_classbackage = (RecyclerView) view.findViewById(R.id.list_classbackage);
        tv_loadmore = (TextView) view.findViewById(R.id.tv_bottom_loadmore);
        rl_task = view.findViewById(R.id.rl_task);
        point_task = (TextView) view.findViewById(R.id.point_task);
        dateTv = (TextView) view.findViewById(R.id.date);
        signLayout = (LinearLayout) view.findViewById(R.id.sing_layout);
        sing_title_layout = view.findViewById(R.id.sing_title_layout);
        // The four red-dot badges start hidden, and nothing in this class shows them again.
        point_sign.setVisibility(View.GONE);
        point_answer.setVisibility(View.GONE);
        point_homework.setVisibility(View.GONE);
        point_task.setVisibility(View.GONE);

        // The isRegistered check keeps a second onCreateView, for example after the view is
        // rebuilt, from registering this instance twice; onDestroy is the matching unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        rl_sign.setOnClickListener(this);
        rl_class.setOnClickListener(this);
        rl_answer.setOnClickListener(this);
        rl_homework.setOnClickListener(this);
        rl_notice.setOnClickListener(this);
        tv_loadmore.setOnClickListener(this);
        sing_title_layout.setOnClickListener(this);
        rl_task.setOnClickListener(this);
        mRlBrowser.setOnClickListener(this);
        mRlGaopaiyi.setOnClickListener(this);
        mLiveLesson.setOnClickListener(this);
        mRlXiaoBan.setOnClickListener(this);
        mRlOndemand.setOnClickListener(this);
        init();
        return view;
    }

    /**
     * Builds a fresh MainSignPopupWindow, hooks its dismiss and date-pick callbacks, reinstalls
     * the SpringView header, footer and refresh listener, and loads today's sign records. It runs
     * from init, from onRefresh and from onMessageEvent, so each refresh replaces the popup and
     * the refresh listener.
     */
    public void initSignPopupWindow() {
        mainSignPopupWindow = new MainSignPopupWindow(getActivity());
        // Opening the popup from the sign title puts a dim foreground on the SpringView; clearing
        // it here on dismiss removes that dim however the popup is closed.
        mainSignPopupWindow.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                myspringview.setForeground(null);
            }
        });
        mainSignPopupWindow.setSelectDateListener(new MainSignPopupWindow.SelectDateListener() {
            @Override
            public void select(CalendarDay date) {
                // The code adds one to getMonth, so it treats the month as zero-based; year Y,
                // month index 2 and day 9 become "Y-3-9" before being parsed back to milliseconds.
                long c = DateTimeUtils.dateToLong(date.getYear() + "-" + (date.getMonth() + 1) + "-" + date.getDay(), "yyyy-MM-dd");
                initSignData(c);
                getselectdate = DateTimeUtils.getDateToString(c, DateTimeUtils.FORMAT_SHORT);
                liveCourse();
            }
        });

        myspringview.setHeader(new DefaultHeader(getActivity()));
        myspringview.setFooter(new DefaultFooter(getActivity()));
        // Pull-down reloads both lists from page 1 for today, while pull-up only pages the
        // course-package list; the live list is paged by the load-more tile instead.
        myspringview.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                livepage = 1;
                coursepage = 1;
                getselectdate = DateTimeUtils.getDateToString(System.currentTimeMillis(), DateTimeUtils.FORMAT_SHORT);
                initSignPopupWindow();
                liveCourse();
                getCourseList();
            }

            @Override
            public void onLoadmore() {
                // The pre-increment assigned back to the same field just adds one, so page 1
                // becomes 2; getCourseList's onError steps it back if the request fails.
                coursepage = ++coursepage;
                getCourseList();
            }
        });
        // Because this runs inside initSignPopupWindow, every rebuild of the popup also resets the
        // sign strip to today.
        initSignData(System.currentTimeMillis());
    }

    private void init() {
        initSignPopupWindow();
        listinit();
        bannerinit();
        liveCourse();
        getCourseList();
    }

    private void listinit() {
        // Each RecyclerView gets its own LinearLayoutManager, because one LayoutManager instance
        // cannot be attached to two RecyclerViews at once.
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        courselinearLayoutManager = new LinearLayoutManager(getActivity());
        courselinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        liveCourseListAdapter = new MainLiveCourseListAdapter(getActivity());
        coursePackageOneAdapter = new CoursePackageOneAdapter(getActivity());
        recyc_liveteach.setLayoutManager(linearLayoutManager);
        recyc_liveteach.setAdapter(liveCourseListAdapter);

        list_classbackage.setLayoutManager(courselinearLayoutManager);
        list_classbackage.setAdapter(coursePackageOneAdapter);

        // Tapping a live course opens its detail screen and passes its courseware id and the
        // assistant-teacher flag as extras; this handler has no repeat-tap guard.
        liveCourseListAdapter.setMyonitemclicklistener(new MainLiveCourseListAdapter.myOnItemClickListener() {
            @Override
            public void itemClickListener(View v, final int position) {
                Log.i("DevLog", "liveCourseListAdapter.getDatas().get(position).isIsAssistantTeacher(): " + liveCourseListAdapter.getDatas().get(position).isIsAssistantTeacher());
                startActivity(new Intent(getActivity(), ClassDetailActivity.class).putExtra("coursewareId", liveCourseListAdapter.getDatas().get(position).getCourseWareId()).putExtra("isassisteacher", liveCourseListAdapter.getDatas().get(position).isIsAssistantTeacher()));
            }
        });
        coursePackageOneAdapter.setMyonitemclicklistener(new CoursePackageOneAdapter.myOnItemClickListener() {
            @Override
            public void itemClickListener(View v, final int groupPosition, final int childPosition) {
                // Uses the fragment's own isFastClick, which shares lastClickTime with onClick, so
                // a course tap within 1500 ms of an accepted tile tap is ignored too.
                if (isFastClick()) return;
                startActivity(new Intent(getActivity(), CoursewareListActivity.class).putExtra("classname", coursePackageOneAdapter.getDatas().get(groupPosition).getCourseList().get(childPosition).getCourseName()).putExtra("courseId", coursePackageOneAdapter.getDatas().get(groupPosition).getCourseList().get(childPosition).getCourseId()));
            }
        });
    }

    private void bannerinit() {
        // The banner gets a list of drawable resource ids, here just one, which
        // BannerViewHolder.onBind puts into its ImageView.
        List<Integer> mdatas = new ArrayList<>();
        mdatas.add(R.drawable.banner_2);
        mybanner.setPages(mdatas, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
        // Clearing the indicator container removes the page dots, leaving only the single image.
        mybanner.getIndicatorContainer().removeAllViews();
    }

    /**
     * Shows the weekday label for the given millisecond time and requests that day's sign records,
     * using TimeUtil.DEFAULT_DAY_FORMAT rather than the FORMAT_SHORT used for getselectdate.
     */
    private void initSignData(long time) {
        dateTv.setText(DateTimeUtils.getWeek(time));
        getSignRecordList(DateTimeUtils.getDateToString(time, TimeUtil.DEFAULT_DAY_FORMAT));
    }

    private void getSignRecordList(final String date) {
        // The strip is cleared at once, so an old day's rows never sit beside a request for a new
        // day; it stays empty if the request fails.
        signLayout.removeAllViews();
        // Each call takes the next number; if a later call starts before this response arrives,
        // seq no longer equals signRequestSeq and the result is dropped.
        final int seq = ++signRequestSeq;
        EasyHttp.get("/api/common/signRecordByDate")
                .params("signDate", date)
                .execute(new ExSimpleCallBack<SignRecordEntity>(getActivity()) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                    }

                    @Override
                    public void onSuccess(SignRecordEntity signRecordEntity) {
                        String jsonStr2 = GsonUtil.toString(signRecordEntity);
                        Log.i("DevLog", "onSuccess:获取签到记录列表 " + jsonStr2);
                        // Example: the user picks day A (seq 3), then day B (seq 4); if A's
                        // response comes back last it sees 3 != 4 and returns without touching the
                        // strip.
                        if (seq != signRequestSeq) {
                            return;
                        }
                        // Cleared again here because rows may have been added since the request
                        // started, and the strip must show only this response's records.
                        signLayout.removeAllViews();
                        if (signRecordEntity.getData() != null) {
                            if (signRecordEntity.getData() != null && signRecordEntity.getData().size() > 0) {
                                try {
                                    List<SignRecordEntity.DataBean> list = signRecordEntity.getData();
                                    // DataUtils.IsToday and setDataBean can throw ParseException;
                                    // the catch below then stops the loop, and any rows already
                                    // added stay in the strip.
                                    boolean isToday = DataUtils.IsToday(date);
                                    for (int i = 0; i < list.size(); i++) {
                                        SignRecordEntity.DataBean dataBean = list.get(i);
                                        // The first and last flags let each row style its ends;
                                        // with one record both flags are true.
                                        boolean isFirstSign = i == 0;
                                        boolean isLastSign = i == list.size() - 1;
                                        MainSignItemView mainSignItemView = new MainSignItemView(getActivity());
                                        // Every row's sign action calls signCourse, whatever date
                                        // that row belongs to.
                                        mainSignItemView.setSignClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                signCourse();
                                            }
                                        });
                                        mainSignItemView.setDataBean(list.get(i), isFirstSign, isLastSign, isToday);
                                        signLayout.addView(mainSignItemView);
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Sends a single sign-in request for the current user; on failure only ExSimpleCallBack's
     * default error handling runs.
     */
    public void signCourse() {
        EasyHttp.get("/api/common/userAllSign")
                .execute(new ExSimpleCallBack<Object>(getActivity()) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                    }

                    @Override
                    public void onSuccess(Object signEntity) {
                        // The last argument 0 is passed through to ToastMySystem.makeText
                        // unchanged.
                        ToastMySystem.makeText(getActivity(), getActivity(), "签到成功", 0).show();
                        String date = DateTimeUtils.getDateToString(System.currentTimeMillis(), TimeUtil.DEFAULT_DAY_FORMAT);
                        // Reloads today's records after a successful sign-in; dateTv is not
                        // updated here.
                        getSignRecordList(date);
                    }
                });
    }

    /**
     * Requests one page of 20 of the teacher's live courses for getselectdate. The load-more tile
     * stays visible only while a full page keeps coming back, and page 1 replaces the adapter's
     * data while later pages append to it.
     */
    private void liveCourse() {
        EasyHttp.get("/api/course/teacherNewCourse").params("app", "1").params("backView", "true").params("currentPage", "" + livepage).params("date", getselectdate).params("pageSize", "20").execute(new ExSimpleCallBack<LiveCourseEntity>(getActivity()) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                HttpLog.e("###############　ApiException message: " + e.getMessage());
                // On API levels below 21 the SpringView's refresh and load states are never
                // finished from this callback.
                if (android.os.Build.VERSION.SDK_INT >= 21) {
                    myspringview.onFinishFreshAndLoad();
                }
                // Undoes the increment from the load-more tile, so the next tap asks for the same
                // page again; page 1 is never lowered.
                if (livepage > 1) {
                    livepage--;
                }
            }

            @Override
            public void onSuccess(LiveCourseEntity liveCourseEntity) {
                if (android.os.Build.VERSION.SDK_INT >= 21) {
                    myspringview.onFinishFreshAndLoad();
                }
                // Example: 20 items on page 1 show the tile, 7 items or an empty list hide it, and
                // setDatas may receive null when the response has no data.
                if (livepage == 1) {
                    if ((liveCourseEntity.getData() != null) && (liveCourseEntity.getData().getList() != null) && (liveCourseEntity.getData().getList().size() > 0)) {
                        if (liveCourseEntity.getData().getList().size() < 20) {
                            tv_loadmore.setVisibility(View.GONE);
                        } else {
                            tv_loadmore.setVisibility(View.VISIBLE);
                        }
                    } else {
                        tv_loadmore.setVisibility(View.GONE);
                    }
                    liveCourseListAdapter.setDatas(liveCourseEntity.getData() != null ? liveCourseEntity.getData().getList() : null);
                } else {
                    // On later pages an empty or missing list leaves the tile as it was, while a
                    // short page hides it.
                    if ((liveCourseEntity.getData() != null) && (liveCourseEntity.getData().getList() != null) && (liveCourseEntity.getData().getList().size() > 0)) {
                        if (liveCourseEntity.getData().getList().size() < 20) {
                            tv_loadmore.setVisibility(View.GONE);
                        } else {
                            tv_loadmore.setVisibility(View.VISIBLE);
                        }
                    }
                    if (liveCourseEntity.getData() != null) {
                        liveCourseListAdapter.addDatas(liveCourseEntity.getData().getList());
                    }
                }
            }
        });
    }

    /**
     * Requests one page of 50 course packages; page 1 replaces the adapter's data and later pages
     * are appended only when they contain items.
     */
    private void getCourseList() {
        EasyHttp.get("/api/course/getTeacherSelectionCourseList").params("currentPage", "" + coursepage).params("pageSize", "50").execute(new ExSimpleCallBack<CourseListEntity>(getActivity()) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                if (android.os.Build.VERSION.SDK_INT >= 21) {
                    myspringview.onFinishFreshAndLoad();
                }
                // Steps back the increment from onLoadmore so a failed page can be asked for
                // again.
                if (coursepage > 1) {
                    coursepage--;
                }
            }

            @Override
            public void onSuccess(CourseListEntity courseListEntity) {
                if (android.os.Build.VERSION.SDK_INT >= 21) {
                    myspringview.onFinishFreshAndLoad();
                }
                // With a null data object nothing changes, even on page 1, so the previous list
                // stays on screen.
                if (courseListEntity.getData() != null) {
                    if (coursepage == 1) {
                        coursePackageOneAdapter.setDatas(courseListEntity.getData().getList());
                    } else {
                        if ((courseListEntity.getData() != null) && (courseListEntity.getData().getList() != null) && (courseListEntity.getData().getList().size() > 0)) {
                            coursePackageOneAdapter.addDatas(courseListEntity.getData().getList());
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mybanner.pause();
    }

    private long lastClickTime;


    /**
     * Returns true when less than timeD (1500 ms) has passed since the last accepted call. Only
     * accepted calls move lastClickTime: calls at 0, 1000 and 1600 ms return false, true and
     * false.
     */
    public synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < timeD) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Minimum gap in milliseconds between accepted taps for isFastClick.
     */
    private final static long timeD = 1500;

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // This check covers every tile and the load-more tile; several cases below also require
        // MyClickUtil.isFastClick() to return true before they act.
        if (isFastClick()) return;
        switch (i) {

            case R.id.rl_sign:
                Intent student_sign = new Intent(getActivity(), SignInActivity.class);
                startActivity(student_sign);
                break;
            case R.id.RL_browser:
                if(MyClickUtil.isFastClick()){
                    PackageManager packageManager = null;
                    if (getActivity() == null) {
                        return;
                    }
                    try {
                        packageManager = getActivity().getPackageManager();
                        // Any exception from the lookup or the launch sends the user to
                        // H5BrowserCourseActivity instead.
                        Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage("cn.xx.browser");
                        startActivity(launchIntentForPackage);
                    } catch (Exception e) {
                        //会没有活动程序找不到, 按现在这个方法上面获取会报错
                        AppTools.startForwardActivity(getActivity(), H5BrowserCourseActivity.class, false);
                        e.printStackTrace();
                    }
                }

                break;
            case R.id.RL_gaopaiyi:
                if(getActivity() == null){
                    return;
                }
                if(MyClickUtil.isFastClick()){
                    AppTools.startForwardActivity(getActivity(),GaoPaiYi2Activity.class);
                }
                break;
            case R.id.RL_liveLesson:
                if(getActivity() == null){
                    return;
                }
                if(MyClickUtil.isFastClick()){
                    // The same LiveLessonActivity opens for three tiles, which differ only in the
                    // string passed here and in the next two cases.
                    LiveLessonActivity.start(getActivity(),"1");
                }
                break;
            case R.id.RL_xiaoban:
                if(getActivity() == null){
                    return;
                }
                if(MyClickUtil.isFastClick()){
                    LiveLessonActivity.start(getActivity(),"2");
                }
                break;
            case R.id.RL_ondemand:
                if(getActivity() == null){
                    return;
                }
                if(MyClickUtil.isFastClick()){
                    LiveLessonActivity.start(getActivity(),"0");
                }
                break;
            case R.id.rl_class://我的课程
                Intent student_class = new Intent(getActivity(), MainCourseActivity.class);
                startActivity(student_class);
                break;
            case R.id.rl_answer:
                if(getActivity() != null){
                    AppTools.startForwardActivity(getActivity(), AnswerListActivity.class);
                }
                break;

            case R.id.rl_homework:
                Intent student_homework = new Intent(getActivity(), TestPaperActivity.class);
                startActivity(student_homework);
                break;
            case R.id.rl_task:
                // Uses getContext() without the null check that several other cases make on
                // getActivity().
                HomeWorkListActivity.startToActivity(getContext());
                break;
            case R.id.rl_notice:
                if(getActivity()!=null){
                    AttendanceActivity.startToActivity(getActivity());
                }
                break;
            case R.id.tv_bottom_loadmore:
                // Moves to the next live-course page; liveCourse appends it, or steps livepage
                // back on error.
                livepage = ++livepage;
                liveCourse();
                break;
            case R.id.sing_title_layout:
                // Shows the date popup and dims the SpringView; the popup's dismiss listener
                // clears the dim.
                mainSignPopupWindow.showCenter(sing_title_layout, getActivity());
                myspringview.setForeground(getActivity().getResources().getDrawable(R.color.menu_pop_foregruond));
                break;
            default:
                break;

        }
    }

    /**
     * When notifications are turned off for this app it shows a toast and opens the system screen
     * for the app, otherwise it only shows a toast.
     */
    private void testnoti() {
        if (NotificationsUtils.isNotificationEnabled(getActivity())
                == false) {
            Toast.makeText(getActivity(), "检测到您没有打开通知权限，是否去打开"
                    , Toast.LENGTH_SHORT).show();

            //没有打开通知权限跳到通知界面自己去打开
            Intent intent = new Intent();
            // NEW_TASK is added so the settings screen starts as its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // From API 9 on, the app details screen is reached through the
            // APPLICATION_DETAILS_SETTINGS action and a package URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setClassName("com.android.settings",
                        "com.android.settings.InstalledAppDetails");
                intent.putExtra("com.android.settings.ApplicationPkgName",
                        getActivity().getPackageName());
            }
            startActivity(intent);
        } else {
            Toast.makeText(getActivity(), "你已开启了通知权限", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs the same reset as pull-to-refresh when another part of the app posts a
     * MainActivityFlashEvent.
     */
    @Subscribe
    public void onMessageEvent(MainActivityFlashEvent mainActivityFlash) {
        livepage = 1;
        coursepage = 1;
        getselectdate = DateTimeUtils.getDateToString(System.currentTimeMillis(), DateTimeUtils.FORMAT_SHORT);
        initSignPopupWindow();
        liveCourse();
        getCourseList();
    }

    @Override
    public void onDestroy() {
        // Unregisters in onDestroy rather than onDestroyView, so the instance keeps receiving
        // events after its view is gone until the fragment itself is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Banner page holder: createView inflates the item layout and keeps its ImageView, and onBind
     * then fills that view, so createView must run before onBind.
     */
    public static class BannerViewHolder implements MZViewHolder<Integer> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.mainbanner_item, null);
            mImageView = (ImageView) view.findViewById(R.id.banner_im);
            return view;
        }

        @Override
        public void onBind(Context context, int position, Integer datas) {
            // The banner's data items are drawable resource ids, so each one is set on the
            // ImageView directly.
            mImageView.setImageResource(datas);
        }
    }
}
