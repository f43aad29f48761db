/*
 * Not-submitted tab: requests state "0" through the base class and shows the rows with
 * TestpaperExamines_nocomAdapter.
 */
package com.melnolia.jsb.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.adapter.TestpaperExamines_nocomAdapter;
import com.melnolia.jsb.entity.TestpaperExaminesListEntity;

import java.util.List;

/**
 * 批阅页的「未提交」标签
 */
public class TestPaper_nocommitFragment extends TestPaperStudentsFragment {
    private TestpaperExamines_nocomAdapter mAdapter;

    @Override
    protected String state() {
        return "0";
    }

    @Override
    protected RecyclerView.Adapter<?> adapter() {
        // Created only on the first call and reused after, so each later onCreateView gets the
        // same adapter.
        if (mAdapter == null) {
            mAdapter = new TestpaperExamines_nocomAdapter(getContext());
            // 网页批阅的地址不在代码里, 点按钮不做别的
            mAdapter.setMyonitemclicklistener(new TestpaperExamines_nocomAdapter.myOnItemClickListener() {
                @Override
                public void itemClickListener(View view, int pos) {
                }
            });
        }
        return mAdapter;
    }

    @Override
    protected void setDatas(List<TestpaperExaminesListEntity.DataBean.ListBean> list) {
        // mAdapter is non-null here because onCreateView calls adapter() before the request that
        // ends in this call.
        mAdapter.setDatas(list);
    }
}
