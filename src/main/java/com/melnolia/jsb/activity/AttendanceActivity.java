/*
 * Two panels share one screen and swap on tab change. The courseware panel pages
 * /api/course/listCourseWare into a SmartRefreshLayout, filtered by keyword and a millisecond date
 * range; page 1 replaces and later pages append. The class panel keeps a breadcrumb path in
 * classPath, starting with a root entry of id 0; each drill-down or breadcrumb click edits the
 * path, and showClassLevel reloads the sub-classes and, below the root, that class's coursewares.
 * Clicks in both courseware lists open the same H5 attendance record.
 */
package com.melnolia.jsb.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidkun.xtablayout.XTabLayout;
import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.DateTimeUtils;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.adapter.AccordingCoursewareAdapter;
import com.melnolia.jsb.adapter.SeclectNameAdapter;
import com.melnolia.jsb.adapter.SignInByClassAdapter;
import com.melnolia.jsb.base.BaseEyeActivity;
import com.melnolia.jsb.callback.ExSimpleCallBack;
import com.melnolia.jsb.entity.AttendListEntity;
import com.melnolia.jsb.entity.ClassTypeNameBean;
import com.melnolia.jsb.entity.SignInByClass;
import com.melnolia.jsb.popupwindows.PopUpWindowAttendanceDate;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * 考勤: "按课件" 页签是课件的签到列表 (搜索、日期范围, 点开课件的考勤记录);
 * "按班级" 页签逐级选班级, 列出所选班级的下级班级和课件考勤
 */
public class AttendanceActivity extends BaseEyeActivity {
    /**
     * Request code for the search screen's result.
     */
    private static final int SEARCH_CODE = 392;
    /**
     * Page size, also used to detect the last page.
     */
    private static final int PAGE_SIZE = 20;

    ImageView mImgBack;
    ImageView mImgSearch;
    XTabLayout mTabAttendance;
    RecyclerView mRvContent;
    SmartRefreshLayout mSrf;
    ImageView mImgNodata;
    ImageView mImgNodataClass;
    TextView mTvDate;
    LinearLayout mLLDate;
    TextView mTvClass;
    LinearLayout mLLClass;
    RecyclerView mRvSignByClass;
    LinearLayout mLLContent;
    LinearLayout mLLSignByClass;
    TextView mTvClassName;
    RecyclerView mrecycclassname;
    TextView mTvSelectClassName;
    RecyclerView mrecycselectclassname;

    private AccordingCoursewareAdapter coursewareAdapter;
    private AccordingCoursewareAdapter classWareAdapter;
    private SignInByClassAdapter classAdapter;
    private SeclectNameAdapter pathAdapter;
    /** 按班级: 从"全部班级"到当前班级的路径 */
    private final List<ClassTypeNameBean> classPath = new ArrayList<>();
    private PopUpWindowAttendanceDate datePop;
    /**
     * Next courseware page; refresh sets 1, load-more adds one first.
     */
    private int currentPage = 1;
    /**
     * keyword and the two times are sent as-is, and empty strings mean no filter; the times are
     * millisecond counts as text.
     */
    private String keyword = "";
    private String gmtStartTime = "";
    private String gmtEndTime = "";

