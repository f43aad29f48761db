/*
 * Shows the user's past group-send records and lets the user act on each row. onCreate registers
 * the screen in the shared IM activity list, wires the views and adapter callbacks, then fetches
 * the list from the server. A non-empty response is cached raw in preferences, parsed into
 * entities and handed to the adapter. Row callbacks open an image full-screen, toggle voice
 * playback under a one-player-at-a-time policy, or start a new send to the same classes. Every
 * MediaPlayer handed in for playback is kept in myaudiolist, and onDestroy releases them all.
 */
package com.melnolia.jsb.im.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.IMCacheActivityListUtil;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.Util.enlarge.EnlargeImageDetailActivity;
import com.melnolia.jsb.customview.ToastMySystem;
import com.melnolia.jsb.entity.IM_ClassNameAndIdEntity;
import com.melnolia.jsb.entity.IM_LaunchMuchInfoEntity;
import com.melnolia.jsb.im.adapter.IM_LaunchMuchInfoListAdapter;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;
import com.melnolia.jsb.widget.ScreenUtils;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.utils.HttpLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**********
 *    注释： 群发列表Activity
 *********************************/

public class IM_LaunchMuchInfoListActivity extends AppCompatActivity {

    ImageView iv_back;
    RecyclerView recyc_launchmuchinfolist;
    TextView tv_newlaunch;
    LinearLayoutManager linearLayoutManager;
    IM_LaunchMuchInfoListAdapter im_launchMuchInfoListAdapter;
    /**
     * Holds the most recently parsed server list. It is assigned only when the response is
     * non-empty, so an empty response leaves the previous value in place.
     */
    List<IM_LaunchMuchInfoEntity> im_launchMuchInfoEntitylist;

