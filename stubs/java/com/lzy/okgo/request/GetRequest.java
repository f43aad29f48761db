// Stand-in for the HTTP download library (OkGo), written from the app's calls: downloads for real through the app's OkHttp client.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.zhouyou.http.EasyHttp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;

public class GetRequest<T> {
    private final String url;
    private Object tag;

    public GetRequest(String url) {
        this.url = url;
    }

    public GetRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /** Downloads on OkHttp's threads into the callback's file; a status other than 2xx is an error. */
    public void execute(final FileCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(url).tag(tag).build();
        EasyHttp.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onError(new Response<File>(null, e)));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                File file = callback.target();
                try (okhttp3.Response r = response) {
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code());
                    }
                    file.getParentFile().mkdirs();
                    long total = r.body().contentLength();
                    long done = 0;
                    byte[] buf = new byte[8192];
                    try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                            done += n;
                            final Progress p = new Progress();
                            p.currentSize = done;
                            p.totalSize = Math.max(total, 0);
                            p.fraction = total > 0 ? (float) done / total : 0;
                            // A progress update is posted after every read of up to 8 KB, while
                            // OkGo throttles progress callbacks to a refresh interval.
                            main.post(() -> callback.downloadProgress(p));
                        }
                    }
                    main.post(() -> callback.onSuccess(new Response<>(file, null)));
                } catch (IOException e) {
                    file.delete();
                    main.post(() -> callback.onError(new Response<File>(null, e)));
                }
            }
        });
    }
}
