/*
 * Builds the course tab: a "live teaching" list, paged with a load-more button, and a
 * course-package list, paged by pulling up on a SpringView. Each list keeps its own page counter.
 * Page 1 replaces the adapter's data and later pages append to it. Pull-to-refresh and a
 * MainActivityFlashEvent from EventBus both reset the two counters to 1 and reload both lists.
 * Both requests share one SpringView, so whichever request returns first ends its refresh or load
 * animation. Item taps open the class detail or courseware list screens with ids taken from the
 * adapter data.
 */
package com.melnolia.jsb.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.MyClickUtil;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.activity.ClassDetailActivity;
import com.melnolia.jsb.activity.CourseSearchActivity;
import com.melnolia.jsb.activity.CoursewareListActivity;
import com.melnolia.jsb.adapter.CoursePackageOneAdapter;
import com.melnolia.jsb.adapter.MainLiveCourseListAdapter;
import com.melnolia.jsb.callback.ExSimpleCallBack;
import com.melnolia.jsb.customview.ToastMySystem;
import com.melnolia.jsb.entity.CourseListEntity;
import com.melnolia.jsb.entity.LiveCourseEntity;
import com.melnolia.jsb.eventbus.MainActivityFlashEvent;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.utils.HttpLog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class Main_CourseFragment extends Fragment implements View.OnClickListener{
    ImageView lefttitle_back;
    TextView lefttitle_title;
    ImageView middletitle_search;
    ImageView iv_nodata;
    SpringView myspringview;
    RecyclerView recyc_liveteach,list_classbackage;
    LinearLayoutManager linearLayoutManager,liveLayoutManager;
    CoursePackageOneAdapter coursePackageOneAdapter;
    MainLiveCourseListAdapter liveCourseListAdapter;
    /**
     * One-based page numbers sent as currentPage: coursepage belongs to the package list and
     * livepage to the live list.
     */
    int coursepage = 1,livepage=1;
    /**
     * Load-more button for the live list; shown only while the last live page came back full.
     */
    TextView tv_loadmore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout parameters from the XML are not applied
        // against the container.
        View view = inflater.inflate(R.layout.fragment_main_course,null);

        StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
        StatusBarUtil.setStatusBarColor(getActivity(), 0x00000000);
        initview(view);
        // The isRegistered check avoids registering twice if the view is recreated; onDestroy
        // undoes the registration.
        if(!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);//注册eventbus
        // Both lists start loading at once; their callbacks run independently.
        liveCourse();
        getCourseList();

        return view;
    }

    private void initview(View view) {
        lefttitle_back = view.findViewById(R.id.lefttitle_back);
        lefttitle_title = view.findViewById(R.id.lefttitle_title);
        middletitle_search = view.findViewById(R.id.middletitle_search);
        iv_nodata = view.findViewById(R.id.iv_nodata);
        myspringview = view.findViewById(R.id.myspringview);
        recyc_liveteach = view.findViewById(R.id.recyc_liveteach);
        list_classbackage = view.findViewById(R.id.list_classbackage);
        tv_loadmore = view.findViewById(R.id.tv_bottom_loadmore);
        tv_loadmore.setOnClickListener(this);

        lefttitle_back = view.findViewById(R.id.lefttitle_back);
        lefttitle_title = view.findViewById(R.id.lefttitle_title);
        middletitle_search = view.findViewById(R.id.middletitle_search);
        iv_nodata = view.findViewById(R.id.iv_nodata);
        myspringview = view.findViewById(R.id.myspringview);
        list_classbackage = view.findViewById(R.id.list_classbackage);
        lefttitle_back.setVisibility(View.GONE);
        lefttitle_title.setText("课程");
        middletitle_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), CourseSearchActivity.class));
            }
        });

        myspringview.setHeader(new DefaultHeader(getActivity()));
        myspringview.setFooter(new DefaultFooter(getActivity()));
        myspringview.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts both lists from page 1, so the callbacks take the replace
                // branch.
                coursepage=1;
                livepage=1;
                liveCourse();
                getCourseList();
            }

            @Override
            public void onLoadmore() {
                coursepage++;
                getCourseList();
            }
        });
        liveLayoutManager = new LinearLayoutManager(getActivity());
        liveLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        liveCourseListAdapter = new MainLiveCourseListAdapter(getActivity());
        recyc_liveteach.setLayoutManager(liveLayoutManager);
        recyc_liveteach.setAdapter(liveCourseListAdapter);
        
        linearLayoutManager=new LinearLayoutManager(getActivity());
        linearLayoutManager=new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        coursePackageOneAdapter = new CoursePackageOneAdapter(getActivity());
        list_classbackage.setLayoutManager(linearLayoutManager);
        list_classbackage.setAdapter(coursePackageOneAdapter);
        liveCourseListAdapter.setMyonitemclicklistener(new MainLiveCourseListAdapter.myOnItemClickListener() {
            @Override
            public void itemClickListener(View view, int position) {
                // Every click is logged under the "Dev" tag with the tapped item's
                // assistant-teacher flag.
                Log.i("Dev", "liveCourseListAdapter.getDatas().get(position).isIsAssistantTeacher(): "+liveCourseListAdapter.getDatas().get(position).isIsAssistantTeacher());
                // The tapped item's courseware id and assistant-teacher flag go to
                // ClassDetailActivity as extras.
                startActivity(new Intent(getActivity(),ClassDetailActivity.class)
                        .putExtra("coursewareId",liveCourseListAdapter.getDatas().get(position).getCourseWareId())
                        .putExtra("isassisteacher",liveCourseListAdapter.getDatas().get(position).isIsAssistantTeacher()));
            }
        });
        coursePackageOneAdapter.setMyonitemclicklistener(new CoursePackageOneAdapter.myOnItemClickListener() {
            @Override
            public void itemClickListener(View view, int position, int pos) {
                // Repeat taps (MyClickUtil.isFastClick() false within 500 ms) are ignored, so the
                // courseware screen is not opened twice.
                if (!MyClickUtil.isFastClick()) {
                    return;
                }
                startActivity(new Intent(getActivity(),CoursewareListActivity.class) .putExtra("classname",coursePackageOneAdapter.getDatas().get(position).getCourseList().get(pos).getCourseName())
                        .putExtra("courseId",coursePackageOneAdapter.getDatas().get(position).getCourseList().get(pos).getCourseId()));
            }
        });
    }

    private void getCourseList(){
        // Asks for up to 50 packages per page; the page number is sent as a string.
        EasyHttp.get("/api/course/getTeacherSelectionCourseList")
                .params("currentPage", "" + coursepage)
                .params("pageSize", "50")
                .execute(new SimpleCallBack<CourseListEntity>() {
                    @Override
                    public void onError(ApiException e) {
                        // The refresh or load animation is ended only on Lollipop and later, on
                        // error and on success alike.
                        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP){
                            myspringview.onFinishFreshAndLoad();
                        }
                        if (coursepage > 1) {
                            coursepage--;
                        }
                        Log.i("Dev", "onSuccess:课程实体类错误 "+e.getMessage());
                    }

                    @Override
                    public void onSuccess(CourseListEntity courseListEntity) {
                        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP){
                            myspringview.onFinishFreshAndLoad();
                        }
                        // A response with null data changes nothing, including the no-data image.
                        if (courseListEntity.getData()!=null){
                            // On page 1 the list is replaced and the no-data image shows when the
                            // list is missing or empty; for example 0 items makes it visible and 3
                            // hides it.
                            if (coursepage==1){
                                if (courseListEntity.getData()!=null &&courseListEntity.getData().getList()!=null && courseListEntity.getData().getList().size()>0){
                                    iv_nodata.setVisibility(View.GONE);
                                }else {
                                    iv_nodata.setVisibility(View.VISIBLE);
                                }
                                coursePackageOneAdapter.setDatas(courseListEntity.getData().getList());
                            }else  if (courseListEntity.getData()!=null && courseListEntity.getData().getList()!=null && courseListEntity.getData().getList().size()>0){
                                coursePackageOneAdapter.addDatas(courseListEntity.getData().getList());
                            }else {
                                // When a later page comes back empty, a "no more" toast is shown
                                // and coursepage keeps its incremented value.
                                ToastMySystem.makeText(getActivity(), getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();

                            }
                        }
                    }
                });
    }

    @Subscribe
    public void onMessageEvent(MainActivityFlashEvent event) {
        // Same reset as pull-to-refresh, but this one is triggered from elsewhere through
        // EventBus.
        coursepage=1;
        getCourseList();
        livepage=1;
        liveCourse();
    }

    @Override
    public void onDestroy() {

        // Unregistered before super.onDestroy, so no more events are delivered to this fragment.
        if(EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);//解绑eventbus
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Only tv_loadmore is registered with this listener; each tap requests the next live page.
        if (view.getId()==R.id.tv_bottom_loadmore){
            livepage++;
            liveCourse();
        }
    }
    private void liveCourse() {
        // Page size 20 here is the threshold that onSuccess uses to decide whether more pages
        // exist.
        EasyHttp.get("/api/course/teacherNewCourse")
                .params("app", "1")
                .params("backView", "true")
                .params("currentPage", "" + livepage)
                .params("pageSize", "20")
                .execute(new ExSimpleCallBack<LiveCourseEntity>(getActivity()) {
                    @Override
                    public void onError(ApiException e) {
                        // The base ExSimpleCallBack handling runs first, then the message is
                        // logged and the animation ended.
                        super.onError(e);
                        HttpLog.e("###############　ApiException message: " + e.getMessage());
                        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP){
                            myspringview.onFinishFreshAndLoad();
                        }
                        if (livepage > 1) {
                            livepage--;
                        }
                    }

                    @Override
                    public void onSuccess(LiveCourseEntity liveCourseEntity) {
                        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP){
                            myspringview.onFinishFreshAndLoad();
                        }
                        // A page shorter than 20 means it was the last one. For example, page 1
                        // with 20 items shows the button, and then page 2 with 7 items hides it.
                        if (livepage==1){
                            if (liveCourseEntity.getData() !=null && liveCourseEntity.getData().getList() !=null && liveCourseEntity.getData().getList().size() > 0) {
                                if (liveCourseEntity.getData().getList().size() < 20) {
                                    tv_loadmore.setVisibility(View.GONE);
                                } else {
                                    tv_loadmore.setVisibility(View.VISIBLE);
                                }
                            } else {
                                tv_loadmore.setVisibility(View.GONE);
                            }
                            if (liveCourseEntity.getData() != null) {
                                liveCourseListAdapter.setDatas(liveCourseEntity.getData().getList());
                            }
                        }else {
                            if (liveCourseEntity.getData() !=null && liveCourseEntity.getData().getList() !=null && liveCourseEntity.getData().getList().size() > 0) {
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
}