    //语音列表
    List<MediaPlayer> myaudiolist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_launchmuchinfolist);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        StatusBarUtil.setStatusBarColor(this, 0);
        // The guard stops the same instance being added twice to the shared activity list if
        // onCreate runs again for it.
        if (!IMCacheActivityListUtil.activityList.contains(this)){
            IMCacheActivityListUtil.addActivity(this);
        }
        // initview must run first because the network callback in getlaunchinfodata writes into
        // the adapter that initview creates.
        initview();
        getlaunchinfodata();
    }

    private void initview() {
        iv_back = findViewById(R.id.iv_back);
        recyc_launchmuchinfolist = findViewById(R.id.recyc_launchmuchinfolist);
        tv_newlaunch = findViewById(R.id.tv_newlaunch);
        im_launchMuchInfoListAdapter = new IM_LaunchMuchInfoListAdapter(this);
        //设置垂直
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyc_launchmuchinfolist.setAdapter(im_launchMuchInfoListAdapter);
        recyc_launchmuchinfolist.setLayoutManager(linearLayoutManager);

        //返回
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_newlaunch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(IM_LaunchMuchInfoListActivity.this, IM_LaunchMuchInfoChooseClassActivity.class));
            }
        });

        // The adapter reports row taps through these callbacks, each with the row position. The
        // handlers read and rewrite the adapter's own data list.
        im_launchMuchInfoListAdapter.setOnClickListener(new IM_LaunchMuchInfoListAdapter.OnClickListener() {

            @Override
            public void onitemClickListener(int pos) {

            }

            @Override
            public void onPicClickListener(int pos, String imgpath) {
                //大图直接传入屏幕中心坐标
                Intent intent = new Intent(IM_LaunchMuchInfoListActivity.this, EnlargeImageDetailActivity.class);
                intent.putExtra("imageUrl", imgpath);
                // The screen centre is sent as the image's origin point, for example 540 and 960
                // on a 1080 by 1920 screen.
                intent.putExtra("locationX", ScreenUtils.getScreenW(IM_LaunchMuchInfoListActivity.this) / 2);
                intent.putExtra("locationY", ScreenUtils.getScreenH(IM_LaunchMuchInfoListActivity.this) / 2);
                startActivity(intent);
                if (Build.VERSION.SDK_INT >= 5) {
                    // Passing 0 for both animations suppresses the default activity transition.
                    overridePendingTransition(0, 0);
                }
            }

            @Override
            public void onAudioClickListener(int pos, boolean isopening, MediaPlayer mediaPlayer, String audiourl) {
                // A false isopening means the tapped row was not playing, so this is a start
                // request. Every tracked player that is still playing is stopped first, so only
                // one voice message plays at a time.
                if (!isopening) {
                    //当前音频未播放，判断队列只能播放一条音频原则，关闭其他播放音频，重置播放状态，在当前队列加入这条音频
                    if (myaudiolist != null && myaudiolist.size() > 0) {
                        for (int i = 0; i < myaudiolist.size(); i++) {
                            //判断播放器为空的过滤
                            if (myaudiolist.get(i) != null) {
                                try {
                                    //捕捉stop异常
                                    if (myaudiolist.get(i).isPlaying()) {
                                        myaudiolist.get(i).stop();
                                    }
                                } catch (IllegalStateException e) {

                                }
                            }
                        }
                    }
                    // The player is tracked before setDataSource, so even one whose load fails is
                    // released in onDestroy.
                    myaudiolist.add(mediaPlayer);

                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    try {
                        mediaPlayer.setDataSource(audiourl);
                        // Playback does not begin here. It begins in the onPrepared listener
                        // attached further down.
                        mediaPlayer.prepareAsync(); //播放准备：触发异步网络加载播放、同步的播放本地path；最后触发setOnPreparedListener监听方法
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.i("孙", "onCompletion:语音播放 " + e.getMessage());
                        List<IM_LaunchMuchInfoEntity> faileddatas = im_launchMuchInfoListAdapter.getDatas();
                        for (int i = 0; i < faileddatas.size(); i++) {
                            faileddatas.get(i).setIsplayaudio(false);
                        }
                        im_launchMuchInfoListAdapter.setDatas(faileddatas);
                        return;
                    }
                } else {
                    // Stop request: all tracked players are stopped, including the tapped one.
                    // None are released here.
                    if (myaudiolist != null && myaudiolist.size() > 0) {
                        for (int i = 0; i < myaudiolist.size(); i++) {
                            try {
                                //已释放的播放器会抛出异常
                                if (myaudiolist.get(i).isPlaying()) {
                                    myaudiolist.get(i).stop();
                                }
                            } catch (IllegalStateException e) {

                            }
                        }
                    }
                }

                //重置所有播放按钮状态，再指定位置进行刷新
                List<IM_LaunchMuchInfoEntity> datapat = im_launchMuchInfoListAdapter.getDatas();
                // All flags are cleared first, then only the tapped row is set to !isopening.
                // Example: starting row 2 gives row 2 true and all others false. Stopping row 2
                // leaves every row false.
                for (int i = 0; i < datapat.size(); i++) {
                    datapat.get(i).setIsplayaudio(false);
                }
                datapat.get(pos).setIsplayaudio(!isopening);
                im_launchMuchInfoListAdapter.setDatas(datapat);

                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.start();//在播放时触发此方法
                    }
                });

                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        Log.i("孙", "onCompletion:语音播放完成 " + isopening);
                        // After stop and release this player stays in myaudiolist. Later loops
                        // reach it and hit the IllegalStateException that they swallow.
                        mediaPlayer.stop(); //停止播放
                        mediaPlayer.release(); //释放资源; 一旦release()被调用，这个MediaPlayer对象不能再被使用
                        IM_LaunchMuchInfoEntity Entityone = im_launchMuchInfoListAdapter.getDatas().get(pos);
                        // isopening is the value captured at tap time, false for a start, so the
                        // row returns to the not-playing state when the clip ends.
                        Entityone.setIsplayaudio(isopening);//播放完成后，再次变成未播放
                        // Only the finished row is refreshed through changeOneReadState, not the
                        // whole list.
                        im_launchMuchInfoListAdapter.changeOneReadState(pos, Entityone);

                    }
                });
            }

            @Override
            public void onOneMoreClickListener(int pos) {
                ArrayList<Long> chooseclassid = new ArrayList<>();
                Gson gson = new Gson();
                // The row's targetGroups string is parsed as a JSON array of class name and id
                // objects, and each class id is collected as a Long.
                List<IM_ClassNameAndIdEntity> targetGroupslist = gson.fromJson(im_launchMuchInfoListAdapter.getDatas().get(pos).getTargetGroups(), new TypeToken<List<IM_ClassNameAndIdEntity>>() {}.getType());
                if (targetGroupslist != null && targetGroupslist.size() > 0) {
                    for (int i = 0; i < targetGroupslist.size(); i++) {
                        chooseclassid.add(Long.valueOf(targetGroupslist.get(i).getClassid()));
                    }
                }
                // If targetGroups holds no entries, an empty id list is passed, so the next screen
                // starts with no classes preselected.
                startActivity(new Intent(IM_LaunchMuchInfoListActivity.this, IM_LaunchMuchInfoActivity.class).putExtra("launchinfoclassidlist", chooseclassid));
            }
        });
    }

    private void getlaunchinfodata() {
        // A GET request for the group-send list, with the raw body delivered as a String.
        EasyHttp.get("/api/user/im/groupSendList")
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        HttpLog.e("###############　ApiException message: " + e.getMessage());
                        // On failure the server message is shown as a short toast. The list keeps
                        // its current contents.
                        ToastMySystem.makeText(IM_LaunchMuchInfoListActivity.this, IM_LaunchMuchInfoListActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String data) {
                        Log.i("孙", "群发列表信息 " + data.toString());
                        // An empty body or an empty JSON array returns early, so neither the cache
                        // nor the adapter is changed.
                        if (data == null || data.equals("") || data.equals("[]")) {
                            return;
                        }
                        // The raw JSON is cached under SP_IM_LAUNCHMUCHINFO before parsing. commit
                        // writes it synchronously.
                        MyApplication.getInstance().getEditor().putString(AppConstant.SP_IM_LAUNCHMUCHINFO, data);
                        MyApplication.getInstance().getEditor().commit();
                        Gson gson = new Gson();
                        im_launchMuchInfoEntitylist = gson.fromJson(data, new TypeToken<List<IM_LaunchMuchInfoEntity>>() {}.getType());
                        if (im_launchMuchInfoEntitylist != null && im_launchMuchInfoEntitylist.size() > 0) {
                            im_launchMuchInfoListAdapter.setDatas(im_launchMuchInfoEntitylist);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        List<MediaPlayer> mediaPlayerList = new ArrayList<>();
        // Each non-null player is released so no decoder or network resources outlive the screen.
        // Clearing the list afterwards drops the references.
        for (MediaPlayer player : myaudiolist) {
            if (player != null) {
                player.release();
            }
        }
        myaudiolist.clear();
        super.onDestroy();
    }
}
