/*
 * PopupWindow for picking an opaque pen colour and a width. Seven radio buttons each set mColor to
 * a fixed colour without alpha, so the colour parses as fully opaque, and the seek bar keeps
 * mProgress current. The colour and width are delivered to OnCheckListener from the overridden
 * dismiss, so any dismissal reports the current pair. A colour tap dismisses immediately, so the
 * width has to be chosen first.
 */
package com.melnolia.jsb.popupwindows;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.melnolia.jsb.R;

public class SelectPenPopup extends PopupWindow implements View.OnClickListener{
    private Context mContext;
    private LayoutInflater mInflater;

    public interface OnCheckListener{
        void listener(int color,int pro);
    }

    /**
     * With no listener set, dismiss just closes the popup and the choice is dropped.
     */
    OnCheckListener mOnCheckListener;
    public  void setOnCheckListener(OnCheckListener checkListener){
        mOnCheckListener = checkListener;
    }



    public SelectPenPopup(Context  context){
        initView(context);
    }

    /**
     * Views are wired before the content is set; neither step depends on the other. The window is
     * full width, as tall as its content, and focusable over a transparent background.
     */
    private void initView(Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        View layout = mInflater.inflate(R.layout.popup_select_pen, null);
        initView(layout);
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    int mProgress = 10;
    /**
     * The default red matches Rb_pen_2, which initView pre-checks, so the reported colour and the
     * checked button agree before any tap.
     */
    int mColor = Color.parseColor("#FF0000");
    private SeekBar mSeekbar;

    /**
     * Has effect only once the seek bar exists; moving it to a new value also updates mProgress
     * through the change listener.
     */
    public void setProgress(int i) {
        if (mSeekbar!=null) {
            mSeekbar.setProgress(i);
        }
    }

    private void initView(View view) {
        mSeekbar = view.findViewById(R.id.seekbar);
        mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Updated on every change, including programmatic ones from setProgress.
                mProgress = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        RadioButton rb = view.findViewById(R.id.Rb_pen_2);
        rb.setChecked(true);
        rb.setOnClickListener(this);
        view.findViewById(R.id.Rb_pen_1).setOnClickListener(this);
        view.findViewById(R.id.Rb_pen_3).setOnClickListener(this);
        view.findViewById(R.id.Rb_pen_4).setOnClickListener(this);
        view.findViewById(R.id.Rb_pen_5).setOnClickListener(this);
        view.findViewById(R.id.Rb_pen_6).setOnClickListener(this);
        view.findViewById(R.id.Rb_pen_7).setOnClickListener(this);
    }
    @Override
    public void showAsDropDown(View anchor) {
        //适配7.0
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.N){
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
        }
        super.showAsDropDown(anchor);

    }

    @Override
    public void onClick(View v) {
        // Each button maps to one colour; for example, Rb_pen_6 gives black and Rb_pen_7 gives
        // white. An unknown id keeps the previous colour.
        switch (v.getId()) {
            case R.id.Rb_pen_1:
                mColor = Color.parseColor("#4990E2");
                break;
            case R.id.Rb_pen_2:
                mColor = Color.parseColor("#FF0000");
                break;
            case R.id.Rb_pen_3:
                mColor = Color.parseColor("#FBE812");
                break;
            case R.id.Rb_pen_4:
                mColor = Color.parseColor("#F5A623");
                break;
            case R.id.Rb_pen_5:
                mColor = Color.parseColor("#7ED320");
                break;
            case R.id.Rb_pen_6:
                mColor = Color.parseColor("#000000");
                break;
            case R.id.Rb_pen_7:
                mColor = Color.parseColor("#FFFFFF");
                break;
            default:
                break;
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        // Reports the colour and width before the window is closed.
        if (mOnCheckListener!= null){
            mOnCheckListener.listener(mColor,mProgress);
        }
        super.dismiss();
    }
}
