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
 * 课件的音视频文件上传 (busType doc)。结果经 OnUpLoadListener 回到主线程: 进度, 然后文件在服务器上的 id
 * (失败为 0)。取消返回的 Disposable 后不再回调。
 */
public class FileHttpUtils {
    private OnUpLoadListener mListener;

    public interface OnUpLoadListener {
        void onUpdate(int progress, int fileSize);

        void onComplete(int commonSourceId);
    }

    public void setOnUpLoadListener(OnUpLoadListener listener) {
        mListener = listener;
    }

    public Disposable cutFileUpload(String path) {
        final Disposable task = Disposables.empty();
        final File file = new File(path);
        EasyHttp.post("/api/common/upload")
                .params("busType", "doc")
                .params("file", file, file.getName(), null)
                .execute(new SimpleCallBack<UploadEntity>() {
                    @Override
                    public void onError(ApiException e) {
                        LLog.e("文件上传失败: " + e.getMessage());
                        if (!task.isDisposed() && mListener != null) {
                            mListener.onComplete(0);
                        }
                    }

                    @Override
                    public void onSuccess(UploadEntity entity) {
                        if (task.isDisposed() || mListener == null) {
                            return;
                        }
                        mListener.onUpdate(100, (int) file.length());
                        mListener.onComplete(entity.getData().getCommonSourceId());
                    }
                });
        return task;
    }
}
