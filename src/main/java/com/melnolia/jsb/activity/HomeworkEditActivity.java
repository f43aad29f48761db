/*
 * Lets a teacher mark up homework images in a horizontal strip, starting at the given position,
 * and returns the marked images to the grading screen. Images come in through the static sImgs set
 * by startToActivityForresult. They go back through ZuoyeDaiPiGaiDetailActivity.setmLists, and the
 * result itself carries only RESULT_OK under request code 136.
 */
package com.melnolia.jsb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.adapter.HomeWorkPicAdapter;
import com.melnolia.jsb.base.BaseEyeActivity;
import com.melnolia.jsb.entity.HomeworkImgEntity;

import java.util.ArrayList;

/**
 * 批改学生作业的图片: 图片和新画布一排, 「完成」把画好的图交回批改页 (请求码 136) 去上传
 */
public class HomeworkEditActivity extends BaseEyeActivity {
    /**
     * Static hand-off from the caller; it is null if this screen starts without
     * startToActivityForresult having run in this process.
     */
    private static ArrayList<HomeworkImgEntity> sImgs;
    private HomeWorkPicAdapter mAdapter;

    public static void startToActivityForresult(Activity activity, ArrayList<HomeworkImgEntity> imglist, int position) {
        // Copies the list itself, so entries the caller adds or removes afterwards do not change
        // what this screen shows.
        sImgs = new ArrayList<>(imglist);
        activity.startActivityForResult(new Intent(activity, HomeworkEditActivity.class).putExtra("position", position), 136);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_edit);
        findViewById(R.id.lefttitle_back).setOnClickListener(v -> finish());
        RecyclerView pics = findViewById(R.id.Rv_pics);
        pics.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mAdapter = new HomeWorkPicAdapter(this, getIntent().getIntExtra("position", 0));
        mAdapter.setWhiteWidthAndHeight(800, 600);
        mAdapter.setOnItemClickListener(new HomeWorkPicAdapter.OnItemClickListener() {
            @Override
            public void OnItemListener(int position, HomeworkImgEntity entity, boolean isEdit) {
            }

            @Override
            public void OnDelWhite(int position, HomeworkImgEntity entity, boolean isEdit) {
                mAdapter.removeItem(position);
            }
        });
        pics.setAdapter(mAdapter);
        // Falls back to an empty strip when the static list was never set.
        mAdapter.setFiles(sImgs == null ? new ArrayList<>() : sImgs);
        findViewById(R.id.tv_finish).setOnClickListener(v -> {
            ArrayList<HomeworkImgEntity> edited = new ArrayList<>();
            for (HomeworkImgEntity img : mAdapter.getLists()) {
                // Entries without a source image are left out; each kept entry gets its edited
                // bitmap, or its source when it was not drawn on, so every returned entry has a
                // bitmap for the grading screen to upload.
                if (img.getResource() != null) {
                    img.setBitmapEdit(img.getBitmapEdit() != null ? img.getBitmapEdit() : img.getResource());
                    edited.add(img);
                }
            }
            ZuoyeDaiPiGaiDetailActivity.setmLists(edited);
            setResult(RESULT_OK);
            finish();
        });
    }
}
