/*
 * Lists the students of one homework in one state, reloading each time the page resumes and on
 * pull-to-refresh. All three arguments travel in the fragment's Bundle, so instances must come
 * from newInstance. The list request sends examId and state, and tapping a row opens the grading
 * page with examId, the student's user id, the title and the real name. Views are bound in
 * onCreateView and unbound in onDestroyView, so network callbacks check the refresh layout for
 * null first.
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
import com.melnolia.jsb.activity.ZuoyeDaiPiGaiDetailActivity;
import com.melnolia.jsb.adapter.HomeWorkDetailListAdapter;
import com.melnolia.jsb.callback.ExSimpleCallBack;
import com.melnolia.jsb.entity.ReadHomeworkEntity;
import com.melnolia.jsb.setting.Interface;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 一份作业某个状态 (0 未提交, 1 待批改, 3 已批改) 的学生; 待批改和已批改的点开去批改
 */
public class HomeworkDetailFragment extends Fragment {
    @BindView(R.id.Rv_detail)
    RecyclerView mRvDetail;
    @BindView(R.id.Srf)
    SmartRefreshLayout mSrf;
    @BindView(R.id.Img_empty)
    ImageView mImgEmpty;
    private Unbinder mUnbinder;
    private HomeWorkDetailListAdapter mAdapter;

    /**
     * Arguments go into the Bundle rather than into fields so they survive the system recreating
     * the fragment.
     */
    public static HomeworkDetailFragment newInstance(String examId, String state, String title) {
        HomeworkDetailFragment fragment = new HomeworkDetailFragment();
        Bundle args = new Bundle();
        args.putString("examId", examId);
        args.putString("state", state);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homework_detail, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // The adapter receives the state string so its rows can depend on which state is listed.
        mAdapter = new HomeWorkDetailListAdapter(getContext(), getArguments().getString("state"));
        mRvDetail.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvDetail.setAdapter(mAdapter);
        // The int user id is passed as text through String.valueOf, e.g. 42 becomes "42".
        mAdapter.setOnItemClickListener((pos, bean) -> ZuoyeDaiPiGaiDetailActivity.startToActivity(getContext(),
                getArguments().getString("examId"), String.valueOf(bean.getUserId()), getArguments().getString("title"), bean.getRealName()));
        mSrf.setOnRefreshListener(refreshLayout -> getData());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here, not only in onCreateView, refreshes the list on every return to this
        // page, such as coming back from grading.
        getData();
    }

    private void getData() {
        // One request for page 1 with page size 99 loads at most 99 students; no further pages are
        // requested.
        EasyHttp.get(Interface.homeworkReadList.PATH)
                .params(Interface.homeworkReadList.examId, getArguments().getString("examId"))
                .params(Interface.homeworkReadList.examState, getArguments().getString("state"))
                .params(Interface.homeworkReadList.currentPage, "1")
                .params(Interface.homeworkReadList.pageSize, "99")
                .execute(new ExSimpleCallBack<ReadHomeworkEntity>(getContext()) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        // ButterKnife's unbind nulls the bound views, so a reply arriving after
                        // onDestroyView finds mSrf null and is skipped.
                        if (mSrf != null) {
                            mSrf.finishRefresh();
                        }
                    }

                    @Override
                    public void onSuccess(ReadHomeworkEntity entity) {
                        if (mSrf == null) {
                            return;
                        }
                        mSrf.finishRefresh();
                        // A null list is replaced by an empty one, which shows the empty image and
                        // hands the adapter an empty list.
                        List<ReadHomeworkEntity.DataBean.ListBean> list = entity.getData().getList() == null ? new ArrayList<>() : entity.getData().getList();
                        mImgEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                        mAdapter.setList(list);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }
}
