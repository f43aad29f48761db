/*
 * A dialog for grading one student's homework, with a comment box, a four-column grid of attached
 * items and six buttons. The four add buttons are passed to the listener by view id, and items
 * added through addItem appear in the grid; tapping a grid item asks the listener to delete it.
 * Submit and back both post the comment and item ids to OperaHomeworkExam, with mAction or "2" as
 * the action. Only a successful reply closes the dialog and calls operaSuccess.
 */
package com.melnolia.jsb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.LLog;
import com.melnolia.jsb.adapter.PiGaiFilesAdapter;
import com.melnolia.jsb.entity.HomeworkImgEntity;
import com.melnolia.jsb.setting.Interface;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

/**
 * 批改一个学生的作业: 评语, 加图片/附件/拍照/录音, 「打回」或「提交」批改结果
 */
public class PiGaiDialog extends Dialog implements View.OnClickListener {
    /** 打回的结果 */
    public static final String ACTION_BACK = "2";
    private final String mExamId;
    private final String mUserId;
    /** 提交的结果: "1" 批改, 已批改过的为 "3" 重新批改 */
    private String mAction = "1";
    private final EditText et_comment;
    private final PiGaiFilesAdapter mFilesAdapter;
    private onOperaListener mListener;

    public PiGaiDialog(Context context, String examId, String userId) {
        super(context, R.style.SunDialog);
        mExamId = examId;
        mUserId = userId;
        setContentView(R.layout.dialog_pigai);
        et_comment = findViewById(R.id.et_comment);
        RecyclerView files = findViewById(R.id.Rv_files);
        files.setLayoutManager(new GridLayoutManager(context, 4));
        mFilesAdapter = new PiGaiFilesAdapter(context);
        files.setAdapter(mFilesAdapter);
        // The dialog removes nothing itself; it hands the position and item to the listener.
        mFilesAdapter.setOnItemClickListener((position, data) -> {
            if (mListener != null) {
                mListener.OnDelListener(position, data);
            }
        });
        // Back and submit are handled in onClick; the other four ids reach the listener's OnItem
        // unchanged.
        for (int id : new int[]{R.id.Tv_pic, R.id.Tv_file, R.id.Tv_camera, R.id.Tv_audio, R.id.Tv_back, R.id.Tv_submit}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setOnOperaListener(onOperaListener listener) {
        mListener = listener;
    }

    public void setAction(String action) {
        mAction = action;
    }

    public void addItem(HomeworkImgEntity item) {
        mFilesAdapter.addItem(item);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.Tv_submit) {
            submit(mAction);
        } else if (v.getId() == R.id.Tv_back) {
            submit(ACTION_BACK);
        } else if (mListener != null) {
            mListener.OnItem(v.getId());
        }
    }

    private void submit(String action) {
        StringBuilder imageIds = new StringBuilder();
        StringBuilder fileIds = new StringBuilder();
        // Items of type "1" go to the image list and every other type to the file list, each
        // comma-joined in grid order. For example, types 1, 2, 1 with ids a, b, c give image ids
        // "a,c" and file ids "b".
        for (HomeworkImgEntity item : mFilesAdapter.getLists()) {
            StringBuilder ids = "1".equals(item.getType()) ? imageIds : fileIds;
            ids.append(ids.length() == 0 ? "" : ",").append(item.getImageId());
        }
        // The request is refused only when the comment is blank and there are no items, and this
        // holds for back as well as submit. The comment is checked trimmed but sent as typed.
        if (TextUtils.isEmpty(et_comment.getText().toString().trim()) && mFilesAdapter.getLists().isEmpty()) {
            Toast.makeText(getContext(), "请填写评语", Toast.LENGTH_SHORT).show();
            return;
        }
        EasyHttp.post(Interface.OperaHomeworkExam.PATH)
                .json(Interface.OperaHomeworkExam.examId, mExamId)
                .json(Interface.OperaHomeworkExam.userId, mUserId)
                .json(Interface.OperaHomeworkExam.action, action)
                .json(Interface.OperaHomeworkExam.comment, et_comment.getText().toString())
                .json(Interface.OperaHomeworkExam.checkImageIds, imageIds.toString())
                .json(Interface.OperaHomeworkExam.checkFileIds, fileIds.toString())
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        // On failure the dialog stays open with its comment and items, so the user
                        // can retry.
                        LLog.e("readExamUser: " + e.getMessage());
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String s) {
                        // The toast reads the action passed in, not mAction, so back shows "已打回"
                        // even after setAction.
                        Toast.makeText(getContext(), ACTION_BACK.equals(action) ? "已打回" : "批改成功", Toast.LENGTH_SHORT).show();
                        dismiss();
                        if (mListener != null) {
                            mListener.operaSuccess();
                        }
                    }
                });
    }

    public interface onOperaListener {
        void operaSuccess();

        void OnItem(int getId);

        void OnDelListener(int position, HomeworkImgEntity bean);
    }
}
