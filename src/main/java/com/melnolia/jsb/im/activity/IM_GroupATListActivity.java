/*
 * Lets the user pick a person from one group's members and reports the pick back to the caller
 * through result code 299. onCreate registers the activity, reads the group id, builds the views
 * and then calls getgroupinfodata. The list is an XRecyclerView of general members. Its first row
 * is an inflated header holding an all-members row, a creator row and a nested RecyclerView of
 * managers. A tap in either adapter, or a pick relayed from the search screen, sets result 299 and
 * finishes. The returned Intent carries no extras, so only the code tells the caller a pick
 * happened.
 */
package com.melnolia.jsb.im.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.IMCacheActivityListUtil;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.customview.RoundImageView;
import com.melnolia.jsb.im.adapter.IM_GroupManagerPersonAdapter;
import com.melnolia.jsb.im.adapter.ImGroupGeneralMemberAdapter;
import com.melnolia.jsb.myapplication.MyApplication;
import com.pixplicity.sharp.Sharp;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class IM_GroupATListActivity extends AppCompatActivity {
    /**
     * Inflated once in initview and kept, so the null check there stops a second header from being
     * added to xrecyc_person.
     */
    View groupmanagerlistheader;
    LinearLayout all_item;
    ImageView iv_back,iv_im_search;
    XRecyclerView xrecyc_person;
    /**
     * Group id from the "GroupId" extra, 0 when the extra is missing; it is passed on unchanged to
     * the search screen.
     */
    long getGroupId;
    RelativeLayout rl_atall;
    TextView tv_allnum,tv_creatersignature,tv_creaternickname,tv_createrrealname;
    LinearLayout ll_createritem;
    RoundImageView riv_createravatar;
    RecyclerView recyc_groupmanagerlist;

    IM_GroupManagerPersonAdapter im_groupManagerPersonAdapter;
    ImGroupGeneralMemberAdapter imGroupGeneralMemberAdapter;

    LinearLayoutManager managerlayoutmanager;
    LinearLayoutManager xlayoutmanager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_groupatlist);
        // The shared activityList is checked first, so this instance is registered at most once.
        if (!IMCacheActivityListUtil.activityList.contains(this)) {
            IMCacheActivityListUtil.addActivity(this);
        }
        StatusBarUtil.setImmersiveStatusBar(this, true);
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#ffffff"));

        // initview runs before getgroupinfodata, so the views and adapters already exist when it
        // is called.
        getIntentdata();
        initview();
        getgroupinfodata();
    }

    private void getIntentdata() {
        getGroupId = getIntent().getLongExtra("GroupId",0);
    }

    private void initview() {
        all_item = (LinearLayout)findViewById(R.id.all_item);
        iv_back = (ImageView)findViewById(R.id.iv_back);
        iv_im_search = (ImageView)findViewById(R.id.iv_im_search);
        xrecyc_person = (XRecyclerView)findViewById(R.id.xrecyc_person);

        if(groupmanagerlistheader == null) {
            // Inflating with all_item as parent but attachToRoot false gives the header layout
            // params without attaching it; addHeaderView below places it in the list instead.
            groupmanagerlistheader = LayoutInflater.from(this).inflate(R.layout.header_groupat, all_item, false);
            rl_atall = (RelativeLayout)groupmanagerlistheader.findViewById(R.id.rl_atall);
            tv_allnum = (TextView)groupmanagerlistheader.findViewById(R.id.tv_allnum);
            ll_createritem = (LinearLayout)groupmanagerlistheader.findViewById(R.id.ll_createritem);
            riv_createravatar = (RoundImageView)groupmanagerlistheader.findViewById(R.id.riv_createravatar);
            tv_createrrealname = (TextView)groupmanagerlistheader.findViewById(R.id.tv_createrrealname);
            tv_creatersignature = (TextView)groupmanagerlistheader.findViewById(R.id.tv_creatersignature);
            tv_creaternickname = (TextView)groupmanagerlistheader.findViewById(R.id.tv_creaternickname);
            recyc_groupmanagerlist = (RecyclerView)groupmanagerlistheader.findViewById(R.id.recyc_groupmanagerlist);

            managerlayoutmanager = new LinearLayoutManager(this);
            managerlayoutmanager.setOrientation(OrientationHelper.VERTICAL);
            im_groupManagerPersonAdapter = new IM_GroupManagerPersonAdapter(this);
            recyc_groupmanagerlist.setLayoutManager(managerlayoutmanager);
            recyc_groupmanagerlist.setAdapter(im_groupManagerPersonAdapter);

            // The header becomes the first row of xrecyc_person and scrolls together with the
            // member rows.
            xrecyc_person.addHeaderView(groupmanagerlistheader);
        }
        imGroupGeneralMemberAdapter = new ImGroupGeneralMemberAdapter(this);
        xlayoutmanager = new LinearLayoutManager(this);
        xlayoutmanager.setOrientation(OrientationHelper.VERTICAL);
        xrecyc_person.setAdapter(imGroupGeneralMemberAdapter);
        xrecyc_person.setLayoutManager(xlayoutmanager);

        // Paging and pull-to-refresh are both off, so the list shows only what the adapters
        // already hold.
        xrecyc_person.setLoadingMoreEnabled(false);
        xrecyc_person.setPullRefreshEnabled(false);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        iv_im_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 299 is the one onActivityResult checks for before relaying the
                // search screen's pick.
                startActivityForResult(new Intent(IM_GroupATListActivity.this,IM_GroupATSearchListActivity.class).putExtra("GroupId",getGroupId),299);
            }
        });

        im_groupManagerPersonAdapter.setOnClickListener(new IM_GroupManagerPersonAdapter.OnClickListener() {
            @Override
            public void onClickListener(int position) {
                // The tapped position is not used; result code 299 alone marks that a pick was
                // made.
                setResult(299,new Intent(IM_GroupATListActivity.this,IM_GroupConversationActivity.class));
                finish();
            }
        });

        imGroupGeneralMemberAdapter.setOnClickListener(new ImGroupGeneralMemberAdapter.OnClickListener() {
            @Override
            public void onClickListener(int position) {
                setResult(299,new Intent(IM_GroupATListActivity.this,IM_GroupConversationActivity.class));
                finish();
            }
        });

    }

    private void getgroupinfodata() {

    }

    /**
     * Fetches the SVG text on a new thread, stores it in MyApplication under its URL and renders
     * it into mImageView with Sharp. Any exception is printed and logged with tag "Lin". If
     * getFromUrl throws, nothing is stored.
     */
    private void getdownloadsvgstr(String skinurl, RoundImageView mImageView) {
        final String svgpath = skinurl;
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                try{
                    String svgcontext = getFromUrl(svgpath);
                    MyApplication.getInstance().putData(svgpath,svgcontext);
                    Sharp.loadString(svgcontext)
                            .into(mImageView);
                } catch(Exception e) {
                    e.printStackTrace();
                    Log.i("Lin", "我的叠加头像下载: " + e.getMessage());
                }
            }

        };
        // 开启一个新线程，在新线程里执行耗时的方法
        new Thread(runnable).start();
    }

    /**
     * Blocks until the whole response body is read, so it has to run off the main thread, as
     * getdownloadsvgstr does.
     */
    public String getFromUrl(String svgpath ) throws Exception {
        String urlString = svgpath;
        URL url = new URL(urlString);
        HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
        InputStream in = urlConn.getInputStream();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String line = "";
        StringBuilder builder = new StringBuilder();
        // 分行读取
        while ((line = reader.readLine()) != null) {
            // Each line gets a trailing newline whatever its original ending, so a body "a\r\nb"
            // comes back as "a\nb\n".
            builder.append(line).append("\n");
        }
        return builder.toString();
    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
        // Both codes must be 299. A pick in the search screen relays this screen's result and
        // closes it. The search screen's cancel button returns RESULT_CANCELED, which leaves this
        // list open.
        if(arg0 == 299 && arg1 == 299) {
            setResult(299,new Intent(this,IM_GroupConversationActivity.class));
            finish();
        }
    }
}
