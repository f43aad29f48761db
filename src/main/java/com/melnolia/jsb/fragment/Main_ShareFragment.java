/*
 * Shows the share home page: a paged list of shared items loaded from the server, a fixed grid of
 * eight shortcut tiles, a floating publish menu and a search entry. onCreateView inflates the
 * binding, creates the LiveHelper and wires every listener and adapter in initView. onResume
 * resets to page 1, reloads the list and asks the server for the login menu, whose reply sets the
 * three permission flags that tiles 5 to 7 check. Pull-to-refresh and load-more both go through
 * getData, which reads the refresh layout's footer state to choose between appending and replacing
 * and to roll the page counter back when a load-more fails. Deleting goes through the edit/delete
 * dialog, which stores the tapped row in mPosition so that delItem's reply can remove that row.
 */
package com.melnolia.jsb.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.google.gson.Gson;
import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.LLog;
import com.melnolia.jsb.Util.ScreenUtils;
import com.melnolia.jsb.activity.MyWebViewActivity;
import com.melnolia.jsb.activity.PosterActivity;
import com.melnolia.jsb.activity.SearchShareActivity;
import com.melnolia.jsb.activity.ShareCluesActivity;
import com.melnolia.jsb.activity.ShareCreateCourseActivity;
import com.melnolia.jsb.activity.ShareInformationActivity;
import com.melnolia.jsb.activity.ShareTableActivity;
import com.melnolia.jsb.activity.sharelist.InformationVideoListActivity;
import com.melnolia.jsb.adapter.ShareFragmentListAdapter;
import com.melnolia.jsb.adapter.ShareFragmentTopListAdapter;
import com.melnolia.jsb.customview.LiveHelper;
import com.melnolia.jsb.customview.SpacesItemDecoration;
import com.melnolia.jsb.customview.ToastMySystem;
import com.melnolia.jsb.databinding.FragmentMainShareBinding;
import com.melnolia.jsb.dialog.ShareEditDelDialog;
import com.melnolia.jsb.entity.BaseEntity;
import com.melnolia.jsb.entity.LoginMenuEntity;
import com.melnolia.jsb.entity.ShareDataHomePageEntity;
import com.melnolia.jsb.entity.ShareTopResEntity;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.popupwindows.PopupWindowShareList;
import com.melnolia.jsb.setting.AppConstant;
import com.melnolia.jsb.widget.ActionView;
import com.lxj.xpopup.XPopup;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

//主页——分享
public class Main_ShareFragment extends Fragment {

    /**
     * Assigned in onCreateView; every view access goes through it, so lifecycle and network
     * callbacks that touch it rely on onCreateView having run first.
     */
    FragmentMainShareBinding binding;

    //刷新页数
    private int mPage;

    /**
     * Created in initView; getData fills it and delItem removes rows from it.
     */
    ShareFragmentListAdapter mShareListAdapter;
    ShareFragmentTopListAdapter mShareFragmentTopListAdapter;
    /**
     * Built lazily on the first edit tap and then reused; its listener is replaced on each tap so
     * it acts on the item tapped last.
     */
    ShareEditDelDialog mShareEditDelDialog;

    /**
     * Adapter position of the row whose edit button was tapped last; delItem's success callback
     * removes the row at this position rather than looking it up by id.
     */
    private int mPosition;

