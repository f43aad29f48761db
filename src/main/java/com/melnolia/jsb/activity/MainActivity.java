/*
 * Hosts the bottom tab bar and one container in which showTab swaps fragments. It hides the
 * current fragment and then either shows the target or adds it, so every tab fragment is created
 * once in onCreate and keeps its state between switches. The message tab has two pages,
 * conversations and contacts, plus a sub-bar whose buttons post EventBus events to those pages or
 * open search and add-person screens. The activity listens on EventBus for the friend-request
 * badge and for a return to the conversation page. It posts a sticky login event on create and
 * removes it on destroy.
 */
package com.melnolia.jsb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.base.BaseEyeActivity;
import com.melnolia.jsb.eventbus.IM_BackInfoFragEvent;
import com.melnolia.jsb.callback.ExSimpleCallBack;
import com.melnolia.jsb.entity.LoginUserEntity;
import com.melnolia.jsb.eventbus.IM_ChangeInfoNumEvent;
import com.melnolia.jsb.eventbus.IM_GetFriendAddEvent;
import com.melnolia.jsb.eventbus.IM_LoginSucceedEvent;
import com.melnolia.jsb.eventbus.IM_ReflashLaunchMuchInfoEvent;
import com.melnolia.jsb.fragment.Main_CourseFragment;
import com.melnolia.jsb.fragment.Main_FindFragment;
import com.melnolia.jsb.fragment.Main_MineFragment;
import com.melnolia.jsb.fragment.Main_ShareFragment;
import com.melnolia.jsb.fragment.Main_TeachFragment;
import com.melnolia.jsb.im.activity.IM_AddPersonActivity;
import com.melnolia.jsb.im.activity.IM_GroupChatAddPersonActivity;
import com.melnolia.jsb.im.activity.IM_SearchPersonActivity;
import com.melnolia.jsb.im.fragment.IMFriendListFragment;
import com.melnolia.jsb.im.fragment.IMInfoListFragment;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;
import com.melnolia.jsb.setting.Interface;
import com.melnolia.jsb.wxapi.WXAPI;

import com.zhouyou.http.EasyHttp;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 主页: 底部的标签栏和放标签页的容器。消息标签里有会话和通讯录两页, 顶上是搜索和加人;
 * 好友申请数显示在消息标签的角标上
 */
