// Stand-in for the app's HTTP client library, written from the app's calls.
package com.zhouyou.http.model;

import java.util.LinkedHashMap;

/** Header names and values, in the order they were put. */
public class HttpHeaders extends LinkedHashMap<String, String> {
}
