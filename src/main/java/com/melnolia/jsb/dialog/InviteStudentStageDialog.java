/*
 * A confirm dialog for moving one student on or off stage. setTxt picks the message and the button
 * text. Cancel closes the dialog, while confirm only calls the listener and leaves the dialog open
 * for the caller to dismiss.
 */
package com.melnolia.jsb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melnolia.jsb.R;

/**
 * 小班课：确认邀请一个学生上台，或请台上的学生下台
 */
public class InviteStudentStageDialog extends Dialog {
    private final TextView mTvContent;
    private final TextView mTvConfirm;
    private OnClickListener mOnClickListener;

    public interface OnClickListener {
        void OnClick();
    }

    public InviteStudentStageDialog(Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_invite_student_stage);
        mTvContent = findViewById(R.id.tv_invite_stage_content);
        mTvConfirm = findViewById(R.id.tv_invite_stage_confirm);
        findViewById(R.id.tv_invite_stage_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, confirm does nothing.
                if (mOnClickListener != null) {
                    mOnClickListener.OnClick();
                }
            }
        });
    }

    public void setOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    /** isStage：学生已在台上，确认即请他下台 */
    public void setTxt(String name, boolean isStage) {
        // For a name N, isStage true gives "请N下台？" with button "下台", and false gives "邀请N上台？" with
        // button "上台". A null name shows as "null".
        mTvContent.setText(isStage ? "请" + name + "下台？" : "邀请" + name + "上台？");
        mTvConfirm.setText(isStage ? "下台" : "上台");
    }
}
