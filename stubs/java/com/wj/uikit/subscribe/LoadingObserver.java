// Stand-in for the camera UI kit's observer that shows a loading popup while a device request runs (no popup here).
package com.wj.uikit.subscribe;

import android.content.Context;
import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class LoadingObserver<T> implements Observer<T> {
    public LoadingObserver(Context context) {
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        Log.w("LoadingObserver", "device request failed: " + e);
    }

    @Override
    public void onComplete() {
    }
}
