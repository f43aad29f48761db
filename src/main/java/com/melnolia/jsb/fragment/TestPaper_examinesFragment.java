/*
 * Marked tab: requests state "2" through the base class and shows the rows with
 * TestpaperExamines_exAdapter.
 */
package com.melnolia.jsb.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.adapter.TestpaperExamines_exAdapter;
import com.melnolia.jsb.entity.TestpaperExaminesListEntity;

import java.util.List;

/**
 * 批阅页的「已批阅」标签
 */
public class TestPaper_examinesFragment extends TestPaperStudentsFragment {
    private TestpaperExamines_exAdapter mAdapter;

    @Override
    protected String state() {
        return "2";
    }

    @Override
    protected RecyclerView.Adapter<?> adapter() {
        // The adapter is built once and kept, so a recreated view reattaches the same instance.
        if (mAdapter == null) {
            mAdapter = new TestpaperExamines_exAdapter(getContext());
            // 网页批阅的地址不在代码里, 点按钮不做别的
            mAdapter.setMyonitemclicklistener(new TestpaperExamines_exAdapter.myOnItemClickListener() {
                @Override
                public void itemClickListener(View view, int pos) {
                }
            });
        }
        return mAdapter;
    }

    @Override
    protected void setDatas(List<TestpaperExaminesListEntity.DataBean.ListBean> list) {
        // Relies on adapter() having run first; onCreateView calls it before reflashdata, so
        // mAdapter is set by the time data arrives.
        mAdapter.setDatas(list);
    }
}
