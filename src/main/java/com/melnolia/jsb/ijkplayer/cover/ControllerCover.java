/*
 * Playback controller overlay: top and bottom bars showing title, play state, progress, times and
 * speed, turning taps into player requests or receiver events. Views are found and listeners
 * attached in onReceiverBind, which must run before any method touches a view. Progress follows
 * onTimerUpdate, except between a user's seek release and the player's seek-complete or
 * render-start event. State is shared with other receivers through the group values "data_source",
 * "complete_show", "isLandscape", "screen_switch_enable" and "controller_top_enable", and collect
 * and speed taps go to listeners set by the owner.
 */
package com.melnolia.jsb.ijkplayer.cover;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.BundlePool;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.player.OnTimerUpdateListener;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;
import com.kk.taurus.playerbase.touch.OnTouchGestureListener;
import com.kk.taurus.playerbase.utils.TimeUtil;
import com.melnolia.jsb.R;
import com.melnolia.jsb.ijkplayer.listener.CollectToggleListener;
import com.melnolia.jsb.ijkplayer.listener.SpeedRateListener;

/**
 * 视频播放控制层: 顶栏 (返回、标题、投屏、分享、收藏), 底栏 (播放/暂停、进度、时间、倍速、全屏)。
 * 控件在绑定到播放器时按 id 找到, 所以子类的布局带上同样的 id 即可沿用。
 */
