// Stand-in for the app's HTTP client library, written from the app's calls.
package com.zhouyou.http.model;

public class ApiResult {
    /** Server time in epoch milliseconds; 0 while unknown, and the app then uses the device clock. */
    public static long timeStamp;
}
