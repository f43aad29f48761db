// Stand-in for the app's HTTP client library, written from the app's calls.
package com.zhouyou.http.exception;

/** A failed request: the server's message and code, or a local message for a network failure. */
public class ApiException extends Exception {
    private final int code;

    public ApiException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