public class ControllerCover extends BaseCover implements OnTimerUpdateListener, OnTouchGestureListener,
        View.OnClickListener {
    /**
     * Speed choices in tap order; rateIndex starts at 0 (1.0) and each tap advances and wraps, so
     * 0.75 at index 4 goes back to 1.0 at index 0.
     */
    private static final double[] RATES = {1.0, 1.25, 1.5, 2.0, 0.75};

    protected View mTopContainer;
    protected View mBottomContainer;
    protected ImageView mBackIcon;
    protected TextView mTopTitle;
    protected ImageView mStateIcon;
    protected TextView mCurrTime;
    protected TextView mTotalTime;
    protected ImageView mSwitchScreen;
    public ImageView mCollect;
    protected ImageView mShare;
    protected ImageView mMapping;
    protected SeekBar mSeekBar;
    protected TextView mSpeed;

    /**
     * May be null; a collect tap does nothing until setCollectToggleListener supplies one.
     */
    protected CollectToggleListener collectToggleListener;
    private SpeedRateListener speedRateListener;
    /** 是否显示倍速 */
    private final boolean speedEnable;
    /**
     * Index into RATES of the current speed; only taps change it, so a new data source does not
     * reset it.
     */
    private int rateIndex;
    /**
     * Cached time format; cleared on DATA_SOURCE_SET so the next updateUI picks it again.
     */
    private String mTimeFormat;
    /** 拖动进度后, 等跳转完成再让计时更新进度条 */
    private boolean mTimerUpdateProgressEnable = true;
    /**
     * Main-thread handler whose pending callbacks are all dropped on unbind.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Speed button shown by default.
     */
    public ControllerCover(Context context) {
        this(context, true);
    }

    public ControllerCover(Context context, boolean speedEnable) {
        super(context);
        this.speedEnable = speedEnable;
    }

    @Override
    public View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.layout_controller_cover, null);
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        // Every id must exist in the inflated layout, otherwise the listener calls below throw
        // NullPointerException.
        mTopContainer = findViewById(R.id.cover_player_controller_top_container);
        mBottomContainer = findViewById(R.id.cover_player_controller_bottom_container);
        mBackIcon = findViewById(R.id.cover_player_controller_image_view_back_icon);
        mTopTitle = findViewById(R.id.cover_player_controller_text_view_video_title);
        mStateIcon = findViewById(R.id.cover_player_controller_image_view_play_state);
        mCurrTime = findViewById(R.id.cover_player_controller_text_view_curr_time);
        mTotalTime = findViewById(R.id.cover_player_controller_text_view_total_time);
        mSwitchScreen = findViewById(R.id.cover_player_controller_image_view_switch_screen);
        mCollect = findViewById(R.id.cover_player_controller_image_view_collect_icon);
        mShare = findViewById(R.id.cover_player_controller_image_view_share_icon);
        mMapping = findViewById(R.id.cover_player_controller_iv_video_mapping);
        mSeekBar = findViewById(R.id.cover_player_controller_seek_bar);
        mSpeed = findViewById(R.id.cover_player_controller_tv_speed);
        // Only these five views route to onClick; mShare and mMapping are only shown or hidden
        // through the public methods.
        mBackIcon.setOnClickListener(this);
        mStateIcon.setOnClickListener(this);
        mSwitchScreen.setOnClickListener(this);
        mCollect.setOnClickListener(this);
        mSpeed.setOnClickListener(this);
        // The speed button's visibility is fixed from the constructor flag at bind time.
        mSpeed.setVisibility(speedEnable ? View.VISIBLE : View.GONE);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // While dragging only the bar and time labels move; the player is not asked to
                // seek until the finger lifts.
                if (fromUser) {
                    updateUI(progress, seekBar.getMax());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Stops timer updates from snapping the bar back to the pre-seek position until
                // SEEK_COMPLETE or VIDEO_RENDER_START sets the flag again.
                mTimerUpdateProgressEnable = false;
                Bundle bundle = BundlePool.obtain();
                // The progress is in the timer's units, since updateUI sets the bar's max to the
                // duration it receives.
                bundle.putInt("int_data", seekBar.getProgress());
                requestSeek(bundle);
            }
        });
        // Registered here and removed in onReceiverUnBind, so the group does not call back into an
        // unbound cover.
        getGroupValue().registerOnGroupValueUpdateListener(onGroupValueUpdateListener);
    }

    @Override
    public void onReceiverUnBind() {
        super.onReceiverUnBind();
        getGroupValue().unregisterOnGroupValueUpdateListener(onGroupValueUpdateListener);
        // Passing null removes every pending callback and message on this handler.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onCoverAttachedToWindow() {
        super.onCoverAttachedToWindow();
        // Fills the title from a data source stored before this cover was attached; null leaves
        // the title unchanged.
        setTitle((DataSource) getGroupValue().get("data_source"));
        // Both flags default to false; the top bar is hidden here when its flag is missing or
        // false, but is not made visible when it is true.
        mSwitchScreen.setVisibility(getGroupValue().getBoolean("screen_switch_enable", false) ? View.VISIBLE : View.GONE);
        if (!getGroupValue().getBoolean("controller_top_enable", false)) {
            mTopContainer.setVisibility(View.GONE);
        }
    }

    private final IReceiverGroup.OnGroupValueUpdateListener onGroupValueUpdateListener = new IReceiverGroup.OnGroupValueUpdateListener() {
        @Override
        public String[] filterKeys() {
            // Only these keys reach onValueUpdate.
            return new String[]{"complete_show", "isLandscape", "data_source"};
        }

        @Override
        public void onValueUpdate(String key, Object value) {
            switch (key) {
                case "complete_show":
                    // Only true acts: playback finished hides the bars, while false leaves them as
                    // they are.
                    if ((boolean) value) {
                        setControllerState(false);
                    }
                    break;
                case "isLandscape":
                    // Swaps the icon so landscape offers exit and portrait offers enter full
                    // screen.
                    mSwitchScreen.setImageResource((boolean) value ? R.mipmap.icon_exit_full_screen : R.mipmap.icon_full_screen);
                    break;
                case "data_source":
                    setTitle((DataSource) value);
                    break;
            }
        }
    };

    private void setTitle(DataSource dataSource) {
        if (dataSource != null) {
            // An empty title falls back to the source's data string.
            mTopTitle.setText(TextUtils.isEmpty(dataSource.getTitle()) ? dataSource.getData() : dataSource.getTitle());
        }
    }

    private void updateUI(int curr, int duration) {
        // The format is chosen once, from the duration of the first call after a reset, and reused
        // for both labels.
        if (mTimeFormat == null) {
            mTimeFormat = TimeUtil.getFormat(duration);
        }
        mSeekBar.setMax(duration);
        mSeekBar.setProgress(curr);
        mCurrTime.setText(TimeUtil.getTime(mTimeFormat, curr));
        mTotalTime.setText(TimeUtil.getTime(mTimeFormat, duration));
    }

    @Override
    public void onTimerUpdate(int curr, int duration, int bufferPercentage) {
        // Skipped while a user seek is pending, so the bar keeps the released position.
        if (mTimerUpdateProgressEnable) {
            updateUI(curr, duration);
        }
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            // Keeps the icon in step with state changes that did not come from this cover's
            // button.
            case OnPlayerEventListener.PLAYER_EVENT_ON_STATUS_CHANGE:
                // 4 为暂停: 选中的图标表示下次点击继续播放
                mStateIcon.setSelected(bundle.getInt("int_data") == 4);
                break;
            case OnPlayerEventListener.PLAYER_EVENT_ON_VIDEO_RENDER_START:
            case OnPlayerEventListener.PLAYER_EVENT_ON_SEEK_COMPLETE:
                // Either event means the seek has landed, so timer updates may drive the bar
                // again.
                mTimerUpdateProgressEnable = true;
                break;
            case OnPlayerEventListener.PLAYER_EVENT_ON_DATA_SOURCE_SET:
                // Clearing the format and zeroing the bar removes the previous source's times
                // before new timer updates arrive.
                mTimeFormat = null;
                updateUI(0, 0);
                DataSource dataSource = (DataSource) bundle.getSerializable("serializable_data");
                // Publishing the source fires this cover's own group listener, which sets the
                // title, and reaches other receivers watching "data_source".
                getGroupValue().putObject("data_source", dataSource);
                break;
        }
    }

    /** 显示或隐藏顶栏和底栏 */
    public void setControllerState(boolean show) {
        // The top bar follows only when controller_top_enable is true; the bottom bar always
        // follows show.
        if (getGroupValue().getBoolean("controller_top_enable", false)) {
            mTopContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        mBottomContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cover_player_controller_image_view_back_icon:
                // Back and screen-switch taps only raise receiver events for other receivers in
                // the group to handle.
                notifyReceiverEvent(-100, null);
                break;
            case R.id.cover_player_controller_image_view_play_state:
                // Selected means paused: a tap resumes or pauses, then flips the icon at once
                // instead of waiting for STATUS_CHANGE.
                boolean isPause = mStateIcon.isSelected();
                if (isPause) {
                    requestResume(null);
                } else {
                    requestPause(null);
                }
                mStateIcon.setSelected(!isPause);
                break;
            case R.id.cover_player_controller_image_view_switch_screen:
                notifyReceiverEvent(-104, null);
                break;
            case R.id.cover_player_controller_image_view_collect_icon:
                // The icon is not changed here; setCollectSrc sets it once the owner knows the
                // result.
                if (collectToggleListener != null) {
                    collectToggleListener.onTogglecollect();
                }
                break;
            case R.id.cover_player_controller_tv_speed:
                // Example: from 1.5 at index 2 a tap moves to index 3 and shows "2.0X"; Java
                // prints 1.0 as "1.0X".
                rateIndex = (rateIndex + 1) % RATES.length;
                mSpeed.setText(RATES[rateIndex] + "X");
                if (speedRateListener != null) {
                    speedRateListener.onToggleSpeed(RATES[rateIndex]);
                }
                break;
        }
    }

    @Override
    public int getCoverLevel() {
        return levelLow(1);
    }

    @Override
    public void onSingleTapUp(MotionEvent event) {
    }

    @Override
    public void onSingleTapConfirmed(MotionEvent event) {
        // Uses the bottom bar's visibility as the current state, so the top bar is forced to match
        // it even if they were out of step.
        setControllerState(mBottomContainer.getVisibility() != View.VISIBLE);
    }

    @Override
    public void onDoubleTap(MotionEvent event) {
    }

    @Override
    public void onDown(MotionEvent event) {
    }

    @Override
    public void onScroll(MotionEvent firstEvent, MotionEvent secondEvent, float distanceX, float distanceY) {
    }

    @Override
    public void onLongPress(MotionEvent event) {
    }

    @Override
    public void onEndGesture() {
    }

    /** true: 标题、分享、收藏隐藏 (留位置) */
    public void hiddenPlayerBar(boolean hidden) {
        // INVISIBLE keeps the views' space, so the rest of the bar does not shift.
        int v = hidden ? View.INVISIBLE : View.VISIBLE;
        mTopTitle.setVisibility(v);
        mShare.setVisibility(v);
        mCollect.setVisibility(v);
    }

    /** true: 分享、收藏、投屏隐藏; false: 标题、返回、分享、收藏显示 */
    public void hiddenAll(boolean hidden) {
        if (hidden) {
            mShare.setVisibility(View.INVISIBLE);
            mCollect.setVisibility(View.INVISIBLE);
            mMapping.setVisibility(View.INVISIBLE);
        } else {
            mTopTitle.setVisibility(View.VISIBLE);
            mBackIcon.setVisibility(View.VISIBLE);
            mShare.setVisibility(View.VISIBLE);
            mCollect.setVisibility(View.VISIBLE);
        }
    }

    public void hiddenAllMapping(boolean hidden) {
        mMapping.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
    }

    /** 顶栏右边的投屏、分享、收藏 */
    public void hiddenRightTopAll(boolean hidden) {
        // GONE, unlike the INVISIBLE used by the other hide methods, removes their space so the
        // top bar closes up.
        int v = hidden ? View.GONE : View.VISIBLE;
        mMapping.setVisibility(v);
        mShare.setVisibility(v);
        mCollect.setVisibility(v);
    }

    public void hiddenSwitchScreen() {
        mSwitchScreen.setVisibility(View.GONE);
    }

    public void showSwitchScreen() {
        mSwitchScreen.setVisibility(View.VISIBLE);
    }

    public void setCollectSrc(boolean isCollect) {
        // Only the icon changes; no listener is called.
        mCollect.setImageResource(isCollect ? R.mipmap.icon_video_collect_press : R.mipmap.icon_video_collect);
    }

    public void setCollectToggleListener(CollectToggleListener collectToggleListener) {
        this.collectToggleListener = collectToggleListener;
    }

    public void setSpeedRateListener(SpeedRateListener speedRateListener) {
        this.speedRateListener = speedRateListener;
    }

    /**
     * These getters expose views for the owner to adjust directly; they return null before
     * onReceiverBind.
     */
    public ImageView getMapping() {
        return mMapping;
    }

    public ImageView getmCollect() {
        return mCollect;
    }

    public ImageView getmShare() {
        return mShare;
    }

    public TextView getmSpeed() {
        return mSpeed;
    }
}
