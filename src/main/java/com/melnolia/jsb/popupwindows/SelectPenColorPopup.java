/*
 * PopupWindow for picking a translucent pen colour and a width. The five radio buttons each set
 * mColor to a fixed ARGB value whose alpha byte is 0x70, and the seek bar keeps mProgress current.
 * The chosen colour and width reach OnCheckListener only from the overridden dismiss, so any
 * dismissal reports the values held at that moment. Tapping a colour dismisses at once, so the
 * width must be set before a colour is picked.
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

public class SelectPenColorPopup extends PopupWindow implements View.OnClickListener{
    private Context mContext;
    private LayoutInflater mInflater;
    private SeekBar mSeekbar;


    public SelectPenColorPopup(Context  context){
        initView(context);
    }

    /**
     * Inflates with no parent, wires the views, and then makes the popup full width and as tall as
     * its content. Being focusable with a background drawable set lets the popup take touches and
     * the back key.
     */
    private void initView(Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        View layout = mInflater.inflate(R.layout.popup_select_colorpen, null);
        setContentView(layout);
        initView(layout);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * The default colour equals that of Rb_colorpen_1, which is pre-checked, so a dismissal with
     * no tap still reports a colour that matches the checked button.
     */
    int mProgress = 10;
    int mColor = Color.parseColor("#704990E2");

    /**
     * Works only after construction has found the seek bar. A changed value fires
     * onProgressChanged, which updates mProgress too.
     */
    public void setProgress(int i) {
        if (mSeekbar!=null) {
            mSeekbar.setProgress(i);
        }
    }
    public interface OnCheckListener{
        /**
         * color is an ARGB int; pro is the seek bar's progress value.
         */
        void listener(int color,int pro);
    }

    OnCheckListener mOnCheckListener;
    public  void setOnCheckListener(OnCheckListener checkListener){
        mOnCheckListener = checkListener;
    }

    private void initView(View view) {
        RadioButton rb = view.findViewById(R.id.Rb_colorpen_1);
        rb.setChecked(true);
        rb.setOnClickListener(this);
        view.findViewById(R.id.Rb_colorpen_2).setOnClickListener(this);
        view.findViewById(R.id.Rb_colorpen_3).setOnClickListener(this);
        view.findViewById(R.id.Rb_colorpen_4).setOnClickListener(this);
        view.findViewById(R.id.Rb_colorpen_5).setOnClickListener(this);
        mSeekbar = view.findViewById(R.id.seekbar);
        mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Records every change, whether made by the user or by setProgress.
                mProgress = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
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
        // An unmatched id keeps the current colour, but the popup still dismisses.
        switch (v.getId()) {
            case R.id.Rb_colorpen_1:
                mColor = Color.parseColor("#704990E2");
                break;
            case R.id.Rb_colorpen_2:
                mColor = Color.parseColor("#70FF0000");
                break;
            case R.id.Rb_colorpen_3:
                mColor = Color.parseColor("#70FBE812");
                break;
            case R.id.Rb_colorpen_4:
                mColor = Color.parseColor("#70F5A623");
                break;
            case R.id.Rb_colorpen_5:
                mColor = Color.parseColor("#707ED320");
                break;
            default:
                break;
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        // The callback runs before the window closes, and runs again on every call to dismiss.
        if (mOnCheckListener!= null){
            mOnCheckListener.listener(mColor,mProgress);
        }
        super.dismiss();
    }
}
