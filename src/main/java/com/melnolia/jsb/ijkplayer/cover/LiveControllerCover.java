/*
 * Builds the live-stream control overlay on top of ControllerCover. It inflates its own layout and
 * routes every icon click through onClick, which turns them into receiver events for
 * LiveController (back, full-screen toggle), play/pause requests, or calls on the camera-position
 * and collect listeners. Besides the base controls it owns a right and a bottom container that
 * fade in and out together with the base controller. Their toggle buttons are shown or hidden by
 * orientation.
 */
package com.melnolia.jsb.ijkplayer.cover;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.kk.taurus.playerbase.log.PLog;
import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.LLog;
import com.melnolia.jsb.ijkplayer.listener.LiveCameraPositionToggleListener;
import com.melnolia.jsb.ijkplayer.listener.LiveHideEditTextListener;

public class LiveControllerCover extends ControllerCover {
    ImageView cover_player_controller_image_view_play_state;
    ImageView ic_Screen;
    ImageView mControl_RightWard;
    ImageView mControl_BottomWard;
    ImageView cover_player_controller_image_view_back_icon;
    ImageView cover_player_controller_image_view_collect_icon;

    LinearLayout mRightWardContainer;
    LinearLayout mBottomtWardContainer;

    /**
     * Stays null until onCreateCoverView inflates the layout, so setGestureEnable depends on that
     * having happened.
     */
    public View liveControlLayout = null;

    private ObjectAnimator mRightWardAnimator;
    private ObjectAnimator mBottomWardAnimator;
    private LiveCameraPositionToggleListener positionToggleListener;
    private LiveHideEditTextListener hideEditTextListener;


    public LiveControllerCover(Context context) {
        super(context);
    }

