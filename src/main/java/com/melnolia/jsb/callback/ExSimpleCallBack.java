/*
 * Base callback for EasyHttp requests that shows the ApiException message as a short toast on
 * error, leaving success handling to subclasses.
 */
package com.melnolia.jsb.callback;

import android.content.Context;
import android.widget.Toast;

import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

/**
 * 出错时提示服务器给的信息的回调
 */
public abstract class ExSimpleCallBack<T> extends SimpleCallBack<T> {
    private final Context context;

    public ExSimpleCallBack(Context context) {
        this.context = context;
    }

    @Override
    public void onError(ApiException e) {
        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
