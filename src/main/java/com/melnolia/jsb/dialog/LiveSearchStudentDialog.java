/*
 * A bottom dialog with a search field and a search button. show displays the window and then, on a
 * separate thread after 500 ms, toggles the soft keyboard. Pressing the button passes the field's
 * text to the listener when it is non-empty, and dismisses the dialog in every case.
 */
package com.melnolia.jsb.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melnolia.jsb.R;

public class LiveSearchStudentDialog extends Dialog {

    /**
     * An Activity is kept because showSoftInput takes one to get the input method service.
     */
    Activity context;
    @BindView(R.id.Et_Search)
    EditText mEtSearch;
    @BindView(R.id.Tv_search)
    TextView mTvSearch;
    private View customView;
    OnEditListener mOnEditListener;
    public LiveSearchStudentDialog(Activity context) {
        super(context, R.style.MyDialog);
        this.context = context;
        // Inflated with no parent and bound before onCreate, so mEtSearch and the click binding
        // work right after construction.
        customView = LayoutInflater.from(context).inflate(R.layout.dialog_live_searchstudent, null);
        ButterKnife.bind(this, customView);
        setView();

    }

    /**
     * Full width, pinned to the bottom, with no decor padding.
     */
    private void setView() {
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.AnimBottomDialog);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(customView);
    }

    @Override
    public void show() {
        // Shows the window first, so the keyboard toggle below runs after the dialog is already
        // up.
        super.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Waits half a second before asking for the keyboard, giving the window time
                    // to appear.
                    Thread.sleep(500);
                    showSoftInput(context);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown; 0 is the
     * show flag and HIDE_NOT_ALWAYS is the hide flag.
     */
    public static void showSoftInput(Activity context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void setOnEditListener(OnEditListener onEditListener) {
        mOnEditListener = onEditListener;
    }

    @OnClick(R.id.Tv_search)
    public void onViewClicked() {
        // The text is not trimmed, so input made only of spaces reaches the listener while an
        // empty field does not.
        String s = mEtSearch.getText().toString();
        if (!TextUtils.isEmpty(s)) {
            if (mOnEditListener != null) {
                mOnEditListener.editListener(s);
            }
        }
        // Dismisses whether or not the listener was called or set.
        dismiss();
    }

    public interface OnEditListener {
        /**
         * Receives the untrimmed, non-empty search text.
         */
        void editListener(String text);
    }
}
