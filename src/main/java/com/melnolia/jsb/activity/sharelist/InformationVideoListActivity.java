/*
 * Paged list of info items (type "0") or short videos (type "1") from /api/common/getHomepageList,
 * shown with the shared list adapter. Refresh and onResume load page 1 and replace the rows.
 * Load-more increments mPage first and appends the rows, and a failed load rolls the counter back.
 * Item taps open the detail page, the edit dialog chooses between delete (DELETE request, then row
 * removal) and the matching web editor, and share opens a share popup.
 */
package com.melnolia.jsb.activity.sharelist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.LLog;
import com.melnolia.jsb.activity.MyWebViewActivity;
import com.melnolia.jsb.activity.SearchShareActivity;
import com.melnolia.jsb.activity.ShareInformationActivity;
import com.melnolia.jsb.adapter.ShareFragmentListAdapter;
import com.melnolia.jsb.base.BaseEyeActivity;
import com.melnolia.jsb.customview.LiveHelper;
import com.melnolia.jsb.customview.SpacesItemDecoration;
import com.melnolia.jsb.customview.ToastMySystem;
import com.melnolia.jsb.databinding.ActivityInformationVideoListBinding;
import com.melnolia.jsb.dialog.ShareEditDelDialog;
import com.melnolia.jsb.entity.BaseEntity;
import com.melnolia.jsb.entity.ShareDataHomePageEntity;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.popupwindows.PopupWindowShareList;
import com.melnolia.jsb.setting.AppConstant;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 资讯(type "0")或短视频(type "1")的列表: 和分享首页的列表一样点开、编辑、删除和分享, 右上搜索, 发布按钮打开发布页。
 */
public class InformationVideoListActivity extends BaseEyeActivity {
    /**
     * Data-binding object for the layout; its fields give the title, buttons, refresh layout, list
     * and empty image.
     */
    ActivityInformationVideoListBinding binding;
    ShareFragmentListAdapter mAdapter;
    LiveHelper mLiveHelper;
    /**
     * Created on first edit and reused afterwards; its listener is replaced on each edit so it
     * acts on the tapped row.
     */
    ShareEditDelDialog mShareEditDelDialog;
    /**
     * Sent as infoType, so it decides which kind of item the server returns.
     */
    private String mType;
    /**
     * Number of the last page requested. It is set to 1 on refresh or resume, raised before a
     * load-more request and lowered again if that request fails.
     */
    private int mPage = 1;

