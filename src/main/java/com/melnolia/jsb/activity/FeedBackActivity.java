/*
 * Collects a feedback type, text, optional contact and up to three pictures, then posts them. The
 * pics list backs the picture grid. It holds at most three copied image paths and, while there is
 * room, the ADD_PIC marker as its last entry; adding, deleting and picker results all keep that
 * shape. commit checks the type and text, then uploads any pictures through UpLoadPicsAction. Once
 * every picture has reported back, save posts the form with the returned picture ids, and on
 * success a dialog closes the screen.
 */
package com.melnolia.jsb.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.adapter.FeedbackPicAdapter;
import com.melnolia.jsb.base.BaseEyeActivity;
import com.melnolia.jsb.callback.ExSimpleCallBack;
import com.melnolia.jsb.customview.GlideImageEngine;
import com.melnolia.jsb.dialog.Dialog_feedback;
import com.melnolia.jsb.entity.BaseEntity;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.popupwindows.PopupFeedback;
import com.melnolia.jsb.setting.Interface;
import com.melnolia.jsb.widget.UpLoadPicsAction;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.exception.ApiException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 产品反馈: 类型、内容、联系方式和最多 3 张图片
 */
public class FeedBackActivity extends BaseEyeActivity {
    /**
     * Request code matched in onActivityResult to recognise the picker's result.
     */
    private static final int REQUEST_CODE_CHOOSE = 21;
    private static final int MAX_PICS = 3;
    /**
     * Marker entry in pics standing for the add tile; commit strips it before uploading, so it
     * never reaches the server as a path.
     */
    private static final String ADD_PIC = "addpic";

    ImageView lefttitle_back, lefttitle_function;
    TextView lefttitle_title, tv_feedback_type, tv_feedback_commit;
    EditText et_feedback_detail, et_feedback_contact;
    RecyclerView recyc_feedback_pic;
    private FeedbackPicAdapter picAdapter;
    private final List<String> pics = new ArrayList<>();
    private PopupFeedback popupFeedback;
    /**
     * Stays -1 until a type is picked from the popup; commit refuses to send while it is negative.
     */
    private int feedType = -1;
    private String feedTypeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Registers with the application's activity list; onDestroy removes it again.
        MyApplication.getInstance().addactivity(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        lefttitle_back = findViewById(R.id.lefttitle_back);
        lefttitle_title = findViewById(R.id.lefttitle_title);
        lefttitle_function = findViewById(R.id.lefttitle_function);
        tv_feedback_type = findViewById(R.id.tv_feedback_type);
        et_feedback_detail = findViewById(R.id.et_feedback_detail);
        et_feedback_contact = findViewById(R.id.et_feedback_contact);
        recyc_feedback_pic = findViewById(R.id.recyc_feedback_pic);
        tv_feedback_commit = findViewById(R.id.tv_feedback_commit);
        lefttitle_title.setText("产品反馈");
        lefttitle_function.setVisibility(View.GONE);
        lefttitle_back.setOnClickListener(v -> finish());

        // Each of the popup's seven choices maps to a fixed type number from 0 to 6 together with
        // its label text; cancel leaves the current choice unchanged.
        popupFeedback = new PopupFeedback(this);
        popupFeedback.setOnMyClickListener(new PopupFeedback.OnMyClickListener() {
            public void onMyClick0(String content) {
                setType(0, content);
            }

            public void onMyClick1(String content) {
                setType(1, content);
            }

            public void onMyClick2(String content) {
                setType(2, content);
            }

            public void onMyClick3(String content) {
                setType(3, content);
            }

            public void onMyClick4(String content) {
                setType(4, content);
            }

            public void onMyClick5(String content) {
                setType(5, content);
            }

            public void onMyClick6(String content) {
                setType(6, content);
            }

            public void onMyCanelClick() {
            }
        });
        tv_feedback_type.setOnClickListener(v -> popupFeedback.show(getWindow().getDecorView()));

        // Starts with only the marker, so the grid begins with just the add tile.
        pics.add(ADD_PIC);
        picAdapter = new FeedbackPicAdapter(this);
        picAdapter.setDatas(pics);
        picAdapter.setOnClickListener(new FeedbackPicAdapter.OnClickListener() {
            @Override
            public void onAddPicClickListener(int position) {
                // The marker is always last, so position equals the number of pictures already
                // chosen; with one picture the tile sits at position 1 and the picker allows 3 - 1
                // = 2 more.
                Matisse.from(FeedBackActivity.this)
                        .choose(MimeType.ofImage())
                        .maxSelectable(MAX_PICS - position)
                        .imageEngine(new GlideImageEngine())
                        .forResult(REQUEST_CODE_CHOOSE);
            }

            @Override
            public void onDeleteClickListener(int position) {
                // Deleting from a full list (three paths, no marker) frees a slot, so the marker
                // is appended again; if the marker is already present it stays as the last entry.
                pics.remove(position);
                if (!pics.contains(ADD_PIC)) {
                    pics.add(ADD_PIC);
                }
                picAdapter.notifyDataSetChanged();
            }
        });
        recyc_feedback_pic.setLayoutManager(new GridLayoutManager(this, 4));
        recyc_feedback_pic.setAdapter(picAdapter);
        tv_feedback_commit.setOnClickListener(v -> commit());
    }

