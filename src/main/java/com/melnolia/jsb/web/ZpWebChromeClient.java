package com.melnolia.jsb.web;

import android.webkit.WebChromeClient;

/**
 * 全局 WebView 的 WebChromeClient
 */
public class ZpWebChromeClient extends WebChromeClient {
}
