// Stand-in for the lifecycle-binding library: ends an RxJava 1 stream when the activity is destroyed.
package com.dhh.rxlifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import rx.Observable;
import rx.subjects.PublishSubject;

public class RxLifecycle {
    private final PublishSubject<Object> destroyed = PublishSubject.create();

    private RxLifecycle(LifecycleOwner owner) {
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                destroyed.onNext(event);
            }
        });
    }

    public static RxLifecycle with(LifecycleOwner owner) {
        return new RxLifecycle(owner);
    }

    public <T> Observable.Transformer<T, T> bindOnDestroy() {
        return upstream -> upstream.takeUntil(destroyed);
    }
}
