/*
 * Shows the signed-in user's own clues as a paged list, 20 rows per page, inside a refresh layout
 * that supports both pull-to-refresh and load-more. Pull-to-refresh resets the page counter to 1,
 * and load-more raises it. getData's callback checks the layout's footer state to decide whether
 * the page is appended or replaces the list. Tapping a row opens its details, and the share action
 * opens the sharing screen. Delete remembers the row's index, then calls the server and removes
 * that row only after a successful reply, with a progress HUD shown while the call runs.
 */
package com.melnolia.jsb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.LLog;
import com.melnolia.jsb.adapter.ShareCluesAdapter;
import com.melnolia.jsb.base.BaseEyeActivity;
import com.melnolia.jsb.customview.SpacesItemDecoration;
import com.melnolia.jsb.customview.ToastMySystem;
import com.melnolia.jsb.databinding.ActivityShareCluesBinding;
import com.melnolia.jsb.entity.BaseEntity;
import com.melnolia.jsb.entity.ShareCluesEntity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

public class ShareCluesActivity extends BaseEyeActivity {
    ShareCluesAdapter mCluesAdapter;
    ActivityShareCluesBinding binding;

    /**
     * Page last requested: set to 1 in onCreate and on refresh, and incremented before each
     * load-more request.
     */
    private int mPage;
    /**
     * Adapter index of the row being deleted; set in OnDelItem just before delItem so the success
     * callback knows which row to remove.
     */
    private int mPosition;

    /**
     * Created lazily by showDialog or dismissDialog and reused for every delete request.
     */
    private SVProgressHUD mSVProgressHUD;

    /**
     * Shows the HUD only when it is not already visible, so repeated calls never stack a second
     * status.
     */
    public void showDialog() {
        if (mSVProgressHUD == null)
            mSVProgressHUD = new SVProgressHUD(this);
        if (!mSVProgressHUD.isShowing()) {
            mSVProgressHUD.showWithStatus("加载中...");
        }
    }

    /**
     * Also creates the HUD if needed, so it can be called before any showDialog; it dismisses only
     * when the HUD is visible.
     */
    public void dismissDialog() {
        if (mSVProgressHUD == null)
            mSVProgressHUD = new SVProgressHUD(this);
        if (mSVProgressHUD.isShowing()) {
            mSVProgressHUD.dismiss();
        }
    }

    public static void startToActivity(Context context) {
        context.startActivity(new Intent(context, ShareCluesActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_share_clues);
        binding.setLifecycleOwner(this);

        // initView must run before the first getData because the response callback uses
        // mCluesAdapter and the refresh layout's listeners.
        initView();
        mPage = 1;
        getData(mPage);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Requests one page with a fixed pageSize of 20; the callback, not the caller, decides whether
     * to append or replace rows.
     */
    public void getData(int page) {
        EasyHttp.get("/api/common/findOwnCluePageList")
                .params("currentPage", String.valueOf(page))
                .params("pageSize", "20")
                .execute(new SimpleCallBack<ShareCluesEntity>() {
                    @Override
                    public void onError(ApiException e) {
                        // Failures are logged and the animations finished; no toast is shown for list loading.
                        LLog.d(e.getMessage());
                        if (binding.Srf.getState().isFooter) {
                            mPage--;
                        }
                        binding.Srf.finishLoadMore(false);
                        binding.Srf.finishRefresh(false);
                    }

                    @Override
                    public void onSuccess(ShareCluesEntity shareCluesEntity) {
                        // A page is used only when the body's code is "200" and its success flag
                        // is also set.
                        if ("200".equals(shareCluesEntity.getCode())
                                && shareCluesEntity.isSuccess()) {
                            // For example, a page returning 13 rows is under 20, so load-more is
                            // switched off; a full page of 20 leaves it enabled.
                            if (shareCluesEntity.getData().getList().size() < 20) {
                                //数据小于pageSize--20，则无更多数据
                                binding.Srf.finishLoadMoreWithNoMoreData();
                            }
                            // The footer state is active during a load-more, so a second page of
                            // 20 rows is appended after the first 20, giving 40.
                            if (binding.Srf.getState().isFooter) {//加载更多
                                mCluesAdapter
                                        .addList(shareCluesEntity.getData().getList());
                            } else {//刷新
                                // The empty image is updated only on the refresh path, so it
                                // reflects whether page 1 had any rows.
                                if (shareCluesEntity.getData().getList().size() > 0) {
                                    binding.ImgEmpty.setVisibility(View.GONE);
                                } else {
                                    binding.ImgEmpty.setVisibility(View.VISIBLE);
                                }
                                mCluesAdapter
                                        .setList(shareCluesEntity.getData().getList());
                            }
                        } else if (binding.Srf.getState().isFooter) {
                            mPage--;
                        }
                        // Both are called because the same callback serves refresh and
                        // load-more, and either animation may be running.
                        binding.Srf.finishLoadMore();
                        binding.Srf.finishRefresh();
                    }
                });
    }

    void initView() {
        binding.middletitleSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchShareCluesActivity.startToActivity(ShareCluesActivity.this);
            }
        });
        binding.TvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mCluesAdapter = new ShareCluesAdapter(this);
        mCluesAdapter.setOnItemClickListener(new ShareCluesAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position, ShareCluesEntity.DataBean.ListBean data) {
                ShareCluesDetailsActivity.start(ShareCluesActivity.this, String.valueOf(data.getClueId()));
            }

            @Override
            public void OnCheckItem(int position, ShareCluesEntity.DataBean.ListBean data) {
                ShareInformationActivity.startToActivity(ShareCluesActivity.this, String.valueOf(data.getClueId()), "clues",
                        data.getClueName());
            }

            @Override
            public void OnDelItem(int position, ShareCluesEntity.DataBean.ListBean data) {
                // Stored in a field because the delete callback receives only the server response,
                // not the position.
                mPosition = position;
                delItem(String.valueOf(data.getClueId()));
            }
        });
        binding.RvClues.addItemDecoration(new SpacesItemDecoration(1));
        binding.RvClues.setAdapter(mCluesAdapter);
        binding.Srf.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Pre-increment: after page 1 the first load-more requests page 2, and mPage keeps
                // that value for the next one.
                getData(++mPage);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh always restarts from page 1, and getData then replaces the list instead
                // of appending.
                mPage = 1;
                getData(mPage);
            }
        });
    }

    /**
     * Shows the HUD, asks the server to remove the clue by id, and on success removes the row at
     * mPosition; a failure flag in the body shows the server's message instead.
     */
    public void delItem(String clueId) {
        showDialog();
        EasyHttp.get("/api/common/removeClue").params("clueId", clueId).execute(new SimpleCallBack<BaseEntity>() {
            @Override
            public void onError(ApiException e) {
                ToastMySystem.makeText(ShareCluesActivity.this, ShareCluesActivity.this,
                        e.getMessage(), Toast.LENGTH_SHORT).show();
                dismissDialog();
            }

            @Override
            public void onSuccess(BaseEntity baseEntity) {
                // Dismissed before the result is checked so the HUD closes on both the removal and
                // the message branch.
                dismissDialog();
                if (baseEntity.isSuccess()) {
                    mCluesAdapter.removeItem(mPosition);
                } else {
                    ToastMySystem.makeText(ShareCluesActivity.this, ShareCluesActivity.this,
                            baseEntity.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
