/*
 * Shows the courseware list of one course, picked by the int courseId and title passed in the
 * launching Intent. onCreate reads those extras, builds the two popup menus, wires the views, then
 * sends two GET requests: one fills an expandable list with courseware groups, the other decides
 * whether the "publish courseware" menu item is shown. Tapping a courseware opens
 * ClassDetailActivity, except that a timed item whose end has not passed can only be opened by an
 * assistant teacher or its owner. A CoursewareListReflashEvent on EventBus reloads the list, and
 * the subscription lasts from onCreate until onDestroy.
 */
package com.melnolia.jsb.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.adapter.ClassOneAdapter;
import com.melnolia.jsb.adapter.ExListViewAdapter;
import com.melnolia.jsb.base.BaseEyeActivity;
import com.melnolia.jsb.callback.ExSimpleCallBack;
import com.melnolia.jsb.customview.ToastCenter;
import com.melnolia.jsb.customview.ToastMySystem;
import com.melnolia.jsb.entity.ClassListEntity;
import com.melnolia.jsb.entity.CourseBooleanTeacherEntity;
import com.melnolia.jsb.eventbus.CoursewareListReflashEvent;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.popupwindows.PopUpWindowShare;
import com.melnolia.jsb.popupwindows.PopUpWindowTopFunction;
import com.melnolia.jsb.setting.AppConstant;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.utils.HttpLog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * Activity state is filled in stages: Intent extras first, then popup buttons, then views, then
 * data from the two asynchronous requests, which may arrive in either order.
 */
public class CoursewareListActivity extends BaseEyeActivity{

    /**
     * Stays null until a load returns a non-empty group list, and the child click handler checks
     * for that before using it.
     */
    private ExListViewAdapter mExListViewAdapter;
    private String mCourseName = "";

    /*view*/
    ImageView lefttitle_back,lefttitle_function;
    TextView lefttitle_title;
    ImageView iv_nodata;
    /**
     * Filled by ButterKnife.bind in onCreate, so the bind call has to come after setContentView
     * and before initview uses this field.
     */
    @BindView(R.id.Ex_listView)
    ExpandableListView mExListView;


    /*intent获取到的数据*/
    String classname;
    /**
     * Defaults to 0 when the Intent has no "courseId" extra; shareContent refuses to share in that
     * case, but both requests still send "0".
     */
    int getcourseId;
    /*pop*/
    PopUpWindowTopFunction popUpWindowTopFunction;
    /**
     * These come from the top popup; btn_two's visibility is later set by the teacher-permission
     * response.
     */
    private TextView btn_one,btn_two,btn_three,btn_cancel;
    /*分享pop*/
    PopUpWindowShare popUpWindowShare;
    private LinearLayout btn_share_wechat,btn_share_friendcircle,btn_share_qq,btn_share_qqzone,btn_share_xinlang;
    private TextView btn_share_cancel;

    /*新列表*/
    ClassListEntity classListEntity;
    RecyclerView list_class;
    ClassOneAdapter classOneAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind and findViewById can find anything.
        setContentView(R.layout.activity_coursewarelist);
        ButterKnife.bind(this);
        MyApplication.getInstance().addactivity(this);
        // The check stops a second register call for the same subscriber, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        /*设置沉浸式*/
        StatusBarUtil.setImmersiveStatusBar(this,true);
        StatusBarUtil.setStatusBarColor(this,Color.TRANSPARENT);
        /*获取intent传递的值*/
        getintentdata();
        /*初始化pop*/
        initpop();
        /*初始化view*/
        initview();

