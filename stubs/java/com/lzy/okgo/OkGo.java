// Stand-in for the HTTP download library (OkGo), written from the app's calls: downloads for real through the app's OkHttp client.
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;

public class OkGo {
    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }
}
