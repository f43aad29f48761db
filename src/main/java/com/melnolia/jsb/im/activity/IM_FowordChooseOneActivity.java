/*
 * Lets the user pick a recipient for a piece of forwarded content and previews that content in a
 * confirmation dialog. onCreate reads the content and its type from the Intent first, then builds
 * the dialog from them, then sets up a friend list whose header holds a nested group list. Tapping
 * a friend row opens the dialog. A background helper fetches an SVG over HTTP, caches it in
 * MyApplication under its URL and renders it into an avatar view. A Handler derives whether the
 * current group forbids posting from the fields declared at the bottom of the class.
 */
package com.melnolia.jsb.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.IMCacheActivityListUtil;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.customview.RoundImageView;
import com.melnolia.jsb.dialog.Dialog_IM_FowordInfo;
import com.melnolia.jsb.entity.IMGroupDescEntity;
import com.melnolia.jsb.im.adapter.IM_MyGroupListAdapter;
import com.melnolia.jsb.im.adapter.ImFriendListAdapter;
import com.melnolia.jsb.myapplication.MyApplication;
import com.pixplicity.sharp.Sharp;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class IM_FowordChooseOneActivity extends AppCompatActivity {


    ImageView iv_back;
    XRecyclerView recyc_chatlist;
    View allgrouplistheader;
    private TextView tv_name,content,btn_one,btn_two;

    LinearLayout all_layout;
    RecyclerView grouplistheader;

    LinearLayoutManager classlinearLayoutManager;
    LinearLayoutManager friendlinearLayoutManager;
    IM_MyGroupListAdapter im_myGroupListAdapter;
    ImFriendListAdapter imFriendListAdapter;
    int clickposition;
    private RoundImageView riv_avatar;

    /**
     * Set from the Intent's "content" extra and only displayed in the dialog when getcontenttype
     * is 1.
     */
    String getcontent;
    /**
     * Comes from the "contenttype" extra and defaults to 0 when absent; 0 matches no branch in
     * dialoginit, so the preview then keeps whatever text the dialog layout gives it.
     */
    int getcontenttype;

    Dialog_IM_FowordInfo dialog_im_fowordInfo;
    /**
     * The builder is kept alongside the dialog because it exposes the dialog's child views, which
     * dialoginit fills in.
     */
    Dialog_IM_FowordInfo.Builder dialog_im_fowordInfobuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_fowordchooseone);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        StatusBarUtil.setStatusBarColor(this,0);
        // Registers this activity in the shared list only once, so the list never holds duplicates
        // of the same instance.
        if (!IMCacheActivityListUtil.activityList.contains(this)){
            IMCacheActivityListUtil.addActivity(this);
        }

        // Order matters: dialoginit reads getcontent and getcontenttype, so getintentdata must run
        // first, and the dialog must exist before the friend-row click listener set in initview
        // can show it.
        getintentdata();
        dialoginit();
        initview();
        getclasslist();
        getfriendlist();
    }


    /**
     * 获取Intent传递过来的数据
     */
    private void getintentdata() {
        Intent intent = getIntent();
        getcontenttype = intent.getIntExtra("contenttype",0);
        getcontent = intent.getStringExtra("content");
    }

    private void initview() {
        all_layout=findViewById(R.id.all_layout);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        recyc_chatlist = (XRecyclerView) findViewById(R.id.recyc_chatlist);
        // The header is built only while grouplistheader is still null, so a second call to
        // initview would not add a second header.
        if (grouplistheader ==null){
            // Passing all_layout supplies layout params for the header's root, while attachToRoot
            // is false because XRecyclerView attaches the view itself through addHeaderView.
            allgrouplistheader = LayoutInflater.from(IM_FowordChooseOneActivity.this).inflate(R.layout.header_grouprecyc, all_layout, false);

            grouplistheader=allgrouplistheader.findViewById(R.id.recyc_grouplist);
            classlinearLayoutManager = new LinearLayoutManager(IM_FowordChooseOneActivity.this);
            classlinearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
            //使用自定义的Adapter
            im_myGroupListAdapter = new IM_MyGroupListAdapter(IM_FowordChooseOneActivity.this);

            grouplistheader.setLayoutManager(classlinearLayoutManager);
            grouplistheader.setAdapter(im_myGroupListAdapter);
            // As a header, the group list scrolls together with the friend rows inside the single
            // outer list.
            recyc_chatlist.addHeaderView(allgrouplistheader);
        }
        imFriendListAdapter = new ImFriendListAdapter(IM_FowordChooseOneActivity.this);

        friendlinearLayoutManager = new LinearLayoutManager(IM_FowordChooseOneActivity.this);
        friendlinearLayoutManager.setOrientation(OrientationHelper.VERTICAL);

        recyc_chatlist.setAdapter(imFriendListAdapter);
        recyc_chatlist.setLayoutManager(friendlinearLayoutManager);
        // Paging and pull-to-refresh are both off, so this list is a static picker with no refresh
        // gestures.
        recyc_chatlist.setLoadingMoreEnabled(false);
        recyc_chatlist.setPullRefreshEnabled(false);


        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (im_myGroupListAdapter!=null){
            im_myGroupListAdapter.setOnClickListener(new IM_MyGroupListAdapter.OnClickListener() {
                @Override
                public void onClickListener(int position) {
                }
            });
        }

        imFriendListAdapter.setOnClickListener(new ImFriendListAdapter.OnClickListener() {
            @Override
            public void onClickListener(int position) {
                // Every friend row reuses the single dialog instance built in dialoginit.
                dialog_im_fowordInfo.show();

            }
        });
    }

    private void dialoginit() {
        dialog_im_fowordInfobuilder = new Dialog_IM_FowordInfo.Builder(IM_FowordChooseOneActivity.this);
        dialog_im_fowordInfo = dialog_im_fowordInfobuilder.create();
        // With outside touches ignored, the dialog can only be closed through its buttons or the
        // back key.
        dialog_im_fowordInfo.setCanceledOnTouchOutside(false);
        riv_avatar = dialog_im_fowordInfobuilder.getRiv_avatar();
        tv_name=dialog_im_fowordInfobuilder.getTv_name();
        content=dialog_im_fowordInfobuilder.getContent();
        btn_one=dialog_im_fowordInfobuilder.getBtn_one();
        btn_two=dialog_im_fowordInfobuilder.getBtn_two();

        // Type 1 shows the raw text, types 2 and 3 show a fixed bracketed label instead of the
        // payload, and any other value leaves the preview unchanged.
        if (getcontenttype==1){
            content.setText(getcontent);
        }else if (getcontenttype==2){
            content.setText("[图片]");
        }else if (getcontenttype==3){
            content.setText("[文件]");
        }
        btn_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing only hides the dialog, so it can be shown again from the next row
                // tap.
                dialog_im_fowordInfo.dismiss();
            }
        });
        btn_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }


    private void getclasslist() {

    }


    private void getfriendlist() {
    }




    /**
     * 从服务器下载图片，同时缓存起来
     */
    private void getdownloadsvgstr(final String svgpath, RoundImageView mImageView) {
        // The fetch runs on a new thread because Android rejects network calls on the main thread.
        // The SVG is cached before it is rendered, so a parse failure in Sharp still leaves the
        // cache filled. Any exception is logged and swallowed.
        Runnable downloadRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    String svg = getFromUrl(svgpath);
                    MyApplication.getInstance().putData(svgpath, svg);
                    Sharp.loadString(svg).into(mImageView);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("dev", "我的叠加头像下载: " + e.getMessage());
                }
            }
        };
        new Thread(downloadRunnable).start();
    }

    /**
     * 从服务器获取图片文件
     */
    public String getFromUrl(String str) throws Exception {
        // Reads the whole response body line by line and appends a newline after each line, so two
        // lines "a" and "b" give "a\nb\n". It uses the platform default charset, and any
        // connection or HTTP read error is thrown to the caller.
        URL url = new URL(str);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        InputStream is = conn.getInputStream();
        BufferedReader in = new BufferedReader(new InputStreamReader(is));
        StringBuilder buffer = new StringBuilder();
        String line = "";
        while ((line = in.readLine()) != null) {
            buffer.append(line);
            buffer.append("\n");
        }

        return buffer.toString();
    }


    /**
     * Built in a field initializer during construction on the main thread, so messages are handled
     * there. Only what == 291 is acted on: isforbid ends up true only when imGroupDescEntity is
     * non-null, its allSilence is 1 and meisgroupmanager is false. A manager is never blocked.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 291) {
                //判断该群是否处于全体禁言状态
                if (imGroupDescEntity != null) {
                    if (imGroupDescEntity.getAllSilence() == 1) {
                        if (meisgroupmanager) {
                            isforbid = false;
                        } else {
                            Log.i("dev", "禁止7: ");
                            isforbid = true;
                        }
                    } else {
                        isforbid = false;
                    }
                } else {
                    isforbid = false;
                }
                if (isforbid) {
                    Toast.makeText(IM_FowordChooseOneActivity.this, "该群已全体禁言", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    /**
     * These defaults mean that, until they are set, the handler always computes isforbid as false.
     */
    boolean meisgroupmanager = false;
    IMGroupDescEntity imGroupDescEntity = null;
    boolean isforbid = false;

}
