// Stand-in for the app's HTTP client library, written from the app's calls.
package com.zhouyou.http;

import android.app.Application;

import com.zhouyou.http.cache.converter.SerializableDiskConverter;
import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.request.DeleteRequest;
import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.request.PostRequest;
import com.zhouyou.http.request.PutRequest;
import com.zhouyou.http.utils.HttpLog;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Global settings (base URL, common headers and params, timeouts, retries, interceptors) and the
 * entry points that start a request. The OkHttp client is rebuilt lazily after a setting changes.
 */
public final class EasyHttp {
    private static final EasyHttp INSTANCE = new EasyHttp();

    private volatile String baseUrl = "";
    private long readTimeout = 60_000;
    private long writeTimeout = 60_000;
    private long connectTimeout = 60_000;
    private int retryCount;
    private int retryDelay;
    private int retryIncreaseDelay;
    private final HttpHeaders commonHeaders = new HttpHeaders();
    private final HttpParams commonParams = new HttpParams();
    private final List<Interceptor> interceptors = new ArrayList<>();
    private OkHttpClient client;

    private EasyHttp() {
    }

    /** Called once when the app's process starts: the settings start out empty. */
    public static synchronized void init(Application app) {
        // The application is ignored and the settings kept here are reset, unlike the library's
        // init, which only stores the application.
        INSTANCE.baseUrl = "";
        INSTANCE.commonHeaders.clear();
        INSTANCE.commonParams.clear();
        INSTANCE.interceptors.clear();
        INSTANCE.client = null;
    }

    public static EasyHttp getInstance() {
        return INSTANCE;
    }

    public static String getBaseUrl() {
        return INSTANCE.baseUrl;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static PutRequest put(String url) {
        return new PutRequest(url);
    }

    public static DeleteRequest delete(String url) {
        return new DeleteRequest(url);
    }

    public EasyHttp debug(String tag, boolean on) {
        HttpLog.setDebug(tag, on);
        return this;
    }

    public synchronized EasyHttp setBaseUrl(String url) {
        baseUrl = url == null ? "" : url;
        return this;
    }

    public synchronized EasyHttp setReadTimeOut(long millis) {
        readTimeout = millis;
        client = null;
        return this;
    }

    public synchronized EasyHttp setWriteTimeOut(long millis) {
        writeTimeout = millis;
        client = null;
        return this;
    }

    public synchronized EasyHttp setConnectTimeout(long millis) {
        connectTimeout = millis;
        client = null;
        return this;
    }

    public synchronized EasyHttp setRetryCount(int count) {
        retryCount = count;
        return this;
    }

    public synchronized EasyHttp setRetryDelay(int millis) {
        retryDelay = millis;
        return this;
    }

    public synchronized EasyHttp setRetryIncreaseDelay(int millis) {
        retryIncreaseDelay = millis;
        return this;
    }

    /** Responses are not cached here; the cache settings are accepted and kept out of the way. */
    public EasyHttp setCacheDiskConverter(SerializableDiskConverter converter) {
        return this;
    }

    public EasyHttp setCacheMaxSize(long bytes) {
        return this;
    }

    public EasyHttp setCacheVersion(int version) {
        return this;
    }

    /** Adds the headers to every later request; a key that is already there is overwritten. */
    public synchronized EasyHttp addCommonHeaders(HttpHeaders headers) {
        if (headers != null) {
            commonHeaders.putAll(headers);
        }
        return this;
    }

    public synchronized EasyHttp addCommonParams(HttpParams params) {
        if (params != null) {
            commonParams.putAll(params);
        }
        return this;
    }

    public synchronized EasyHttp addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
        client = null;
        return this;
    }

    // The members below are read by the request classes.

    public static HttpHeaders getCommonHeaders() {
        HttpHeaders copy = new HttpHeaders();
        synchronized (INSTANCE) {
            copy.putAll(INSTANCE.commonHeaders);
        }
        return copy;
    }

    public static HttpParams getCommonParams() {
        HttpParams copy = new HttpParams();
        synchronized (INSTANCE) {
            copy.putAll(INSTANCE.commonParams);
        }
        return copy;
    }

    public static int getRetryCount() {
        synchronized (INSTANCE) {
            return INSTANCE.retryCount;
        }
    }

    /** The wait before retry number {@code attempt} (1 for the first retry). */
    public static long getRetryDelay(int attempt) {
        synchronized (INSTANCE) {
            return INSTANCE.retryDelay + (long) INSTANCE.retryIncreaseDelay * (attempt - 1);
        }
    }

    public static OkHttpClient getOkHttpClient() {
        synchronized (INSTANCE) {
            if (INSTANCE.client == null) {
                INSTANCE.client = INSTANCE.buildClient();
            }
            return INSTANCE.client;
        }
    }

    /** Trusts every certificate and every host name, as the library does unless told otherwise. */
    private OkHttpClient buildClient() {
        X509TrustManager trustAll = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                .hostnameVerifier((host, session) -> true);
        try {
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(null, new TrustManager[]{trustAll}, null);
            builder.sslSocketFactory(ssl.getSocketFactory(), trustAll);
        } catch (Exception e) {
            HttpLog.e("TLS setup failed: " + e);
        }
        for (Interceptor interceptor : interceptors) {
            builder.addInterceptor(interceptor);
        }
        return builder.build();
    }
}
