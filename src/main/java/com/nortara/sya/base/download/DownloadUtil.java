/*
 * Downloads a file into a local path through a one-off Retrofit client. Each call builds its own
 * main-thread executor, download interceptor, OkHttp client and service. The request then runs
 * synchronously on a new thread. The body is copied to disk by writeFile, and the listener
 * receives the file or an error message. Write failures come back as the unchecked
 * DownloadException, which the worker thread catches together with IOException.
 */
package com.nortara.sya.base.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class DownloadUtil {

    private static final String TAG = "DownloadUtil";
    private static final int DEFAULT_TIMEOUT = 15;

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and class initialization
     * makes that creation thread-safe without locking.
     */
    private static class SingletonHolder {
        private static final DownloadUtil INSTANCE = new DownloadUtil();
    }

    //获取单例
    public static DownloadUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private DownloadUtil() {
    }

    /**
     * @param baseUrl            服务器基础地址
     * @param url                请求的服务器接口地址url
     * @param path               下载本地保存的地址path
     * @param downloadListener   监听器
     */
    public void downloadFile(String baseUrl, final String url, final String path, final DownloadListener downloadListener) {
        // Nothing here is cached, so every download gets a fresh executor, interceptor, client and
        // Retrofit instance. The executor is handed only to the interceptor.
        Executor mExecutor = new MainThreadExecutor();
        //创建拦截器
        DownloadInterceptor interceptor = new DownloadInterceptor(mExecutor, downloadListener);
        //创建OkHttpClient，并添加拦截器
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .retryOnConnectionFailure(true)//错误重连
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)//设置超时
                .build();

        //创建Retrofit，并设置client
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .build();
        //发送下载请求
        final DownloadService mService = retrofit.create(DownloadService.class);
        // call.execute blocks, so the request runs on its own thread; Android does not allow
        // network I/O on the main thread. onFinish and onFailed are called directly on this worker
        // thread.
        new Thread() {
            @Override
            public void run() {
                Call<ResponseBody> call = mService.downloadWithDynamicUrl(url);
                Response<ResponseBody> response;
                try {
                    response = call.execute();
                    // A non-2xx status or a missing body stops here without writing a file, and
                    // the listener gets only the status text, for example "HTTP 404".
                    if (!response.isSuccessful() || response.body() == null) {
                        if (downloadListener != null)
                            downloadListener.onFailed("HTTP " + response.code());
                        return;
                    }
                    InputStream inputStream = response.body().byteStream();
                    // writeFile signals write errors with the unchecked DownloadException, which
                    // the multi-catch below turns into onFailed.
                    File responseFile = writeFile(path, inputStream);
                    if (downloadListener != null)
                        downloadListener.onFinish(responseFile);
                } catch (IOException | DownloadException e) {
                    if (downloadListener != null)
                        downloadListener.onFailed(e.getMessage());
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 写入文件
     *
     * @param path        写入路径
     * @param inputStream 输入流
     * @return File       创建的文件
     * @throws DownloadException
     */
    private File writeFile(String path, InputStream inputStream) {
        // A null stream yields null instead of a file, and downloadFile would then pass that null
        // to onFinish.
        if (inputStream == null) {
            return null;
        }
        File file = new File(path);
        FileOutputStream fos = null;
        try {
            // Opening the stream creates the file or truncates an existing one at path.
            fos = new FileOutputStream(file);
            // Copies in 1024-byte chunks until read returns -1. For example, a 2500-byte body
            // takes reads of 1024, 1024 and 452 bytes.
            byte[] buf = new byte[1024];
            int len = 0;
            while ((len = inputStream.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
        } catch (FileNotFoundException e) {
            // A path that cannot be opened is logged and rethrown unchecked.
            e.printStackTrace();
            throw new DownloadException(e.getMessage(), e);
        } catch (IOException e) {
            e.printStackTrace();
            throw new DownloadException(e.getMessage(), e);
        } finally {
            // The input stream is closed first, so it is released even when the output stream was
            // never opened. Any close error is only printed.
            try {
                inputStream.close();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Runs posted tasks on the main looper, the UI thread, through a Handler.
     */
    private class MainThreadExecutor implements Executor {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable r) {
            handler.post(r);
        }
    }

    /**
     * 下载异常类
     */
    private class DownloadException extends RuntimeException {

        public DownloadException(String msg, Throwable cause) {
            super(msg, cause);
        }
    }
}
