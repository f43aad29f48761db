/*
 * Base for the marking-page tabs, each listing a paper's students in one state. onCreateView
 * inflates the shared layout, attaches the subclass's adapter and calls reflashdata. reflashdata
 * reads the homework id from the host activity, requests the list filtered by state(), shows the
 * no-data image when the list is empty and passes the list to setDatas. Subclasses supply only the
 * state value, the adapter and how rows reach it.
 */
package com.melnolia.jsb.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.activity.TestPaperExaminesListActivity;
import com.melnolia.jsb.callback.ExSimpleCallBack;
import com.melnolia.jsb.entity.TestpaperExaminesListEntity;
import com.melnolia.jsb.setting.Interface;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

/**
 * 批阅页的一个标签: 按状态列出这份试卷的学生 (未批阅 1、已批阅 2、未提交 0)
 */
public abstract class TestPaperStudentsFragment extends Fragment {
    protected RecyclerView recyc_students;
    private ImageView iv_nodata;

    /** 列表的状态值 */
    protected abstract String state();

    protected abstract RecyclerView.Adapter<?> adapter();

    protected abstract void setDatas(List<TestpaperExaminesListEntity.DataBean.ListBean> list);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_testpaper_students, container, false);
        recyc_students = view.findViewById(R.id.recyc_students);
        iv_nodata = view.findViewById(R.id.iv_nodata);
        recyc_students.setLayoutManager(new LinearLayoutManager(getContext()));
        // adapter() must run before reflashdata, because subclasses create their adapter inside it
        // and their setDatas uses that field.
        recyc_students.setAdapter(adapter());
        reflashdata();
        return view;
    }

    /**
     * Public so the tab can be reloaded; every call requests again from the first page.
     */
    public void reflashdata() {
        // Skips the request when detached or before onCreateView, since onSuccess touches views
        // and the adapter that exist only after it.
        if (getActivity() == null || recyc_students == null) {
            return;
        }
        // Throws ClassCastException unless the host is TestPaperExaminesListActivity.
        int homeworkId = ((TestPaperExaminesListActivity) getActivity()).gethomeworkid();
        // Requests page 1 with page size 99, and no later page is fetched, so the tab holds only
        // what that one page returns.
        EasyHttp.get(Interface.MAIN_TEST_EXAMINESLIST)
                .params("homeworkId", homeworkId + "")
                .params("state", state())
                .params("pageNum", "1")
                .params("pageSize", "99")
                .execute(new ExSimpleCallBack<TestpaperExaminesListEntity>(getContext()) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                    }

                    @Override
                    public void onSuccess(TestpaperExaminesListEntity entity) {
                        // A null data or list becomes an empty list, so the no-data image shows
                        // and setDatas still gets a non-null list.
                        List<TestpaperExaminesListEntity.DataBean.ListBean> list = entity.getData() == null || entity.getData().getList() == null
                                ? new ArrayList<>() : entity.getData().getList();
                        iv_nodata.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                        setDatas(list);
                    }
                });
    }
}
