/*
 * Binds the LittleTalkNewActivity layout to the activity's view fields and click handlers with
 * ButterKnife, and later releases them. The constructor looks up every required view under a root
 * view, casts each to its field type and assigns it on the activity. Eight of those views also get
 * a debounced click listener that forwards to the activity's single onViewClicked method. Each of
 * those eight views is kept in a field so that unbind can detach its listener. unbind nulls every
 * activity field and may run only once per binding instance.
 */
package com.melnolia.jsb.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.melnolia.jsb.R;
import com.melnolia.jsb.customview.FlowLayout2;

/**
 * One instance binds one activity; the target field doubles as the "still bound" flag that unbind
 * checks.
 */
public class LittleTalkNewActivity_ViewBinding implements Unbinder {
    /**
     * The *Click fields hold the same View objects that got click listeners, because unbind has to
     * reach them again to set their listeners to null.
     */
    private View backClick;
    private View beautyClick;
    private View chatClick;
    private View contentClick;
    /**
     * Non-null from construction until the first unbind; unbind sets it to null before clearing
     * anything else, so a second unbind call lands in the exception path.
     */
    private LittleTalkNewActivity target;
    private View functionClick;
    private View smallClick;
    private View stepDownClick;
    private View switchClick;

    /**
     * Uses the window's decor view as the search root, so every id below must be inflated
     * somewhere in the activity's current content before this runs, typically after
     * setContentView.
     */
    public LittleTalkNewActivity_ViewBinding(LittleTalkNewActivity littleTalkNewActivity) {
        this(littleTalkNewActivity, littleTalkNewActivity.getWindow().getDecorView());
    }

