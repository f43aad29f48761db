/*
 * Plays a courseware video in the top player and shows one "introduce" tab below it. onCreate
 * reads the course entity from the intent and gives it to the introduce fragment once that
 * fragment's view exists. It then starts the VideoController on the stored domain followed by the
 * courseware's source path. The speed button opens a dialog that sets both the player speed and
 * the button label. Lifecycle callbacks resume, pause and destroy the controller, and the
 * play-time hooks report positions in whole seconds.
 */
package com.melnolia.jsb.activity;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melnolia.jsb.R;
import com.melnolia.jsb.base.BaseCourseActivity;
import com.melnolia.jsb.entity.CourseWareInfoEntity;
import com.melnolia.jsb.fragment.VpIntroduceFragment;
import com.melnolia.jsb.ijkplayer.control.VideoController;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;

/**
 * 视频课件: 上面是播放器 (倍速、全屏), 下面的 "简介" 页显示课件并可点赞、收藏
 */
public class VideoCourseActivity extends BaseCourseActivity {
    /** 播放器上倍速按钮的点击 */
    public interface OnClickListener extends View.OnClickListener {
    }

    /**
     * Labels shown in the speed dialog; each is parsed back to a float by dropping the "X", so
     * "1.25X" becomes 1.25.
     */
    private static final String[] SPEEDS = {"0.75X", "1.0X", "1.25X", "1.5X", "2.0X"};

    /**
     * Stays null when onCreate returns early, which is why every lifecycle method below checks it
     * before use.
     */
    private VideoController videoController;
    /**
     * The only page of the ViewPager; the adapter hands back this same instance for every
     * position.
     */
    private final VpIntroduceFragment introduceFragment = new VpIntroduceFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_course);
        // Without this extra the method returns right after setContentView, so no player, tabs or
        // fragment callback are set up.
        mCourseDetailEntity = (CourseWareInfoEntity) getIntent().getSerializableExtra("courseDetailEntity");
        if (mCourseDetailEntity == null) {
            return;
        }
        // cwid is filled before playback starts, so the base class's fields are set by the time
        // any play-time hook runs.
        cwid = mCourseDetailEntity.getData().getCourseWareId();
        // 简介页的视图建好后再交给它课件
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, Bundle b) {
                // The callback is registered with recursive set to false, so it sees only
                // fragments attached directly to this activity's manager. It fires each time such
                // a fragment's view is created, so a re-created view is filled with the course
                // again.
                if (f instanceof VpIntroduceFragment) {
                    ((VpIntroduceFragment) f).getWaresByCourseId(mCourseDetailEntity);
                }
            }
        }, false);
        ViewPager viewpager = findViewById(R.id.viewpager);
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed
        // state; with a count of 1 that is always the introduce page.
        viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return introduceFragment;
            }

            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(R.string.course_introduce);
            }
        });
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewpager);

        // The controller is built on the frame that hosts the video, and init runs before any
        // listener or data source is set on it.
        videoController = new VideoController((FrameLayout) findViewById(R.id.fl_video_container), this);
        videoController.init();
        videoController.setOnPlayerEventListener(new PlayerEventListener(true));
        videoController.setOnSpeedListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSpeeds();
            }
        });
        String domain = MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "");
        // The stored domain is prefixed to the courseware's source path, and the courseware name
        // is passed along with it.
        videoController.setDataSource(domain + mCourseDetailEntity.getData().getSourceUrl(), mCourseDetailEntity.getData().getCourseWareName());
        videoController.play();
        // Recorded just after play is called, marking when this viewing session began.
        startPlayTimeMillis = System.currentTimeMillis();
    }

    /** 选倍速: 播放器按选的倍速播放, 按钮显示它 */
    private void showSpeeds() {
        final Dialog dialog = new Dialog(this);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        // Each row captures its own final speed string, so a tap applies the label that row shows.
        for (final String speed : SPEEDS) {
            TextView item = new TextView(this);
            item.setText(speed);
            item.setTextSize(16);
            item.setPadding(60, 30, 60, 30);
            item.setOnClickListener(v -> {
                // "2.0X" with the "X" removed parses to 2.0f; the same string is then written to
                // the player's speed button so the label matches the rate.
                videoController.mAssist.setSpeed(Float.parseFloat(speed.replace("X", "")));
                videoController.mControllerCover.getmSpeed().setText(speed);
                dialog.dismiss();
            });
            list.addView(item);
        }
        dialog.setContentView(list);
        dialog.show();
    }

    @Override
    protected int getplayStart() {
        // Returns the position that the last getplayEnd call stored, so consecutive segments join
        // end to start; it is 0 until getplayEnd has run, unless the base class sets it.
        return lastPlayTimes;
    }

    @Override
    protected int getplayEnd() {
        // Converts milliseconds to whole seconds by integer division: 125900 ms gives 125 s. The
        // value is kept so the next getplayStart begins here.
        lastPlayTimes = videoController.mAssist.getCurrentPosition() / 1000;
        return lastPlayTimes;
    }

    @Override
    public long getServicetTimeStamp() {
        // Reads the device clock in milliseconds.
        return System.currentTimeMillis();
    }

    @Override
    public long getCurrentTime() {
        // Same millisecond-to-second truncation as getplayEnd, but nothing is stored.
        return videoController.mAssist.getCurrentPosition() / 1000;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (videoController != null) {
            videoController.configurationChanged(newConfig);
        }
    }

    @Override
    public void onBackPressed() {
        // When the controller reports that it handled the back press, the activity stays open;
        // otherwise the normal back behaviour finishes it.
        if (videoController != null && videoController.backPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoController != null) {
            videoController.resume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (videoController != null) {
            // Pausing in onStop rather than onPause keeps playback going while the activity is
            // still visible behind a dialog.
            videoController.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Pending handler messages are cleared before the player is destroyed, so none of them
        // runs against a released player; super.onDestroy comes last.
        mHandler.removeCallbacksAndMessages(null);
        if (videoController != null) {
            videoController.destroy();
        }
        super.onDestroy();
    }
}
