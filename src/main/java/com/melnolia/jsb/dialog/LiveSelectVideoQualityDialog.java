/*
 * A bottom dialog of three radio buttons for the push quality. The choice is kept in the static
 * LiveCourseInteractActivity.current_quality as 1, 2 or 3, and that field is shared with the
 * activity. Each change is applied at once to the TXLivePusher passed into the constructor. show
 * checks the button that matches the stored value, so the dialog always opens on the current
 * choice.
 */
package com.melnolia.jsb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;

import androidx.databinding.DataBindingUtil;

import butterknife.ButterKnife;

import com.melnolia.jsb.R;
import com.melnolia.jsb.activity.LiveCourseInteractActivity;
import com.melnolia.jsb.databinding.DialogSelectQualityBinding;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;

public class LiveSelectVideoQualityDialog extends Dialog {
    Context mContext;
    DialogSelectQualityBinding binding;
    private View customView;
    /**
     * May be null; the stored value is still updated, but nothing is pushed.
     */
    TXLivePusher mTXLivePusher;
    private TXLivePushConfig mTXLivePushConfig;


    public LiveSelectVideoQualityDialog(Context context, TXLivePusher txLivePusher) {
        super(context, R.style.MyDialog);
        this.mContext = context;
        customView = LayoutInflater.from(context).inflate(R.layout.dialog_select_quality, null);
        // The data binding gives typed access to Rg_quality and Rb_1 to Rb_3 from the same
        // inflated view.
        binding = DataBindingUtil.bind(customView);
        this.mTXLivePusher = txLivePusher;
        ButterKnife.bind(this, customView);
        setView();
        initView();
    }

    @Override
    public void show() {
        // Runs before super.show. If the matching button was not already checked, the group's
        // listener fires and applies the same quality again. Values outside 1 to 3 leave the check
        // unchanged.
        switch (LiveCourseInteractActivity.current_quality) {
            case 1:
                binding.Rb1.setChecked(true);
                break;
            case 2:
                binding.Rb2.setChecked(true);
                break;
            case 3:
                binding.Rb3.setChecked(true);
                break;

        }
        super.show();
    }

    private void initView() {
        binding.RgQuality.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // An unknown id keeps the previous stored value, but that value is still passed to
                // the pusher below.
                switch (i) {
                    case R.id.Rb_1:
                        LiveCourseInteractActivity.current_quality = 1;
                        break;
                    case R.id.Rb_2:
                        LiveCourseInteractActivity.current_quality = 2;
                        break;
                    case R.id.Rb_3:
                        LiveCourseInteractActivity.current_quality = 3;
                        break;
                }
                if (mTXLivePusher != null) {
                    // For example, checking Rb_2 stores 2 and calls setVideoQuality(2, true,
                    // false).
                    mTXLivePusher.setVideoQuality(LiveCourseInteractActivity.current_quality, true, false);
                }
            }
        });
    }

    /**
     * Full width with bottom and centre gravity, and no decor padding.
     */
    private void setView() {
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.AnimBottomDialog);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER;
        window.setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attaches the view that was inflated and bound in the constructor.
        this.setContentView(customView);
    }

}
