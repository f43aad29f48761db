// Stand-in for the HTTP download library (OkGo), written from the app's calls: downloads for real through the app's OkHttp client.
package com.lzy.okgo.model;

/** How far a download is: bytes so far and in all (0 when the server does not say). */
public class Progress {
    public long currentSize;
    public long totalSize;
    public float fraction;
}
