/*
 * Shows two vertically stacked lists on a course screen: live lessons for the current date,
 * fetched twenty per page from one endpoint, and course packages, fetched fifty per page from
 * another. A pull-to-refresh container resets both page counters and reloads both lists, while its
 * load-more gesture advances only the package list; the live list pages through a footer text
 * button instead. Each request callback stops the refresh animation, replaces adapter data on page
 * one and appends it otherwise, and on failure steps its counter back so the next attempt asks for
 * the same page. A bus event triggers the same full reload as a refresh.
 */
package com.melnolia.jsb.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.DateTimeUtils;
import com.melnolia.jsb.Util.MyClickUtil;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.adapter.CoursePackageOneAdapter;
import com.melnolia.jsb.adapter.MainLiveCourseListAdapter;
import com.melnolia.jsb.base.BaseEyeActivity;
import com.melnolia.jsb.callback.ExSimpleCallBack;
import com.melnolia.jsb.customview.ToastMySystem;
import com.melnolia.jsb.entity.CourseListEntity;
import com.melnolia.jsb.entity.LiveCourseEntity;
import com.melnolia.jsb.eventbus.MainActivityFlashEvent;
import com.melnolia.jsb.myapplication.MyApplication;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.utils.HttpLog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class MainCourseActivity extends BaseEyeActivity implements View.OnClickListener{
    ImageView lefttitle_back, middletitle_search, iv_nodata;
    TextView lefttitle_title,tv_loadmore;
    SpringView myspringview;
    RecyclerView recyc_liveteach, list_classbackage;
    /**
     * Page counters for the live list and the package list; each starts at 1, is reset to 1 on
     * refresh or bus event, and is stepped back after a failed request for a later page.
     */
    int livepage = 1, coursepage = 1;
    MainLiveCourseListAdapter liveCourseListAdapter;
    LinearLayoutManager liveLayoutManager;

    LinearLayoutManager linearLayoutManager;
    CoursePackageOneAdapter coursePackageOneAdapter;
    /**
     * Today's date in the date helper's short format, sent as the date parameter of every
     * live-lesson request; it is set once when the instance is built and never reassigned
     * afterwards.
     */
    private String getselectdate;

    {
        getselectdate = DateTimeUtils.getDateToString(System.currentTimeMillis(),DateTimeUtils.FORMAT_SHORT);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_main);
        MyApplication.getInstance().addactivity(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);// 这样设置了状态栏颜色变为透明色

        // Views and adapters must exist before the two requests start, because their callbacks
        // write into the adapters and the spring view.
        initview();
        // The isRegistered guard keeps a second register call from being made for the same
        // instance; onDestroy undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        liveCourse();
        getCourseList();
    }
    private void initview() {
        lefttitle_back = findViewById(R.id.lefttitle_back);
        lefttitle_title = findViewById(R.id.lefttitle_title);
        middletitle_search = findViewById(R.id.middletitle_search);
        iv_nodata = findViewById(R.id.iv_nodata);
        myspringview = findViewById(R.id.myspringview);
        recyc_liveteach = findViewById(R.id.recyc_liveteach);
        list_classbackage = findViewById(R.id.list_classbackage);
        tv_loadmore = findViewById(R.id.tv_bottom_loadmore);
        tv_loadmore.setOnClickListener(this);
        lefttitle_back.setOnClickListener(this);

        lefttitle_back=this.findViewById(R.id.lefttitle_back);
        lefttitle_title=this.findViewById(R.id.lefttitle_title);

        middletitle_search=this.findViewById(R.id.middletitle_search);
        iv_nodata=this.findViewById(R.id.iv_nodata);

        myspringview=this.findViewById(R.id.myspringview);
        list_classbackage=this.findViewById(R.id.list_classbackage);

        lefttitle_title.setText("课程");
        middletitle_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainCourseActivity.this, CourseSearchActivity.class));
            }
        });

        myspringview.setHeader(new DefaultHeader(this));
        myspringview.setFooter(new DefaultFooter(this));
        // Refresh reloads page one of both lists; load-more advances only the package list, since
        // the live list pages through tv_loadmore.
        myspringview.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                coursepage = 1;
                livepage = 1;
                liveCourse();
                getCourseList();
            }

            @Override
            public void onLoadmore() {
                coursepage++;
                getCourseList();
            }
        });

        // Each RecyclerView gets its own vertical LinearLayoutManager, because one manager cannot
        // be attached to two RecyclerViews at once.
        liveLayoutManager = new LinearLayoutManager(MainCourseActivity.this);
        liveLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        liveCourseListAdapter = new MainLiveCourseListAdapter(MainCourseActivity.this);
        recyc_liveteach.setLayoutManager(liveLayoutManager);
        recyc_liveteach.setAdapter(liveCourseListAdapter);

        linearLayoutManager = new LinearLayoutManager(MainCourseActivity.this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        coursePackageOneAdapter = new CoursePackageOneAdapter(MainCourseActivity.this);
        list_classbackage.setLayoutManager(linearLayoutManager);
        list_classbackage.setAdapter(coursePackageOneAdapter);

        // Opens the lesson detail screen with the tapped item's courseware id and
        // assistant-teacher flag, both read by position from the adapter's current data.
        liveCourseListAdapter.setMyonitemclicklistener(new MainLiveCourseListAdapter.myOnItemClickListener() {
            @Override
            public void itemClickListener(View itemview, int position) {
                Log.i("Kai","liveCourseListAdapter.getDatas().get(position).isIsAssistantTeacher(): "+liveCourseListAdapter.getDatas().get(position).isIsAssistantTeacher());
                startActivity(new Intent(MainCourseActivity.this, ClassDetailActivity.class).putExtra("coursewareId",liveCourseListAdapter.getDatas().get(position).getCourseWareId()).putExtra("isassisteacher",liveCourseListAdapter.getDatas().get(position).isIsAssistantTeacher()));
            }
        });

        coursePackageOneAdapter.setMyonitemclicklistener(new CoursePackageOneAdapter.myOnItemClickListener() {
            @Override
            public void itemClickListener(View v, int groupPosition, int childPosition) {
                // The tap is ignored unless MyClickUtil.isFastClick() returns true.
                if (!MyClickUtil.isFastClick()) return;
                // Items are nested: groupPosition picks a package and childPosition a course
                // inside its course list, and that course's name and id go to the courseware list
                // screen.
                startActivity(new Intent(MainCourseActivity.this, CoursewareListActivity.class).putExtra("classname", coursePackageOneAdapter.getDatas().get(groupPosition).getCourseList().get(childPosition).getCourseName()).putExtra("courseId", coursePackageOneAdapter.getDatas().get(groupPosition).getCourseList().get(childPosition).getCourseId()));
            }
        });
    }

    private void getCourseList() {
        // The callback reads coursepage when the response arrives, not the value that was sent, so
        // branching on page one depends on the counter at that moment.
        EasyHttp.get("/api/course/getTeacherSelectionCourseList").params("currentPage", "" + coursepage).params("pageSize", "50").execute(new SimpleCallBack<CourseListEntity>() {
            @Override
            public void onSuccess(CourseListEntity courseListEntity) {
                // The spring view's header and footer are stopped only on API 21 and above; on
                // lower levels this call is skipped.
                if (Build.VERSION.SDK_INT >= 21) {
                    myspringview.onFinishFreshAndLoad();
                }
                // A null data object leaves both the list and the empty-state image unchanged.
                if (courseListEntity.getData() != null) {
                    // Page one replaces the adapter contents and toggles the empty-state image:
                    // hidden when at least one package came back, shown for a null or empty list.
                    if (coursepage == 1) {
                        if (courseListEntity.getData().getList() != null && courseListEntity.getData().getList().size() > 0) {
                            iv_nodata.setVisibility(View.GONE);
                        } else {
                            iv_nodata.setVisibility(View.VISIBLE);
                        }
                        coursePackageOneAdapter.setDatas(courseListEntity.getData().getList());
                    } else {
                        if (courseListEntity.getData() != null) {
                            if (courseListEntity.getData().getList() != null && courseListEntity.getData().getList().size() > 0) {
                                coursePackageOneAdapter.addDatas(courseListEntity.getData().getList());
                            } else {
                                ToastMySystem.makeText(MainCourseActivity.this, MainCourseActivity.this, "没有更多了", 0).show();
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                if (Build.VERSION.SDK_INT >= 21) {
                    myspringview.onFinishFreshAndLoad();
                }
                // Steps back a failed load-more so the same page is requested next time, while
                // page one stays at 1. Example: load-more moves coursepage from 2 to 3, the call
                // fails, and it returns to 2.
                if (coursepage > 1) {
                    coursepage--;
                }
                Log.i("Kai", "onSuccess:课程实体类错误 " + e.getMessage());
            }
        });
    }

    /**
     * Bus handler for MainActivityFlashEvent: resets both counters and reloads both lists, the
     * same as a pull-to-refresh.
     */
    @Subscribe
    public void onMessageEvent(final MainActivityFlashEvent event) {
        coursepage = 1;
        getCourseList();
        livepage = 1;
        liveCourse();
    }

    @Override
    public void onDestroy() {
        // Unregisters from the bus before the base teardown so no further event reaches this
        // finishing activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lefttitle_back:
                finish();
                break;
            // The footer text button is the live list's load-more: it advances livepage and
            // fetches the next twenty lessons.
            case R.id.tv_bottom_loadmore:
                livepage++;
                liveCourse();
                break;

        }
    }

    private void liveCourse() {
        // Fetches live lessons for getselectdate, twenty per page, with app and backView as fixed
        // query flags; ExSimpleCallBack receives this activity, and its own onError runs first in
        // the override below.
        EasyHttp.get("/api/course/teacherNewCourse")
                .params("app", "1")
                .params("backView", "true")
                .params("currentPage", "" + livepage)
                .params("date", getselectdate)
                .params("pageSize", "20")
                .execute(new ExSimpleCallBack<LiveCourseEntity>(this) {
                    @Override
                    public void onSuccess(LiveCourseEntity livecourseentity) {
                        if (Build.VERSION.SDK_INT >= 21) {
                            myspringview.onFinishFreshAndLoad();
                        }
                        // On page one the load-more button shows only when a full page of 20 came
                        // back: 20 items show it, 7 hide it, and a null or empty list hides it
                        // too. The adapter is then replaced only when data is not null.
                        if (livepage == 1) {
                            if (livecourseentity.getData() != null) {
                                if (livecourseentity.getData().getList() != null && livecourseentity.getData().getList().size() > 0) {
                                    if (livecourseentity.getData().getList().size() < 20) {
                                        tv_loadmore.setVisibility(View.GONE);
                                    } else {
                                        tv_loadmore.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    tv_loadmore.setVisibility(View.GONE);
                                }
                            }else {
                                tv_loadmore.setVisibility(View.GONE);
                            }
                            if (livecourseentity.getData() != null) {
                                liveCourseListAdapter.setDatas(livecourseentity.getData().getList());
                            }
                        } else {
                            // Later pages append to the adapter; the button again shows only for a
                            // full page of 20, and keeps its previous state when the list is null
                            // or empty.
                            if (livecourseentity.getData() != null) {
                                if (livecourseentity.getData().getList() != null && livecourseentity.getData().getList().size() > 0) {
                                    if (livecourseentity.getData().getList().size() < 20) {
                                        tv_loadmore.setVisibility(View.GONE);
                                    } else {
                                        tv_loadmore.setVisibility(View.VISIBLE);
                                    }
                                }
                                liveCourseListAdapter.addDatas(livecourseentity.getData().getList());
                            }
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // The parent handler runs first, then the spring view is stopped and
                        // livepage is stepped back, so tapping load-more again retries the same
                        // page.
                        super.onError(e);
                        HttpLog.e("###############　ApiException message: " + e.getMessage());
                        if (Build.VERSION.SDK_INT >= 21) {
                            myspringview.onFinishFreshAndLoad();
                        }
                        if (livepage > 1) {
                            livepage--;
                        }
                    }
                });
    }
}
