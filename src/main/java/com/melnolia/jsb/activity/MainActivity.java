package com.melnolia.jsb.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.base.BaseEyeActivity;
import com.melnolia.jsb.fragment.Main_FindFragment;
import com.melnolia.jsb.fragment.Main_MineFragment;
import com.melnolia.jsb.myapplication.MyApplication;

/**
 * 主页: 底部的标签栏和放标签页的容器
 */
public class MainActivity extends BaseEyeActivity implements View.OnClickListener {
    TextView tab_find, tab_mine, main_scan;
    private Main_FindFragment findFragment;
    private Main_MineFragment mineFragment;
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
        findFragment = new Main_FindFragment();
        mineFragment = new Main_MineFragment();
        showTab(findFragment, tab_find);
    }

    /**
     * 显示一个标签页, 已加过的只是重新显示
     */
    private void showTab(Fragment fragment, TextView tab) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.main_container, fragment);
        }
        transaction.commitNow();
        current = fragment;
        tab_find.setSelected(tab == tab_find);
        tab_mine.setSelected(tab == tab_mine);
        main_scan.setVisibility(fragment == findFragment ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tab_find) {
            showTab(findFragment, tab_find);
        } else if (id == R.id.tab_mine) {
            showTab(mineFragment, tab_mine);
        } else if (id == R.id.main_scan) {
            findFragment.requestCameraStorage();
        }
    }

    @Override
    protected void onDestroy() {
        MyApplication.getInstance().closeactivity(this);
        super.onDestroy();
    }
}
