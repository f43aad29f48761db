/*
 * Shows a centred XPopup notice about a service's remaining allowance. `mType` picks the service:
 * 5 is live streaming, 6 is cloud video, 7 is meetings. `mTime` decides between a "suspended"
 * notice (zero or less) and a "running low" notice. Only the low-balance branch stores the type in
 * `jumpTag`. The close button reads it when tapped and, after dismissing, opens
 * ShareCreateCouresLiveActivity with a per-service code. Any other type keeps the layout's default
 * views and only dismisses.
 */
package com.melnolia.jsb.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.activity.ShareCreateCouresLiveActivity;
import com.melnolia.jsb.entity.CheckBalanceHintEntity;
import com.lxj.xpopup.core.CenterPopupView;

public class DialogTipCreateShare extends CenterPopupView {
    private final Context mContext;
    private final CheckBalanceHintEntity mHintEntity;

    TextView mTvTitle;
    ImageView mImgTip;
    TextView mTvTip;
    TextView mTvClose;
    /**
     * Service selector checked in onCreate. Only 5, 6 and 7 change the views.
     */
    int mType = 0;
    /**
     * Remaining allowance. A value of 0 or below takes the "used up" branch.
     */
    int mTime = 0;

    /**
     * Stays 0 unless onCreate reaches a low-balance branch. At 0, the close button only dismisses.
     */
    int jumpTag = 0;

    public DialogTipCreateShare(Context context, CheckBalanceHintEntity hintEntity,
                                int mType, int mTime) {
        super(context);
        mContext = context;
        mHintEntity = hintEntity;
        this.mType = mType;
        this.mTime = mTime;
    }

    /**
     * XPopup inflates this layout before onCreate runs, so the findViewById calls below depend on
     * its ids.
     */
    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_tip_create_share;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mImgTip = findViewById(R.id.Img_tip);
        mTvTitle = findViewById(R.id.Tv_title);
        mTvTip = findViewById(R.id.Tv_tip);
        mTvClose = findViewById(R.id.Tv_close);
        // The listener reads `jumpTag` at tap time, not when it is attached. That is why it can be
        // set before the switch that assigns `jumpTag` later in this method.
        mTvClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // Mapping: 5 sends "1", 6 sends "0", 7 sends "2". The popup is dismissed first, so
                // it is gone when the activity opens.
                switch (jumpTag) {
                    case 5: {// 直播
                        ShareCreateCouresLiveActivity.startToActivity(mContext, "1");
                        break;
                    }
                    case 6: {// 云视频
                        ShareCreateCouresLiveActivity.startToActivity(mContext, "0");
                        break;
                    }
                    case 7: {// 会议
                        ShareCreateCouresLiveActivity.startToActivity(mContext, "2");
                        break;
                    }
                }
            }
        });
        switch (mType) {
            case 5: {// 直播
                // Example: mTime 0 shows the stop notice with the error icon and leaves `jumpTag`
                // at 0. mTime 30 shows the low-balance notice and sets `jumpTag` to 5, so tapping
                // close opens the activity with "1".
                if (mTime <= 0) {
                    mTvTitle.setText("功能停用提醒");
                    mImgTip.setImageResource(R.drawable.icon_share_create_error);
                    mTvTip.setText("您的直播流量已经用完，此功能将被暂时停用");
                } else {
                    mTvTitle.setText("余额不足提醒");
                    mImgTip.setImageResource(R.drawable.icon_share_create_tip);
                    mTvTip.setText("您的直播流量不足50GB，请及时充值以免影响使用");
                    jumpTag = mType;
                }
                break;
            }
            case 6: {// 云视频
                if (mTime <= 0) {
                    mTvTitle.setText("功能停用提醒");
                    mImgTip.setImageResource(R.drawable.icon_share_create_error);
                    mTvTip.setText("您的云视频流量已经用完，此功能将被暂时停用");
                } else {
                    mTvTitle.setText("余额不足提醒");
                    mImgTip.setImageResource(R.drawable.icon_share_create_tip);
                    mTvTip.setText("您的云视频流量不足50GB，请及时充值以免影响使用");
                    jumpTag = mType;
                }
                break;
            }
            case 7: {// 会议
                if (mTime <= 0) {
                    mTvTitle.setText("功能停用提醒");
                    mImgTip.setImageResource(R.drawable.icon_share_create_error);
                    mTvTip.setText("您的会议时间已经用完，此功能将被暂时停用");
                } else {
                    mTvTitle.setText("余额不足提醒");
                    mImgTip.setImageResource(R.drawable.icon_share_create_tip);
                    mTvTip.setText("您的会议时间已小于200分钟，请及时充值以免影响使用");
                    jumpTag = mType;
                }
                break;
            }
        }
    }
}
