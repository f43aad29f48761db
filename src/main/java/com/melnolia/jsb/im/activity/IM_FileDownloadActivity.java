/*
 * Shows a file's name, type icon and download and forward actions, and includes a TbsReaderView
 * path for opening a local file. Clicking download only shows a toast. The handler disables the
 * download label when it receives message 291. openFile checks that the file exists and the reader
 * view is non-null. It then preloads the reader with the extension from parseFormat and opens the
 * file only if preloading succeeds. onDestroy stops the reader view when one is set.
 */
package com.melnolia.jsb.im.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.IMCacheActivityListUtil;
import com.melnolia.jsb.Util.LLog;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

public class IM_FileDownloadActivity extends AppCompatActivity implements View.OnClickListener, TbsReaderView.ReaderCallback {

    ImageView iv_back;
    TextView tv_title;
    LinearLayout ll_alllayout, ll_noshow;

    ImageView iv_filetype;
    TextView tv_filename;
    TextView tv_download;
    TextView tv_forword;

    TbsReaderView mTbsReaderView;

    /**
     * Reacts only to messages whose what is 291. It replaces the download label and disables it,
     * so the label cannot be clicked again.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 291) {
                tv_download.setText("已下载");
                tv_download.setEnabled(false);
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing it when the soft keyboard appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_im_filedownload);
        StatusBarUtil.setImmersiveStatusBar(IM_FileDownloadActivity.this, true);
        StatusBarUtil.setStatusBarColor(IM_FileDownloadActivity.this, 0);
        if (!IMCacheActivityListUtil.activityList.contains(this)) {
            IMCacheActivityListUtil.addActivity(this);
        }
        initview();
    }

    private void initview() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        ll_alllayout = findViewById(R.id.ll_alllayout);
        ll_noshow = findViewById(R.id.ll_noshow);

        iv_filetype = findViewById(R.id.iv_filetype);
        tv_filename = findViewById(R.id.tv_filename);
        tv_download = findViewById(R.id.tv_download);
        tv_forword = findViewById(R.id.tv_forword);

        iv_back.setOnClickListener(this);
        tv_download.setOnClickListener(this);
        tv_forword.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_download:
                Toast.makeText(this, "开始下载..", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Returns true only when the file exists, the reader is non-null and preOpen succeeds. Any
     * exception from preOpen or openFile gives false. The parameter hides the field of the same
     * name inside this method.
     */
    private boolean openFile(String absPath, TbsReaderView mTbsReaderView) {
        File file;
        file = new File(absPath);

        if (file.exists()) {
            if (mTbsReaderView != null) {
                Bundle localBundle = new Bundle();
                // The reader receives the file path plus the app cache directory as its temporary
                // folder.
                localBundle.putString("filePath", absPath);
                localBundle.putString("tempPath", getCacheDir().getAbsolutePath());
                Log.i("张", "absPath: " + absPath);
                Log.i("张", "getAbsolutePath: " + getCacheDir().getAbsolutePath());
                LLog.w("absPath: " + absPath);
                LLog.w("getAbsolutePath: " + getCacheDir().getAbsolutePath());
                String mNewAbsPath = parseFormat(absPath);
                try {
                    boolean b = mTbsReaderView.preOpen(mNewAbsPath, false);
                    Log.i("张", "openFile文件: " + file.getName() + "文件格式:" + mNewAbsPath + "预加载结果" + b);
                    if (b) {
                        mTbsReaderView.openFile(localBundle);
                    }
                    return b;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return false;
    }

    // File extension without the dot
    private String parseFormat(String absPath) {
        // With no dot, lastIndexOf returns -1 and the whole path comes back. A dot only in a
        // folder name also counts, e.g. /data/a.b/file gives b/file.
        return absPath.substring(absPath.lastIndexOf(".") + 1);
    }

    @Override
    public void onCallBackAction(Integer actionType, Object arg1, Object arg2) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field may never have been assigned, so onStop is called only when a reader exists.
        if (mTbsReaderView != null) {
            mTbsReaderView.onStop();
        }
    }
}