    public static void start(Context context, String type) {
        context.startActivity(new Intent(context, InformationVideoListActivity.class).putExtra("type", type));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_information_video_list);
        binding.setLifecycleOwner(this);
        mLiveHelper = new LiveHelper(this);
        mType = getIntent().getStringExtra("type");
        // Any type other than "1", including a missing extra, is treated as the info list.
        boolean video = "1".equals(mType);
        binding.TvTitle.setText(video ? "短视频" : "资讯");
        binding.TvBack.setOnClickListener(v -> finish());
        binding.ImgSearch.setOnClickListener(v -> SearchShareActivity.startToActivity(this));
        // The publish page is built from EasyHttp's base URL, with addtype 1 for short videos and
        // 0 for info.
        binding.ImgCreate.setOnClickListener(v -> MyWebViewActivity.startToActivity(this,
                EasyHttp.getBaseUrl() + "/business/addinfo.html?aid=0&addtype=" + (video ? 1 : 0), video ? "发布短视频" : "发布资讯"));
        mAdapter = new ShareFragmentListAdapter(this);
        binding.RvShare.addItemDecoration(new SpacesItemDecoration(2));
        binding.RvShare.setAdapter(mAdapter);
        mAdapter.setOnItemCliclListener(new ShareFragmentListAdapter.OnTopItemCliclListener() {
            @Override
            public void OnItem(int position, ShareDataHomePageEntity.DataBean.ListBean bean) {
                // Every tap opens the detail page labelled "information", whatever the item's
                // infoType.
                ShareInformationActivity.startToActivity(InformationVideoListActivity.this, "information", bean);
            }

            @Override
            public void OnEditItem(int position, ShareDataHomePageEntity.DataBean.ListBean bean) {
                if (mShareEditDelDialog == null) {
                    mShareEditDelDialog = new ShareEditDelDialog(InformationVideoListActivity.this);
                }
                // "del" deletes the row; any other choice opens the web editor, picking the
                // short-video page when the item's infoType is "1" and the info page otherwise.
                mShareEditDelDialog.setOnItemClickListener(type -> {
                    if ("del".equals(type)) {
                        delItem(position, bean);
                    } else {
                        String domain = MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "");
                        MyWebViewActivity.startToActivity(InformationVideoListActivity.this, "1".equals(bean.getInfoType())
                                ? domain + "/pages/wechat/addshortvideo.html?aId=" + bean.getCommonHomepageInfoId()
                                : domain + "/pages/wechat/addinfo.html?aid=" + bean.getCommonHomepageInfoId());
                    }
                });
                mShareEditDelDialog.show();
            }

            @Override
            public void OnShareItem(int position, ShareDataHomePageEntity.DataBean.ListBean bean) {
                // The share popup gets the shared LiveHelper and the tapped bean.
                new XPopup.Builder(InformationVideoListActivity.this)
                        .asCustom(new PopupWindowShareList(InformationVideoListActivity.this, mLiveHelper, bean)).show();
            }
        });
        binding.Srf.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The counter is raised before the request, so mPage 3 becomes 4 and page 4 is
                // fetched.
                getData(++mPage);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPage = 1;
                getData(mPage);
            }
        });
    }

    /**
     * Reloads page 1 on every resume, including after returning from the detail, editor or publish
     * pages started here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mPage = 1;
        getData(mPage);
    }

    public void getData(int page) {
        // Each request asks for 20 rows; the same 20 is used below to detect the last page.
        EasyHttp.get("/api/common/getHomepageList")
                .params("currentPage", String.valueOf(page))
                .params("pageSize", "20")
                .params("infoType", mType)
                .execute(new SimpleCallBack<ShareDataHomePageEntity>() {
                    @Override
                    public void onError(ApiException e) {
                        LLog.d(e.getMessage());
                        // A load-more failure undoes its increment only when page is still the
                        // latest request. Example: mPage 3→4, page 4 fails, mPage returns to 3. If
                        // a refresh has reset mPage to 1 meanwhile, 4 ≠ 1 and the counter is left
                        // alone. Page 1 is never decremented.
                        if (page > 1 && page == mPage) {
                            mPage--;
                        }
                        // Both spinners are stopped whatever the request type, since only one of
                        // them is active.
                        binding.Srf.finishRefresh();
                        binding.Srf.finishLoadMore();
                    }

                    @Override
                    public void onSuccess(ShareDataHomePageEntity entity) {
                        if ("200".equals(entity.getCode()) && entity.isSuccess()) {
                            // A short page, for example 7 rows, marks the end of the data so the
                            // footer stops offering more.
                            if (entity.getData().getList().size() < 20) {
                                binding.Srf.finishLoadMoreWithNoMoreData();
                            }
                            // While the footer is loading, rows are appended. A refresh or resume
                            // load replaces the list and shows the empty image only when that
                            // first page has no rows.
                            if (binding.Srf.getState().isFooter) {
                                mAdapter.addDatas(entity.getData().getList());
                            } else {
                                binding.ImgEmpty.setVisibility(entity.getData().getList().isEmpty() ? View.VISIBLE : View.GONE);
                                mAdapter.setDatas(entity.getData().getList());
                            }
                        } else if (page > 1 && page == mPage) {
                            // A non-200 or unsuccessful reply is handled like a network error for
                            // the page counter.
                            mPage--;
                        }
                        binding.Srf.finishRefresh();
                        binding.Srf.finishLoadMore();
                    }
                });
    }

    /** 删除一条(state 置 0), 服务器确认后从列表去掉 */
    private void delItem(int position, ShareDataHomePageEntity.DataBean.ListBean bean) {
        Map<String, Object> map = new HashMap<>();
        // The body is a JSON object holding the id as a string and state "0".
        map.put("commonHomepageInfoId", String.valueOf(bean.getCommonHomepageInfoId()));
        map.put("state", "0");
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map));
        // The request is a DELETE carrying that JSON body, sent as UTF-8.
        EasyHttp.delete("/api/common/delCommonPageInfo")
                .requestBody(body)
                .execute(new SimpleCallBack<BaseEntity>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastMySystem.makeText(InformationVideoListActivity.this, InformationVideoListActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(BaseEntity entity) {
                        if (entity.isSuccess()) {
                            // The row is removed only after the server confirms, at the position
                            // captured when the edit dialog was opened.
                            mAdapter.removeItem(position);
                        } else {
                            // A server refusal shows the returned message and leaves the list
                            // unchanged.
                            ToastMySystem.makeText(InformationVideoListActivity.this, InformationVideoListActivity.this, entity.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