        /*获取列表信息*/
        getWaresByCourseId();
        // The response handler changes btn_two, so initpop must already have run; it has, because
        // it is called earlier in onCreate.
        getbooleanteacher();
    }
    private void initview() {
        lefttitle_back = (ImageView) findViewById(R.id.lefttitle_back);
        lefttitle_title = (TextView) findViewById(R.id.lefttitle_title);
        lefttitle_function = (ImageView) findViewById(R.id.lefttitle_function);
        iv_nodata = (ImageView) findViewById(R.id.iv_nodata);
        list_class = (RecyclerView) findViewById(R.id.list_class);

        lefttitle_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // classname comes from the Intent and may be null if the extra was not passed.
        lefttitle_title.setText(classname);
        mExListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning false leaves expand and collapse to the ExpandableListView itself.
                return false;
            }
        });
        mExListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Before the first non-empty load there is no data, so a tap does nothing.
                if (mExListViewAdapter ==null){
                    return false;
                }
                Log.i("Kai","回看: "+mExListViewAdapter.getDatas().get(groupPosition).getCourseWares().get(childPosition).getAllowBackView());
                String[] strings1 = mExListViewAdapter.getDatas().get(groupPosition).getCourseWares().get(childPosition).getAllowBackView().replace("[","").replace("]","").split(",");
                String GetCourseWareType =  mExListViewAdapter.getDatas().get(groupPosition).getCourseWares().get(childPosition).getCourseWareType();
                long ThisTime  = System.currentTimeMillis();
                long CourseTimeDesign = mExListViewAdapter.getDatas().get(groupPosition).getCourseWares().get(childPosition).getTimeStamp();
                long StartTime = mExListViewAdapter.getDatas().get(groupPosition).getCourseWares().get(childPosition).getGmtCourseStartTimeStamp();
                // A timestamp of 0 means the item has none, so the current time is used as the
                // reference moment.
                if (CourseTimeDesign ==0){
                    CourseTimeDesign = ThisTime;
                }
                long CourseTime;
                // Type "5" uses the play length and every other type uses the live length; the
                // length is multiplied by 1000, e.g. start 1,000,000 ms with length 3600 gives an
                // end of 4,600,000 ms.
                if (GetCourseWareType.equals("5")){
                    CourseTime = StartTime + mExListViewAdapter.getDatas().get(groupPosition).getCourseWares().get(childPosition).getPlayLength()*1000;
                }else {
                    CourseTime = StartTime + mExListViewAdapter.getDatas().get(groupPosition).getCourseWares().get(childPosition).getLiveLength()*1000;
                }
                // Only types "1" to "5" are time-gated; any other type opens the detail page
                // straight away.
                if (GetCourseWareType.equals("1")||GetCourseWareType.equals("2")||GetCourseWareType.equals("3")||GetCourseWareType.equals("4")||GetCourseWareType.equals("5")){
                    // A reference time before the computed end means the session has not finished,
                    // so only an assistant teacher or the item's owner may enter.
                    if (CourseTimeDesign < CourseTime) {
                        if (mExListViewAdapter.getDatas().get(groupPosition).getCourseWares().get(childPosition).isIsAssistantTeacher()||mExListViewAdapter.getDatas().get(groupPosition).getCourseWares().get(childPosition).getMyUserId()==MyApplication.getInstance().getMyUserId()){//助教可以进入该页面上课
                            startActivity(new Intent(CoursewareListActivity.this, ClassDetailActivity.class)
                                    .putExtra("coursewareId",mExListViewAdapter.getDatas().get(groupPosition).getCourseWares().get(childPosition).getCourseWareId())
                                    .putExtra("isassisteacher",mExListViewAdapter.getDatas().get(groupPosition).getCourseWares().get(childPosition).isIsAssistantTeacher()));

                        }else {
                            // Users without that right see a toast and stay on the list.
                            ToastMySystem.makeText(CoursewareListActivity.this,CoursewareListActivity.this,"无权进入详情",Toast.LENGTH_SHORT).show();
                        }

                    }else {
                        // Once the end time has passed, any user can open the detail page, and the
                        // assistant flag is still sent along.
                        startActivity(new Intent(CoursewareListActivity.this, ClassDetailActivity.class)
                                .putExtra("coursewareId",mExListViewAdapter.getDatas().get(groupPosition).getCourseWares().get(childPosition).getCourseWareId())
                                .putExtra("isassisteacher",mExListViewAdapter.getDatas().get(groupPosition).getCourseWares().get(childPosition).isIsAssistantTeacher()));
                    }
                }else {
                    startActivity(new Intent(CoursewareListActivity.this, ClassDetailActivity.class)
                            .putExtra("coursewareId",mExListViewAdapter.getDatas().get(groupPosition).getCourseWares().get(childPosition).getCourseWareId())
                            .putExtra("isassisteacher",mExListViewAdapter.getDatas().get(groupPosition).getCourseWares().get(childPosition).isIsAssistantTeacher()));
                }
                // Returning false means the click is not reported as consumed.
                return false;
            }
        });

        // Second adapter for the RecyclerView list; its item handler uses the same open rules as
        // the expandable list above.
        classOneAdapter = new ClassOneAdapter(this);

        classOneAdapter.setMyonitemclicklistener(new ClassOneAdapter.myOnItemClickListener() {
            @Override
            public void itemClickListener(View view, int titleposition, int conposition) {
                // Same rule as the child click handler: reference time against start plus length,
                // with the owner or assistant check while the session has not ended.
                Log.i("Kai","回看: "+classOneAdapter.getDatas().get(titleposition).getCourseWares().get(conposition).getAllowBackView());
                String[] strings1 = classOneAdapter.getDatas().get(titleposition).getCourseWares().get(conposition).getAllowBackView().replace("[","").replace("]","").split(",");
                String GetCourseWareType =  classOneAdapter.getDatas().get(titleposition).getCourseWares().get(conposition).getCourseWareType();
                long ThisTime  = System.currentTimeMillis();
                long CourseTimeDesign = classOneAdapter.getDatas().get(titleposition).getCourseWares().get(conposition).getTimeStamp();
                long StartTime = classOneAdapter.getDatas().get(titleposition).getCourseWares().get(conposition).getGmtCourseStartTimeStamp();
                if (CourseTimeDesign ==0){
                    CourseTimeDesign = ThisTime;
                }
                long CourseTime;
                if (GetCourseWareType.equals("5")){
                    CourseTime = StartTime + classOneAdapter.getDatas().get(titleposition).getCourseWares().get(conposition).getPlayLength()*1000;
                }else {
                    CourseTime = StartTime + classOneAdapter.getDatas().get(titleposition).getCourseWares().get(conposition).getLiveLength()*1000;
                }
                if (GetCourseWareType.equals("1")||GetCourseWareType.equals("2")||GetCourseWareType.equals("3")||GetCourseWareType.equals("4")||GetCourseWareType.equals("5")){
                    if (CourseTimeDesign < CourseTime) {
                        if (classOneAdapter.getDatas().get(titleposition).getCourseWares().get(conposition).isIsAssistantTeacher()||classOneAdapter.getDatas().get(titleposition).getCourseWares().get(conposition).getMyUserId()==MyApplication.getInstance().getMyUserId()){//助教可以进入该页面上课
                            startActivity(new Intent(CoursewareListActivity.this, ClassDetailActivity.class)
                                    .putExtra("coursewareId",classOneAdapter.getDatas().get(titleposition).getCourseWares().get(conposition).getCourseWareId())
                                    .putExtra("isassisteacher",classOneAdapter.getDatas().get(titleposition).getCourseWares().get(conposition).isIsAssistantTeacher()));

                        }else {
                            ToastMySystem.makeText(CoursewareListActivity.this,CoursewareListActivity.this,"无权进入详情",Toast.LENGTH_SHORT).show();
                        }

                    }else {
                        startActivity(new Intent(CoursewareListActivity.this, ClassDetailActivity.class)
                                .putExtra("coursewareId",classOneAdapter.getDatas().get(titleposition).getCourseWares().get(conposition).getCourseWareId())
                                .putExtra("isassisteacher",classOneAdapter.getDatas().get(titleposition).getCourseWares().get(conposition).isIsAssistantTeacher()));
                    }
                }else {
                    startActivity(new Intent(CoursewareListActivity.this, ClassDetailActivity.class)
                            .putExtra("coursewareId",classOneAdapter.getDatas().get(titleposition).getCourseWares().get(conposition).getCourseWareId())
                            .putExtra("isassisteacher",classOneAdapter.getDatas().get(titleposition).getCourseWares().get(conposition).isIsAssistantTeacher()));
                }
            }

            @Override
            public void titleClickListener(View view, int titleposition) {/*标题设置是否闭合*/
                // The flag is flipped on the stored response, then notifyItemChanged redraws only
                // that title row; this needs a loaded classListEntity.
                if (classListEntity.getData().getList().get(titleposition).isIsclose()){
                    classListEntity.getData().getList().get(titleposition).setIsclose(false);
                }else {
                    classListEntity.getData().getList().get(titleposition).setIsclose(true);
                }
                classOneAdapter.notifyItemChanged(titleposition);
            }
        });
        lefttitle_function.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is anchored to the window's decor view.
                popUpWindowTopFunction.PopupUpWindowTopFunction(getWindow().getDecorView());
            }
        });
    }

    /*初始化pop*/
    private void initpop() {
        // The returned buttons are shared: the first shares, the second publishes courseware, and
        // the third is hidden.
        popUpWindowTopFunction = new PopUpWindowTopFunction(this,4);
        btn_one = popUpWindowTopFunction.getBtn_one();
        btn_two = popUpWindowTopFunction.getBtn_two();
        btn_three = popUpWindowTopFunction.getBtn_three();
        btn_cancel = popUpWindowTopFunction.getBtn_cancel();
        btn_one.setText("分享");
        btn_two.setText("发布课件");
        btn_three.setVisibility(View.GONE);

        btn_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is dismissed before the system chooser opens, so it is not left showing
                // behind it.
                popUpWindowTopFunction.getPopupWindow().dismiss();
                shareContent();
            }
        });
        btn_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The course id is passed on so the publish screen knows which course to add to;
                // the popup is not dismissed here, but onPause closes it when the new screen
                // covers this one.
                Intent intent = new Intent(CoursewareListActivity.this,AddEditClassActivity.class);
                intent.putExtra("courseId",getcourseId);
                startActivity(intent);
            }
        });
        // Cancel only closes the menu.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUpWindowTopFunction.getPopupWindow().dismiss();
            }
        });

        /*分享，微信 朋友圈 qq 空间 新浪微博*/
        popUpWindowShare = new PopUpWindowShare(this,4);
        btn_share_wechat = popUpWindowShare.getBtn_share_wechat();
        btn_share_friendcircle = popUpWindowShare.getBtn_share_friendcircle();
        btn_share_qq = popUpWindowShare.getBtn_share_qq();
        btn_share_qqzone = popUpWindowShare.getBtn_share_qqzone();
        btn_share_xinlang = popUpWindowShare.getBtn_share_xinlang();
        btn_share_cancel = popUpWindowShare.getBtn_share_cancel();

        // Cancel closes the share popup without sharing.
        btn_share_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUpWindowShare.getPopupWindow().dismiss();
            }
        });
    }
    //分享
    public void shareContent() {
        // Without a course id the link would carry cid=0, so sharing stops with a toast.
        if (getcourseId == 0) {
            ToastCenter.makeText(this,"课程ID为空",Toast.LENGTH_SHORT).show();
            return;
        }
        // The link is built from the stored domain preference, e.g. course 12 and user 34 give
        // "<domain>/pages/info.html?cid=12&uid=34".
        String shareLinkUrl = String.format("%s/pages/info.html?cid=%d&uid=%d",MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, ""),getcourseId,MyApplication.getInstance().getMyUserId());
        Intent textIntent = new Intent(Intent.ACTION_SEND);
        textIntent.setType("text/plain");
        textIntent.putExtra(Intent.EXTRA_TEXT, String.format("我邀请你一起参与课程——— 《%s》%s",classname,shareLinkUrl));
        // The text is handed to the system chooser, so the user picks any app that accepts plain
        // text.
        startActivity(Intent.createChooser(textIntent, "空中授课"));
    }
    /*获取intent数据*/
    private void getintentdata() {
        Intent intent = getIntent();
        classname = intent.getStringExtra("classname");
        // 0 is the fallback when the Intent has no course id.
        getcourseId = intent.getIntExtra("courseId",0);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /*获取课程列表*/
    private void getWaresByCourseId() {
        // A page size of 999 on page 1 is meant to fetch every courseware in one request.
        EasyHttp.get("/api/course/getCourseWareList")
                .params("courseId",getcourseId+"")
                .params("currentPage","1")
                .params("pageSize","999")
                .execute(new ExSimpleCallBack<ClassListEntity>(this) {

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        // Only the error code is logged; the base callback's onError runs first.
                        HttpLog.e("###############　ApiException message: " + e.getCode());
                    }

                    @Override
                    public void onSuccess(ClassListEntity classListEntity) {
                        HttpLog.e("###############　onSuccess message: " + classListEntity.toString());
                        // The response is stored even when its data is null, which the title
                        // toggle relies on when dereferencing.
                        CoursewareListActivity.this.classListEntity =classListEntity;
                        if (classListEntity.getData()!=null){
                            mCourseName=classListEntity.getData().getResult().getCourseName();
                        }
                        // The adapter is rebuilt on every successful load, so a refresh event
                        // replaces the whole list.
                        if (classListEntity.getData()!=null&&classListEntity.getData().getList()!=null&&classListEntity.getData().getList().size()>0){
                            mExListViewAdapter = new ExListViewAdapter(classListEntity.getData().getList(), CoursewareListActivity.this);
                            mExListView.setAdapter(mExListViewAdapter);
                            // The first group is expanded; this is safe only because the list was
                            // just checked to be non-empty.
                            mExListView.expandGroup(0);/*设置第一个展开*/
                            iv_nodata.setVisibility(View.GONE);
                        }else {
                            // An empty or missing list shows the no-data image and keeps the old
                            // adapter, if there is one.
                            iv_nodata.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }
    /*判断是否是任课老师*/
    private void getbooleanteacher(){
        EasyHttp.get("/api/course/getTeacherTypeAuth")
                .params("courseId",getcourseId+"")
                .execute(new ExSimpleCallBack<CourseBooleanTeacherEntity>(this) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        HttpLog.e("###############　ApiException message: " + e.getCode());
                    }

                    @Override
                    public void onSuccess(CourseBooleanTeacherEntity courseBooleanTeacherEntity) {
                        // Administrators always get the publish button; otherwise it shows only
                        // when the response data is "1", and this null-safe comparison hides it
                        // for any other value or for null.
                        if (MyApplication.getInstance().isIsadministrator()){
                            btn_two.setVisibility(View.VISIBLE);
                        }else if ("1".equals(courseBooleanTeacherEntity.getData())){
                            btn_two.setVisibility(View.VISIBLE);
                        }else{
                            btn_two.setVisibility(View.GONE);
                        }
                    }
                });
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Both popups are closed when the activity leaves the foreground, so they are not left
        // attached to a hidden window.
        popUpWindowTopFunction.getPopupWindow().dismiss();
        popUpWindowShare.getPopupWindow().dismiss();
    }
    @Subscribe
    public void onMessageEvent(CoursewareListReflashEvent event){
        // Sent when the list should be reloaded, such as after courseware changes elsewhere; it
        // re-runs the same request as onCreate.
        getWaresByCourseId();
    }

    @Override
    protected void onDestroy() {
        // Removes this activity from the application's activity list and drops the EventBus
        // subscription before the base teardown, so no refresh event reaches a destroyed activity.
        MyApplication.getInstance().closeactivity(this);
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
