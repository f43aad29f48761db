/*
 * Shows the instant-messaging conversation list as a pull-to-refresh XRecyclerView with two header
 * rows: one for other-school messages and one for the newest group-send message. The group-send
 * header is first filled from JSON cached in shared preferences when the view is built. It is
 * rebuilt from the server, and the cache rewritten, when an IM_ReflashLaunchMuchInfoEvent arrives.
 * Pin and unpin requests post to the top-conversation endpoint and, on success, re-fetch the
 * pinned group and user lists. The fragment registers with EventBus in onCreateView for login,
 * forced-logout and delete-target events, and unregisters in onDestroy after cancelling any timer.
 */
package com.melnolia.jsb.im.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.DateTimeUtils;
import com.melnolia.jsb.Util.EmojiConversionUtils;
import com.melnolia.jsb.Util.LLog;
import com.melnolia.jsb.customview.ToastMySystem;
import com.melnolia.jsb.dialog.Dialog_imitem;
import com.melnolia.jsb.entity.IM_InfoContentEntity;
import com.melnolia.jsb.entity.IM_LaunchMuchInfoEntity;
import com.melnolia.jsb.entity.IM_TopGroupListEntity;
import com.melnolia.jsb.eventbus.IM_LoginOutEvent;
import com.melnolia.jsb.eventbus.IM_LoginSucceedEvent;
import com.melnolia.jsb.eventbus.IM_ReflashLaunchMuchInfoEvent;
import com.melnolia.jsb.eventbus.IM_ToAddDeleteConvtEvent;
import com.melnolia.jsb.im.activity.IM_LaunchMuchInfoListActivity;
import com.melnolia.jsb.im.activity.IM_MyOtherSchoolActivity;
import com.melnolia.jsb.im.activity.IM_MyOtherSchoolMessageActivity;
import com.melnolia.jsb.im.adapter.ImInfoListAdapter;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.PostRequest;
import com.zhouyou.http.utils.HttpLog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.GifImageView;

@SuppressWarnings("ALL")
public class IMInfoListFragment extends Fragment {

    /**
     * Inflated only on the first onCreateView and returned again afterwards, so the same view
     * hierarchy, list and headers are reused.
     */
    private View rootView ;

    RelativeLayout rl_recyc;

    ImageView iv_nodata;
    RelativeLayout rl_im_loginout;
    TextView tv_relogin;
    GifImageView giv_loading;
    XRecyclerView recyc_imlist;

    List<Boolean> mytoplist=new ArrayList<>();
    int currentpage=1;
    LinearLayoutManager linearLayoutManager;
    ImInfoListAdapter imInfoListAdapter;

    /**
     * Pinned group ids and pinned user names; both lists are replaced as a whole on each
     * successful getsticklistdata response.
     */
    List<Integer> groupToplist=new ArrayList<>();
    List<String> userToplist=new ArrayList<>();
    boolean istop;
    boolean havetruemessage;

    private Dialog_imitem.Builder dialog_imitembuilder;
    private Dialog_imitem dialog_imitem;
    String needtodelusername;
    private TextView tv_dialogtitle,tv_remove,tv_gotop;

    Timer mTimer;
    TimerTask mTimerTask;
    RelativeLayout rl_launchinfo_item;

    View otherinfoheader;
    RelativeLayout rl_otherschool_item;
    TextView tv_otherschool_time,tv_otherschool_content,tv_redpoint_hasnum;
    /**
     * School id of the logged-in account, read from preferences with 0 when none is stored, and
     * handed to the adapter.
     */
    int IntentSchoolId;
    View bottomview;

    TextView tv_launchinfo_time,tv_launchinfo_content;
    /**
     * Creation time of the newest group-send entry after integer division of gmtCreate by 1000, so
     * 12345678 becomes 12345; getsticklistdata re-formats it.
     */
    long lastlaunchmuchinfotime;
    int otherinfonum=0;

    List<Integer> otherinfo=new ArrayList<>();

    int repeatnum=0;
    /**
     * Set true only in initview, when the cached group-send list is non-empty; it is never reset
     * here, and handler message 295 reads it.
     */
    boolean havelaunchmuchinfo=false;

