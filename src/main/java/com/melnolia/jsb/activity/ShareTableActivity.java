/*
 * Pages through the user's forms, 20 at a time, with pull-to-refresh and load-more. mPage holds
 * the last requested page. getData fetches one page and either replaces the list or appends to it,
 * depending on whether the refresh layout is in its footer (load-more) state. A failed load-more
 * moves mPage back so the same page is tried again. Tapping a row opens the form in
 * ShareInformationActivity, and the row's share button opens PopupWindowShareTableList.
 */
package com.melnolia.jsb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.lxj.xpopup.XPopup;
import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.LLog;
import com.melnolia.jsb.adapter.ShareTableListAdapter;
import com.melnolia.jsb.base.BaseEyeActivity;
import com.melnolia.jsb.databinding.ActivityShareTableBinding;
import com.melnolia.jsb.entity.ShareTableListEntity;
import com.melnolia.jsb.popupwindows.PopupWindowShareTableList;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

/**
 * 我的表单: 分页列出, 点开看表单页, 分享按钮弹出分享面板。
 */
public class ShareTableActivity extends BaseEyeActivity {
    ActivityShareTableBinding binding;
    ShareTableListAdapter mAdapter;
    /**
     * The page number starts at 1. It is the page most recently requested, not the last one that
     * loaded successfully.
     */
    private int mPage = 1;

    public static void startToActivity(Context context) {
        context.startActivity(new Intent(context, ShareTableActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_share_table);
        binding.setLifecycleOwner(this);
        binding.TvBack.setOnClickListener(v -> finish());
        mAdapter = new ShareTableListAdapter(this);
        binding.RvShare.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new ShareTableListAdapter.OnItemClickListener() {
            @Override
            public void OnShare(int position, ShareTableListEntity.DataBean.ListBean bean) {
                new XPopup.Builder(ShareTableActivity.this).asCustom(new PopupWindowShareTableList(ShareTableActivity.this, bean)).show();
            }

            @Override
            public void OnItemClick(int position, ShareTableListEntity.DataBean.ListBean bean) {
                // Type "form" makes ShareInformationActivity load form.html with formId set to
                // this id.
                ShareInformationActivity.startToActivity(ShareTableActivity.this, String.valueOf(bean.getFormId()), "form", bean.getTitle());
            }
        });
        binding.Srf.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request, so mPage already names the page in flight; a
                // failure moves it back.
                getData(++mPage);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always starts again from the first page.
                mPage = 1;
                getData(mPage);
            }
        });
        getData(mPage);
    }

    public void getData(int page) {
        EasyHttp.get("/api/common/findFormPageListForStu")
                .params("currentPage", String.valueOf(page))
                .params("pageSize", "20")
                .execute(new SimpleCallBack<ShareTableListEntity>() {
                    @Override
                    public void onError(ApiException e) {
                        LLog.d(e.getMessage());
                        // Rolls back only if the failed page is still the latest requested and is
                        // beyond the first. For example, if mPage is 3 and page 3 fails, it
                        // returns to 2, so the next load-more asks for 3 again.
                        if (page > 1 && page == mPage) {
                            mPage--;
                        }
                        // Both indicators are finished because either a refresh or a load-more may
                        // have started this request.
                        binding.Srf.finishRefresh();
                        binding.Srf.finishLoadMore();
                    }

                    @Override
                    public void onSuccess(ShareTableListEntity entity) {
                        if ("200".equals(entity.getCode()) && entity.isSuccess()) {
                            // A page with fewer than 20 rows is taken as the last one; for
                            // example, 7 rows stop any further load-more.
                            if (entity.getData().getList().size() < 20) {
                                binding.Srf.finishLoadMoreWithNoMoreData();
                            }
                            // A footer state means this response answers a load-more, so rows are
                            // appended. Otherwise it is the first load or a refresh, so the list
                            // is replaced and the empty image is set.
                            if (binding.Srf.getState().isFooter) {
                                mAdapter.addList(entity.getData().getList());
                            } else {
                                binding.ImgEmpty.setVisibility(entity.getData().getList().isEmpty() ? View.VISIBLE : View.GONE);
                                mAdapter.setList(entity.getData().getList());
                            }
                        } else if (page > 1 && page == mPage) {
                            mPage--;
                        }
                        binding.Srf.finishRefresh();
                        binding.Srf.finishLoadMore();
                    }
                });
    }
}
