/*
 * Shows the members of one group chat in a vertical list. The group id comes from the launching
 * intent, and changegrouppersonnum sends a member update for that group to the server. On success
 * the update closes the screen. On failure it only logs.
 */
package com.melnolia.jsb.im.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.IMCacheActivityListUtil;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.im.adapter.IM_LookPersonListAdapter;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.PostRequest;

import org.json.JSONArray;

/**********  功能模块注释
 *    module name： 查看群聊人员
 *********************************/

public class IM_LookPersonListActivity extends AppCompatActivity {
    ImageView iv_back;
    RecyclerView recyc_lookperson;
    LinearLayoutManager classlinearLayoutManager;
    IM_LookPersonListAdapter im_lookPersonListAdapter;
    TextView iv_im_ensure;
    /**
     * The group id is read from the GroupId extra and is 0 when the extra is absent.
     */
    long getGroupId;
    int getnum = 0;
    String ownerusername; //群主名字
    /**
     * This array is sent as removeUserIds and starts empty.
     */
    JSONArray jsonArray = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_lookpersonlist);
        if (!IMCacheActivityListUtil.activityList.contains(this)){
            IMCacheActivityListUtil.addActivity(this);
        }
        StatusBarUtil.setImmersiveStatusBar(this, true);
        StatusBarUtil.setStatusBarColor(this, 0);

        // The views are set up before the intent is read. Nothing in initview depends on
        // getGroupId.
        initview();
        getintentdata();
    }

    private void getintentdata() {
        getGroupId = getIntent().getLongExtra("GroupId", 0);
    }

    private void initview() {
        iv_back = findViewById(R.id.iv_back);
        iv_im_ensure = findViewById(R.id.iv_im_ensure);
        recyc_lookperson = findViewById(R.id.recyc_lookperson);
        classlinearLayoutManager = new LinearLayoutManager(this);
        classlinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        im_lookPersonListAdapter = new IM_LookPersonListAdapter(this);
        recyc_lookperson.setLayoutManager(classlinearLayoutManager);
        recyc_lookperson.setAdapter(im_lookPersonListAdapter);

        // Receives the position of the member row whose remove control was tapped.
        im_lookPersonListAdapter.setOnClickListener(new IM_LookPersonListAdapter.OnClickListener() {
            @Override
            public void onRemoveClickListener(int pos) {
            }
        });

        //返回
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        iv_im_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void changegrouppersonnum() {
        // Builds a JSON POST body with gid set to the group id and removeUserIds set to the
        // current contents of jsonArray.
        PostRequest stringPostRequest = EasyHttp.post("/api/user/im/updateGroupChatMembers")
                .json("gid", getGroupId)
                .json("removeUserIds", jsonArray);
        stringPostRequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                // On error the message is only logged, and the screen stays open.
                Log.i("孙", "修改人数: "+e.getMessage());
            }

            @Override
            public void onSuccess(String data) {
                Log.i("孙", "修改人数: "+data.toString());
                // A successful update closes this screen and returns to the previous one.
                finish();
            }
        });
    }
}
