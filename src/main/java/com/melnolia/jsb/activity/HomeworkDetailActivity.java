/*
 * Shows one homework's submissions in three tabs, each a fragment for the same exam id and title,
 * filtered by a state code. The exam id and title arrive as the extras set by startToActivity, and
 * the title also heads the screen.
 */
package com.melnolia.jsb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melnolia.jsb.R;
import com.melnolia.jsb.base.BaseEyeActivity;
import com.melnolia.jsb.fragment.HomeworkDetailFragment;

/**
 * 一份作业的提交情况: 待批改、已批改、未提交三个标签
 */
public class HomeworkDetailActivity extends BaseEyeActivity {
    private static final String[] TITLES = {"待批改", "已批改", "未提交"};
    /**
     * Parallel to TITLES: tab i shows TITLES[i] and loads state STATES[i], so the second tab (已批改)
     * uses "3" and the third (未提交) uses "0".
     */
    private static final String[] STATES = {"1", "3", "0"};

    public static void startToActivity(Context context, String examId, String title) {
        context.startActivity(new Intent(context, HomeworkDetailActivity.class)
                .putExtra("examId", examId).putExtra("title", title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testpaperexamineslist);
        String examId = getIntent().getStringExtra("examId");
        String title = getIntent().getStringExtra("title");
        findViewById(R.id.lefttitle_back).setOnClickListener(v -> finish());
        findViewById(R.id.middletitle_search).setVisibility(android.view.View.GONE);
        ((TextView) findViewById(R.id.lefttitle_title)).setText(title);
        ViewPager pager = findViewById(R.id.myviewpager);
        // With this behaviour only the visible tab's fragment is resumed; the other pages stay
        // merely started.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Called by the adapter when a page's fragment does not exist yet; each page takes
                // its state code from STATES by position.
                return HomeworkDetailFragment.newInstance(examId, STATES[position], title);
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        ((TabLayout) findViewById(R.id.mytablayout)).setupWithViewPager(pager);
    }
}
