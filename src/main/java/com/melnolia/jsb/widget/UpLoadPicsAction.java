/*
 * A background task that compresses each image path with Luban, uploads the result with EasyHttp
 * and collects the source IDs the server returns. execute takes one list of paths in params[0],
 * and setMcontext must be called first because Luban.with reads mcontext. Compression and upload
 * both report through callbacks. Each successful upload adds its ID to urlList and getidlist and
 * publishes that path's index. The listener gets onStart before the work, onUpdate after each
 * upload and onComplete with the returned list once every path has answered.
 */
package com.melnolia.jsb.widget;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.melnolia.jsb.entity.UploadEntity;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class UpLoadPicsAction extends AsyncTask<List<String>, Integer, List<Integer>> {


    /**
     * 开始上传的时候进行的操作
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (onUpLoadListener != null) onUpLoadListener.onStart();
    }

    @Override
    public void onPostExecute(List<Integer> result) {
        super.onPostExecute(result);

        finishOne(result);
    }

    /**
     * 对于的上传的量 数字
     * 已上传的数字
     */
    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

        // The value is the zero-based index of the path whose upload just succeeded, not a running
        // count, and uploads can finish in any order.
        int alreadyUpdata = values[0];

        if (onUpLoadListener != null) onUpLoadListener.onUpdate(alreadyUpdata,getidlist);
        finishOne(getidlist);
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
    }


    private OnUpLoadListener onUpLoadListener;
    private Context mcontext;
    /**
     * IDs from every successful upload, in completion order; each onUpdate call gets this same
     * list object.
     */
    private List<Integer> getidlist = new ArrayList<>();
    /**
     * Answers still awaited on the main thread: each path's last callback, and onPostExecute's.
     * The uploads answer after doInBackground returns, so onComplete waits for the last answer
     * instead of blocking the task (the compressor may queue behind it).
     */
    private int pending;

    private void finishOne(List<Integer> result) {
        if (--pending == 0 && onUpLoadListener != null) onUpLoadListener.onComplete(result);
    }
    @Override
    public List<Integer> doInBackground(List<String>... params) {


        List<String> paths = params[0];
        List<Integer> urlList = new ArrayList<>();
        pending = paths.size() + 1;

        /*多图上传*/
        for (int i = 0; i < paths.size(); i++) {
            //先压缩再上传

            final int finalI = i;
            // ignoreBy(50) leaves files under 50 KB uncompressed; output goes to the directory
            // from getPath.
            Luban.with(mcontext).load(paths.get(i)).ignoreBy(50).setTargetDir(getPath()).setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(File file) {
                    PostRequest postRequest= EasyHttp.post("/api/common/upload")
                            .params("busType", "user_feedback")
                            .params("file", file, file.getName(), null);


                    postRequest.timeStamp(true).execute(new ProgressDialogCallBack<UploadEntity>(null,false,false) {
                        @Override
                        public void onError(ApiException e) {
                            super.onError(e);
                            finishOne(urlList);
                        }

                        @Override
                        public void onSuccess(UploadEntity uploadEntity) {
                            // Only successes add IDs, so both lists leave out failed uploads and
                            // can hold fewer entries than there are paths.
                            urlList.add(Integer.valueOf(uploadEntity.getData().getCommonSourceId()));
                            getidlist.add(Integer.valueOf(uploadEntity.getData().getCommonSourceId()));
                            publishProgress(finalI);
                        }
                    });
                }

                // If compression fails, that image is dropped: nothing is uploaded or published
                // for it.
                @Override
                public void onError(Throwable e) {
                    finishOne(urlList);
                }
            }).launch();
        }


        return urlList;

    }

    private String getPath() {
        String path = Environment.getExternalStorageDirectory() + "/Ulimt/feedback/";
        File file = new File(path);
        // mkdirs creates any missing parent folders; it returns false both on failure and when the
        // folder already exists, and the path is returned in every case.
        if (file.mkdirs()) {
        }
        return path;
    }
    /*图片上传接口*/
    public interface OnUpLoadListener {
        void onStart();

        void onComplete(List<Integer> getlist);

        void onUpdate(int progress,List<Integer> getlist);
    }


    public OnUpLoadListener getOnUpLoadListener() {
        return onUpLoadListener;
    }

    public void setOnUpLoadListener(OnUpLoadListener onUpLoadListener) {
        this.onUpLoadListener = onUpLoadListener;
    }

    public Context getMcontext() {
        return mcontext;
    }

    public void setMcontext(Context mcontext) {
        this.mcontext = mcontext;
    }
}
