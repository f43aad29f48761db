// Stand-in for the camera vendor's async callback.
package com.wj.camera.callback;

public abstract class JsonCallback<T> {
    public abstract void onSuccess(T t);

    public void onError(int code, String msg) {
    }
}