public class MainActivity extends BaseEyeActivity implements View.OnClickListener {
    TextView tab_find, tab_mine, main_scan, tab_im, tv_im_num, tv_im_info, tv_im_friend;
    View ll_im_bar;
    TextView tab_course, tab_teach;
    private Main_TeachFragment teachFragment;
    private Main_CourseFragment courseFragment;
    private Main_FindFragment findFragment;
    private Main_MineFragment mineFragment;
    // 分享标签: 资讯列表和分享的各个入口
    private TextView tab_share;
    private Main_ShareFragment shareFragment;
    private IMInfoListFragment infoFragment;
    private IMFriendListFragment friendFragment;
    /**
     * The fragment now visible in main_container; null until the first showTab, which then has
     * nothing to hide.
     */
    private Fragment current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MyApplication.getInstance().addactivity(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        tab_find = findViewById(R.id.tab_find);
        tab_mine = findViewById(R.id.tab_mine);
        main_scan = findViewById(R.id.main_scan);
        tab_find.setOnClickListener(this);
        tab_mine.setOnClickListener(this);
        main_scan.setOnClickListener(this);
        // 课程标签
        tab_course = findViewById(R.id.tab_course);
        tab_course.setOnClickListener(this);
        courseFragment = new Main_CourseFragment();
        // 首页(教学)标签, 进来先看它
        tab_teach = findViewById(R.id.tab_teach);
        tab_teach.setOnClickListener(this);
        teachFragment = new Main_TeachFragment();
        // 分享到微信用的接口对象
        WXAPI.init(getApplicationContext());
        tab_share = findViewById(R.id.tab_share);
        tab_share.setOnClickListener(this);
        shareFragment = Main_ShareFragment.newInstance();
        // The request is asynchronous, so it doesn't depend on the views that are looked up after
        // it.
        getLoginUser();
        tab_im = findViewById(R.id.tab_im);
        tv_im_num = findViewById(R.id.tv_im_num);
        tv_im_info = findViewById(R.id.tv_im_info);
        tv_im_friend = findViewById(R.id.tv_im_friend);
        ll_im_bar = findViewById(R.id.ll_im_bar);
        // All six message-bar views share onClick, which tells them apart by view id.
        for (int id : new int[]{R.id.tab_im, R.id.tv_im_info, R.id.tv_im_friend, R.id.tv_im_search, R.id.tv_im_add, R.id.tv_im_group}) {
            findViewById(id).setOnClickListener(this);
        }
        EventBus.getDefault().register(this);
        // 已登录进到主页: 消息各页按登录成功去取数据
        EventBus.getDefault().postSticky(new IM_LoginSucceedEvent());
        findFragment = new Main_FindFragment();
        mineFragment = new Main_MineFragment();
        infoFragment = new IMInfoListFragment();
        friendFragment = new IMFriendListFragment();
        // When the activity is recreated, the fragment manager puts back the old fragment
        // instances in main_container. They are removed so that only the new instances created
        // above live there. commitNow makes the removal finish before the adds below run.
        if (savedInstanceState != null) {
            FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f.getId() == R.id.main_container) {
                    restored.remove(f);
                }
            }
            restored.commitNow();
        }
        // 通讯录先在后台建好, 好友申请数一开始就能上角标
        getSupportFragmentManager().beginTransaction().add(R.id.main_container, friendFragment).hide(friendFragment).commitNow();
        // The contacts fragment is already added but hidden, and current is still null, so this
        // first call hides nothing and simply adds the teaching fragment.
        showTab(teachFragment, tab_teach);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(IM_ChangeInfoNumEvent event) {
        // The count comes from the application, not the event. A count of 0 hides the badge, 5
        // shows "5" and 120 shows "99+".
        int num = MyApplication.getInstance().getFriendaddnum();
        tv_im_num.setText(num > 99 ? "99+" : String.valueOf(num));
        tv_im_num.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 进入聊天界面时消息页回到会话列表
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(IM_BackInfoFragEvent event) {
        // Also selects the message tab in the bottom bar, since showTab sets the tab highlight.
        showTab(infoFragment, tab_im);
    }

    /**
     * 显示一个标签页, 已加过的只是重新显示
     */
    private void showTab(Fragment fragment, TextView tab) {
        // Hide and show/add go in one transaction. commitNow applies it at once, so isAdded() and
        // current are accurate on the next call.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        // The first visit adds the fragment; later visits only show it, so its views and state
        // persist.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.main_container, fragment);
        }
        transaction.commitNow();
        current = fragment;
        // Exactly one bottom tab is selected, chosen by comparing view identity with the tab
        // passed in.
        tab_find.setSelected(tab == tab_find);
        tab_mine.setSelected(tab == tab_mine);
        tab_im.setSelected(tab == tab_im);
        tab_share.setSelected(tab == tab_share);
        tab_course.setSelected(tab == tab_course);
        tab_teach.setSelected(tab == tab_teach);
        // Both sub-bar highlights are off when a fragment outside the message tab is shown.
        tv_im_info.setSelected(fragment == infoFragment);
        tv_im_friend.setSelected(fragment == friendFragment);
        ll_im_bar.setVisibility(tab == tab_im ? View.VISIBLE : View.GONE);
        // The scan button appears only while the find fragment is current.
        main_scan.setVisibility(fragment == findFragment ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tab_find) {
            showTab(findFragment, tab_find);
        } else if (id == R.id.tab_teach) {
            showTab(teachFragment, tab_teach);
        } else if (id == R.id.tab_course) {
            showTab(courseFragment, tab_course);
        } else if (id == R.id.tab_mine) {
            showTab(mineFragment, tab_mine);
        } else if (id == R.id.tab_im || id == R.id.tv_im_info) {
            showTab(infoFragment, tab_im);
            // 会话页的群发栏按服务器的群发记录刷新
            EventBus.getDefault().post(new IM_ReflashLaunchMuchInfoEvent(""));
        } else if (id == R.id.tv_im_friend) {
            // 看通讯录时重新取好友申请
            EventBus.getDefault().post(new IM_GetFriendAddEvent());
            showTab(friendFragment, tab_im);
        } else if (id == R.id.tab_share) {
            showTab(shareFragment, tab_share);
        } else if (id == R.id.tv_im_search) {
            startActivity(new Intent(this, IM_SearchPersonActivity.class));
        } else if (id == R.id.tv_im_add) {
            startActivity(new Intent(this, IM_AddPersonActivity.class));
        } else if (id == R.id.tv_im_group) {
            startActivity(new Intent(this, IM_GroupChatAddPersonActivity.class));
        } else if (id == R.id.main_scan) {
            // Reachable only while the find fragment is shown, because the scan button is hidden
            // otherwise.
            findFragment.requestCameraStorage();
        }
    }

    /** 登录的用户: 课程各页按 userId 认出我是主讲还是助教 */
    private void getLoginUser() {
        // Only onSuccess is overridden here. It keeps the user entity in AppConstant and stores
        // the user id in the application for other screens to read.
        EasyHttp.get(Interface.LOGINUSERINFO).params("projectid", "45").execute(new ExSimpleCallBack<LoginUserEntity>(this) {
            @Override
            public void onSuccess(LoginUserEntity userInfoEntity) {
                AppConstant.userInfoEntity = userInfoEntity;
                MyApplication.getInstance().setUserId(userInfoEntity.getData().getMyUserId());
            }
        });
    }

    @Override
    protected void onDestroy() {
        MyApplication.getInstance().closeactivity(this);
        // Unregistering and dropping the sticky login event keep it from reaching any subscriber
        // that registers after this activity is gone.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeStickyEvent(IM_LoginSucceedEvent.class);
        super.onDestroy();
    }
}
