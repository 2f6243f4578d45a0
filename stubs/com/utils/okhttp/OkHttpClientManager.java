// Stand-in for a small OkHttp wrapper class the app's wristband layer calls (not served by any
// registry). It delegates to the real OkHttp 2.7.5 client: GET, form POST and JSON POST, each
// asynchronous. The answer is delivered on the main Looper: onResponse with the body (as the
// String itself for ResultCallback<String>, otherwise parsed by Gson into the callback's type), or
// onError with the request and the cause (I/O failure, non-2xx status, or a body Gson can't parse).
package com.utils.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

public class OkHttpClientManager {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static OkHttpClientManager instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    private OkHttpClientManager() {
        client.setConnectTimeout(15, TimeUnit.SECONDS);
        client.setReadTimeout(30, TimeUnit.SECONDS);
    }

    private static synchronized OkHttpClientManager getInstance() {
        if (instance == null) {
            instance = new OkHttpClientManager();
        }
        return instance;
    }

    public static void getAsyn(String url, ResultCallback<?> callback) {
        Request request = new Request.Builder().url(url).get().build();
        getInstance().deliver(request, callback);
    }

    public static void postAsyn(String url, ResultCallback<?> callback, Param... params) {
        FormEncodingBuilder form = new FormEncodingBuilder();
        if (params != null) {
            for (Param p : params) {
                if (p != null && p.key != null) {
                    form.add(p.key, p.value == null ? "" : p.value);
                }
            }
        }
        Request request = new Request.Builder().url(url).post(form.build()).build();
        getInstance().deliver(request, callback);
    }

    public static void postAsynJSONObj(String url, ResultCallback<?> callback, String json) {
        RequestBody body = RequestBody.create(JSON, json == null ? "" : json);
        Request request = new Request.Builder().url(url).post(body).build();
        getInstance().deliver(request, callback);
    }

    private void deliver(final Request request, final ResultCallback<?> callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request req, IOException e) {
                postError(callback, req, e);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    if (!response.isSuccessful()) {
                        response.body().close();
                        throw new IOException("HTTP " + response.code() + " for " + request.urlString());
                    }
                    String body = response.body().string();
                    Object result;
                    if (callback == null || callback.type == String.class || callback.type == Object.class) {
                        result = body;
                    } else {
                        result = gson.fromJson(body, callback.type);
                    }
                    postResponse(callback, result);
                } catch (IOException | RuntimeException e) {
                    postError(callback, request, e);
                }
            }
        });
    }

    private void postError(final ResultCallback<?> callback, final Request request, final Exception e) {
        if (callback == null) {
            return;
        }
        mainHandler.post(() -> callback.onError(request, e));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void postResponse(final ResultCallback callback, final Object result) {
        if (callback == null) {
            return;
        }
        mainHandler.post(() -> callback.onResponse(result));
    }

    /** One form field. */
    public static class Param {
        public String key;
        public String value;

        public Param() {
        }

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    /** Answer callback; T is read from the subclass's type argument (String when absent). */
    public abstract static class ResultCallback<T> {
        final Type type;

        public ResultCallback() {
            Type superclass = getClass().getGenericSuperclass();
            if (superclass instanceof ParameterizedType) {
                type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
            } else {
                type = String.class;
            }
        }

        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }
}
