/*
 * Posts one file as a multipart upload through EasyHttp and reports to a single listener. The
 * returned Disposable is a standalone empty one, so disposing it only silences the callbacks while
 * the request itself runs on. The listener is read when the response arrives, so callers set it
 * before that.
 */
package com.melnolia.jsb.Util.fileUtils;

import com.melnolia.jsb.Util.LLog;
import com.melnolia.jsb.entity.UploadEntity;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.File;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

/**
 * 课件的音视频文件上传 (checkFile 说服务器还没有该文件时): 传到 /api/common/upload (busType doc),
 * 完成后回调服务器给的 commonSourceId; 失败时回调 0
 */
public class FileHttpUtils {
    private OnUpLoadListener mListener;

    /** 返回的 Disposable 被 dispose 后不再回调 */
    public Disposable cutFileUpload(String path) {
        final Disposable disposable = Disposables.empty();
        final File file = new File(path);
        EasyHttp.post("/api/common/upload")
                .params("busType", "doc")
                .params("file", file, file.getName(), null)
                .execute(new SimpleCallBack<UploadEntity>() {
                    @Override
                    public void onError(ApiException e) {
                        LLog.e("上传失败 " + e.getMessage());
                        // An error and a success without data both report 0, so 0 means no source
                        // id either way.
                        if (!disposable.isDisposed() && mListener != null) {
                            mListener.onComplete(0);
                        }
                    }

                    @Override
                    public void onSuccess(UploadEntity entity) {
                        if (disposable.isDisposed() || mListener == null) {
                            return;
                        }
                        // Progress is sent once, as 100, only after success; the byte count is
                        // narrowed to int.
                        mListener.onUpdate(100, (int) file.length());
                        mListener.onComplete(entity.getData() == null ? 0 : entity.getData().getCommonSourceId());
                    }
                });
        return disposable;
    }

    public void setOnUpLoadListener(OnUpLoadListener listener) {
        mListener = listener;
    }

    public interface OnUpLoadListener {
        /** percent: 0-100, size: 文件字节数 */
        void onUpdate(int percent, int size);

        /**
         * Called once per upload, on success or error, unless the Disposable was disposed or no
         * listener is set.
         */
        void onComplete(int sourceId);
    }
}
