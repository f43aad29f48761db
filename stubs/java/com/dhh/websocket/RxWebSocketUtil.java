// Stand-in for the websocket helper library: opens a real websocket through OkHttp and hands its events to
// the subscriber as an RxJava 1 Observable (open, text and binary messages).
package com.dhh.websocket;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zhouyou.http.EasyHttp;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;
import rx.Observable;
import rx.subscriptions.Subscriptions;

public class RxWebSocketUtil {
    private static RxWebSocketUtil instance;

    public static synchronized RxWebSocketUtil getInstance() {
        if (instance == null) {
            instance = new RxWebSocketUtil();
        }
        return instance;
    }

    /** One socket per subscription; events arrive on the main thread; unsubscribing closes it. */
    public Observable<WebSocketInfo> getWebSocketInfo(final String url, Context context) {
        return Observable.create(subscriber -> {
            Handler main = new Handler(Looper.getMainLooper());
            WebSocket socket = EasyHttp.getOkHttpClient().newWebSocket(new Request.Builder().url(url).build(),
                    new WebSocketListener() {
                        @Override
                        public void onOpen(WebSocket webSocket, Response response) {
                            main.post(() -> {
                                if (!subscriber.isUnsubscribed()) {
                                    subscriber.onNext(new WebSocketInfo(webSocket, true, null, null));
                                }
                            });
                        }

                        @Override
                        public void onMessage(WebSocket webSocket, String text) {
                            main.post(() -> {
                                if (!subscriber.isUnsubscribed()) {
                                    subscriber.onNext(new WebSocketInfo(webSocket, false, text, null));
                                }
                            });
                        }

                        @Override
                        public void onMessage(WebSocket webSocket, ByteString bytes) {
                            main.post(() -> {
                                if (!subscriber.isUnsubscribed()) {
                                    subscriber.onNext(new WebSocketInfo(webSocket, false, null, bytes));
                                }
                            });
                        }

                        // A failure ends the stream with onError in this stub, while the library
                        // reconnects after a delay and keeps the stream going.
                        @Override
                        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                            main.post(() -> {
                                if (!subscriber.isUnsubscribed()) {
                                    subscriber.onError(t);
                                }
                            });
                        }
                    });
            subscriber.add(Subscriptions.create(() -> socket.close(1000, null)));
        });
    }
}