    public static void startToActivity(Context context) {
        context.startActivity(new Intent(context, AttendanceActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        ButterKnife.bind(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
        mTabAttendance.addTab(mTabAttendance.newTab().setText("按课件"));
        mTabAttendance.addTab(mTabAttendance.newTab().setText("按班级"));
        mTabAttendance.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
            }
        });

        coursewareAdapter = new AccordingCoursewareAdapter(this);
        // Both courseware adapters route clicks to openRecord.
        coursewareAdapter.setOnItemClickListener(this::openRecord);
        mRvContent.setLayoutManager(new LinearLayoutManager(this));
        mRvContent.setAdapter(coursewareAdapter);
        mSrf.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage = 1;
                getCoursewares();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                currentPage++;
                getCoursewares();
            }
        });

        classAdapter = new SignInByClassAdapter(this);
        // Drilling down appends the tapped class and reloads the level below it.
        classAdapter.setOnItemClickListener((position, bean) -> {
            classPath.add(new ClassTypeNameBean(bean.getClassName(), bean.getClassId()));
            showClassLevel();
        });
        mRvSignByClass.setLayoutManager(new LinearLayoutManager(this));
        mRvSignByClass.setAdapter(classAdapter);
        classWareAdapter = new AccordingCoursewareAdapter(this);
        classWareAdapter.setOnItemClickListener(this::openRecord);
        mrecycclassname.setLayoutManager(new LinearLayoutManager(this));
        mrecycclassname.setAdapter(classWareAdapter);
        pathAdapter = new SeclectNameAdapter(this);
        pathAdapter.setMyonitemclicklistener((view, position) -> {
            // Clicking breadcrumb position p keeps entries 0..p: with root, A, B, tapping 0 leaves
            // only root.
            classPath.subList(position + 1, classPath.size()).clear();
            showClassLevel();
        });
        mrecycselectclassname.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mrecycselectclassname.setAdapter(pathAdapter);
        // Root entry with id 0, added before any showClassLevel call, which reads the last entry
        // and so needs a non-empty path.
        classPath.add(new ClassTypeNameBean("全部班级", 0));

        initDatePop();
        showTab(0);
        // The courseware tab loads page 1 at once; the class tab waits until it is first shown.
        getCoursewares();
    }

    private void showTab(int position) {
        // Position 0 shows the courseware panel and search icon, 1 the class panel.
        mLLContent.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        mLLSignByClass.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
        mImgSearch.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        // Class data loads on first show; if the top level came back empty, each later switch to
        // this tab asks again.
        if (position == 1 && classAdapter.getItemCount() == 0) {
            showClassLevel();
        }
    }

    private void openRecord(int position, AttendListEntity.DataBean.ListBean bean) {
        H5Attend2Activity.startToActivity(this, bean.getCourseWareId() + "", bean.getCourseId() + "");
    }

    /** 课件考勤的一页: 关键字、日期范围; 第 1 页替换列表, 以后的页追加 */
    private void getCoursewares() {
        EasyHttp.get("/api/course/listCourseWare")
                .params("keyword", keyword)
                .params("gmtStartTime", gmtStartTime)
                .params("gmtEndTime", gmtEndTime)
                .params("classId", "")
                .params("currentPage", currentPage + "")
                .params("pageSize", PAGE_SIZE + "")
                .execute(new ExSimpleCallBack<AttendListEntity>(this) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        // Roll back so the next load-more retries the failed page; page 1 stays 1.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        mSrf.finishRefresh();
                        mSrf.finishLoadMore();
                    }

                    @Override
                    public void onSuccess(AttendListEntity response) {
                        // Null data or a null list becomes an empty list, so page 1 still clears
                        // old rows.
                        List<AttendListEntity.DataBean.ListBean> list = response.getData() == null || response.getData().getList() == null
                                ? new ArrayList<>() : response.getData().getList();
                        mSrf.finishRefresh();
                        if (currentPage == 1) {
                            coursewareAdapter.setList(list);
                        } else {
                            coursewareAdapter.addList(list);
                        }
                        // Fewer than 20 rows marks the end: 7 rows stops loading, while 20 allows
                        // one more request, and if that returns 0 it stops then.
                        if (list.size() < PAGE_SIZE) {
                            mSrf.finishLoadMoreWithNoMoreData();
                        } else {
                            mSrf.finishLoadMore();
                        }
                        mImgNodata.setVisibility(coursewareAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /** 按班级: 显示路径, 列出当前班级的下级班级 (顶层用 getSignInByClass) 和它的课件考勤 */
    private void showClassLevel() {
        // The adapter gets a separate list, so later edits to classPath don't change its data
        // before the next call.
        pathAdapter.setDatas(new ArrayList<>(classPath));
        // current is the deepest class on the path; top is true only at the root.
        ClassTypeNameBean current = classPath.get(classPath.size() - 1);
        boolean top = classPath.size() == 1;
        // Only the root uses getSignInByClass with an empty superiorId; deeper levels ask for the
        // children of the last path entry.
        String path = top ? "/api/user/getSignInByClass" : "api/user/getSubClassList";
        EasyHttp.get(path)
                .params("superiorId", top ? "" : current.getClassId() + "")
                .execute(new ExSimpleCallBack<SignInByClass>(this) {
                    @Override
                    public void onSuccess(SignInByClass response) {
                        classAdapter.setList(response.getData() == null ? new ArrayList<>() : response.getData());
                        showClassNodata();
                    }
                });
        mTvClassName.setVisibility(top ? View.GONE : View.VISIBLE);
        // The heading is set even when it is hidden at the root.
        mTvClassName.setText(current.getClassname() + " 的课件考勤");
        // Old courseware rows are cleared at once so the previous class's rows don't show while
        // the new request runs; at the root nothing replaces them.
        classWareAdapter.setList(new ArrayList<>());
        if (top) {
            return;
        }
        // One request of up to 100 rows; this list is not paged.
        EasyHttp.get("/api/course/listCourseWare")
                .params("classId", current.getClassId() + "")
                .params("currentPage", "1")
                .params("pageSize", "100")
                .execute(new ExSimpleCallBack<AttendListEntity>(this) {
                    @Override
                    public void onSuccess(AttendListEntity response) {
                        if (response.getData() != null && response.getData().getList() != null) {
                            classWareAdapter.setList(response.getData().getList());
                        }
                        showClassNodata();
                    }
                });
    }

    private void showClassNodata() {
        // The two requests can finish in either order, so each calls this; the image shows only
        // when sub-classes and coursewares are both empty.
        boolean empty = classAdapter.getItemCount() == 0 && classWareAdapter.getItemCount() == 0;
        mImgNodataClass.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /** 日期范围: 开始、结束各选一天, 确定后按这个范围重新加载; 都不选则不限日期 */
    private void initDatePop() {
        datePop = new PopUpWindowAttendanceDate(this, 4);
        MaterialCalendarView start = datePop.getStart_mycalendar();
        MaterialCalendarView end = datePop.getEnd_mycalendar();
        // The popup opens on the start calendar; the two labels switch between calendars.
        end.setVisibility(View.GONE);
        datePop.getTv_bg_month().setVisibility(View.GONE);
        // Picking a day only updates the label; nothing is sent until confirm.
        start.setOnDateChangedListener((widget, date, selected) -> datePop.getTv_starttime().setText(day(date)));
        end.setOnDateChangedListener((widget, date, selected) -> datePop.getTv_endtime().setText(day(date)));
        datePop.getLl_starttime().setOnClickListener(v -> {
            start.setVisibility(View.VISIBLE);
            end.setVisibility(View.GONE);
        });
        datePop.getLl_endtime().setOnClickListener(v -> {
            start.setVisibility(View.GONE);
            end.setVisibility(View.VISIBLE);
        });
        datePop.getTv_ensure_date().setOnClickListener(v -> {
            CalendarDay from = start.getSelectedDate();
            CalendarDay to = end.getSelectedDate();
            // The start is the selected day's time in milliseconds as text; no selection means no
            // lower bound.
            gmtStartTime = from == null ? "" : from.getDate().getTime() + "";
            // The end is pushed to the day's last millisecond: a day at T gives T + 86,400,000 -
            // 1, e.g. 0 gives 86399999; the L makes the whole sum long arithmetic.
            gmtEndTime = to == null ? "" : to.getDate().getTime() + 24 * 3600 * 1000L - 1 + "";
            // Neither side picked gives "全部日期"; one side picked leaves the other blank around " ~
            // ".
            mTvDate.setText(from == null && to == null ? "全部日期"
                    : (from == null ? "" : day(from)) + " ~ " + (to == null ? "" : day(to)));
            datePop.getPopupWindow().dismiss();
            // A new range restarts from page 1 so the result replaces the list.
            currentPage = 1;
            getCoursewares();
        });
    }

    private static String day(CalendarDay date) {
        // Formats the day with DateTimeUtils.FORMAT_SHORT for the labels.
        return DateTimeUtils.getDateToString(date.getDate().getTime(), DateTimeUtils.FORMAT_SHORT);
    }

    /**
     * Dispatches header and filter clicks by view id.
     */
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.Img_back) {
            finish();
        } else if (id == R.id.Img_search) {
            startActivityForResult(new Intent(this, SearchAttendanceActivity.class).putExtra("hintText", "搜索课件名称"), SEARCH_CODE);
        } else if (id == R.id.LL_date) {
            // Shows the date popup anchored to the decor view.
            datePop.PopUpWindowAttendanceDate(getWindow().getDecorView());
        } else if (id == R.id.LL_class) {
            // Selecting tab 1 runs showTab through the tab listener.
            mTabAttendance.getTabAt(1).select();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with data changes the keyword; a cancelled search keeps the previous
        // filter.
        if (requestCode == SEARCH_CODE && resultCode == RESULT_OK && data != null) {
            keyword = data.getStringExtra("search_key");
            // A new keyword restarts at page 1.
            currentPage = 1;
            getCoursewares();
        }
    }
}
