/*
 * Dialog-sized activity that downloads one courseware document into the app cache and shows it in
 * an embedded TbsReaderView. onCreate sizes the window and reads the CourseWareInfoEntity extra.
 * If the extra is present it calls getAttachSource, which adds the reader and builds the preview
 * URL from the stored domain, the entity's ids and the login token. downloadFile fetches that URL
 * through OkGo and updates cp_progress as bytes arrive; on success openFile passes the cached path
 * to the reader. The request is tagged with the activity, so onDestroy can cancel it before the
 * reader is torn down.
 */
package com.melnolia.jsb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.LLog;
import com.melnolia.jsb.entity.CourseWareInfoEntity;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

public class DocCourDialogActivity2 extends Activity implements View.OnClickListener, TbsReaderView.ReaderCallback {

    ImageView iv_attachment_rec_back;// 返回
    TextView title;
    private CourseWareInfoEntity mCourseDetailEntity;
    RelativeLayout ll_top_contianer;
    ListView listView_attachment;// 文件列表
    ImageView iv_pictures;
    FrameLayout multi_media_container;// 多媒体控件的父亲布局
    ImageView iv_no_content;
    ImageView iv_document_type;
    TextView tv_document_name;
    Button bt_document_download;// 下载
    LinearLayout ll_cant_look_container;// 不支持查看文件的父亲控件
    FrameLayout fl_child_container;
    public TbsReaderView mTbsReaderView;
    FrameLayout doc_container;
    ProgressBar cp_progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with the application's activity list here and removed again in onDestroy.
        MyApplication.getInstance().addactivity(this);
        // Window features must be requested before setContentView, which is why this comes first;
        // requesting them after the content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//去掉信息栏
        setContentView(R.layout.activity_live_dialog_attachment);
        // 返回
        iv_attachment_rec_back = (ImageView) findViewById(R.id.iv_attachment_rec_back);
        title = (TextView) findViewById(R.id.title);
        ll_top_contianer = (RelativeLayout) findViewById(R.id.ll_top_contianer);
        listView_attachment = (ListView) findViewById(R.id.listView_attachment);
        iv_no_content = (ImageView) findViewById(R.id.iv_no_content);
        iv_pictures = (ImageView) findViewById(R.id.iv_pictures);
        multi_media_container = (FrameLayout) findViewById(R.id.multi_media_container);
        iv_document_type = (ImageView) findViewById(R.id.iv_document_type);
        tv_document_name = (TextView) findViewById(R.id.tv_document_name);
        bt_document_download = (Button) findViewById(R.id.bt_document_download);
        ll_cant_look_container = (LinearLayout) findViewById(R.id.ll_cant_look_container);
        fl_child_container = (FrameLayout) findViewById(R.id.fl_child_container);
        doc_container = findViewById(R.id.doc_container);
        cp_progress = findViewById(R.id.cp_progress);
        title.setText("");
        // Shrinks the window to 90% of the display and centres it, before any content is loaded.
        requestLayoutWindow();
        Intent intent = this.getIntent();
        if (intent != null) {
            mCourseDetailEntity = (CourseWareInfoEntity) intent.getSerializableExtra("courseDetailEntity");
        }
        // Without an entity nothing is downloaded and no click listener is set, so the window
        // stays empty.
        if (mCourseDetailEntity == null) {
            return;
        }
        iv_attachment_rec_back.setOnClickListener(this);
        getAttachSource();
    }

    /**
     * 获取课程资料源
     */
    private void getAttachSource() {
        setVisible();
        // The activity itself is the reader callback. The view is added to doc_container before
        // the download starts, so openFile finds it ready.
        mTbsReaderView = new TbsReaderView(this, this);
        RelativeLayout.LayoutParams LayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        doc_container.addView(mTbsReaderView, LayoutParams);
        doc_container.setVisibility(View.VISIBLE);
        String token = MyApplication.getInstance().getPref().getString(AppConstant.SP_TOKEN, "");
        String master_domain = MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "");
        // For example, course ware id 5 and source id 7 give
        // <domain>/api/common/previewAttachment?busType=doc&busId=5&sourceId=7&token=<token>.
        String sourceUrl = master_domain + "/api/common/previewAttachment?busType=doc&busId=" + mCourseDetailEntity.getData().getCourseWareId() + "&sourceId=" + mCourseDetailEntity.getData().getCommonSourceId() + "&token=" + token;
        downloadFile(sourceUrl);
    }

    /**
     * 通过okgo直接下载文件
     */
    private void downloadFile(String url) {
        // getName keeps only the last path segment, so a stored name like docs/week1/notes.pdf is
        // saved as notes.pdf directly in the cache directory.
        String fileName = new File(mCourseDetailEntity.getData().getFileName()).getName();
        String localFileName = getCacheDir().getAbsolutePath() + "/" + fileName;
        LLog.w("localFileName:  " + localFileName);
        File file = new File(localFileName);
        // A copy left by an earlier download is removed, so the reader does not open old content
        // under the same name.
        if (file.exists()) {
            file.delete();
        }
        cp_progress.setVisibility(View.VISIBLE);
        // tag(this) is what lets onDestroy cancel this request with cancelTag.
        OkGo.<File>get(url)
                .tag(this)
                .execute(new FileCallback(getCacheDir().getAbsolutePath(), fileName) {

                    @Override
                    public void onSuccess(final com.lzy.okgo.model.Response<File> response) {
                        // Opening is posted to the UI thread because openFile works on the reader
                        // view; if the downloaded file does not exist, nothing is opened.
                        if (response.body().exists()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    openFile(response.body().getAbsolutePath());
                                }
                            });
                        }
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        LLog.e("onError:downloadProgress ---" + progress.currentSize);
                        // A totalSize of 0 means the length is unknown; skipping it avoids
                        // dividing by zero.
                        if (progress.totalSize != 0) {
                            // Float division keeps the fraction: 512 of 2048 bytes gives 0.25 *
                            // 100 = 25, where integer division would stay 0 until the last byte.
                            int current = (int) ((float) progress.currentSize / (float) progress.totalSize * 100);
                            // At 100 or more the bar is hidden instead of being set.
                            if (current >= 100) {
                                onLoadFinished();
                            } else {
                                cp_progress.setProgress(current);
                            }
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<File> response) {
                        onLoadFinished();
                        setVisible();
                        iv_no_content.setVisibility(View.VISIBLE);
                    }
                });

    }

    private void onLoadFinished() {
        cp_progress.setVisibility(View.GONE);
    }

    /**
     * preOpen checks by extension whether the reader can display the format, and openFile runs
     * only when it returns true, so an unsupported type leaves the reader blank. tempPath is set
     * to the external storage root.
     */
    private void openFile(String fileUrl) {
        File file = new File(fileUrl);
        LLog.w("file:  " + file.length());
        if (file != null && file.exists()) {
            if (mTbsReaderView != null) {
                Bundle bundle = new Bundle();
                bundle.putString("filePath", fileUrl);
                bundle.putString("tempPath", Environment.getExternalStorageDirectory().getPath());
                String fileExt = parseFormat(fileUrl);
                boolean result = mTbsReaderView.preOpen(fileExt, false);
                LLog.e(file.getName() + "文件格式:" + fileExt + "预加载结果" + result);
                if (result) {
                    mTbsReaderView.openFile(bundle);
                }
            }
        }
    }

    private String parseFormat(String fileName) {
        // Takes the text after the last dot, so /cache/notes.pdf gives pdf. With no dot,
        // lastIndexOf returns -1 and the whole string is returned.
        return fileName.substring(fileName.lastIndexOf(".") + 1);
    }

    /**
     * 设置所有控件不可见
     */
    private void setVisible() {
        listView_attachment.setVisibility(View.GONE);
        iv_pictures.setVisibility(View.GONE);
        multi_media_container.setVisibility(View.GONE);
        ll_cant_look_container.setVisibility(View.GONE);
        iv_no_content.setVisibility(View.GONE);
        doc_container.setVisibility(View.GONE);
    }

    //居中，并且宽高各占屏幕的0.9
    private void requestLayoutWindow() {
        // On a 1080 x 1920 display the window becomes 972 x 1728; the int cast drops any fraction.
        Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.height = (int) (d.getHeight() * 0.9F); // 高度设置为屏幕的0.9
        p.width = (int) (d.getWidth() * 0.9F);    // 宽度设置为屏幕的0.9
        getWindow().setAttributes(p);     //设置生效
        getWindow().setGravity(Gravity.CENTER);//设置居中
    }

    @Override
    protected void onDestroy() {
        // Cancelling first keeps OkGo callbacks from reaching views that are being destroyed. The
        // reader is then stopped and detached, and the null lets later checks skip it.
        OkGo.getInstance().cancelTag(this);
        if (mTbsReaderView != null) {
            mTbsReaderView.onStop();
            doc_container.removeView(mTbsReaderView);
            mTbsReaderView = null;
        }
        MyApplication.getInstance().closeactivity(this);
        super.onDestroy();
    }

    /**
     * No reader actions are handled; TbsReaderView's constructor requires a callback.
     */
    @Override
    public void onCallBackAction(Integer integer, Object o, Object o2) {

    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        finish();
    }

}
