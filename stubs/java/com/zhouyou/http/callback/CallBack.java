// Stand-in for the app's HTTP client library, written from the app's calls.
package com.zhouyou.http.callback;

import com.zhouyou.http.exception.ApiException;

/**
 * Receives the reply on the main thread. T, read from the subclass's type argument, decides what
 * onSuccess gets: the whole reply parsed into T, or for String the reply's {@code data} as text.
 */
public abstract class CallBack<T> {
    public abstract void onSuccess(T t);

    public abstract void onError(ApiException e);
}
