// Stand-in for the app's HTTP client library, written from the app's calls.
package com.zhouyou.http.callback;

import com.zhouyou.http.exception.ApiException;

/** A callback that may show a progress dialog; the app passes no dialog, so none is shown. */
public abstract class ProgressDialogCallBack<T> extends CallBack<T> {

    public ProgressDialogCallBack(Object progressDialog, boolean showProgress, boolean cancelable) {
    }

    @Override
    public void onError(ApiException e) {
    }
}
