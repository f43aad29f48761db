// Stand-in for the app's HTTP client library, written from the app's calls.
package com.zhouyou.http.callback;

public abstract class SimpleCallBack<T> extends CallBack<T> {
}
