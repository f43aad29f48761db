/*
 * Builds and submits a question made of a title, body text and at most one picture. A picture
 * picked from the album (request 23) is compressed with Luban, previewed, and uploaded at once,
 * and the upload result is kept in uploadEntity. When the user submits, that result is written
 * into the HTML body and the request fields. Intent extras decide which course, courseware and
 * teacher ids go with the submission and whether the teacher row is shown. Submitting checks both
 * fields, throttles repeat taps, posts the question, and on success finishes with RESULT_OK. The
 * activity registers itself with MyApplication in onCreate and unregisters in onDestroy.
 */
package com.melnolia.jsb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.huantansheng.easyphotos.EasyPhotos;
import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.GlideUtils;
import com.melnolia.jsb.Util.HtmlUtils;
import com.melnolia.jsb.Util.LLog;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.base.BaseEyeActivity;
import com.melnolia.jsb.callback.ExSimpleCallBack;
import com.melnolia.jsb.customview.GlideEngine;
import com.melnolia.jsb.customview.ToastMySystem;
import com.melnolia.jsb.entity.UploadEntity;
import com.melnolia.jsb.myapplication.MyApplication;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.PostRequest;
import com.zhouyou.http.utils.HttpLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.angmarch.views.NiceSpinner;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class AnswerPutQuestionActivity extends BaseEyeActivity implements View.OnClickListener {

    /**
     * Null until the picture upload callback succeeds; once set, the submit step adds an img tag
     * and commonSourceId. A submit sent before the upload finishes carries no picture.
     */
    private UploadEntity.DataBean uploadEntity;

    EditText et_answer_title;
    EditText et_answer_content;
    ImageView iv_back_cancle;
    ImageView iv_answer_img;
    FrameLayout fl_img_plus;
    LinearLayout ll_answer_course;
    TextView tv_answer_scoreaccount;
    TextView tv_chose_realname;
    LinearLayout ll_teacher;
    LinearLayout ll_answer_chose_teachers;
    NiceSpinner nice_spinner_teacher;
    TitleBar tb_title_bar;
    TextView tv_answer_put;

    /**
     * Time in milliseconds of the last submit tap that isFastClick let through.
     */
    private long lastClickTime;

    private ArrayList<String> listExtra;
    /**
     * Not assigned anywhere in this class, so every submission sends its default of 0.
     */
    private int score;
    private int courseId;
    private int courseWareId;
    /**
     * -1 means no chosen answerer; the request 275 result can replace it.
     */
    private int userId;
    private String realname;

    private File compressFile;
    private int teachersPosition = -1;

    private RxPermissions rxPermissions;
    private File photo_file;
    /**
     * 0 means no teacher was passed in, and it decides whether the teacher row is visible.
     */
    private int teacherId;
    private String teacherName;
    private String teacherImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_put_question);
        // Paired with closeactivity in onDestroy, so the application's list only holds this screen
        // while it is alive.
        MyApplication.getInstance().addactivity(this);
        et_answer_title = (EditText) findViewById(R.id.et_answer_title);
        et_answer_content = (EditText) findViewById(R.id.et_answer_content);
        iv_back_cancle = (ImageView) findViewById(R.id.iv_back_cancle);
        iv_answer_img = (ImageView) findViewById(R.id.iv_answer_img);
        fl_img_plus = (FrameLayout) findViewById(R.id.fl_img_plus);
        ll_answer_course = (LinearLayout) findViewById(R.id.ll_answer_course);
        tv_answer_scoreaccount = (TextView) findViewById(R.id.tv_answer_scoreaccount);
        tv_chose_realname = (TextView) findViewById(R.id.tv_chose_realname);
        ll_teacher = (LinearLayout) findViewById(R.id.ll_teacher);
        ll_answer_chose_teachers = (LinearLayout) findViewById(R.id.ll_answer_chose_teachers);
        nice_spinner_teacher = (NiceSpinner) findViewById(R.id.nice_spinner_teacher);
        tb_title_bar = (TitleBar) findViewById(R.id.tb_title_bar);
        tv_answer_put = (TextView) findViewById(R.id.tv_answer_put);
        tv_answer_put.setOnClickListener(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        LLog.w("AnswerPutQuestionActivity......");

        // If an extra is missing, courseId and courseWareId stay 0 and userId becomes -1, and
        // these defaults make the submit step skip those fields.
        Intent intent = getIntent();
        if (intent != null) {
            courseId = intent.getIntExtra("courseid", 0);
            courseWareId = intent.getIntExtra("coursewareid", 0);
            userId = intent.getIntExtra("userId", -1);
            realname = intent.getStringExtra("realname");
            teacherId = intent.getIntExtra("teacherId", 0);
            teacherName = intent.getStringExtra("teacherName");

        }
        tb_title_bar.setOnTitleBarListener(new TitleBarListener());

        tv_answer_scoreaccount.setText("");
        rxPermissions = new RxPermissions(this);

        iv_back_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnswerPutQuestionActivity.this.finish();
            }
        });

        // The teacherId check below runs after this one and sets the visibility again, so the
        // row's final state depends on teacherId alone.
        if (courseId != 0 && courseWareId != 0) {
            ll_teacher.setVisibility(View.VISIBLE);
        }
        fl_img_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPhoto();
            }
        });
        if (teacherId == 0) {
            ll_teacher.setVisibility(View.GONE);
        } else {
            ll_teacher.setVisibility(View.VISIBLE);
            tv_chose_realname.setText("问答老师: " + teacherName);
        }
    }

    private void openPhoto() {
        requestAlbums(this);
    }

    /**
     * Allows one picture and no puzzle menu, and its result comes back to onActivityResult under
     * request code 23.
     */
    protected void requestAlbums(Activity activity) {
        EasyPhotos.createAlbum(activity, true, GlideEngine.getInstance())
                .setFileProviderAuthority("com.melnolia.jsb.UploadFileProvider")
                .setCount(1)
                .setPuzzleMenu(false)
                .start(23);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies are handled: 23 brings the picked paths, and 275 brings a chosen
        // answerer.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 23) {
                ArrayList<String> photos = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
                if (photos.size() != 0) {
                    compressWithLs(photos);
                }
            }
            // A returned userId of -1 puts the label back to its default text, and any other value
            // shows the returned RealName.
            if (requestCode == 275) {
                userId = data.getIntExtra("userId", -1);
                if (userId != -1) {
                    String realname = data.getStringExtra("RealName");
                    tv_chose_realname.setText(realname);
                }else{
                    tv_chose_realname.setText("指定老师");
                }
            }
        }
    }

    /**
     * Luban calls onSuccess once per compressed file; with setCount(1) that is a single call.
     * ignoreBy(50) leaves images under 50 KB uncompressed. A failed compression shows a toast
     * and leaves any earlier preview and upload in place.
     */
    private void compressWithLs(final List<String> photos) {
        Luban.with(this)
                .load(photos)
                .ignoreBy(50)
                .setTargetDir(getPath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(final File file) {
                        // The compress callback may not run on the main thread, so the view work
                        // is posted to the UI thread.
                        AnswerPutQuestionActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    showResult(photos, file);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(AnswerPutQuestionActivity.this, "图片压缩失败", Toast.LENGTH_SHORT).show();
                    }
                }).launch();
    }

    /**
     * Shows the compressed file in the preview, starts its upload, and keeps the file in
     * compressFile.
     */
    private void showResult(List<String> photos, File file) {
        GlideUtils.load(this, file.getAbsolutePath()).dontAnimate().centerCrop().placeholder(R.drawable.ic_content_no_data).into(iv_answer_img);
        LLog.w("---头像的路径: " + file.getAbsolutePath());
        LLog.w("---大小: " + file.length());
        LLog.w("---name: " + file.getName());
        postImageFile(file);
        compressFile = file;
    }

    /**
     * Returns the same directory whether mkdirs created it or it already existed; mkdirs returns
     * false in both the existing and the failed case.
     */
    private String getPath() {
        String path = Environment.getExternalStorageDirectory() + "/Ulimt/photo/";
        File file = new File(path);
        if (file.mkdirs()) {
            return path;
        }
        return path;
    }

    /**
     * Sends a multipart upload tagged busType ask_image. Only the success callback sets
     * uploadEntity, so a failed upload keeps the previous value, which may be null.
     */
    private void postImageFile(final File file) {
        final PostRequest postRequest = (PostRequest) EasyHttp.post("/api/common/upload")
                .params("busType", "ask_image")
                .params("file", file, file.getName(), null)
                .timeStamp(true);
        postRequest.execute(new ProgressDialogCallBack<UploadEntity>(null, false, false) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                LLog.w("onError: " + e.getMessage());
            }

            @Override
            public void onSuccess(UploadEntity response) {
                LLog.w("UploadEntity response: " + response);
                uploadEntity = response.getData();
            }
        });
    }

    /**
     * 按钮复击
     */
    public synchronized boolean isFastClick() {
        // Blocks taps less than 1500 ms after the last accepted one. For example, with
        // lastClickTime at 10000 a tap at 11000 gives 1000 < 1500, so it returns true and the
        // timestamp stays. A tap at 11600 gives 1600, so it returns false and stores 11600.
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 1500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    private void getTeacherByRelation() {

    }

    /**
     * 提交题目
     */
    private void saveCommonCommentStudent() {
        // With an uploaded picture, the text goes through HtmlUtils.StripHT, is wrapped in <p>,
        // and is followed by a div holding an img whose src is the uploaded source path. Without
        // one, the raw text is sent.
        String detail = et_answer_content.getText().toString();
        if (uploadEntity != null) {
            detail = "<p>" + HtmlUtils.StripHT(detail) + "</p>" + "<div class=\"media-wrap image-wrap\"><img src=\"" + uploadEntity.getSourcePath() + "\"/></div>";
            LLog.w("detail:   " + detail);
        }
        final PostRequest postRequest = EasyHttp.post("/api/common/saveCommonCommentStudent")
                .json("title", et_answer_title.getText().toString())
                .json("detailOld", detail)
                .json("score", score);
        LLog.w("saveCommonCommentStudent courseId  " + courseId);
        LLog.w("saveCommonCommentStudent courseWareId  " + courseWareId);
        LLog.w("saveCommonCommentStudent userId  " + userId);
        LLog.w("saveCommonCommentStudent teacherId  " + teacherId);
        // courseWareId is sent only together with courseId, and the userId answerer only when both
        // ids are non-zero and userId is not -1.
        if (courseId != 0) {
            postRequest.json("courseId", courseId);
            if (courseWareId != 0) {
                postRequest.json("courseWareId", courseWareId);
                if (userId != -1) {
                    postRequest.json("onlyAnswerUserId", userId);
                }
            }
        }
        if (uploadEntity != null) {
            postRequest.json("commonSourceId", uploadEntity.getCommonSourceId());
        }
        // A non-zero teacherId writes onlyAnswerUserId again after the userId value, under the
        // same key. This step also sets the teacher row's visibility again.
        if (teacherId == 0) {
            ll_teacher.setVisibility(View.GONE);
        } else {
            ll_teacher.setVisibility(View.VISIBLE);
            postRequest.json("onlyAnswerUserId", teacherId);
        }

        // On error only a log line is written and the screen stays open with its input. On success
        // the screen shows a toast, returns RESULT_OK and closes.
        postRequest.execute(new ExSimpleCallBack<String>(this) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                HttpLog.e("###############　ApiException message: " + e.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                HttpLog.i("###############　neTokenEntity " + response);
                ToastMySystem.makeText(AnswerPutQuestionActivity.this, AnswerPutQuestionActivity.this, "提问成功", Toast.LENGTH_SHORT).show();
                AnswerPutQuestionActivity.this.setResult(RESULT_OK);
                AnswerPutQuestionActivity.this.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The empty-field checks run before isFastClick, so rejected taps do not move
        // lastClickTime forward.
        if (v.getId() == R.id.tv_answer_put) {
            if (TextUtils.isEmpty(et_answer_title.getText().toString().trim())) {
                ToastMySystem.makeText(this, this, "请输入标题", Toast.LENGTH_LONG).show();
                return;
            }
            if (TextUtils.isEmpty(et_answer_content.getText().toString().trim())) {
                ToastMySystem.makeText(this, this, "请输入内容", Toast.LENGTH_LONG).show();
                return;
            }
            if (isFastClick())
                return;
            saveCommonCommentStudent();
        }
    }

    @Override
    protected void onDestroy() {
        MyApplication.getInstance().closeactivity(this);
        super.onDestroy();
    }

    /**
     * Only the left title button does anything, and it closes the screen the same way the back
     * image does.
     */
    private class TitleBarListener implements OnTitleBarListener {

        @Override
        public void onLeftClick(View v) {
            AnswerPutQuestionActivity.this.finish();
        }

        @Override
        public void onTitleClick(View v) {
        }

        @Override
        public void onRightClick(View v) {

        }
    }
}
