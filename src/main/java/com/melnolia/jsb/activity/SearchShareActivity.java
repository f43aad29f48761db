/*
 * Searches shared home-page posts by keyword, shows the results in a paged pull-to-refresh list,
 * and keeps a search history of up to 20 entries. Every search path sets keywords and mPage and
 * then calls getData. getData writes the keyword into history, stores it as a JSON array in shared
 * preferences, rebuilds the history chips through getHistory, and requests one page of 20 items.
 * The requested page number decides whether the page is appended or
 * replaces the list. Tapping a history chip runs that same search path again.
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.LLog;
import com.melnolia.jsb.adapter.ShareFragmentListAdapter;
import com.melnolia.jsb.base.BaseEyeActivity;
import com.melnolia.jsb.customview.LiveHelper;
import com.melnolia.jsb.customview.SpacesItemDecoration;
import com.melnolia.jsb.customview.ToastMySystem;
import com.melnolia.jsb.databinding.ActivitySearchShareBinding;
import com.melnolia.jsb.entity.ShareDataHomePageEntity;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.popupwindows.PopupWindowShareList;
import com.melnolia.jsb.setting.AppConstant;
import com.lxj.xpopup.XPopup;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

public class SearchShareActivity extends BaseEyeActivity {
    ActivitySearchShareBinding binding;
    /**
     * Page number, starting at 1. A new search or a refresh resets it to 1, and load-more
     * increments it before requesting, so it always holds the last page that was asked for.
     */
    private int mPage = 1;
    /**
     * Trimmed text of the latest search. getData both sends it and records it in history, so
     * callers must set it before calling getData.
     */
    String keywords = "";
    LiveHelper mLiveHelper;
    ShareFragmentListAdapter mShareListAdapter;
    /**
     * Newest entry first, at most 20 entries, and it mirrors the JSON array stored under
     * SPShare_search_keyword. getHistory replaces it with whatever the preference holds.
     */
    private List<String> mHistory = new ArrayList<>();
    Gson gson = new Gson();

    public static void startToActivity(Context context) {
        Intent intent = new Intent(context, SearchShareActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (ActivitySearchShareBinding) DataBindingUtil.setContentView(this, R.layout.activity_search_share);
        binding.setLifecycleOwner(this);
        mLiveHelper = new LiveHelper(this);
        initView();
        getHistory();
    }

    /**
     * Clears the flow layout before inflating, so repeated calls after each search never stack
     * duplicate chips. Each chip's listener captures its own word and replays it as a page-1
     * search.
     */
    public void getHistory() {
        String mHis = MyApplication.getInstance().getPref().getString(AppConstant.SPShare_search_keyword, "[]");
        binding.FlHistory.removeAllViews();
        if (mHis != null) {
            // Load the saved search history so cleared or restored entries are reflected
            List<String> saved = gson.fromJson(mHis, new TypeToken<List<String>>() {}.getType());
            mHistory = saved != null ? saved : new ArrayList<>();
            for (String word : mHistory) {
                View view = getLayoutInflater().inflate(R.layout.item_share_search_history, null);
                TextView textView = view.findViewById(R.id.Tv_keyword);
                textView.setText(word);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The word goes through the edit text and is trimmed, so keywords matches
                        // the text the user now sees in the box.
                        binding.EtKeywords.setText(word);
                        keywords = binding.EtKeywords.getText().toString().trim();
                        mPage = 1;
                        getData(mPage);
                    }
                });
                binding.FlHistory.addView(view);
            }
        }
    }

    /**
     * Only non-empty keywords change the history. An empty box still sends the request, with an
     * empty keywords parameter.
     */
    public void getData(int page) {
        if (keywords!=null&&!"".equals(keywords)) {
            // A repeated keyword is not moved to the front; it keeps its existing position.
            if (!mHistory.contains(keywords)){
                mHistory.add(0,keywords);
            }
            // Each call adds at most one entry, so removing one from the tail restores the cap.
            // For example, 20 saved entries plus a new one make 21, and the oldest is dropped.
            if (mHistory.size() > 20) {
                mHistory.remove(mHistory.size()-1);
            }
            // The write is committed before getHistory reads the preference back, so the rebuilt
            // chips already include the new keyword.
            MyApplication.getInstance().getEditor().putString(AppConstant.SPShare_search_keyword, gson.toJson(mHistory));
            MyApplication.getInstance().getEditor().commit();
            getHistory();
        }

        if (page == 1) {
            binding.Srf.setNoMoreData(false);
        }
        EasyHttp.get("/api/common/getHomepageList")
                .params("currentPage", String.valueOf(page))
                .params("keywords",keywords)
                .params("pageSize", "20")
                .execute(new SimpleCallBack<ShareDataHomePageEntity>() {
                    @Override
                    public void onError(ApiException e) {
                        LLog.d(e.getMessage());
                        onPageFailed(page);
                    }

                    @Override
                    public void onSuccess(ShareDataHomePageEntity entity) {
                        LLog.d(entity.toString());
                        if ("200".equals(entity.getCode()) && entity.isSuccess()) {
                            // A short page means the server has nothing further. For example, 13
                            // items against a page size of 20 turns off load-more.
                            if (entity.getData().getList().size() < 20) {
                                binding.Srf.finishLoadMoreWithNoMoreData();
                            }
                            // A page after the first (load-more) is appended. Otherwise the
                            // reply came from a refresh or a new search, and it replaces the list.
                            if (page > 1) {
                                //代表上拉
                                mShareListAdapter.addDatas(entity.getData().getList());
                            } else {
                                //下拉
                                if (entity.getData().getList().size()==0){
                                    // Hiding the refresh layout also removes pull-to-refresh. Only
                                    // a search from the button, the keyboard or a chip that
                                    // returns items makes it visible again.
                                    binding.LLNodata.setVisibility(View.VISIBLE);
                                    binding.Srf.setVisibility(View.GONE);
                                    ToastMySystem.makeText(SearchShareActivity.this,SearchShareActivity.this,"暂无数据",Toast.LENGTH_SHORT).show();
                                }else {
                                    binding.LLNodata.setVisibility(View.GONE);
                                    binding.Srf.setVisibility(View.VISIBLE);
                                }
                                mShareListAdapter.setDatas(entity.getData().getList());
                            }
                            // Both finish calls are made, because the reply does not record which
                            // gesture started the request.
                            binding.Srf.finishLoadMore();
                            binding.Srf.finishRefresh();
                        } else {
                            onPageFailed(page);
                        }
                    }
                });
    }

    private void onPageFailed(int page) {
        if (page > 1 && mPage == page) {
            mPage = page - 1;
        }
        binding.Srf.finishLoadMore(false);
        binding.Srf.finishRefresh(false);
    }

    void initView() {
        binding.TvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Created before any request is sent, because onSuccess writes into this adapter.
        mShareListAdapter= new ShareFragmentListAdapter(this);
        binding.RvShare.addItemDecoration(new SpacesItemDecoration(1));
        binding.RvShare.setAdapter(mShareListAdapter);
        mShareListAdapter.setOnItemCliclListener(new ShareFragmentListAdapter.OnTopItemCliclListener() {
            @Override
            public void OnItem(int position, ShareDataHomePageEntity.DataBean.ListBean dataBean) {
                ShareInformationActivity.startToActivity(SearchShareActivity.this,"information",dataBean);
            }

            @Override
            public void OnEditItem(int position, ShareDataHomePageEntity.DataBean.ListBean dataBean) {
                if ("1".equals(dataBean.getInfoType())){
                    // Info type "1" opens the short-video editor with the aId query parameter.
                    // Every other type opens the info editor with aid. Both URLs are built on the
                    // stored domain preference.
                    MyWebViewActivity.startToActivity(SearchShareActivity.this,MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN,"")+"/pages/wechat/addshortvideo.html?aId="
                            +dataBean.getCommonHomepageInfoId());
                }else {
                    MyWebViewActivity.startToActivity(SearchShareActivity.this,MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN,"")+"/pages/wechat/addinfo.html?aid="
                            +dataBean.getCommonHomepageInfoId());
                }
            }

            @Override
            public void OnShareItem(int position, ShareDataHomePageEntity.DataBean.ListBean dataBean) {
                new XPopup.Builder(SearchShareActivity.this).asCustom(new PopupWindowShareList(SearchShareActivity.this, mLiveHelper,dataBean)).show();
            }
        });
        binding.Srf.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Pre-increment advances mPage first, so after page 1 the next request asks for
                // page 2.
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
                if (actionId  == EditorInfo.IME_ACTION_SEARCH) {
                    keywords = view.getText().toString().trim();
                    mPage = 1;
                    getData(mPage);
                }
                // Returning false leaves the action unconsumed, so the default keyboard handling
                // still runs after the search starts.
                return false;
            }
        });
        binding.TvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keywords = binding.EtKeywords.getText().toString().trim();
                mPage=1;
                getData(mPage);
            }
        });
        binding.TvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writing an empty JSON array and rebuilding leaves mHistory empty and removes
                // every chip.
                MyApplication.getInstance().getEditor().putString(AppConstant.SPShare_search_keyword, "[]");
                MyApplication.getInstance().getEditor().commit();
                getHistory();
            }
        });
    }
}
