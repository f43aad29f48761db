/*
 * Lets the user search their own share clues by keyword in a paged pull-to-refresh list, open a
 * clue's share page, and delete a clue. No request is sent at start-up. The list loads only after
 * a search from the keyboard or button, or after a pull, and each of these calls getData with
 * keyword and mPage already set. Deleting records the tapped row in mPosition and then calls
 * delItem. delItem shows a progress HUD during the request and removes that row only if the server
 * reports success.
 */
package com.melnolia.jsb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.LLog;
import com.melnolia.jsb.adapter.ShareCluesAdapter;
import com.melnolia.jsb.base.BaseEyeActivity;
import com.melnolia.jsb.customview.SpacesItemDecoration;
import com.melnolia.jsb.customview.ToastMySystem;
import com.melnolia.jsb.databinding.ActivitySearchShareCluesBinding;
import com.melnolia.jsb.entity.BaseEntity;
import com.melnolia.jsb.entity.ShareCluesEntity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

public class SearchShareCluesActivity extends BaseEyeActivity {
    ActivitySearchShareCluesBinding binding;
    String keyword = "";
    /**
     * Starts at 0, so a load-more before any search first asks for page 1. A search or a refresh
     * sets it to 1.
     */
    private int mPage;
    private SVProgressHUD mSVProgressHUD;
    ShareCluesAdapter mCluesAdapter;
    /**
     * Row index of the last delete tap. delItem's callback reads it later, so it must be set
     * before delItem is called.
     */
    private int mPosition;

    public static void startToActivity(Context context) {
        Intent intent = new Intent(context, SearchShareCluesActivity.class);
        context.startActivity(intent);
    }

    /**
     * Creates the HUD lazily and shows it only if it is not already visible, so overlapping calls
     * do not stack status views.
     */
    public void showDialog() {
        if (mSVProgressHUD == null) {
            mSVProgressHUD = new SVProgressHUD(this);
        }
        if (!mSVProgressHUD.isShowing()) {
            mSVProgressHUD.showWithStatus("加载中...");
        }
    }

    /**
     * If no HUD exists yet, a fresh one is created that is not showing, so the method does nothing
     * instead of failing on null.
     */
    public void dismissDialog() {
        if (mSVProgressHUD == null) {
            mSVProgressHUD = new SVProgressHUD(this);
        }
        if (mSVProgressHUD.isShowing()) {
            mSVProgressHUD.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (ActivitySearchShareCluesBinding) DataBindingUtil.setContentView(this, R.layout.activity_search_share_clues);
        binding.setLifecycleOwner(this);
        initView();
    }

    void initView() {
        binding.TvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mCluesAdapter = new ShareCluesAdapter(this);
        mCluesAdapter.setOnItemClickListener(new ShareCluesAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position, ShareCluesEntity.DataBean.ListBean dataBean) {

            }

            @Override
            public void OnCheckItem(int position, ShareCluesEntity.DataBean.ListBean dataBean) {
                // Opens the share information screen in clue mode, passing the clue id as a string
                // together with the clue's name.
                ShareInformationActivity.startToActivity(SearchShareCluesActivity.this,String.valueOf(dataBean.getClueId()),"clues",dataBean.getClueName());
            }

            @Override
            public void OnDelItem(int position, ShareCluesEntity.DataBean.ListBean dataBean) {
                // The position is stored first because the removal happens later, in delItem's
                // asynchronous success callback.
                mPosition = position;
                delItem(String.valueOf(dataBean.getClueId()));
            }
        });
        binding.RvClues.addItemDecoration(new SpacesItemDecoration(1));
        binding.RvClues.setAdapter(mCluesAdapter);
        binding.Srf.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getData(++mPage);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPage = 1;
                getData(mPage);
            }
        });
        binding.EtKeywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView view, int actionId,
                                          KeyEvent event) {
                //修改回车键功能
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = view.getText().toString().trim();
                    mPage = 1;
                    getData(mPage);
                }
                // Returning false lets the keyboard's default action still run after the search
                // starts.
                return false;
            }
        });
        binding.TvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyword = binding.EtKeywords.getText().toString().trim();
                mPage = 1;
                getData(mPage);
            }
        });
    }

    /**
     * Sends one page of 20 clues for the current keyword. Unlike delete, loading shows no HUD.
     */
    public void getData(int page) {
        EasyHttp.get("/api/common/findOwnCluePageList")
                .params("currentPage", String.valueOf(page))
                .params("keyword", keyword)
                .params("pageSize", "20")
                .execute(new SimpleCallBack<ShareCluesEntity>() {
                    @Override
                    public void onError(ApiException e) {
                        LLog.d(e.getMessage());
                        if (binding.Srf.getState().isFooter) {
                            mPage--;
                        }
                        binding.Srf.finishLoadMore();
                        binding.Srf.finishRefresh();
                    }

                    @Override
                    public void onSuccess(ShareCluesEntity entity) {
                        if ("200".equals(entity.getCode()) && entity.isSuccess()) {
                            // Fewer than 20 items, for example 7, marks the last page and turns
                            // off load-more.
                            if (entity.getData().getList().size() < 20) {
                                binding.Srf.finishLoadMoreWithNoMoreData();
                            }
                            // Footer state means the request came from load-more, so the items are
                            // appended. A refresh or a new search replaces the whole list.
                            if (binding.Srf.getState().isFooter) {
                                //代表上拉
                                mCluesAdapter.addList(entity.getData().getList());
                            } else {
                                //下拉
                                if (entity.getData().getList().size() > 0) {
                                    // The empty image appears only after a replacing load that
                                    // returns no items; appended pages never change it.
                                    binding.ImgEmpty.setVisibility(View.GONE);
                                } else {
                                    binding.ImgEmpty.setVisibility(View.VISIBLE);
                                }
                                mCluesAdapter.setList(entity.getData().getList());
                            }
                        } else if (binding.Srf.getState().isFooter) {
                            mPage--;
                        }
                        // Both gestures are finished because the reply does not record which
                        // one started the request.
                        binding.Srf.finishLoadMore();
                        binding.Srf.finishRefresh();
                    }
                });
    }

    /**
     * The HUD is shown before the request starts and closed on both outcomes. Success requires
     * only isSuccess, without the code check that getData applies.
     */
    public void delItem(String clueId) {
        showDialog();
        EasyHttp.get("/api/common/removeClue")
                .params("clueId", clueId)
                .execute(new SimpleCallBack<BaseEntity>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastMySystem.makeText(SearchShareCluesActivity.this,SearchShareCluesActivity.this,e.getMessage(), Toast.LENGTH_SHORT).show();
                        dismissDialog();
                    }

                    @Override
                    public void onSuccess(BaseEntity entity) {
                        dismissDialog();
                        if (entity.isSuccess()) {
                            // Removes the row recorded at tap time, so the list updates without
                            // reloading from the server.
                            mCluesAdapter.removeItem(mPosition);
                        } else {
                            // On a failed delete the row stays and the server's message is shown
                            // in a toast.
                            ToastMySystem.makeText(SearchShareCluesActivity.this,SearchShareCluesActivity.this,entity.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
