/*
 * Builds the IM friends page: an XRecyclerView of friends topped by a header that holds a class
 * list, a "my group" entry and an "add friend" entry. The add-friend entry shows a pile of up to
 * three applicant avatars and a count badge. onCreateView registers with EventBus, builds the
 * views and then fetches data. getfriendaddlist calls /api/user/im/myApplierList and refreshes the
 * pile, the badge, MyApplication's friend-add count and other listeners through
 * IM_ChangeInfoNumEvent. Login, logout, new-application and handled-application events re-run
 * these fetches or show and hide the lists. The rootView and header are built once and reused
 * whenever the view is created again.
 */
package com.melnolia.jsb.im.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.GlideUtils;
import com.melnolia.jsb.customview.PileLayout;
import com.melnolia.jsb.customview.RoundImageView;
import com.melnolia.jsb.entity.IM_FriendAddEntity;
import com.melnolia.jsb.eventbus.IM_ChangeInfoNumEvent;
import com.melnolia.jsb.eventbus.IM_GetFriendAddEvent;
import com.melnolia.jsb.eventbus.IM_LoginOutEvent;
import com.melnolia.jsb.eventbus.IM_LoginSucceedEvent;
import com.melnolia.jsb.eventbus.IM_ReflashDealFriendEvent;
import com.melnolia.jsb.im.activity.IM_FriendAddListActivity;
import com.melnolia.jsb.im.activity.IM_GroupListActivity;
import com.melnolia.jsb.im.adapter.IM_ClassListAdapter;
import com.melnolia.jsb.im.adapter.ImFriendListAdapter;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;
import com.pixplicity.sharp.Sharp;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class IMFriendListFragment extends Fragment {
    /**
     * Kept across view recreation, so onCreateView returns the same inflated tree instead of
     * inflating a new one.
     */
    private View rootView;
    View imfriendlistheader;
    XRecyclerView recyc_friend;
    LinearLayout ll_mygroup,ll_addfriend;
    RecyclerView recyc_class;
    int IntentSchoolId;
    PileLayout view_avatarlist;
    /**
     * Full avatar URLs of at most the first three applicants. It is cleared on every successful
     * response before being refilled.
     */
    ArrayList<String> myaddfriendlist=new ArrayList<>();
    TextView tv_addnum;
    /**
     * Last successful applier-list response, passed as JSON to the add-friend screen. It is null
     * until the first success, and Gson then writes the extra as "null".
     */
    IM_FriendAddEntity im_friendAddEntity;
    int allgroupnum,groupnum;
    LinearLayout all_item;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_imfriendlist, container, false);
        }
        // onCreateView can run again for the same fragment, and registering the same subscriber
        // twice would fail, so registration happens only once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initview has to run before the fetches because their callbacks write into tv_addnum and
        // view_avatarlist, which initview assigns.
        initview(rootView);
        getfriendlist();
        getfriendaddlist();
        getclasslist();
        return rootView;
    }
    LinearLayoutManager linearLayoutManager,classlinearLayoutManager;
    ImFriendListAdapter imFriendListAdapter;
    IM_ClassListAdapter im_classListAdapter;
    private void initview(View view) {
        all_item = (LinearLayout) view.findViewById(R.id.all_item);
        recyc_friend = (XRecyclerView) view.findViewById(R.id.recyc_friend);
        // Header views are created only on the first pass. This stops a second header from being
        // added to recyc_friend when the cached rootView is reused.
        if (imfriendlistheader==null){
            // all_item is given only as the parent for layout params. The header is attached by
            // addHeaderView, not by the inflater.
            imfriendlistheader = LayoutInflater.from(getActivity()).inflate(R.layout.header_im_friendlist,all_item , false);
            recyc_class = (RecyclerView) imfriendlistheader.findViewById(R.id.recyc_class);
            ll_mygroup = (LinearLayout)imfriendlistheader. findViewById(R.id.ll_mygroup);
            ll_addfriend = (LinearLayout) imfriendlistheader.findViewById(R.id.ll_addfriend);
            //我的叠加头像
            view_avatarlist = (PileLayout) imfriendlistheader.findViewById(R.id.view_avatarlist);
            //添加数量
            tv_addnum = (TextView) imfriendlistheader.findViewById(R.id.tv_addnum);
            classlinearLayoutManager=new LinearLayoutManager(getActivity());
            classlinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            im_classListAdapter=new IM_ClassListAdapter(getActivity());
            recyc_class.setLayoutManager(classlinearLayoutManager);
            recyc_class.setAdapter(im_classListAdapter);
            recyc_friend.addHeaderView(imfriendlistheader);
        }
        IntentSchoolId= MyApplication.getInstance().getPref().getInt(AppConstant.schoolId,0);
        //list好友
        linearLayoutManager=new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        imFriendListAdapter=new ImFriendListAdapter(getActivity());
        recyc_friend.setLayoutManager(linearLayoutManager);
        recyc_friend.setAdapter(imFriendListAdapter);
        recyc_friend.setLoadingMoreEnabled(false);
        recyc_friend.setPullRefreshEnabled(false);
        imFriendListAdapter.setOnClickListener(new ImFriendListAdapter.OnClickListener() {
            @Override
            public void onClickListener(int i) {
            }
        });


        im_classListAdapter.setOnClickListener(new IM_ClassListAdapter.OnClickListener() {
            @Override
            public void onClickListener(int i) {

            }
        });
        //点击我的团队
        ll_mygroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), IM_GroupListActivity.class));
            }
        });

        //点击添加好友，把申请列表带到申请界面
        ll_addfriend.setOnClickListener(v -> startActivity(new Intent(getActivity(),IM_FriendAddListActivity.class)
                .putExtra("friendaddlist",new Gson().toJson(im_friendAddEntity))));
    }


    /**
     * 更新好友列表
     */
    private void getfriendlist() {
    }


    /**
     * 更新好友请求列表
     */
    private void getfriendaddlist() {
        EasyHttp.get("/api/user/im/myApplierList")
                .execute(new SimpleCallBack<IM_FriendAddEntity>() {
                    @Override
                    public void onSuccess(IM_FriendAddEntity data) {
                        // The response is kept as received and myaddfriendlist is emptied, so
                        // every branch below rebuilds the pile from scratch.
                        im_friendAddEntity = data;
                        myaddfriendlist.clear();
                        // No data section: the pile is cleared, the badge is hidden and the
                        // app-wide count is set to 0.
                        if (data.getData() == null) {
                            initpilelayout(myaddfriendlist);
                            tv_addnum.setVisibility(View.GONE);
                            MyApplication.getInstance().setFriendaddnum(0);
                        } else {
                            if (data.getData().getList()!=null&&data.getData().getList().size() > 0) {
                                // The badge shows the server total, capped as text. For example, a
                                // total of 150 shows "99+" and a total of 12 shows "12".
                                if (data.getData().getTotal() > 99) {
                                    tv_addnum.setText("99+");
                                } else
                                    tv_addnum.setText(data.getData().getTotal() + "");

                                // Takes the first min(size, 3) avatars. A list of 2 gives 2 URLs
                                // and a list of 5 gives 3. Each URL is the stored domain prefix
                                // plus the relative path.
                                if (data.getData().getList().size() < 4) {
                                    for (int i = 0; i < data.getData().getList().size(); i++) {
                                        myaddfriendlist.add(MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + data.getData().getList().get(i).getHeadPortrait());
                                    }
                                } else {
                                    for (int i = 0; i < 3; i++) {
                                        myaddfriendlist.add(MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + data.getData().getList().get(i).getHeadPortrait());
                                    }
                                }
                                initpilelayout(myaddfriendlist);
                                tv_addnum.setVisibility(View.VISIBLE);
                            } else {
                                initpilelayout(myaddfriendlist);
                                tv_addnum.setVisibility(View.GONE);
                            }
                            // The app-wide count uses the size of the returned list, not getTotal.
                            // For example, a total of 150 with 20 items returned stores 20.
                            MyApplication.getInstance().setFriendaddnum(data.getData().getList() != null ? data.getData().getList().size() : 0);
                        }
                        // Posted on every successful response, including the empty cases, so
                        // subscribers re-read the count just stored.
                        EventBus.getDefault().post(new IM_ChangeInfoNumEvent());
                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });
    }


    /**
     * 根据添加进来的url来设置view
     *
     * @param strlist
     */
    public void initpilelayout(List<String> strlist) {
        // Clears the old avatars first so that repeated refreshes don't stack extra views.
        view_avatarlist.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        //把前面三个头像加到里面去
        for (int i = 0; i < strlist.size(); i++) {
            RoundImageView mImageView = (RoundImageView) inflater.inflate(R.layout.item_pileroundimageview, view_avatarlist, false);
            // Entries that are null or 3 characters or shorter add no view. Only a URL whose last
            // three characters are "svg", such as ".../a.svg", goes to the download path. Any
            // other URL is loaded by Glide.
            if (strlist.get(i) == null || strlist.get(i).length() <= 3) {
            } else if (strlist.get(i).substring(strlist.get(i).length() - 3, strlist.get(i).length()).equals("svg")) {
                Log.i("Mira", "我的叠加头像strlist.get(i): " + strlist.get(i));
                //直接网络下载然后加进pilelayout
                getdownloadsvgstr(strlist.get(i), mImageView, view_avatarlist);
            } else {
                Log.i("Mira", "我的叠加头像strlist.get(i): " + strlist.get(i));
                GlideUtils.load(getActivity(), strlist.get(i))
                        .dontAnimate()
                        .placeholder(R.drawable.default_portrait_icon)
                        .error(R.drawable.default_portrait_icon)
                        .into(mImageView);
                // Glide avatars are added right away, with the placeholder showing until the image
                // loads.
                view_avatarlist.addView(mImageView);
            }
        }
    }

    /**
     * No cache is used here, so each refresh downloads the SVG again. If the download or parse
     * fails, the view is never added and the pile simply holds fewer avatars.
     */
    private void getdownloadsvgstr(final String svgpath, final RoundImageView mImageView, final PileLayout mypilelayout) {
        Runnable networkTask = new Runnable() {
            @Override
            public void run() {
                try {
                    final String str = getFromUrl(svgpath);
                    mypilelayout.post(new Runnable() {
                        @Override
                        public void run() {
                            Sharp.loadString(str).into(mImageView);
                            mypilelayout.addView(mImageView);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("Mira", "我的叠加头像下载: " + e.getMessage());
                }
            }
        };
        new Thread(networkTask).start();
    }

    /**
     * Blocking GET that returns the body with each line ended by "\n". Callers must run it off the
     * main thread.
     */
    public String getFromUrl(String notesCodeParams) throws Exception {
        URL url = new URL(notesCodeParams);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            InputStream inStream = conn.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(inStream));
            try {
                StringBuilder content = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    content.append(line).append("\n");
                }
                return content.toString();
            } finally {
                bufferedReader.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    /**
     * 登录成功
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.PostThread, sticky = true)
    public void onEventMainThread(IM_LoginSucceedEvent event) {
        // The subscription is sticky, so a login posted earlier is delivered as soon as register
        // runs in onCreateView. That happens before initview on the first creation, which is why
        // the view updates below check ll_mygroup for null. PostThread runs this handler on the
        // posting thread.
        getfriendlist();
        getclasslist();
        getfriendaddlist();
        if (ll_mygroup != null){
            recyc_class.setVisibility(View.VISIBLE);
            ll_mygroup.setEnabled(true);
            ll_addfriend.setEnabled(true);
            recyc_friend.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 处理好友申请后的刷新
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MainThread, priority = 999)
    public void onEventMainThread(IM_ReflashDealFriendEvent event) {
        // Refreshes both the application pile and the friend list after an application has been
        // handled.
        getfriendaddlist();
        getfriendlist();
    }

    /**
     * 收到好友申请
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MainThread, priority = 999)
    public void onEventMainThread(IM_GetFriendAddEvent event) {
        // A new friend application only changes the pile, badge and count, so only the applier
        // list is fetched again.
        getfriendaddlist();
        Log.i("Mira", "在页面中的好友申请: ");
    }


    /**
     * 退出登录
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MainThread, priority = 999)
    public void onEventMainThread(IM_LoginOutEvent event) {

        // Hides both lists and disables the two header entries until the next login event restores
        // them.
        recyc_class.setVisibility(View.GONE);
        ll_mygroup.setEnabled(false);
        ll_addfriend.setEnabled(false);
        recyc_friend.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // Unregistering here, not when the view is destroyed, matches the cached rootView, which
        // outlives any single view lifecycle.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }



    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int i =  msg.what;
           switch (i){

           }
        }
    };

    private void getclasslist() {

    }
}