    /**
     * These flags start false and only getLoginMenu's reply ever changes them, and only to true,
     * so once granted they stay true for the life of the fragment.
     */
    boolean isFastLive = false;
    boolean isVideoShare = false;
    boolean isMeeting = false;
    private SVProgressHUD mSVProgressHUD;
    /**
     * The HUD is created on first use with the current context; the isShowing check keeps repeated
     * calls from showing the status twice.
     */
    public void showDialog(){
        if(mSVProgressHUD==null){
            mSVProgressHUD = new SVProgressHUD(getContext());
        }
        if(!mSVProgressHUD.isShowing()){
            mSVProgressHUD.showWithStatus("加载中...");
        }
    }
    /**
     * Creates the HUD too if needed, so a dismiss arriving before any show does not hit a null
     * field.
     */
    public void dismissDialog(){
        if(mSVProgressHUD == null){
            mSVProgressHUD = new SVProgressHUD(getContext());
        }
        if(mSVProgressHUD.isShowing()){
            mSVProgressHUD.dismiss();
        }
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them after
     * process or configuration changes.
     */
    public Main_ShareFragment() {

    }

    //获取实例的静态方法
    public static Main_ShareFragment newInstance() {
        // The Bundle is empty; no arguments are read back anywhere in this class.
        Bundle args = new Bundle();
        Main_ShareFragment fragment = new Main_ShareFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the framework attaches the view returned from onCreateView
        // to the container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_main_share, container, false);
        binding.setLifecycleOwner(this);
        // Created before initView so the share popups opened from list items have a helper to use.
        mLiveHelper = new LiveHelper(getActivity());
        initView();
        return binding.getRoot();
    }

    /**
     * Requests one page of 20 items. The parameter shadows the field, so the callbacks write the
     * field through Main_ShareFragment.this; for example load-more raises the field to 3, the
     * request fails, and the field is set back to 2 so the next pull retries page 3.
     */
    public void getData(int mPage){
        EasyHttp.get("/api/common/getHomepageList")
                .params("currentPage", String.valueOf(mPage))
                .params("pageSize", "20")
                .execute(new SimpleCallBack<ShareDataHomePageEntity>() {
                    @Override
                    public void onError(ApiException e) {
                        LLog.d(e.getMessage());
                        // A footer state means this request came from load-more; rolling the page
                        // back keeps the counter in step with what is actually shown.
                        if(binding.Srf.getState().isFooter){
                            Main_ShareFragment.this.mPage = mPage - 1;
                        }
                        binding.Srf.finishLoadMore();
                        binding.Srf.finishRefresh();
                    }

                    @Override
                    public void onSuccess(ShareDataHomePageEntity entity) {
                        LLog.d(entity.toString());
                        if("200".equals(entity.getCode())){
                            if(entity.isSuccess()){
                                // A short page marks the end of the data: a reply with 13 items
                                // puts the footer into its no-more-data state so load-more stops
                                // firing.
                                if(entity.getData().getList().size()<20){
                                    binding.Srf.finishLoadMoreWithNoMoreData();
                                }
                                // Load-more appends to the rows already shown; a refresh replaces
                                // them and toggles the empty-state image by whether the new page
                                // has any items.
                                if(binding.Srf.getState().isFooter){
                                    mShareListAdapter.addDatas(entity.getData().getList());
                                }else {
                                    if(entity.getData().getList().size()>0){
                                        binding.ImgEmpty.setVisibility(View.GONE);
                                    }else {
                                        binding.ImgEmpty.setVisibility(View.VISIBLE);
                                    }
                                    mShareListAdapter.setDatas(entity.getData().getList());
                                }
                            }
                        }
                        // Covers replies that arrive but carry a code other than "200" or a false
                        // success flag, which the branches above leave untouched.
                        if(!("200".equals(entity.getCode()) && entity.isSuccess()) && binding.Srf.getState().isFooter){
                            Main_ShareFragment.this.mPage = mPage - 1;
                        }
                        // Both finish calls run on every reply because this method does not know
                        // which gesture started it.
                        binding.Srf.finishLoadMore();
                        binding.Srf.finishRefresh();
                    }
                });
    }

    /**
     * Sends the item id and a state field as a JSON body on a DELETE request, showing the loading
     * HUD until any reply arrives.
     */
    public void delItem(String id){
        showDialog();
        Map<String,Object> map = new HashMap<>();
        //记录id
        map.put("commonHomepageInfoId", id);
        map.put("state","0");
        //记录json
        String json = new Gson().toJson(map);
        //String 转 RequestBody
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);
        EasyHttp.delete("/api/common/delCommonPageInfo")
                .requestBody(body)
                .execute(new SimpleCallBack<BaseEntity>() {
                    @Override
                    public void onError(ApiException e) {
                        // A failed request only hides the HUD; no message is shown to the user.
                        dismissDialog();
                    }

                    @Override
                    public void onSuccess(BaseEntity entity) {
                        dismissDialog();
                        if(entity.isSuccess()){
                            // Removes the row recorded by the last OnEditItem call, so the list
                            // updates without a reload.
                            mShareListAdapter.removeItem(mPosition);
                        }else {
                            ToastMySystem.makeText(getContext(), getActivity(), entity.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    //判断权限
    public void getLoginMenu(){
        // The stored token is sent as a query parameter; an empty string is sent when none has
        // been saved.
        EasyHttp.get("/api/right/getLoginMenuList")
                .params("token",MyApplication.getInstance().getPref().getString(AppConstant.SP_TOKEN,""))
                .execute(new SimpleCallBack<LoginMenuEntity>() {
                    @Override
                    public void onError(ApiException e) {
                        LLog.d(e.getMessage());
                    }

                    @Override
                    public void onSuccess(LoginMenuEntity entity) {
                        if("200".equals(entity.getCode())){
                            if(entity.isSuccess()){
                                //获取到权限列表，有权限就赋值true，没权限就不操作
                                for(LoginMenuEntity.DataBean dataBean:entity.getData()){
                                    if("createlive".equals(dataBean.getRightsUrl())){
                                        isFastLive=true;
                                    }
                                    if("cloudvideo".equals(dataBean.getRightsUrl())){
                                        isVideoShare=true;
                                    }
                                    if("teammeeting".equals(dataBean.getRightsUrl())){
                                        isMeeting=true;
                                    }
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the foreground starts again from page 1, so the list is replaced rather
        // than appended, and the permissions are asked for again.
        mPage = 1;
        getData(mPage);
        getLoginMenu();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Collapses the floating publish menu so it is not left open when the user comes back.
        binding.actionView.close(0);
    }

    void initView(){

        //调整顶部容器位置
        binding.LLTop.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                // The listener removes itself first, so the layout pass that its own
                // setLayoutParams call triggers does not run it again; the margin is applied once.
                binding.LLTop.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                //给背景控件一个和状态栏高度一样的外边距
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(binding.LLTop.getLayoutParams());
                lp.topMargin = ScreenUtils.getBarHeight(getActivity());
                binding.LLTop.setLayoutParams(lp);
            }
        });

        //浮动按钮初始化
        binding.actionView.setOnItemClickListener(new ActionView.OnItemClickListener() {
            @Override
            public void onItemClick(View v,int position) {
                // Positions 0 and 1 open the web editor with addtype 0 for an article and 1 for a
                // short video; any other position does nothing.
                switch (position){
                    case 0:
                        MyWebViewActivity.startToActivity(getContext(), EasyHttp.getBaseUrl()+"/business/addinfo.html?aid=0&addtype=0","发布资讯");
                        break;
                    case 1:
                        MyWebViewActivity.startToActivity(getContext(), EasyHttp.getBaseUrl()+"/business/addinfo.html?aid=0&addtype=1","发布短视频");
                        break;
                }
            }

            @Override
            public void onOpen(Boolean isOpen) {
            }
        });

        //搜索
        binding.middletitleSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchShareActivity.startToActivity(getContext());
            }
        });

        mShareListAdapter = new ShareFragmentListAdapter(getContext());
        //设置间距
        binding.RvShare.addItemDecoration(new SpacesItemDecoration(2));
        binding.RvShare.setAdapter(mShareListAdapter);

        mShareFragmentTopListAdapter = new ShareFragmentTopListAdapter(getContext());
        binding.RvTop.setAdapter(mShareFragmentTopListAdapter);
        mShareFragmentTopListAdapter.setOnItemCliclListener(new ShareFragmentTopListAdapter.OnItemCliclListener() {
            @Override
            public void OnItem(int position) {
                // Positions follow the order in which the tile list is filled further down. Cases
                // 0 and 1 share one call that passes the position as the list type "0" or "1".
                // Cases 5 to 7 depend on the permission flags, so a tap made before getLoginMenu
                // replies shows the no-permission toast.
                switch (position){
                    //资讯
                    case 0:
                    //短视频
                    case 1:
                            InformationVideoListActivity.start(getContext(),String.valueOf(position));
                        break;
                    //海报
                    case 2:
                            PosterActivity.startToActivity(getContext());
                        break;
                    //表单
                    case 3:
                        ShareTableActivity.startToActivity(getContext());
                        break;
                    //线索
                    case 4:
                            ShareCluesActivity.startToActivity(getContext());
                        break;
                    //创建直播
                    case 5:
                        if(isFastLive){
                            ShareCreateCourseActivity.startToActivity(getContext(),"创建直播",5);
                        }else {
                            ToastMySystem.makeText(getContext(), getActivity(), "暂无权限", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    //云视频
                    case 6:
                        if(isVideoShare){
                            ShareCreateCourseActivity.startToActivity(getContext(),"云视频",6);
                        }else {
                            ToastMySystem.makeText(getContext(), getActivity(), "暂无权限", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    //云会议
                    case 7:
                        if (isMeeting) {
                            ShareCreateCourseActivity.startToActivity(getContext(), "云会议", 7);
                        }else {
                            ToastMySystem.makeText(getContext(), getActivity(), "暂无权限", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        });

        //资讯列表里子项方法的处理
        mShareListAdapter.setOnItemCliclListener(new ShareFragmentListAdapter.OnTopItemCliclListener() {
            @Override
            public void OnItem(int position, ShareDataHomePageEntity.DataBean.ListBean item) {
                ShareInformationActivity.startToActivity(getContext(), "information",item);
            }

            @Override
            public void OnEditItem(int position, ShareDataHomePageEntity.DataBean.ListBean item) {
                // Stored here because the delete reply arrives later and needs the row to remove.
                mPosition = position;
                if(mShareEditDelDialog == null){
                    mShareEditDelDialog = new ShareEditDelDialog(getContext());
                }
                // The listener is set again on each tap so that the item it captures is the one
                // just tapped, even though the dialog is reused.
                mShareEditDelDialog.setOnItemClickListener(new ShareEditDelDialog.OnItemClickListener() {
                    @Override
                    public void OnItem(String type) {
                        switch (type){
                            case "del":
                                delItem(String.valueOf(item.getCommonHomepageInfoId()));
                                break;
                            case "edit":
                                // Items with infoType "1" open the short-video editor with an aId
                                // parameter; every other type opens the article editor with aid.
                                // Both URLs are built on the domain stored in preferences, with an
                                // empty prefix when none is saved.
                                if("1".equals(item.getInfoType())){
                                MyWebViewActivity.startToActivity(getContext(), MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN,"")+"/pages/wechat/addshortvideo.html?aId="+item.getCommonHomepageInfoId());
                            }else{
                                MyWebViewActivity.startToActivity(getContext(), MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN,"")+"/pages/wechat/addinfo.html?aid="+item.getCommonHomepageInfoId());
                            }
                        break;
                }
            }
        });
        mShareEditDelDialog.show();
    }

            @Override
            public void OnShareItem(int position, ShareDataHomePageEntity.DataBean.ListBean item) {
                // A new popup is built on each tap so that it carries the tapped item together
                // with the shared LiveHelper.
                new XPopup.Builder(getContext())
                        .asCustom(new PopupWindowShareList(getContext(), mLiveHelper,item))
                        .show();
                    }
                });

                //子项撑起
                List<ShareTopResEntity> list = new ArrayList<>();
                // The order of these eight entries fixes the positions that the tile click switch
                // above relies on; inserting or reordering tiles changes which activity each
                // position opens.
                list.add(new ShareTopResEntity(R.drawable.icon_share_zixun,"资讯"));
                list.add(new ShareTopResEntity(R.drawable.icon_share_duanshipin,"短视频"));
                list.add(new ShareTopResEntity(R.drawable.icon_share_haibao,"海报"));
                list.add(new ShareTopResEntity(R.drawable.icon_share_biaodan,"表单"));
                list.add(new ShareTopResEntity(R.drawable.icon_share_xiansuo,"线索"));
                list.add(new ShareTopResEntity(R.drawable.icon_share_createlive,"创建直播"));
                list.add(new ShareTopResEntity(R.drawable.icon_share_video,"云视频"));
                list.add(new ShareTopResEntity(R.drawable.icon_share_xiaozu,"云会议"));
                mShareFragmentTopListAdapter.setDatas(list);

        binding.Srf.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The pre-increment moves the counter forward before the request; getData moves it
                // back if the page does not load.
                getData(++mPage);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always starts again from the first page, whatever page load-more had
                // reached.
                mPage = 1;
                getData(mPage);
            }
        });





    }
    /**
     * Set in onCreateView and passed to each share popup opened from the list.
     */
    LiveHelper mLiveHelper;
}