    /**
     * Stores both the number and the label because save sends them as separate fields.
     */
    private void setType(int type, String name) {
        feedType = type;
        feedTypeName = name;
        tv_feedback_type.setText(name);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            // Takes the marker out so new paths go after the existing ones, and the marker can be
            // put back at the end.
            pics.remove(ADD_PIC);
            for (Uri uri : Matisse.obtainResult(data)) {
                String path = copyToCache(uri);
                // Paths beyond the third are not added; with two pictures held and two picked,
                // only the first new one is kept and no marker is re-added.
                if (path != null && pics.size() < MAX_PICS) {
                    pics.add(path);
                }
            }
            if (pics.size() < MAX_PICS) {
                pics.add(ADD_PIC);
            }
            picAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 选中的图片复制到缓存目录, 压缩和上传用文件路径
     */
    private String copyToCache(Uri uri) {
        // pics.size() in the name grows with each added copy, so files copied within the same
        // millisecond still get different names.
        File file = new File(getCacheDir(), "feedback_" + System.currentTimeMillis() + "_" + pics.size() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            // Any failure to open, read or write the picture lands here; the null result makes
            // onActivityResult skip that picture.
            e.printStackTrace();
            return null;
        }
    }

    private void commit() {
        // Checks run in order, type and then non-blank text; the first failure shows a toast and
        // stops the commit.
        if (feedType < 0) {
            Toast.makeText(this, "请选择反馈类型", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(et_feedback_detail.getText().toString().trim())) {
            Toast.makeText(this, "请填写反馈内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // Works on a copy so that stripping the marker does not change the list shown in the grid.
        final List<String> paths = new ArrayList<>(pics);
        paths.remove(ADD_PIC);
        if (paths.isEmpty()) {
            // With no pictures nothing is uploaded, and the ids field goes out as the join of an
            // empty list.
            save(new ArrayList<>());
            return;
        }
        // Disabled only on the upload path, which blocks a second submit while uploads run;
        // onError in save turns it back on.
        tv_feedback_commit.setEnabled(false);
        UpLoadPicsAction upLoadPicsAction = new UpLoadPicsAction();
        upLoadPicsAction.setMcontext(this);
        upLoadPicsAction.setOnUpLoadListener(new UpLoadPicsAction.OnUpLoadListener() {
            // A fresh listener is made for each commit, so this count starts from zero every time.
            private int uploaded;

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(List<Integer> getlist) {
            }

            @Override
            public void onUpdate(int progress, List<Integer> getlist) {
                // 每张图片上传成功回调一次; 回调共用一个列表, 最后一次回调才保存
                if (++uploaded == paths.size()) {
                    save(getlist);
                }
            }
        });
        upLoadPicsAction.execute(paths);
    }

    private void save(List<Integer> picIds) {
        // Posts the form as JSON; picture ids are joined with commas, so ids 12 and 34 are sent as
        // "12,34".
        EasyHttp.post(Interface.commitFeedback.PATH)
                .json(Interface.commitFeedback.FeedType, feedType)
                .json(Interface.commitFeedback.FeedType_Detail, feedTypeName)
                .json(Interface.commitFeedback.ContactInfo, et_feedback_contact.getText().toString().trim())
                .json(Interface.commitFeedback.FeedbackDetail, et_feedback_detail.getText().toString().trim())
                .json(Interface.commitFeedback.PicIds, TextUtils.join(",", picIds))
                .execute(new ExSimpleCallBack<BaseEntity>(this) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        // Re-enables the button so the user can retry after a failed post.
                        tv_feedback_commit.setEnabled(true);
                    }

                    @Override
                    public void onSuccess(BaseEntity entity) {
                        Dialog_feedback.Builder builder = new Dialog_feedback.Builder(FeedBackActivity.this);
                        final Dialog_feedback dialog = builder.create();
                        // The confirm button both closes the dialog and finishes the screen, so
                        // the screen ends only after the user acknowledges success.
                        builder.getDialog_ensure().setOnClickListener(v -> {
                            dialog.dismiss();
                            finish();
                        });
                        dialog.show();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Leaves the application's activity list before the base class tears down.
        MyApplication.getInstance().closeactivity(this);
        super.onDestroy();
    }
}
