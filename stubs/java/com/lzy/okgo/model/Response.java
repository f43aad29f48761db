// Stand-in for the HTTP download library (OkGo), written from the app's calls: downloads for real through the app's OkHttp client.
package com.lzy.okgo.model;

/** The result of a request: its body, or the exception that ended it. */
public class Response<T> {
    private final T body;
    private final Throwable exception;

    public Response(T body, Throwable exception) {
        this.body = body;
        this.exception = exception;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }
}
