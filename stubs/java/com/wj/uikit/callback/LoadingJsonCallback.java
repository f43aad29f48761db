// Stand-in for the camera UI kit's callback that shows a loading popup while a device request runs (no popup here).
package com.wj.uikit.callback;

import android.content.Context;

import com.wj.camera.callback.JsonCallback;

public class LoadingJsonCallback<T> extends JsonCallback<T> {
    public LoadingJsonCallback(Context context) {
    }

    @Override
    public void onSuccess(T t) {
    }
}
