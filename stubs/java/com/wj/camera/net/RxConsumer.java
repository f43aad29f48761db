// Stand-in for the camera vendor's subscribe hook (ties a request to a screen); does nothing more.
package com.wj.camera.net;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class RxConsumer implements Consumer<Disposable> {
    public RxConsumer(Object owner) {
    }

    @Override
    public void accept(Disposable disposable) {
    }
}
