/*
 * getInstance lazily builds one OkHttpClient with 15-second timeouts and one Handler on the main
 * looper. The static postFormRequest and the instance method inner_getFormAsync turn a URL and a
 * parameter map into a Request. enqueue then runs the request on OkHttp's threads and passes the
 * body or an IOException to deliverDataSuccess or deliverDataFailure, which post the callback to
 * the main thread. A bad URL never reaches OkHttp; it is reported as a failure with a null
 * request.
 */
package com.nortara.sya.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 基于 OkHttp 3 的简单网络请求类（单例）。
 * Requests run asynchronously, and both callbacks of {@link DataCallBack} are delivered on the
 * main thread.
 */
public class NetRequest {

    private static final String TAG = "NetRequest";

    /**
     * Volatile, so the double-checked lock in getInstance never hands another thread a half-built
     * instance.
     */
    private static volatile NetRequest netRequest;

    private final OkHttpClient okHttpClient;
    private final Handler okHttpHandler;

    private NetRequest() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
        okHttpHandler = new Handler(Looper.getMainLooper());
    }

    public static NetRequest getInstance() {
        if (netRequest == null) {
            synchronized (NetRequest.class) {
                if (netRequest == null) {
                    netRequest = new NetRequest();
                }
            }
        }
        return netRequest;
    }

    /**
     * 异步 POST 表单请求
     *
     * @param url      请求地址
     * @param params   表单参数，null 值按空字符串提交
     * @param callBack 结果回调（主线程）
     */
    public static void postFormRequest(String url, Map<String, String> params, DataCallBack callBack) {
        getInstance().inner_postFormAsync(url, params, callBack);
    }

    /**
     * 异步 GET 请求，参数拼接在 URL 的查询串中
     */
    public void inner_getFormAsync(String url, Map<String, String> params, DataCallBack callBack) {
        // HttpUrl.parse returns null for a string that is not an http or https URL, and that case
        // is reported through the callback instead of being thrown.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            deliverDataFailure(null, new IOException("invalid url: " + url), callBack);
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        Request request = new Request.Builder().url(builder.build()).get().build();
        enqueue(request, callBack);
    }

    private void inner_postFormAsync(String url, Map<String, String> params, DataCallBack callBack) {
        FormBody.Builder formBuilder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                formBuilder.add(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        }
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for an unparsable URL, so it is
            // turned into the same failure as in the GET path.
            request = new Request.Builder().url(url).post(formBuilder.build()).build();
        } catch (IllegalArgumentException e) {
            deliverDataFailure(null, new IOException("invalid url: " + url, e), callBack);
            return;
        }
        enqueue(request, callBack);
    }

    private void enqueue(final Request request, final DataCallBack callBack) {
        // The full URL is logged, GET query values included; POST form values are not.
        LogUtil.i(TAG, request.method() + " " + request.url());
        // Both callbacks run on an OkHttp worker thread, which is why results are posted through
        // okHttpHandler.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverDataFailure(request, e, callBack);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        deliverDataSuccess(response.body().string(), callBack);
                    } else {
                        // A non-2xx status such as 404 becomes an IOException with the message
                        // "HTTP 404", and the body is discarded.
                        deliverDataFailure(request, new IOException("HTTP " + response.code()), callBack);
                    }
                } catch (IOException e) {
                    deliverDataFailure(request, e, callBack);
                } finally {
                    // Closing in finally releases the connection on every path, including when
                    // string() fails partway.
                    response.close();
                }
            }
        });
    }

    private void deliverDataSuccess(final String result, final DataCallBack callBack) {
        okHttpHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    try {
                        // requestSuccess may throw, for example while parsing the body; the
                        // exception is logged so it does not escape the main-thread message.
                        callBack.requestSuccess(result);
                    } catch (Exception e) {
                        LogUtil.e(TAG, "requestSuccess threw: " + e);
                    }
                }
            }
        });
    }

    private void deliverDataFailure(final Request request, final IOException e, final DataCallBack callBack) {
        okHttpHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    // request is null here when the URL was rejected before a Request could be
                    // built.
                    callBack.requestFailure(request, e);
                }
            }
        });
    }

    /**
     * 请求结果回调，在主线程执行
     */
    public interface DataCallBack {
        void requestSuccess(String result) throws Exception;

        void requestFailure(Request request, IOException e);
    }
}
