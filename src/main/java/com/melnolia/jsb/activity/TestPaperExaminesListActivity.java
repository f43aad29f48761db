/*
 * Shows one homework's submissions as three tabbed pages, each backed by a fragment, with a
 * per-state count in each tab title. onCreate reads the homework id and name from the launching
 * intent, builds the three fragments in a fixed order, then asks the server for the counts. The
 * pager adapter and the TabLayout binding are set only inside the request callback, on success or
 * error, so the titles already exist when the pages appear. When a child screen returns result
 * code 999, the titles are fetched again and every fragment is told to reload.
 */
package com.melnolia.jsb.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.base.BaseEyeActivity;
import com.melnolia.jsb.callback.ExSimpleCallBack;
import com.melnolia.jsb.entity.TestPaperTypeNumEntity;
import com.melnolia.jsb.fragment.TestPaper_examinesFragment;
import com.melnolia.jsb.fragment.TestPaper_nocommitFragment;
import com.melnolia.jsb.fragment.TestPaper_noexaminesFragment;
import com.melnolia.jsb.myapplication.MyApplication;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.utils.HttpLog;

import java.util.ArrayList;
import java.util.List;

public class TestPaperExaminesListActivity extends BaseEyeActivity {
    ImageView lefttitle_back;
    TextView lefttitle_title;
    ImageView middletitle_search;
    TabLayout mytablayout;
    ViewPager myviewpager;
    TestPaper_noexaminesFragment testPaper_noexaminesFragment;
    TestPaper_examinesFragment testPaper_examinesFragment;
    TestPaper_nocommitFragment testPaper_nocommitFragment;

    /**
     * Titles are matched to mFragment by index: getPageTitle reads mTitle.get(position), so both
     * lists must hold the same number of entries in the same order.
     */
    List<String> mTitle;
    List<Fragment> mFragment;

    /**
     * Falls back to 0 when the intent carries no "homeworkId", and that 0 is then sent as the
     * request parameter.
     */
    int homeworkId;
    String homeworkname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testpaperexamineslist);
        // Registers this screen with the application-wide list; onDestroy removes it again through
        // closeactivity.
        MyApplication.getInstance().addactivity(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
        // The intent is read first because getpapertypenum sends homeworkId, and initview must run
        // before the request because both callbacks use the views and mFragment.
        getintentdata();
        initview();
        getpapertypenum();
    }

    private void getintentdata() {
        homeworkId = getIntent().getIntExtra("homeworkId", 0);
        homeworkname = getIntent().getStringExtra("homeworkname");
    }

    private void initview() {
        lefttitle_back = findViewById(R.id.lefttitle_back);
        lefttitle_title = findViewById(R.id.lefttitle_title);
        middletitle_search = findViewById(R.id.middletitle_search);
        mytablayout = findViewById(R.id.mytablayout);
        myviewpager = findViewById(R.id.myviewpager);

        lefttitle_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lefttitle_title.setText("批阅");
        middletitle_search.setVisibility(View.GONE);

        // The fragments are created once and reused for the whole life of the screen;
        // onActivityResult calls reflashdata on the instances the fragment manager holds.
        testPaper_noexaminesFragment = new TestPaper_noexaminesFragment();
        testPaper_examinesFragment = new TestPaper_examinesFragment();
        testPaper_nocommitFragment = new TestPaper_nocommitFragment();
        mTitle = new ArrayList<>();
        mFragment = new ArrayList<>();
        // This order sets the tab order and must match the order of the three titles added in both
        // callbacks: unchecked, checked, then not submitted.
        mFragment.add(testPaper_noexaminesFragment);
        mFragment.add(testPaper_examinesFragment);
        mFragment.add(testPaper_nocommitFragment);

    }

    private void getpapertypenum() {
        ((GetRequest) EasyHttp.get("/api/homework/findHomeworkUserStateCount")
                .params("homeworkId", homeworkId + ""))
                .execute(new ExSimpleCallBack<TestPaperTypeNumEntity>(TestPaperExaminesListActivity.this) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        HttpLog.e("###############　ApiException message: " + e.getMessage());
                        // On error the counts default to zero, so the tabs and pages are still
                        // shown rather than leaving the pager empty.
                        mTitle.add("未批阅(0)");
                        mTitle.add("已批阅(0)");
                        mTitle.add("未提交(0)");

                        myviewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                            @Override
                            public Fragment getItem(int position) {
                                return mFragment.get(position);
                            }

                            @Override
                            public int getCount() {
                                return mFragment.size();
                            }

                            @Override
                            public CharSequence getPageTitle(int position) {
                                return mTitle.get(position);
                            }
                        });
                        // With three pages, a limit of 2 keeps every page alive, so switching tabs
                        // does not rebuild any fragment.
                        myviewpager.setOffscreenPageLimit(2);
                        mytablayout.setupWithViewPager(myviewpager);
                    }

                    @Override
                    public void onSuccess(TestPaperTypeNumEntity testPaperTypeNumEntity) {
                        // Each title embeds a count from the response, for example 5 unchecked
                        // gives "未批阅(5)".
                        mTitle.add("未批阅(" + testPaperTypeNumEntity.getData().getUnCheckedCount() + ")");
                        mTitle.add("已批阅(" + testPaperTypeNumEntity.getData().getCheckedCount() + ")");
                        mTitle.add("未提交(" + testPaperTypeNumEntity.getData().getUnSubmittedCount() + ")");

                        myviewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                            @Override
                            public Fragment getItem(int position) {
                                return mFragment.get(position);
                            }

                            @Override
                            public int getCount() {
                                return mFragment.size();
                            }

                            @Override
                            public CharSequence getPageTitle(int position) {
                                return mTitle.get(position);
                            }
                        });
                        myviewpager.setOffscreenPageLimit(2);
                        mytablayout.setupWithViewPager(myviewpager);

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 999) {//结果码999时刷新标题和各列表
            Log.i("dev", "onActivityResult:刷新了 ");
            // The list is cleared first because both callbacks append to it; without this, a
            // refresh would leave six titles and positions 0 to 2 would still show the old counts.
            mTitle.clear();
            getpapertypenum();
            // These reloads start at the same time as the count request and do not wait for it.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof TestPaper_noexaminesFragment) {
                    ((TestPaper_noexaminesFragment) fragment).reflashdata();
                } else if (fragment instanceof TestPaper_examinesFragment) {
                    ((TestPaper_examinesFragment) fragment).reflashdata();
                } else if (fragment instanceof TestPaper_nocommitFragment) {
                    ((TestPaper_nocommitFragment) fragment).reflashdata();
                }
            }
        }
    }

    /**
     * Returns the id read from the intent, or 0 if none was passed.
     */
    public int gethomeworkid() {
        return homeworkId;
    }

    public String gethomeworkname() {
        return homeworkname;
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, mirroring the addactivity call in onCreate.
        MyApplication.getInstance().closeactivity(this);
        super.onDestroy();
    }
}