    //294隐藏无数据图，295按登录状态和群发消息决定是否显示无数据图
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==294){
                iv_nodata.setVisibility(View.GONE);
            }else if (msg.what==295){
                // The forced-logout panel wins: while it is visible the no-data image stays hidden
                // even when no group-send message exists.
                if (rl_im_loginout.getVisibility()==View.VISIBLE){
                    iv_nodata.setVisibility(View.GONE);
                }else if (havelaunchmuchinfo){
                    iv_nodata.setVisibility(View.GONE);
                }else {
                    iv_nodata.setVisibility(View.VISIBLE);
                }
            }
        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        View view = null;
        // The false argument leaves attaching to the fragment framework; when rootView already
        // exists the earlier hierarchy is returned unchanged.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_iminfolist, container, false);
        }
        view=rootView;


        // The guard matters because onCreateView can run again on the same instance, and
        // greenrobot EventBus throws if a subscriber registers twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register( this);
        }

        // initdialog must run first, because the adapter click listener set up in initview
        // dereferences dialog_imitem.
        initdialog();
        initview(view);



        return view;


    }


    private void initview(View view) {

        rl_recyc=view.findViewById(R.id.rl_recyc);
        recyc_imlist=view.findViewById(R.id.recyc_imlist);
        iv_nodata=view.findViewById(R.id.iv_nodata);
        rl_im_loginout=view.findViewById(R.id.rl_im_loginout);
        tv_relogin=view.findViewById(R.id.tv_relogin);
        giv_loading=view.findViewById(R.id.giv_loading);

        IntentSchoolId= MyApplication.getInstance().getPref().getInt(AppConstant.schoolId,0);//当前已登录的schoolid

        // The null checks add each header exactly once; with rootView reused, calling
        // addHeaderView again would stack duplicate headers on the same list.
        if (otherinfoheader==null){
            otherinfoheader=LayoutInflater.from(getActivity()).inflate(R.layout.header_im_otherschoolinfo,rl_recyc,false);
            rl_otherschool_item=otherinfoheader.findViewById(R.id.rl_otherschool_item);
            tv_otherschool_time=otherinfoheader.findViewById(R.id.tv_otherschool_time);
            tv_otherschool_content=otherinfoheader.findViewById(R.id.tv_otherschool_content);
            tv_redpoint_hasnum=otherinfoheader.findViewById(R.id.tv_redpoint_hasnum);
            rl_otherschool_item.setVisibility(View.GONE);

            recyc_imlist.addHeaderView(otherinfoheader);
        }

        if (bottomview==null){
            bottomview=LayoutInflater.from(getActivity()).inflate(R.layout.bottomview_im_launchmuchinfo,rl_recyc,false);
            rl_launchinfo_item=bottomview.findViewById(R.id.rl_launchinfo_item);
            tv_launchinfo_time=bottomview.findViewById(R.id.tv_launchinfo_time);
            tv_launchinfo_content=bottomview.findViewById(R.id.tv_launchinfo_content);


            Log.i("IMLog","群发列表信息存储 "+ MyApplication.getInstance().getPref().getString(AppConstant.SP_IM_LAUNCHMUCHINFO,""));
            // Gson returns null for the empty-string default, so an empty cache leaves the list
            // null and the else branch hides the row.
            List<IM_LaunchMuchInfoEntity> im_launchMuchInfoEntitylist=new Gson()
                    .fromJson(MyApplication.getInstance().getPref().getString(AppConstant.SP_IM_LAUNCHMUCHINFO,""),
                            new TypeToken<List<IM_LaunchMuchInfoEntity>>(){}.getType());

            if (im_launchMuchInfoEntitylist!=null&&im_launchMuchInfoEntitylist.size()>0){
                rl_launchinfo_item.setVisibility(View.VISIBLE);
                Log.i("IMLog","im_launchMuchInfoEntitylist.get(0).getGmtCreate(): "+im_launchMuchInfoEntitylist.get(0));
                // Only element 0 of the cached list is shown in the header.
                lastlaunchmuchinfotime=im_launchMuchInfoEntitylist.get(0).getGmtCreate()/1000;
                tv_launchinfo_time.setText(DateTimeUtils.convertTimeToFormat(im_launchMuchInfoEntitylist.get(0).getGmtCreate()/1000));

                // The content field is itself JSON: type 0 shows its text, 1 and 2 show image and
                // voice placeholders, and any other type leaves the old text.
                IM_InfoContentEntity im_infoContentEntity=new Gson().fromJson(im_launchMuchInfoEntitylist.get(0).getContent(),IM_InfoContentEntity.class);
                if (im_infoContentEntity.getType()==0){
                    tv_launchinfo_content.setText(im_infoContentEntity.getInfocontent());
                }else if (im_infoContentEntity.getType()==1){
                    tv_launchinfo_content.setText("[图片]");
                }else if (im_infoContentEntity.getType()==2){
                    tv_launchinfo_content.setText("[语音]");
                }


                havelaunchmuchinfo=true;
            }else {
                rl_launchinfo_item.setVisibility(View.GONE);
            }

            // Added as a second header rather than a footer, so the group-send row sits below the
            // other-school row and above the conversations.
            recyc_imlist.addHeaderView(bottomview);

        }

        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        imInfoListAdapter=new ImInfoListAdapter(IMInfoListFragment.this.getActivity());
        imInfoListAdapter.setIntentSchoolId(IntentSchoolId);

        recyc_imlist.setAdapter(imInfoListAdapter);
        recyc_imlist.setLayoutManager(linearLayoutManager);
        // Paging is off, so onLoadMore is never needed and only pull-to-refresh reloads.
        recyc_imlist.setLoadingMoreEnabled(false);
        recyc_imlist.setPullRefreshEnabled(true);



        recyc_imlist.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {


                // Refresh fetches only while the list container is visible; the forced-logout
                // handler hides it, which stops refreshes.
                if (rl_recyc.getVisibility()==View.VISIBLE){
                    getimlistdata();
                }





            }

            @Override
            public void onLoadMore() {

            }
        });



        // Tapping either header opens a list activity; the other-school header opens the school
        // list, the bottom header the group-send history.
        otherinfoheader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(getActivity(), IM_MyOtherSchoolActivity.class);
                startActivity(intent);
            }
        });
        bottomview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), IM_LaunchMuchInfoListActivity.class);
                startActivity(intent);
            }
        });

        tv_relogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });



        imInfoListAdapter.setOnClickListener(new ImInfoListAdapter.OnClickListener() {
            @Override
            public void onClickListener(int position) {

                dialog_imitem.isShowing();


            }

            @Override
            public void onOtherSchoolClickListener(int position) {

                Intent intent=new Intent(getActivity(), IM_MyOtherSchoolMessageActivity.class);
                startActivity(intent);

            }

            @Override
            public void onLongClickListener(int position) {

                istop=false;

            }
        });

    }

    /**
     * Builds the item dialog once and keeps the builder's title, remove and pin TextViews so later
     * code can relabel them without rebuilding.
     */
    private void initdialog() {

        dialog_imitembuilder=new Dialog_imitem.Builder(getActivity());
        dialog_imitem = dialog_imitembuilder.create();
        tv_dialogtitle=dialog_imitembuilder.getTv_dialogtitle();
        tv_remove=dialog_imitembuilder.getTv_remove();
        tv_gotop=dialog_imitembuilder.getTv_gotop();

    }


    @Override
    public void onResume() {
        super.onResume();

        // Same visibility gate as pull-to-refresh: after a forced logout, returning to the screen
        // neither hides the loading GIF nor fetches.
        if (rl_recyc.getVisibility()==View.VISIBLE){
            giv_loading.setVisibility(View.GONE);
            getimlistdata();
            initinfonum();
        }

    }

    private void initinfonum() {
    }

    private void getlaunchinfodata() {


        // Fetches the group-send list as a raw JSON string, so the same text can be cached
        // verbatim and parsed the same way initview parses the cache.
        EasyHttp.get("/api/user/im/groupSendList")
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        HttpLog.e("###############　ApiException message: " + e.getMessage());

                        ToastMySystem.makeText(IMInfoListFragment.this.getActivity(), IMInfoListFragment.this.getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String re) {

                        Log.i("IMLog", "群发列表信息 "+re.toString());

                        // A body of "[]" is treated like an empty one: the header is hidden and
                        // the cache is cleared to an empty string.
                        if (re!=null&&!re.equals("")&&!re.equals("[]")){

                            // commit writes preferences synchronously, so the cache is on disk
                            // before the header views are updated.
                            MyApplication.getInstance().getEditor().putString(AppConstant.SP_IM_LAUNCHMUCHINFO, re);
                            MyApplication.getInstance().getEditor().commit();

                            List<IM_LaunchMuchInfoEntity> im_launchMuchInfoEntitylist=new Gson()
                                    .fromJson(re,
                            new TypeToken<List<IM_LaunchMuchInfoEntity>>(){}.getType());

                            rl_launchinfo_item.setVisibility(View.VISIBLE);
                            // Same derivation as initview, dividing by 1000 before both storing
                            // and formatting, so the two paths render the same time.
                            lastlaunchmuchinfotime=im_launchMuchInfoEntitylist.get(0).getGmtCreate()/1000;
                            tv_launchinfo_time.setText(DateTimeUtils.convertTimeToFormat(lastlaunchmuchinfotime));

                            IM_InfoContentEntity im_infoContentEntity=new Gson().fromJson(im_launchMuchInfoEntitylist.get(0).getContent(),IM_InfoContentEntity.class);
                            if (im_infoContentEntity.getType()==0){
                                tv_launchinfo_content.setText(im_infoContentEntity.getInfocontent());
                            }else if (im_infoContentEntity.getType()==1){
                                tv_launchinfo_content.setText("[图片]");
                            }else if (im_infoContentEntity.getType()==2){
                                tv_launchinfo_content.setText("[语音]");
                            }

                        }else {
                            rl_launchinfo_item.setVisibility(View.GONE);
                            MyApplication.getInstance().getEditor().putString(AppConstant.SP_IM_LAUNCHMUCHINFO, "");
                            MyApplication.getInstance().getEditor().commit();
                        }

                    }


                });

    }


    private void getimlistdata() {
    }

    private void getsticklistdata() {


        // EasyHttp parses the body into IM_TopGroupListEntity; on error only the pull-to-refresh
        // spinner is stopped, and the pinned lists keep their old values.
        EasyHttp.get("/api/user/im/userTopConversation")
                .execute(new SimpleCallBack<IM_TopGroupListEntity>() {
                    @Override
                    public void onError(ApiException e) {
                        LLog.e("###############　ApiException message: " + e.getCode());


                        recyc_imlist.refreshComplete();


                    }

                    @Override
                    public void onSuccess(IM_TopGroupListEntity im_TopGroupListEntity) {


                       // getData() is dereferenced directly, so a response without a data object
                       // throws here.
                       groupToplist=im_TopGroupListEntity.getData().getGroupTop();
                       userToplist=im_TopGroupListEntity.getData().getUserTop();

                        Log.i("IMLog","报错断点1: ");
                        // Re-formats the stored group-send time on every pinned-list refresh,
                        // using the value last set by initview or getlaunchinfodata.
                        tv_launchinfo_time.setText(DateTimeUtils.convertTimeToFormat(lastlaunchmuchinfotime));



                    }



                });



    }


    /**
     * Strips the face prefix from emoji tokens before conversion, e.g. "hi face[smile]" becomes
     * "hi [smile]"; empty or null input passes through unchanged.
     */
    private SpannableString changetext(String content) {

        String content1="";

        if (!TextUtils.isEmpty(content)){
            content1=content.replaceAll("face\\[","\\[");
        }else {
            content1=content;
        }

        return EmojiConversionUtils.INSTANCE.getExpressionString(getActivity(), content1);
    }




    /**
     * Group variant: the conversation is keyed by gid with type "4"; state is "3" to pin and "1"
     * to unpin, and errors are only logged.
     */
    private void StickGroupConversation(long gid, boolean topstate) {



        String typestring="1";
        if (topstate){
            typestring="3";
        }else {
            typestring="1";
        }

        // The cast to PostRequest is needed because execute is called on the built request after
        // the json and timeStamp chain.
        PostRequest queryHttp = (PostRequest) EasyHttp.post("/api/user/im/topConversation")
                .json("gid",gid)
                .json("state",typestring)
                .json("type","4")
                .timeStamp(true);
        queryHttp.execute(new SimpleCallBack<String>() {


            @Override
            public void onError(ApiException e) {


                Log.i("IMLog","设置置顶或取消: "+e.getMessage());




            }

            @Override
            public void onSuccess(String oauthEntity) {


                Log.i("IMLog","群聊置顶或取消: ");

                // Re-fetching the pinned lists after success keeps groupToplist and userToplist in
                // line with the server.
                getsticklistdata();


            }
        });




    }

    /**
     * Single-chat variant of StickGroupConversation: keyed by userName with type "3", using the
     * same state values, error logging and reload on success.
     */
    private void StickSingleConversation(String username, boolean topstate) {

        String typestring="1";
        if (topstate){
            typestring="3";
        }else {
            typestring="1";
        }

        PostRequest queryHttp = (PostRequest) EasyHttp.post("/api/user/im/topConversation")
                .json("userName",username)
                .json("state",typestring)
                .json("type","3")
                .timeStamp(true);
        queryHttp.execute(new SimpleCallBack<String>() {


            @Override
            public void onError(ApiException e) {


                Log.i("IMLog","设置置顶或取消: "+e.getMessage());




            }

            @Override
            public void onSuccess(String oauthEntity) {


                Log.i("IMLog","单聊置顶或取消: ");

                getsticklistdata();


            }
        });
    }

    //IM登录成功定义
    @Subscribe(sticky = true, threadMode = ThreadMode.PostThread)
    public void onEventMainThread(IM_LoginSucceedEvent imLoginSucceedEvent) {

        // Declared sticky, so a login event posted before this fragment registered is still
        // delivered at registration and triggers a list load.
        Log.i("IMLog","极光登录成功: ");
        getimlistdata();


    }


    //记录需要删除会话的用户名
    @Subscribe(priority=999,threadMode = ThreadMode.MainThread)
    public void onEventMainThread(IM_ToAddDeleteConvtEvent mEvent) {
        Log.i("IMLog","添加别人 删除该会话: "+mEvent.getUserName());
        // Holds only the most recent user name; each new event overwrites the previous one.
        needtodelusername=mEvent.getUserName();

    }


    //被迫下线
    @Subscribe(priority=999, threadMode = ThreadMode.MainThread)
    public void onEventMainThread(IM_LoginOutEvent mEvent) {


        // Swaps the list for the relogin panel and hides the no-data image; hiding rl_recyc also
        // blocks the refresh and onResume fetch paths.
        rl_im_loginout.setVisibility(View.VISIBLE);
        iv_nodata.setVisibility(View.GONE);
        rl_recyc.setVisibility(View.GONE);


        Toast.makeText(getActivity(), "你的账号在其他地方登录", Toast.LENGTH_SHORT).show();

    }

    //刷新群发消息

    @Subscribe(priority=999, threadMode = ThreadMode.MainThread)
    public void onMessageEvent(IM_ReflashLaunchMuchInfoEvent mEvent) {
        Log.i("IMLog","刷新群发: ");
        getlaunchinfodata();

        // The no-data image is hidden at once, before the asynchronous group-send request
        // completes.
        iv_nodata.setVisibility(View.GONE);

    }


    @Override
    public void onDestroy() {
        // The task is cancelled before the timer, and purge drops cancelled tasks from the timer
        // queue; nulling both lets them be collected.
        if (mTimerTask != null) {
            //取消任务
            mTimerTask.cancel();
            mTimerTask = null;
        }

        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }

        // Unregistering stops the bus delivering events to a destroyed fragment and releases the
        // bus's reference to it.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
    }


}
