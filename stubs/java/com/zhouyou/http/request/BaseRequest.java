// Stand-in for the app's HTTP client library, written from the app's calls.
package com.zhouyou.http.request;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.utils.HttpLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.SSLException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One request being built. GET and DELETE send the params in the query string. POST and PUT send
 * the json pairs as one JSON object (params then go to the query string), or a file with the params
 * as multipart form data, or else the params as a form. A body given with requestBody wins.
 */
public abstract class BaseRequest<R extends BaseRequest<R>> {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Gson GSON = new Gson();

    private final String method;
    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final JsonObject json = new JsonObject();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private String fileKey;
    private File file;
    private String fileName;
    private RequestBody requestBody;
    private int retryCount = -1;
    private boolean timeStamp;

    protected BaseRequest(String method, String url) {
        this.method = method;
        this.url = url == null ? "" : url;
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    public R params(String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
        return self();
    }

    /** A file to upload under {@code key}; the last argument (a progress listener) is not used. */
    public R params(String key, File file, String fileName, Object progressCallBack) {
        this.fileKey = key;
        this.file = file;
        this.fileName = fileName != null ? fileName : file.getName();
        return self();
    }

    /** One member of the JSON body; the value keeps its type (text, number, boolean, array, object). */
    public R json(String key, Object value) {
        json.add(key, toJson(value));
        return self();
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return self();
    }

    public R retryCount(int count) {
        retryCount = count;
        return self();
    }

    /** Adds the current time as the {@code timeStamp} query parameter. */
    public R timeStamp(boolean on) {
        timeStamp = on;
        return self();
    }

    public R requestBody(RequestBody body) {
        requestBody = body;
        return self();
    }

    /** Sends the request in the background; the callback then runs on the main thread. */
    public <T> void execute(CallBack<T> callBack) {
        // Nothing is returned for cancelling the call, unlike the library's execute, which returns
        // a Disposable.
        Type type = typeOf(callBack);
        Request request;
        try {
            request = build();
        } catch (RuntimeException e) {
            HttpLog.e("bad request " + method + " " + url + ": " + e);
            fail(callBack, new ApiException("请求参数错误", -1));
            return;
        }
        int retries = retryCount >= 0 ? retryCount : EasyHttp.getRetryCount();
        HttpLog.i("--> " + method + " " + request.url());
        enqueue(EasyHttp.getOkHttpClient().newCall(request), 0, retries, type, callBack);
    }

    private Request build() {
        HttpUrl httpUrl = HttpUrl.get(join(EasyHttp.getBaseUrl(), url));
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        for (Map.Entry<String, String> e : EasyHttp.getCommonParams().entrySet()) {
            urlBuilder.addQueryParameter(e.getKey(), e.getValue());
        }
        if (timeStamp) {
            urlBuilder.addQueryParameter("timeStamp", String.valueOf(System.currentTimeMillis()));
        }
        RequestBody body = requestBody;
        boolean hasBody = "POST".equals(method) || "PUT".equals(method);
        if (body == null && hasBody && json.size() > 0) {
            body = RequestBody.create(JSON, json.toString());
        } else if (body == null && hasBody && file != null) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) {
                multipart.addFormDataPart(e.getKey(), e.getValue());
            }
            String contentType = URLConnection.guessContentTypeFromName(fileName);
            MediaType fileType = MediaType.parse(contentType != null ? contentType : "application/octet-stream");
            multipart.addFormDataPart(fileKey, fileName, RequestBody.create(fileType, file));
            body = multipart.build();
        } else if (body == null && hasBody) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            body = form.build();
        }
        if (body == null || json.size() > 0 || requestBody != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                urlBuilder.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build()).method(method, body);
        for (Map.Entry<String, String> e : EasyHttp.getCommonHeaders().entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, String> e : headers.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        return builder.build();
    }

    /** A full URL is kept; a path is joined to the base URL with exactly one slash between. */
    private static String join(String base, String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        String left = base;
        while (left.endsWith("/")) {
            left = left.substring(0, left.length() - 1);
        }
        String right = path;
        while (right.startsWith("/")) {
            right = right.substring(1);
        }
        return left + "/" + right;
    }

    private static JsonElement toJson(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        } else if (value instanceof String) {
            return new JsonPrimitive((String) value);
        } else if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        } else if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        } else if (value instanceof JSONArray || value instanceof JSONObject) {
            return JsonParser.parseString(value.toString());
        }
        return GSON.toJsonTree(value);
    }

    private static <T> void enqueue(Call call, int attempt, int retries, Type type, CallBack<T> callBack) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call failed, IOException e) {
                if (attempt < retries) {
                    HttpLog.i("retry " + (attempt + 1) + " of " + failed.request().url() + " after " + e);
                    try {
                        Thread.sleep(EasyHttp.getRetryDelay(attempt + 1));
                    } catch (InterruptedException ignored) {
                        Thread.currentThread().interrupt();
                    }
                    enqueue(failed.clone(), attempt + 1, retries, type, callBack);
                    return;
                }
                HttpLog.e("<-- failed " + failed.request().url() + ": " + e);
                fail(callBack, networkError(e));
            }

            @Override
            public void onResponse(Call done, Response response) {
                String body;
                try {
                    body = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    fail(callBack, networkError(e));
                    return;
                } finally {
                    response.close();
                }
                HttpLog.i("<-- " + response.code() + " " + done.request().url() + " "
                        + (body.length() > 1000 ? body.substring(0, 1000) + "..." : body));
                handle(response.code(), body, type, callBack);
            }
        });
    }

    private static ApiException networkError(IOException e) {
        if (e instanceof SSLException) {
            return new ApiException("证书验证失败", -1);
        } else if (e instanceof InterruptedIOException) {
            return new ApiException("网络连接超时", -1);
        }
        return new ApiException("网络连接失败", -1);
    }

    /** Turns the reply envelope {code, success, message, msg, data} into onSuccess or onError. */
    @SuppressWarnings("unchecked")
    private static <T> void handle(int httpCode, String body, Type type, CallBack<T> callBack) {
        JsonObject envelope = null;
        try {
            JsonElement root = JsonParser.parseString(body);
            if (root.isJsonObject()) {
                envelope = root.getAsJsonObject();
            }
        } catch (JsonParseException ignored) {
            // not JSON: handled below
        }
        int code = envelope != null ? codeOf(envelope, httpCode) : httpCode;
        String message = envelope != null ? messageOf(envelope) : null;
        if (httpCode < 200 || httpCode >= 300) {
            fail(callBack, new ApiException(message != null ? message : "网络错误(" + httpCode + ")", code));
            return;
        }
        if (envelope != null && !isSuccess(envelope)) {
            fail(callBack, new ApiException(message != null ? message : "请求失败", code));
            return;
        }
        if (type == String.class) {
            JsonElement data = envelope != null ? envelope.get("data") : null;
            if (envelope == null) {
                fail(callBack, new ApiException("解析错误", -1));
            } else if (data == null || data.isJsonNull()) {
                fail(callBack, new ApiException(message != null ? message : "暂无数据", code));
            } else if (data.isJsonPrimitive() && data.getAsJsonPrimitive().isString()) {
                succeed(callBack, (T) data.getAsString());
            } else {
                succeed(callBack, (T) data.toString());
            }
            return;
        }
        T value;
        try {
            value = GSON.fromJson(body, type);
        } catch (RuntimeException e) {
            HttpLog.e("parse " + type + ": " + e);
            value = null;
        }
        if (value == null) {
            fail(callBack, new ApiException("解析错误", -1));
        } else {
            succeed(callBack, value);
        }
    }

    private static boolean isSuccess(JsonObject envelope) {
        JsonElement success = envelope.get("success");
        if (success == null || !success.isJsonPrimitive()) {
            return true;
        }
        JsonPrimitive p = success.getAsJsonPrimitive();
        return p.isBoolean() ? p.getAsBoolean() : !"false".equalsIgnoreCase(p.getAsString());
    }

    private static int codeOf(JsonObject envelope, int fallback) {
        JsonElement code = envelope.get("code");
        if (code != null && code.isJsonPrimitive()) {
            try {
                return Integer.parseInt(code.getAsString().trim());
            } catch (NumberFormatException ignored) {
                // not a number: keep the HTTP status
            }
        }
        return fallback;
    }

    private static String messageOf(JsonObject envelope) {
        for (String key : new String[]{"message", "msg"}) {
            JsonElement m = envelope.get(key);
            if (m != null && m.isJsonPrimitive() && !m.getAsString().isEmpty()) {
                return m.getAsString();
            }
        }
        return null;
    }

    /**
     * The callback's type argument: the first concrete one found walking up from the callback's
     * class (an anonymous subclass of SimpleCallBack<X>, or of an app subclass of it). String when
     * none is given.
     */
    private static Type typeOf(CallBack<?> callBack) {
        for (Class<?> c = callBack.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (arg instanceof Class || arg instanceof ParameterizedType) {
                    return arg;
                }
            }
        }
        return String.class;
    }

    private static <T> void succeed(CallBack<T> callBack, T value) {
        new Handler(Looper.getMainLooper()).post(() -> callBack.onSuccess(value));
    }

    private static void fail(CallBack<?> callBack, ApiException e) {
        new Handler(Looper.getMainLooper()).post(() -> callBack.onError(e));
    }
}
