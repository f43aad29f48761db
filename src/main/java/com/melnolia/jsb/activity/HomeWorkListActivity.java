/*
 * Lists the homework the user has set and lets them publish, open, edit or delete it. The list is
 * fetched again on every resume, so coming back from publishing or editing shows fresh data.
 * Tapping a row either opens its submissions or, through a popup, offers edit and delete. The
 * chosen row is kept in mChosen and mChosenPos until the delete dialog confirms, and a successful
 * delete removes that row from the adapter without reloading.
 */
package com.melnolia.jsb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.adapter.HomeWorkListAdapter;
import com.melnolia.jsb.base.BaseEyeActivity;
import com.melnolia.jsb.callback.ExSimpleCallBack;
import com.melnolia.jsb.dialog.Dialog_twobutton_notitle;
import com.melnolia.jsb.entity.HomeWorkListEntity;
import com.melnolia.jsb.im.activity.IM_HomeworkActivity;
import com.melnolia.jsb.popupwindows.PopUpWindowTopFunction;
import com.melnolia.jsb.setting.Interface;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

/**
 * 我布置的作业: 布置新作业, 点一项或批阅看提交情况, 更多里编辑或删除
 */
public class HomeWorkListActivity extends BaseEyeActivity {
    private HomeWorkListAdapter mAdapter;
    private ImageView iv_nodata;
    private PopUpWindowTopFunction mPopup;
    private Dialog_twobutton_notitle mDeleteDialog;
    /**
     * Row picked through the more popup; both the edit button and delete read it.
     */
    private HomeWorkListEntity.DataBean.ListBean mChosen;
    private int mChosenPos;

    public static void startToActivity(Context context) {
        context.startActivity(new Intent(context, HomeWorkListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_list);
        findViewById(R.id.lefttitle_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_publish).setOnClickListener(v -> startActivity(new Intent(this, IM_HomeworkActivity.class)));
        iv_nodata = findViewById(R.id.iv_nodata);
        RecyclerView list = findViewById(R.id.Rv_homework);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new HomeWorkListAdapter(this);
        list.setAdapter(mAdapter);
        // A non-negative position is handled as the more action on that row, and a negative one
        // opens the row's submissions by exam id and title.
        mAdapter.setOnItemClickListener((pos, bean) -> {
            if (pos >= 0) {
                mChosen = bean;
                mChosenPos = pos;
                mPopup.PopupUpWindowTopFunction(getWindow().getDecorView());
            } else {
                HomeworkDetailActivity.startToActivity(this, String.valueOf(bean.getExamId()), bean.getTitle());
            }
        });
        // Only the first two buttons are used, relabelled edit and delete; the third is hidden.
        mPopup = new PopUpWindowTopFunction(this, 4);
        mPopup.getBtn_one().setText("编辑");
        mPopup.getBtn_two().setText("删除");
        mPopup.getBtn_three().setVisibility(View.GONE);
        mPopup.getBtn_cancel().setOnClickListener(v -> mPopup.getPopupWindow().dismiss());
        mPopup.getBtn_one().setOnClickListener(v -> {
            mPopup.getPopupWindow().dismiss();
            // Opens the publishing screen with this homework's exam id so it can be edited there.
            IM_HomeworkActivity.startToActivity(this, String.valueOf(mChosen.getExamId()));
        });
        mPopup.getBtn_two().setOnClickListener(v -> {
            mPopup.getPopupWindow().dismiss();
            mDeleteDialog.show();
        });
        Dialog_twobutton_notitle.Builder builder = new Dialog_twobutton_notitle.Builder(this);
        mDeleteDialog = builder.create();
        builder.getDialog_title().setText("确定删除这份作业吗？");
        builder.getBtn_one().setText("取消");
        builder.getBtn_two().setText("确认");
        builder.getBtn_one().setOnClickListener(v -> mDeleteDialog.dismiss());
        // The confirm button closes the dialog before sending the delete request.
        builder.getBtn_two().setOnClickListener(v -> {
            mDeleteDialog.dismiss();
            delete();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here also covers the first load, since onResume follows onCreate.
        getData();
    }

    private void getData() {
        // Asks for page 1 with up to 99 items in a single request; nothing here loads a second
        // page.
        EasyHttp.get(Interface.ALLHOMEWORKLIST)
                .params("currentPage", "1")
                .params("pageSize", "99")
                .execute(new ExSimpleCallBack<HomeWorkListEntity>(this) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                    }

                    @Override
                    public void onSuccess(HomeWorkListEntity entity) {
                        // The empty-state image shows only when the returned list is empty.
                        iv_nodata.setVisibility(entity.getData().getList().isEmpty() ? View.VISIBLE : View.GONE);
                        mAdapter.setList(entity.getData().getList());
                    }
                });
    }

    private void delete() {
        // Copies the chosen row and position now, so a later pick in the popup cannot change which
        // row the response removes.
        HomeWorkListEntity.DataBean.ListBean chosen = mChosen;
        int pos = mChosenPos;
        EasyHttp.get(Interface.DELHOMEWORK)
                .params("examId", String.valueOf(chosen.getExamId()))
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        // A failure shows the error message and leaves the list unchanged.
                        android.widget.Toast.makeText(HomeWorkListActivity.this, e.getMessage(), android.widget.Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String s) {
                        // Removes the row by its saved position instead of fetching the list
                        // again.
                        mAdapter.delItem(pos);
                    }
                });
    }
}
