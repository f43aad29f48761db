/*
 * Provides a player control layer for a playerbase receiver group. It has a top bar with back icon
 * and title, and a bottom bar with play/pause, times, seek bar, collect, share and mapping icons,
 * plus a gramophone view that plays while playback runs. Timer ticks and private events feed
 * positions into updateUI. A seek bar release is debounced and sent as a seek request, and
 * timer-driven updates pause until the player reports seek completion or render start. Single taps
 * toggle both bars with 300 ms fades, and a shown controller hides itself after 5 seconds through
 * a main-looper handler message, while string-keyed group values drive the title, top-bar
 * enablement, screen icon and tap blocking.
 */
package com.melnolia.jsb.ijkplayer.cover;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.BundlePool;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.log.PLog;
import com.kk.taurus.playerbase.player.OnTimerUpdateListener;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;
import com.kk.taurus.playerbase.touch.OnTouchGestureListener;
import com.kk.taurus.playerbase.utils.TimeUtil;
import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.LLog;
import com.melnolia.jsb.customview.GramophoneView;
import com.melnolia.jsb.ijkplayer.listener.CollectToggleListener;
import com.melnolia.jsb.ijkplayer.listener.ShapeMp3Listener;

public class Mp3ControllerCover extends BaseCover implements
        OnTimerUpdateListener, OnTouchGestureListener, View.OnClickListener {

    /**
     * Message code for the delayed auto-hide; sendDelayHiddenMessage and removeDelayHiddenMessage
     * both rely on this same value.
     */
    private final int MSG_CODE_DELAY_HIDDEN_CONTROLLER = 101;

    View mTopContainer;
    View mBottomContainer;
    ImageView mBackIcon;
    TextView mTopTitle;
    ImageView mMapping;
    ImageView mStateIcon;
    TextView mCurrTime;
    TextView mTotalTime;
    ImageView mSwitchScreen;
    ImageView mCollect;
    ImageView mShare;
    SeekBar mSeekBar;
    GramophoneView gramophone_view;

    private ObjectAnimator mTopAnimator;
    private ObjectAnimator mBottomAnimator;

    /**
     * While false, onTimerUpdate drops ticks so they cannot overwrite the bar after a drag.
     * sendSeekEvent clears it, and it is set again on seek complete, on render start, or through
     * the timer_update_enable group value.
     */
    private boolean mTimerUpdateProgressEnable = true;

    /**
     * Target of the last drag release. It is -1 until the first drag, which makes
     * mSeekEventRunnable return without seeking.
     */
    private int mSeekProgress = -1;
    /**
     * Buffer percentage (0–100) from the last timer tick, scaled into the seek bar's secondary
     * progress.
     */
    private int mBufferPercentage;
    /**
     * Time pattern picked from the first duration seen. It is reset to null on a new data source
     * so the next tick picks one for the new length.
     */
    private String mTimeFormat;
    /**
     * When false, setTopContainerState only hides the top bar and never shows it.
     */
    private boolean mControllerTopEnable;

    protected CollectToggleListener collectToggleListener;

    protected ShapeMp3Listener shapeMp3Listener;

    /**
     * Bound to the main looper, so the delayed hide and the posted seek runnable both run on the
     * UI thread, where view changes must happen.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_CODE_DELAY_HIDDEN_CONTROLLER) {
                PLog.d(getTag().toString(), "msg_delay_hidden...");
                setControllerState(false);
            }
        }
    };

    /**
     * Cleared while the completion view is shown, which makes onSingleTapConfirmed ignore taps.
     */
    private boolean mGestureEnable = true;

    public Mp3ControllerCover(Context context) {
        super(context);

    }

    /**
     * Returns the mapping icon view, which is null until onCreateCoverView has run.
     */
    public ImageView getMapping() {
        return mMapping;
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        // Wires drag handling and subscribes to the keys in filterKeys. The subscription is
        // removed again in onReceiverUnBind.
        mSeekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        getGroupValue().registerOnGroupValueUpdateListener(mOnGroupValueUpdateListener);
    }

    @Override
    protected void onCoverAttachedToWindow() {
        super.onCoverAttachedToWindow();
        // Pulls the current group values once on attach, so title, top bar and switch button match
        // state set before any update callback. Both booleans default to false when their keys are
        // absent.
        setTitle((DataSource) getGroupValue().get("data_source"));
        mControllerTopEnable = getGroupValue().getBoolean("controller_top_enable", false);
        if (!mControllerTopEnable) {
            setTopContainerState(mControllerTopEnable);
        }
        setScreenSwitchEnable(getGroupValue().getBoolean("screen_switch_enable", false));
    }

    @Override
    protected void onCoverDetachedToWindow() {
        super.onCoverDetachedToWindow();
        // Hides both bars outright without animating and drops the pending auto-hide, so the cover
        // comes back with the controller closed.
        mTopContainer.setVisibility(View.GONE);
        mBottomContainer.setVisibility(View.GONE);
        removeDelayHiddenMessage();
    }

    @Override
    public void onReceiverUnBind() {
        super.onReceiverUnBind();
        // Stops animators, the subscription, the auto-hide message and any pending seek, so no
        // callback touches views or requests a seek after unbinding.
        cancelTopAnimation();
        cancelBottomAnimation();
        getGroupValue().unregisterOnGroupValueUpdateListener(mOnGroupValueUpdateListener);
        removeDelayHiddenMessage();
        mHandler.removeCallbacks(mSeekEventRunnable);
    }

    private IReceiverGroup.OnGroupValueUpdateListener mOnGroupValueUpdateListener = new IReceiverGroup.OnGroupValueUpdateListener() {
        @Override
        public String[] filterKeys() {
            // Only these keys reach onValueUpdate. Each value is cast directly, so a value of the
            // wrong type throws ClassCastException.
            return new String[]{
                    "complete_show",
                    "timer_update_enable",
                    "data_source",
                    "isLandscape",
                    "controller_top_enable"};
        }

        @Override
        public void onValueUpdate(String key, Object value) {
            switch (key) {
                case "complete_show":
                    // Showing the completion view closes the controller and blocks taps. When it
                    // goes away only taps are re-enabled, and the bars stay hidden until the next
                    // tap.
                    boolean show = (boolean) value;
                    if (show) {
                        setControllerState(false);
                    }
                    setGestureEnable(!show);
                    break;
                case "controller_top_enable":
                    // Disabling hides the top bar at once. Enabling does not show it; it appears
                    // on the next controller show.
                    mControllerTopEnable = (boolean) value;
                    if (!mControllerTopEnable) {
                        setTopContainerState(false);
                    }
                    break;
                case "isLandscape":
                    setSwitchScreenIcon((boolean) value);
                    break;
                case "timer_update_enable":
                    mTimerUpdateProgressEnable = (boolean) value;
                    break;
                case "data_source":
                    DataSource dataSource = (DataSource) value;
                    setTitle(dataSource);
                    break;
            }
        }
    };

    /**
     * Max is set before progress because ProgressBar clamps progress to the current max. Secondary
     * progress uses the same range: buffer 40 with max 200000 gives 80000, and max 0 gives 0.
     */
    private void setSeekProgress(int progress, int max) {
        mSeekBar.setMax(max);
        mSeekBar.setProgress(progress);
        setSecondProgress((int) (mBufferPercentage * 1.0f / 100 * max));
    }

    private void setSecondProgress(int progress) {
        mSeekBar.setSecondaryProgress(progress);
    }

    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // Skips the callbacks caused by updateUI's own setProgress, so only a user drag moves
            // the time labels here.
            if (fromUser) {
                updateUI(progress, seekBar.getMax());
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The seek is sent only on release, so one drag yields at most one request.
            sendSeekEvent(seekBar.getProgress());
        }
    };

    private void sendSeekEvent(int sec) {
        // record the seek progress and stop timer-driven UI updates until the seek is done
        mTimerUpdateProgressEnable = false;
        mSeekProgress = sec;

        // Debounce: each call cancels the pending runnable and reposts it 300 ms later, so quick
        // repeated releases seek only to the last position.
        mHandler.removeCallbacks(mSeekEventRunnable);
        mHandler.postDelayed(mSeekEventRunnable, 300);
    }

    private Runnable mSeekEventRunnable = new Runnable() {
        @Override
        public void run() {
            // A value of -1 means no drag has been recorded.
            if (mSeekProgress < 0) return;

            // A pooled Bundle carries the target under int_data to requestSeek.
            Bundle bundle = BundlePool.obtain();
            bundle.putInt("int_data", mSeekProgress);
            requestSeek(bundle);
        }
    };

    /**
     * Prefers the source's title and falls back to its data string. When both are empty or the
     * source is null, the old title text stays.
     */
    private void setTitle(DataSource dataSource) {
        String title = null;
        if (dataSource != null) {
            title = dataSource.getTitle();
            if (!TextUtils.isEmpty(title)) {
                setTitle(title);
                return;
            }
            title = dataSource.getData();
            if (!TextUtils.isEmpty(title)) {
                setTitle(title);
            }
        }
    }

    private void setTitle(String text) {
        mTopTitle.setText(text);
    }

    private void setSwitchScreenIcon(boolean isLandscape) {
        // In landscape the button shows the exit icon, otherwise the full-screen icon.
        mSwitchScreen.setImageResource(isLandscape ? R.mipmap.icon_exit_full_screen : R.mipmap.icon_full_screen);
    }

    private void setScreenSwitchEnable(boolean enable) {
        mSwitchScreen.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    private void setGestureEnable(boolean enable) {
        mGestureEnable = enable;
    }

    private void cancelTopAnimation() {
        if (mTopAnimator != null) {
            mTopAnimator.cancel();
            mTopAnimator.removeAllListeners();
            mTopAnimator.removeAllUpdateListeners();
        }
    }

    private void setTopContainerState(final boolean show) {
        if (mControllerTopEnable) {
            // The old animator is cancelled and its listeners removed first, so its end callback
            // cannot set GONE after a newer show has started. The fade always begins at the full
            // opposite alpha, so an interrupted fade jumps before animating.
            mTopContainer.clearAnimation();
            cancelTopAnimation();
            mTopAnimator = ObjectAnimator.ofFloat(mTopContainer, "alpha", show ? 0.0f : 1.0f,
                    show ? 1.0f : 0.0f).setDuration(300);
            mTopAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // The view becomes VISIBLE at the start so the fade-in is seen, and GONE only
                    // at the end so the fade-out is seen.
                    if (show) {
                        mTopContainer.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!show) {
                        mTopContainer.setVisibility(View.GONE);
                    }
                }
            });
            mTopAnimator.start();
        } else {
            // With the top bar disabled, show is ignored and the bar is simply removed.
            mTopContainer.setVisibility(View.GONE);
        }
    }

    private void cancelBottomAnimation() {
        if (mBottomAnimator != null) {
            mBottomAnimator.cancel();
            mBottomAnimator.removeAllListeners();
            mBottomAnimator.removeAllUpdateListeners();
        }
    }

    /**
     * Uses the same 300 ms alpha fade as the top bar but has no enable flag, and it also starts or
     * stops timer notifications.
     */
    private void setBottomContainerState(final boolean show) {
        mBottomContainer.clearAnimation();
        cancelBottomAnimation();
        mBottomAnimator = ObjectAnimator.ofFloat(mBottomContainer, "alpha", show ? 0.0f : 1.0f,
                show ? 1.0f : 0.0f).setDuration(300);
        mBottomAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (show) {
                    mBottomContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!show) {
                    mBottomContainer.setVisibility(View.GONE);
                }
            }
        });
        mBottomAnimator.start();
        // Requests timer notifications when showing and stops them when hiding, tying progress
        // ticks to the bottom bar's visibility.
        if (show) {
            PLog.d(getTag().toString(), "requestNotifyTimer...");
            requestNotifyTimer();
        } else {
            PLog.d(getTag().toString(), "requestStopTimer...");
            requestStopTimer();
        }
    }

    /**
     * Showing arms the 5-second auto-hide. Hiding cancels it so a stale message cannot close a
     * later show early. Both bars always animate together.
     */
    protected void setControllerState(boolean show) {
        if (show) {
            sendDelayHiddenMessage();
        } else {
            removeDelayHiddenMessage();
        }
        setTopContainerState(show);
        setBottomContainerState(show);
    }

    /**
     * Judged from the bottom bar alone. Because the bar becomes GONE only when its fade-out ends,
     * it still counts as shown during that fade.
     */
    private boolean isControllerShow() {
        return mBottomContainer.getVisibility() == View.VISIBLE;
    }

    private void toggleController() {
        if (isControllerShow()) {
            setControllerState(false);
        } else {
            setControllerState(true);
        }
    }

    private void sendDelayHiddenMessage() {
        // Removing first keeps a single pending message, so each show restarts the full 5000 ms
        // count.
        removeDelayHiddenMessage();
        mHandler.sendEmptyMessageDelayed(MSG_CODE_DELAY_HIDDEN_CONTROLLER, 5000);
    }

    private void removeDelayHiddenMessage() {
        mHandler.removeMessages(MSG_CODE_DELAY_HIDDEN_CONTROLLER);
    }

    private void setCurrTime(int time) {
        mCurrTime.setText(TimeUtil.getTime(mTimeFormat, time));
    }

    private void setTotalTime(int time) {
        mTotalTime.setText(TimeUtil.getTime(mTimeFormat, time));
    }


    @Override
    public void onTimerUpdate(int curr, int duration, int bufferPercentage) {
        // Ticks are ignored while a seek is pending. The format is chosen only once per data
        // source.
        if (!mTimerUpdateProgressEnable) return;

        if (mTimeFormat == null) {
            mTimeFormat = TimeUtil.getFormat(duration);
        }
        mBufferPercentage = bufferPercentage;

        updateUI(curr, duration);
    }

    private void updateUI(int curr, int duration) {
        setSeekProgress(curr, duration);
        setCurrTime(curr);
        setTotalTime(duration);
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            // play state changed
            case OnPlayerEventListener.PLAYER_EVENT_ON_STATUS_CHANGE:
                int playerState = bundle.getInt("int_data");
                // Status 4 selects the play-state icon and stops the gramophone. Status 3 clears
                // the selection and starts it. Other statuses change nothing. onClick reads the
                // same selection to choose between resume and pause.
                if (playerState == 4) {

                    mStateIcon.setSelected(true);
                    gramophone_view.setPlaying(false);
                } else if (playerState == 3) {

                    mStateIcon.setSelected(false);
                    gramophone_view.setPlaying(true);
                }
                break;
            case OnPlayerEventListener.PLAYER_EVENT_ON_VIDEO_RENDER_START:
            case OnPlayerEventListener.PLAYER_EVENT_ON_SEEK_COMPLETE:
                // Both events re-enable timer-driven progress, which ends the pause begun by
                // sendSeekEvent.
                mTimerUpdateProgressEnable = true;
                break;
            // a new data source was set
            case OnPlayerEventListener.PLAYER_EVENT_ON_DATA_SOURCE_SET:
                // Resets buffer, time format and displayed progress to zero for the new source,
                // then publishes the source under data_source and shows its title. The bundle is
                // assumed non-null.
                mBufferPercentage = 0;
                mTimeFormat = null;
                updateUI(0, 0);
                DataSource value = (DataSource) bundle.getSerializable("serializable_data");
                getGroupValue().putObject("data_source", value);
                setTitle(value);
                break;
        }
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public Bundle onPrivateEvent(int eventCode, Bundle bundle) {
        // Event -201 carries progress in int_arg1 and total in int_arg2, and it updates the bar
        // without the seek-pending check used in onTimerUpdate. Other codes and null bundles are
        // ignored, and nothing is returned.
        if (eventCode == -201 && bundle != null) {
            int prog = bundle.getInt("int_arg1");
            int total = bundle.getInt("int_arg2");
            updateUI(prog, total);
        }
        return null;
    }

    @Override
    public View onCreateCoverView(Context context) {
        // Inflates the layout and routes six icons to onClick. The seek bar is wired later, in
        // onReceiverBind.
        View view = View.inflate(context, R.layout.layout_controller_mp3_cover, null);
        mTopContainer = view.findViewById(R.id.cover_player_controller_top_container);
        mBottomContainer = view.findViewById(R.id.cover_player_controller_bottom_container);
        mBackIcon = (ImageView) view.findViewById(R.id.cover_player_controller_image_view_back_icon);
        mTopTitle = (TextView) view.findViewById(R.id.cover_player_controller_text_view_video_title);
        mStateIcon = (ImageView) view.findViewById(R.id.cover_player_controller_image_view_play_state);
        mCurrTime = (TextView) view.findViewById(R.id.cover_player_controller_text_view_curr_time);
        mTotalTime = (TextView) view.findViewById(R.id.cover_player_controller_text_view_total_time);
        mSwitchScreen = (ImageView) view.findViewById(R.id.cover_player_controller_image_view_switch_screen);
        mCollect = (ImageView) view.findViewById(R.id.cover_player_controller_image_view_collect_icon);
        mMapping = (ImageView) view.findViewById(R.id.cover_player_controller_iv_video_mapping);
        mShare = (ImageView) view.findViewById(R.id.cover_player_controller_image_view_share_icon);
        mSeekBar = (SeekBar) view.findViewById(R.id.cover_player_controller_seek_bar);
        gramophone_view = (GramophoneView) view.findViewById(R.id.gramophone_view);
        mBackIcon.setOnClickListener(this);
        mStateIcon.setOnClickListener(this);
        mSwitchScreen.setOnClickListener(this);
        mCollect.setOnClickListener(this);
        mMapping.setOnClickListener(this);
        mShare.setOnClickListener(this);
        return view;
    }

    @Override
    public int getCoverLevel() {
        // Places this cover in the low level group, below PlayStatusCover's high level.
        return levelLow(1);
    }

    @Override
    public void onDown(MotionEvent event) {

    }

    /**
     * A single tap calls this and then onSingleTapConfirmed, which alone toggles the bar.
     */
    public void onSingleTapUp(MotionEvent event) {
    }

    @Override
    public void onSingleTapConfirmed(MotionEvent event) {
        if (!mGestureEnable) return;
        // Only the confirmed single tap toggles the bars, and only while taps are not blocked.
        toggleController();
    }

    @Override
    public void onDoubleTap(MotionEvent event) {

    }

    @Override
    public void onScroll(MotionEvent firstEvent, MotionEvent secondEvent, float distanceX, float distanceY) {
        if (!mGestureEnable) return;
    }

    @Override
    public void onLongPress(MotionEvent event) {

    }

    @Override
    public void onEndGesture() {

    }

    public void hiddenPlayerBar(boolean show) {
        // True makes the title, share and collect views INVISIBLE, keeping their layout space;
        // false shows them again.
        if (show) {
            mTopTitle.setVisibility(View.INVISIBLE);
            mShare.setVisibility(View.INVISIBLE);
            mCollect.setVisibility(View.INVISIBLE);
        } else {
            mTopTitle.setVisibility(View.VISIBLE);
            mShare.setVisibility(View.VISIBLE);
            mCollect.setVisibility(View.VISIBLE);
        }
    }

    public void hiddenAll(boolean show) {
        // True hides share, collect and mapping. False shows title, back, share and collect and
        // leaves mapping as it is.
        if (show) {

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

    public void hiddenAllMapping(boolean show) {
        if (show) {

            mMapping.setVisibility(View.INVISIBLE);
        } else {

            mMapping.setVisibility(View.VISIBLE);
        }
    }

    public void setCollectToggleListener(CollectToggleListener collectToggleListener) {
        this.collectToggleListener = collectToggleListener;
    }

    public void setShapeMp3Listener(ShapeMp3Listener shapeMp3Listener) {
        this.shapeMp3Listener = shapeMp3Listener;
    }

    public void setCollectSrc(boolean isCollect) {
        // A collected item gets the pressed icon, otherwise the plain one.
        if (isCollect) {

            mCollect.setImageResource(R.mipmap.icon_video_collect_press);
        } else {

            mCollect.setImageResource(R.mipmap.icon_video_collect);
        }
    }

    public void hiddenSwitchScreen() {
        mSwitchScreen.setVisibility(View.GONE);
    }

    public void hiddenBack() {
        // Guarded so a call before the view is inflated does nothing.
        if (mBackIcon != null) {
            mBackIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Back and switch-screen clicks go to other receivers as events -100 and -104. Collect and
        // share call their optional listeners and do nothing when none is set.
        switch (v.getId()) {
            case R.id.cover_player_controller_image_view_back_icon:
                notifyReceiverEvent(-100, null);
                break;
            case R.id.cover_player_controller_image_view_play_state:
                // Selected means paused. A click resumes or pauses, then flips the icon at once
                // instead of waiting for the status event.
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
                LLog.w("点击收藏");
                if (collectToggleListener != null) {
                    collectToggleListener.onTogglecollect();
                }
                break;
            case R.id.cover_player_controller_image_view_share_icon:
                if (shapeMp3Listener != null) {
                    shapeMp3Listener.shapemp3();
                }
                break;
        }
    }

}
