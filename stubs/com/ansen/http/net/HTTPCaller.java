// Stand-in for the small HTTP helper library (not served by any registry). downloadFile does a real
// download with java.net.HttpURLConnection on a background thread, writing to the given path, and
// reports start / progress / finish to the ProgressUIListener on the main Looper. On a failure
// it logs the error, deletes the partial file and does not report finish.
package com.ansen.http.net;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.ansen.http.entity.HttpConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.github.lizhangqu.coreprogress.ProgressUIListener;

public class HTTPCaller {
    private static final HTTPCaller INSTANCE = new HTTPCaller();
    private static final long PROGRESS_INTERVAL_MS = 100;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "HTTPCaller-download");
        t.setDaemon(true);
        return t;
    });
    private volatile HttpConfig config = new HttpConfig();

    private HTTPCaller() {
    }

    public static HTTPCaller getInstance() {
        return INSTANCE;
    }

    public void setHttpConfig(HttpConfig config) {
        this.config = config == null ? new HttpConfig() : config;
    }

    /** headers: extra request headers, or null. */
    public void downloadFile(final String url, final String path, final Map<String, String> headers,
                             final ProgressUIListener listener) {
        executor.execute(() -> download(url, path, headers, listener));
    }

    private void download(String url, String path, Map<String, String> headers,
                          final ProgressUIListener listener) {
        HttpConfig cfg = config;
        String tag = cfg.getTagName();
        File file = new File(path);
        HttpURLConnection conn = null;
        try {
            String fullUrl = withCommonFields(url, cfg.getCommonFields());
            if (cfg.isDebug()) {
                Log.d(tag, "download " + fullUrl + " -> " + path);
            }
            conn = (HttpURLConnection) new URL(fullUrl).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            if (cfg.isAgent()) {
                conn.setRequestProperty("User-Agent", "Android/" + Build.VERSION.RELEASE);
            }
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + fullUrl);
            }
            final long total = conn.getContentLengthLong();
            mainHandler.post(() -> listener.onUIProgressStart(total));
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            long start = SystemClock.elapsedRealtime();
            long lastReport = 0;
            long done = 0;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[16 * 1024];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    long now = SystemClock.elapsedRealtime();
                    if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                        lastReport = now;
                        postProgress(listener, done, total, now - start);
                    }
                }
            }
            postProgress(listener, done, total, SystemClock.elapsedRealtime() - start);
            if (cfg.isDebug()) {
                Log.d(tag, "download finished: " + done + " bytes");
            }
            mainHandler.post(listener::onUIProgressFinish);
        } catch (IOException | RuntimeException e) {
            Log.e(tag, "download failed: " + url, e);
            file.delete();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void postProgress(final ProgressUIListener listener, final long done, final long total,
                              long elapsedMs) {
        final float percent = total > 0 ? (float) done / total : 0f;
        final float speed = elapsedMs > 0 ? done * 1000f / elapsedMs : 0f;
        mainHandler.post(() -> listener.onUIProgressChanged(done, total, percent, speed));
    }

    private static String withCommonFields(String url, Map<String, String> fields)
            throws UnsupportedEncodingException {
        if (fields == null || fields.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        char sep = url.indexOf('?') >= 0 ? '&' : '?';
        for (Map.Entry<String, String> f : fields.entrySet()) {
            sb.append(sep).append(URLEncoder.encode(f.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(f.getValue() == null ? "" : f.getValue(), "UTF-8"));
            sep = '&';
        }
        return sb.toString();
    }
}