    /**
     * Hides the four playback widgets as INVISIBLE rather than GONE, so the layout keeps their
     * space; LiveController calls this with true right after init.
     */
    @Override
    public void hiddenPlayerBar(boolean b) {
        if (b) {
            mStateIcon.setVisibility(View.INVISIBLE);
            mCurrTime.setVisibility(View.INVISIBLE);
            mSeekBar.setVisibility(View.INVISIBLE);
            mTotalTime.setVisibility(View.INVISIBLE);
        } else {
            mStateIcon.setVisibility(View.VISIBLE);
            mCurrTime.setVisibility(View.VISIBLE);
            mSeekBar.setVisibility(View.VISIBLE);
            mTotalTime.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Calls ControllerCover's hiddenPlayerBar directly, bypassing the override above, so rotation
     * uses the base behaviour for those widgets. The toggle buttons are VISIBLE only in landscape,
     * and the share view is removed in both orientations.
     */
    public void hiddenTopRightBottom(boolean landscape) {
        super.hiddenPlayerBar(landscape);
        if (landscape) {
            mControl_RightWard.setVisibility(View.VISIBLE);
            mControl_BottomWard.setVisibility(View.VISIBLE);
        } else {
            mControl_RightWard.setVisibility(View.INVISIBLE);
            mControl_BottomWard.setVisibility(View.INVISIBLE);
        }
        mShare.setVisibility(View.GONE);
    }

    /**
     * The base controller is shown or hidden first; then both extra containers follow with the
     * same fade, so all controls appear and disappear together.
     */
    @Override
    public void setControllerState(boolean b) {
        super.setControllerState(b);
        setWardContainerState(b, mBottomtWardContainer, mBottomWardAnimator);
        setWardContainerState(b, mRightWardContainer, mRightWardAnimator);
    }

    /**
     * Leaves both extra containers GONE, so a reattached cover starts with them hidden until
     * setControllerState(true) or setLiveStatus shows them.
     */
    @Override
    protected void onCoverDetachedToWindow() {
        super.onCoverDetachedToWindow();
        mRightWardContainer.setVisibility(View.GONE);
        mBottomtWardContainer.setVisibility(View.GONE);
    }

    /**
     * Forces the right container and its button on and removes the switch-screen icon, so a
     * full-screen toggle can no longer be requested from this cover.
     */
    public void setLiveStatus() {
        mRightWardContainer.setVisibility(View.VISIBLE);
        mControl_RightWard.setVisibility(View.VISIBLE);
        ic_Screen.setVisibility(View.GONE);
    }

    /**
     * Fades alpha from 0 to 1 when showing and from 1 to 0 when hiding, over 300 ms. Visibility
     * changes at opposite ends: VISIBLE at the start so the fade-in can be seen, and GONE only at
     * the end so the fade-out is not cut short.
     */
    private void setWardContainerState(final boolean b, final LinearLayout wardContainer, ObjectAnimator animator) {
        wardContainer.clearAnimation();
        cancelAnimation(animator);
        animator = ObjectAnimator.ofFloat(wardContainer, "alpha", b ? 0.0f : 1.0f, b ? 1.0f : 0.0f).setDuration(300);
        if (wardContainer == mRightWardContainer)
            mRightWardAnimator = animator;
        else
            mBottomWardAnimator = animator;
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (b)
                    wardContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!b)
                    wardContainer.setVisibility(View.GONE);
            }
        });
        animator.start();
        // Showing asks the base cover to start its timer and hiding asks it to stop; this runs
        // once per container on every setControllerState call.
        if (b) {
            PLog.d(getTag().toString(), "requestNotifyTimer...");
            requestNotifyTimer();
        } else {
            PLog.d(getTag().toString(), "requestStopTimer...");
            requestStopTimer();
        }
    }

    private void cancelAnimation(ObjectAnimator animator) {
        if (animator != null) {
            animator.cancel();
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
        }
    }

    @Override
    public View onCreateCoverView(Context context) {
        liveControlLayout = View.inflate(context, R.layout.layout_live_controller_cover, null);
        mRightWardContainer = liveControlLayout.findViewById(R.id.cover_player_controller_right_container);
        mControl_RightWard = liveControlLayout.findViewById(R.id.cover_player_controller_image_view_control_right);
        mBottomtWardContainer = liveControlLayout.findViewById(R.id.cover_player_controller_bottomward_container);
        mControl_BottomWard = liveControlLayout.findViewById(R.id.cover_player_controller_image_view_control_bottom);
        ic_Screen = liveControlLayout.findViewById(R.id.cover_player_controller_image_view_switch_screen);
        cover_player_controller_image_view_back_icon = liveControlLayout.findViewById(R.id.cover_player_controller_image_view_back_icon);
        cover_player_controller_image_view_play_state = liveControlLayout.findViewById(R.id.cover_player_controller_image_view_play_state);
        cover_player_controller_image_view_collect_icon = liveControlLayout.findViewById(R.id.cover_player_controller_image_view_collect_icon);

        cover_player_controller_image_view_back_icon.setOnClickListener(this);
        cover_player_controller_image_view_play_state.setOnClickListener(this);
        cover_player_controller_image_view_collect_icon.setOnClickListener(this);
        ic_Screen.setOnClickListener(this);
        mControl_RightWard.setOnClickListener(this);
        mControl_BottomWard.setOnClickListener(this);
        return liveControlLayout;
    }

    @Override
    public void onClick(View v) {
        // The back and switch-screen events are not handled here; they travel through the receiver
        // group to LiveController's eventHandler.
        switch (v.getId()) {
            case R.id.cover_player_controller_image_view_back_icon:
                // request back
                notifyReceiverEvent(-100, null);
                break;
            case R.id.cover_player_controller_image_view_switch_screen:
                // request full screen toggle
                notifyReceiverEvent(-104, null);
                break;
            case R.id.cover_player_controller_image_view_control_right:
                // The camera and webrtc toggles are ignored until LiveController passes a listener
                // in.
                if (positionToggleListener != null)
                    positionToggleListener.onToggleCamera();
                break;
            case R.id.cover_player_controller_image_view_control_bottom:
                if (positionToggleListener != null)
                    positionToggleListener.onToggleWebrtc();
                break;
            case R.id.cover_player_controller_image_view_collect_icon:
                LLog.w("点击收藏");
                if (collectToggleListener != null)
                    collectToggleListener.onTogglecollect();
                break;
            case R.id.cover_player_controller_image_view_play_state:
                // A selected state icon stands for paused: clicking it resumes, otherwise it
                // pauses, and the selection flips either way. Example: isSelected false gives
                // requestPause(null), then setSelected(true).
                boolean isSelected = mStateIcon.isSelected();
                if (isSelected) {
                    requestResume(null);
                } else {
                    requestPause(null);
                }
                mStateIcon.setSelected(!isSelected);
                break;
        }
    }

    public void setLiveCameraPositionToggleListener(LiveCameraPositionToggleListener positionToggleListener) {
        this.positionToggleListener = positionToggleListener;
    }

    /**
     * Hides the whole overlay, not only gesture handling; LiveController turns it off when it
     * attaches to the alternate landscape container.
     */
    public void setGestureEnable(boolean able) {
        if (able)
            liveControlLayout.setVisibility(View.VISIBLE);
        else
            liveControlLayout.setVisibility(View.GONE);
    }

    public void setHideEditTextListener(LiveHideEditTextListener hideEditTextListener1) {
        hideEditTextListener = hideEditTextListener1;
    }
}