    /**
     * Every lookup here is required: a missing id or a view of the wrong class makes ButterKnife's
     * Utils throw at once, so a layout change that drops or retypes one of these ids breaks the
     * activity when it binds, not later.
     */
    public LittleTalkNewActivity_ViewBinding(final LittleTalkNewActivity littleTalkNewActivity, View view) {
        this.target = littleTalkNewActivity;
        // The quoted text only feeds the error message if the id is absent; it names both the
        // field and the click method, because this one view serves both.
        View findRequiredView = Utils.findRequiredView(view, R.id.lefttitle_back, "field 'mLefttitleBack' and method 'onViewClicked'");
        // castView checks the view found above against ImageView, so the same View instance
        // becomes both the field value and the click target.
        littleTalkNewActivity.mLefttitleBack = Utils.castView(findRequiredView, R.id.lefttitle_back, "field 'mLefttitleBack'", ImageView.class);
        this.backClick = findRequiredView;
        // DebouncingOnClickListener drops repeat clicks that arrive before the main thread
        // re-enables it, so a double tap reaches onViewClicked once; all eight listeners share
        // that handler, which has to tell the buttons apart by the view's id.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                littleTalkNewActivity.onViewClicked(view2);
            }
        });
        // Views that only need a field and no click use the one-step lookup-and-cast helper, so
        // nothing is stored in this class for them.
        littleTalkNewActivity.mLefttitleTitle = Utils.findRequiredViewAsType(view, R.id.lefttitle_title, "field 'mLefttitleTitle'", TextView.class);
        View findRequiredView2 = Utils.findRequiredView(view, R.id.lefttitle_function, "field 'mLefttitleFunction' and method 'onViewClicked'");
        littleTalkNewActivity.mLefttitleFunction = Utils.castView(findRequiredView2, R.id.lefttitle_function, "field 'mLefttitleFunction'", ImageView.class);
        this.functionClick = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                littleTalkNewActivity.onViewClicked(view2);
            }
        });
        littleTalkNewActivity.mFlNoCamera = Utils.findRequiredViewAsType(view, R.id.fl_no_camera, "field 'mFlNoCamera'", FrameLayout.class);
        littleTalkNewActivity.mFlRemoteVideoRender = Utils.findRequiredViewAsType(view, R.id.fl_remote_video_render, "field 'mFlRemoteVideoRender'", FrameLayout.class);
        littleTalkNewActivity.mTvTeacherName = Utils.findRequiredViewAsType(view, R.id.Tv_teacherName, "field 'mTvTeacherName'", TextView.class);
        View findRequiredView3 = Utils.findRequiredView(view, R.id.Img_switch, "field 'mImgSwitch' and method 'onViewClicked'");
        littleTalkNewActivity.mImgSwitch = Utils.castView(findRequiredView3, R.id.Img_switch, "field 'mImgSwitch'", ImageView.class);
        this.switchClick = findRequiredView3;
        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                littleTalkNewActivity.onViewClicked(view2);
            }
        });
        View findRequiredView4 = Utils.findRequiredView(view, R.id.Img_beauty, "field 'mImgBeauty' and method 'onViewClicked'");
        littleTalkNewActivity.mImgBeauty = Utils.castView(findRequiredView4, R.id.Img_beauty, "field 'mImgBeauty'", ImageView.class);
        this.beautyClick = findRequiredView4;
        findRequiredView4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                littleTalkNewActivity.onViewClicked(view2);
            }
        });
        View findRequiredView5 = Utils.findRequiredView(view, R.id.Img_chat, "field 'mImgChat' and method 'onViewClicked'");
        littleTalkNewActivity.mImgChat = Utils.castView(findRequiredView5, R.id.Img_chat, "field 'mImgChat'", ImageView.class);
        this.chatClick = findRequiredView5;
        findRequiredView5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                littleTalkNewActivity.onViewClicked(view2);
            }
        });
        littleTalkNewActivity.mFlTalkSmallCameraContaier = Utils.findRequiredViewAsType(view, R.id.fl_talk_small_camera_contaier, "field 'mFlTalkSmallCameraContaier'", FrameLayout.class);
        // The video container is bound as the custom FlowLayout2, so the layout must declare that
        // exact class for this id or the cast fails.
        littleTalkNewActivity.mLlTalkVideoContainer = Utils.findRequiredViewAsType(view, R.id.ll_talk_video_container, "field 'mLlTalkVideoContainer'", FlowLayout2.class);
        littleTalkNewActivity.mIvVolumeMic = Utils.findRequiredViewAsType(view, R.id.iv_volume_mic, "field 'mIvVolumeMic'", ImageView.class);
        littleTalkNewActivity.mFlAudio = Utils.findRequiredViewAsType(view, R.id.Fl_audio, "field 'mFlAudio'", FrameLayout.class);
        littleTalkNewActivity.mFlNoCameraLarge = Utils.findRequiredViewAsType(view, R.id.fl_no_cameraLarge, "field 'mFlNoCameraLarge'", FrameLayout.class);
        littleTalkNewActivity.mFlRemoteVideoRenderLarge = Utils.findRequiredViewAsType(view, R.id.fl_remote_video_renderLarge, "field 'mFlRemoteVideoRenderLarge'", FrameLayout.class);
        littleTalkNewActivity.mIvVolumeMicLarge = Utils.findRequiredViewAsType(view, R.id.iv_volume_micLarge, "field 'mIvVolumeMicLarge'", ImageView.class);
        littleTalkNewActivity.mFlAudioLarge = Utils.findRequiredViewAsType(view, R.id.Fl_audioLarge, "field 'mFlAudioLarge'", FrameLayout.class);
        littleTalkNewActivity.mImgClose = Utils.findRequiredViewAsType(view, R.id.Img_close, "field 'mImgClose'", ImageView.class);
        littleTalkNewActivity.mTvLiveTalkName = Utils.findRequiredViewAsType(view, R.id.tv_live_talk_name, "field 'mTvLiveTalkName'", TextView.class);
        View findRequiredView6 = Utils.findRequiredView(view, R.id.icon_stepDown, "field 'mIconStepDown' and method 'onViewClicked'");
        littleTalkNewActivity.mIconStepDown = Utils.castView(findRequiredView6, R.id.icon_stepDown, "field 'mIconStepDown'", ImageView.class);
        this.stepDownClick = findRequiredView6;
        findRequiredView6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                littleTalkNewActivity.onViewClicked(view2);
            }
        });
        View findRequiredView7 = Utils.findRequiredView(view, R.id.Img_small, "field 'mImgSmall' and method 'onViewClicked'");
        littleTalkNewActivity.mImgSmall = Utils.castView(findRequiredView7, R.id.Img_small, "field 'mImgSmall'", ImageView.class);
        this.smallClick = findRequiredView7;
        findRequiredView7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                littleTalkNewActivity.onViewClicked(view2);
            }
        });
        littleTalkNewActivity.mFlLarge = Utils.findRequiredViewAsType(view, R.id.Fl_Large, "field 'mFlLarge'", FrameLayout.class);
        littleTalkNewActivity.mLLTitle = Utils.findRequiredViewAsType(view, R.id.LL_title, "field 'mLLTitle'", LinearLayout.class);
        littleTalkNewActivity.mTabLittle = Utils.findRequiredViewAsType(view, R.id.Tab_little, "field 'mTabLittle'", XTabLayout.class);
        littleTalkNewActivity.mRvLittleChat = Utils.findRequiredViewAsType(view, R.id.Rv_littleChat, "field 'mRvLittleChat'", RecyclerView.class);
        littleTalkNewActivity.mRvLittleStudent = Utils.findRequiredViewAsType(view, R.id.Rv_littleStudent, "field 'mRvLittleStudent'", RecyclerView.class);
        littleTalkNewActivity.mEtContent = Utils.findRequiredViewAsType(view, R.id.Et_content, "field 'mEtContent'", EditText.class);
        littleTalkNewActivity.mLLEdit = Utils.findRequiredViewAsType(view, R.id.LL_edit, "field 'mLLEdit'", LinearLayout.class);
        // LL_content is a LinearLayout, not an image, yet it is bound as a clickable view and
        // feeds the same onViewClicked path as the buttons above.
        View findRequiredView8 = Utils.findRequiredView(view, R.id.LL_content, "field 'mLLContent' and method 'onViewClicked'");
        littleTalkNewActivity.mLLContent = Utils.castView(findRequiredView8, R.id.LL_content, "field 'mLLContent'", LinearLayout.class);
        this.contentClick = findRequiredView8;
        findRequiredView8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                littleTalkNewActivity.onViewClicked(view2);
            }
        });
        // Bound as a plain View with no cast, so any widget type under View_newMsg satisfies it.
        littleTalkNewActivity.mViewNewMsg = Utils.findRequiredView(view, R.id.View_newMsg, "field 'mViewNewMsg'");
    }

    @Override
    public void unbind() {
        // The local copy lets the fields be cleared through it after target itself has been set to
        // null.
        LittleTalkNewActivity littleTalkNewActivity = this.target;
        if (littleTalkNewActivity != null) {
            this.target = null;
            // Nulling the activity's fields drops its references to the view tree, so any activity
            // code that touches these fields after unbind gets null.
            littleTalkNewActivity.mLefttitleBack = null;
            littleTalkNewActivity.mLefttitleTitle = null;
            littleTalkNewActivity.mLefttitleFunction = null;
            littleTalkNewActivity.mFlNoCamera = null;
            littleTalkNewActivity.mFlRemoteVideoRender = null;
            littleTalkNewActivity.mTvTeacherName = null;
            littleTalkNewActivity.mImgSwitch = null;
            littleTalkNewActivity.mImgBeauty = null;
            littleTalkNewActivity.mImgChat = null;
            littleTalkNewActivity.mFlTalkSmallCameraContaier = null;
            littleTalkNewActivity.mLlTalkVideoContainer = null;
            littleTalkNewActivity.mIvVolumeMic = null;
            littleTalkNewActivity.mFlAudio = null;
            littleTalkNewActivity.mFlNoCameraLarge = null;
            littleTalkNewActivity.mFlRemoteVideoRenderLarge = null;
            littleTalkNewActivity.mIvVolumeMicLarge = null;
            littleTalkNewActivity.mFlAudioLarge = null;
            littleTalkNewActivity.mImgClose = null;
            littleTalkNewActivity.mTvLiveTalkName = null;
            littleTalkNewActivity.mIconStepDown = null;
            littleTalkNewActivity.mImgSmall = null;
            littleTalkNewActivity.mFlLarge = null;
            littleTalkNewActivity.mLLTitle = null;
            littleTalkNewActivity.mTabLittle = null;
            littleTalkNewActivity.mRvLittleChat = null;
            littleTalkNewActivity.mRvLittleStudent = null;
            littleTalkNewActivity.mEtContent = null;
            littleTalkNewActivity.mLLEdit = null;
            littleTalkNewActivity.mLLContent = null;
            littleTalkNewActivity.mViewNewMsg = null;
            // Each listener is removed before its reference is dropped; otherwise the view would
            // keep an anonymous listener that holds the activity.
            this.backClick.setOnClickListener(null);
            this.backClick = null;
            this.functionClick.setOnClickListener(null);
            this.functionClick = null;
            this.switchClick.setOnClickListener(null);
            this.switchClick = null;
            this.beautyClick.setOnClickListener(null);
            this.beautyClick = null;
            this.chatClick.setOnClickListener(null);
            this.chatClick = null;
            this.stepDownClick.setOnClickListener(null);
            this.stepDownClick = null;
            this.smallClick.setOnClickListener(null);
            this.smallClick = null;
            this.contentClick.setOnClickListener(null);
            this.contentClick = null;
            return;
        }
        // Reached only when target is already null, that is, on a second unbind of the same
        // binding.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
