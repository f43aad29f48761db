// Stand-in for the HTTP download library (OkGo), written from the app's calls: downloads for real through the app's OkHttp client.
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;
import com.zhouyou.http.EasyHttp;

import okhttp3.Call;
import okhttp3.Dispatcher;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    /** Cancels the queued and running downloads that were tagged with this object. */
    public void cancelTag(Object tag) {
        Dispatcher dispatcher = EasyHttp.getOkHttpClient().dispatcher();
        for (Call call : dispatcher.queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : dispatcher.runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
