// Stand-in for the app's HTTP client library, written from the app's calls.
package com.zhouyou.http.request;

public class PutRequest extends BaseRequest<PutRequest> {
    public PutRequest(String url) {
        super("PUT", url);
    }
}
