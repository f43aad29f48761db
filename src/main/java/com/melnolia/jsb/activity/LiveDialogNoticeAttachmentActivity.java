/*
 * Shows one notice attachment in a dialog-sized activity, choosing an image view, a document
 * reader or a video player by the file name's extension. onCreate reads the notice from the
 * intent, binds views, builds the video controller and sizes the window to 90% of the screen, then
 * asks for storage permission. Only when permission is granted does dealType build the preview URL
 * and pick a branch. Images and video stream straight from that URL. Documents are first
 * downloaded into the cache directory and then opened in a TbsReaderView. setVisible and onDestroy
 * tear down whichever viewer was active.
 */
package com.melnolia.jsb.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.GlideUtils;
import com.melnolia.jsb.Util.LLog;
import com.melnolia.jsb.entity.NoticeDetailBean;
import com.melnolia.jsb.ijkplayer.control.AttachmentVideoController;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.smtt.sdk.TbsReaderView;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.Locale;

public class LiveDialogNoticeAttachmentActivity extends Activity implements View.OnClickListener, TbsReaderView.ReaderCallback {

    ImageView iv_attachment_rec_back;
    TextView title;
    RelativeLayout ll_top_contianer;
    ListView listView_attachment;
    ImageView iv_no_content;
    ImageView iv_pictures;
    FrameLayout multi_media_container;
    ImageView iv_document_type;
    TextView tv_document_name;
    Button bt_document_download;
    LinearLayout ll_cant_look_container;
    FrameLayout fl_child_container;
    /**
     * Shared by several paths: videoController and mTbsReaderView are created in onCreate or
     * dealType and released in setVisible and onDestroy, so every use of them checks for null
     * first.
     */
    private RxPermissions rxPermissions;
    private NoticeDetailBean noticeDetailBean;
    private AttachmentVideoController videoController;
    FrameLayout doc_container;
    public TbsReaderView mTbsReaderView;
    private final String TAG = "FileDisplayActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before initview, and initview before the controller is built,
        // because the controller needs the multi_media_container view.
        setContentView(R.layout.activity_live_dialog_attachment);
        getintentdata();
        initview();
        iv_attachment_rec_back.setOnClickListener(this);
        rxPermissions = new RxPermissions(this);
        videoController = new AttachmentVideoController(multi_media_container, this);
        videoController.init();
        requestLayoutWindow();
        // With no notice bean in the intent nothing is requested or shown, and every container
        // keeps its layout-defined visibility.
        if (noticeDetailBean != null) {
            requestExternalStorage();
        }
    }


    private void getintentdata() {
        // The notice is read as a Serializable extra; when the key is missing the result is null,
        // which onCreate guards against.
        noticeDetailBean = (NoticeDetailBean) getIntent().getSerializableExtra("noticedetailbean");
    }

    private void initview() {
        iv_attachment_rec_back = findViewById(R.id.iv_attachment_rec_back);
        title = (TextView) findViewById(R.id.title);
        ll_top_contianer = (RelativeLayout) findViewById(R.id.ll_top_contianer);
        listView_attachment = findViewById(R.id.listView_attachment);
        iv_no_content = findViewById(R.id.iv_no_content);
        iv_pictures = findViewById(R.id.iv_pictures);
        multi_media_container = findViewById(R.id.multi_media_container);
        iv_document_type = findViewById(R.id.iv_document_type);
        tv_document_name = findViewById(R.id.tv_document_name);
        bt_document_download = findViewById(R.id.bt_document_download);
        ll_cant_look_container = findViewById(R.id.ll_cant_look_container);
        fl_child_container = findViewById(R.id.fl_child_container);
        doc_container = findViewById(R.id.doc_container);
    }


    /**
     * Hides every preview container, pauses playback and removes any document reader, so exactly
     * one branch of dealType can make its own container visible afterwards.
     */
    private void setVisible() {
        listView_attachment.setVisibility(View.GONE);
        iv_pictures.setVisibility(View.GONE);
        multi_media_container.setVisibility(View.GONE);
        ll_cant_look_container.setVisibility(View.GONE);
        iv_no_content.setVisibility(View.GONE);
        doc_container.setVisibility(View.GONE);
        if (videoController != null) {
            videoController.pause();
        }
        if (mTbsReaderView != null) {
            // The reader is stopped before it is detached and dropped, so a new reader can be
            // added to doc_container without the old one still running.
            mTbsReaderView.onStop();
            doc_container.removeView(mTbsReaderView);
            mTbsReaderView = null;
        }
    }

    /**
     * 请求设置界面的大小
     */
    private void requestLayoutWindow() {
        // Sizes the dialog window to 90% of each screen dimension, with the int cast dropping the
        // fraction: a 1080 by 1920 display gives a 972 by 1728 window.
        Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  // 获取对话框当前的参数值
        p.height = (int) (d.getHeight() * 0.9f);   // 高度设置为屏幕的0.9
        p.width = (int) (d.getWidth() * 0.9f);    // 宽度设置为屏幕的0.9
        getWindow().setAttributes(p);     // 设置生效
        getWindow().setGravity(Gravity.CENTER);
    }


    @Override
    public void onClick(View v) {
        // Only the back image is registered with this listener, so any click here closes the
        // dialog.
        finish();
    }


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }


    /****************************************文档附件预览，幻灯片预览 pdf预览等文档格式预览**************************/
    @SuppressLint("CheckResult")
    public void requestExternalStorage() {        //作用：权限请求
        // RxPermissions reports true only if both storage permissions are granted; a partial grant
        // takes the toast branch and no preview is shown.
        rxPermissions
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            // 已经获取权限
                            LLog.w("++++++++++++++++++++++++++++++++");
                            dealType();

                        } else { // 未获取权限
                            Toast.makeText(LiveDialogNoticeAttachmentActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

    private void dealType() {
        // Token and domain default to empty strings, in which case the URL is built without a host
        // or a token value.
        String token = MyApplication.getInstance().getPref().getString(AppConstant.SP_TOKEN, "");
        String domain = MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "");
        // One URL serves every branch: images and video load from it directly, and documents are
        // downloaded from it first.
        String fileDownLoadUrl = domain + "/api/common/previewAttachment" +
                "?busType=notice_attachment" + "&busId=" + noticeDetailBean.getCommonNoticeId() + "&token=" + token;
        // Splitting on the escaped dot works like this: "report.final.pdf" gives three parts and
        // takes "pdf"; "readme" gives one part and takes ""; "file." also gives one part, because
        // split drops trailing empty parts.
        String[] typeTemp = noticeDetailBean.getFileName().split("\\.");
        // 文件扩展名取最后一段，没有扩展名时走默认分支
        String fileType = typeTemp.length > 1 ? typeTemp[typeTemp.length - 1].toLowerCase(Locale.ROOT) : "";


        // The old viewer has to be torn down before the new one is chosen, or two containers could
        // be visible at once.
        setVisible();

        // The extension is lower-cased before matching, so "PHOTO.JPG" is previewed as a jpg.
        switch (fileType) {
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
                iv_pictures.setVisibility(View.VISIBLE);
                // GIFs are loaded as animations with the source cached on disk; the other image
                // types are decoded as a still bitmap with no fade-in.
                if (fileType.equals("gif")) {
                    GlideUtils.load(this, fileDownLoadUrl).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).fitCenter().into(iv_pictures);
                } else {
                    GlideUtils.load(this, fileDownLoadUrl).asBitmap().dontAnimate().fitCenter().into(iv_pictures);
                }
                break;
            case "doc":
            case "docx":
            case "ppt":
            case "pps":
            case "pptx":
            case "xls":
            case "xlsx":
            case "pdf":
            case "txt":
                LLog.w("----------------------------------------------");
                // 文档先下载到本地，再用TbsReaderView打开
                doc_container.setVisibility(View.VISIBLE);
                // The reader gets this activity as both context and callback, and it is attached
                // before the download starts, because openFile skips opening if mTbsReaderView is
                // null when the file arrives.
                mTbsReaderView = new TbsReaderView(this, this);
                doc_container.addView(mTbsReaderView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                downloadFile(fileDownLoadUrl);
                break;
            case "flv":
            case "mp4":
            case "mp3":
            case "avi":
            case "swf":
            case "mov":
            case "wmv":
            case "mpg":
            case "rmvb":
                multi_media_container.setVisibility(View.VISIBLE);
                //注意此处，传url
                videoController.setDataSource(fileDownLoadUrl);
                videoController.play();
                break;
            default:
                // Unsupported or missing extensions show the cannot-preview panel with the
                // original file name.
                ll_cant_look_container.setVisibility(View.VISIBLE);
                tv_document_name.setText(noticeDetailBean.getFileName());
                break;
        }
    }

    /**
     * 文档下载成功会被回调
     *
     * @param filePath 文档被下载到应用沙盒的存放路径
     */
    private void openFile(String filePath) {
        File file = new File(filePath);
        // The file may arrive after onDestroy or setVisible has already nulled the reader; in that
        // case the download is simply left in the cache.
        if (file.exists() && mTbsReaderView != null) {
            Bundle bundle = new Bundle();
            bundle.putString("filePath", filePath);
            // The reader is given external storage as its temporary directory, next to the
            // downloaded file's own path.
            bundle.putString("tempPath", Environment.getExternalStorageDirectory().getPath());
            String fileExt = parseFormat(filePath).toLowerCase(Locale.ROOT);
            // The file is opened only if preOpen accepts the extension; otherwise it is only
            // logged and the container stays empty.
            boolean result = mTbsReaderView.preOpen(fileExt, false);
            LLog.e(file.getName() + "文件格式:" + fileExt + "预加载结果" + result);
            if (result) {
                mTbsReaderView.openFile(bundle);
            }
        }
    }

    private String parseFormat(String fileExt) {
        // Takes everything after the last dot: "/cache/a.b.docx" gives "docx", while a path with
        // no dot gives lastIndexOf -1, so the whole string comes back.
        return fileExt.substring(fileExt.lastIndexOf(".") + 1);

    }


    @Override
    public void onCallBackAction(Integer integer, Object o, Object o1) {

    }

    @Override
    protected void onDestroy() {
        // Failures while releasing the viewers are caught and printed, so super.onDestroy still
        // runs.
        try {
            OkGo.getInstance().cancelTag(this);
            if (videoController != null) {
                videoController.destroy();
                videoController = null;
            }
            if (mTbsReaderView != null) {
                mTbsReaderView.onStop();
                doc_container.removeView(mTbsReaderView);
                mTbsReaderView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


    /**
     * 下载文档到应用缓存目录<br/>
     * 文档格式见{@link TbsReaderView#preOpen(String, boolean)}
     *
     * @param url 文档源URL路径
     */
    private void downloadFile(final String url) {
        // getName keeps only the last path segment: a notice file name "dir/sub/plan.pdf" is saved
        // as "plan.pdf" in the cache directory.
        String fileName = new File(noticeDetailBean.getFileName()).getName();//文件名
        String pdf_path = getCacheDir().getAbsolutePath() + File.separator + (fileName);
        File pdfFile = new File(pdf_path);
        // An earlier copy with the same name is deleted first, so the reader never opens a stale
        // file from an older notice.
        if (pdfFile.exists()) {
            pdfFile.delete();
        }

        GetRequest getRequest = OkGo.get(url);
        // The request is tagged with this activity, so OkGo can find it by that tag.
        getRequest.tag(this);
        // FileCallback writes the response body to the cache directory under the same name that
        // was just deleted.
        getRequest.execute(new FileCallback(getCacheDir().getAbsolutePath(), fileName) {
            @Override
            public void onSuccess(final Response<File> response) {
                Log.e(TAG, "onSuccess: 下载成功");
                // Only an existing downloaded file is handed on, and openFile runs through
                // runOnUiThread because it creates views and calls the reader.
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
            public void onError(final Response<File> response) {
                // Failure is logged and the cannot-preview panel with the file name replaces the
                // empty document container.
                Log.e(TAG, "onError:" + "downloadProgress" + " ---" + response.getException().getMessage());
                Log.e(TAG, "onError: 下载失败");
                doc_container.setVisibility(View.GONE);
                ll_cant_look_container.setVisibility(View.VISIBLE);
                tv_document_name.setText(noticeDetailBean.getFileName());
            }

            @Override
            public void downloadProgress(Progress progress) {
                // Logs the bytes received so far on each progress update, under the same "onError"
                // label used above.
                Log.e(TAG, "onError:" + "downloadProgress" + " ---" + progress.currentSize);
            }
        });
    }


}
