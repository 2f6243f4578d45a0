/*
 * Replaces the response body with one whose source counts bytes as the caller reads them. Progress
 * is computed from the original body's content length and posted to the listener on the given
 * executor after every read. The listener therefore runs on the executor's thread and may get the
 * same percentage many times. Status, headers and media type are passed through unchanged.
 */
package com.nortara.sya.base.download;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Reports the download's progress (0-100) to the listener through the executor while the body
 * is read.
 */
public class DownloadInterceptor implements Interceptor {

    private final Executor executor;
    private final DownloadListener listener;

    public DownloadInterceptor(Executor executor, DownloadListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The request goes on unchanged; only the response body is wrapped.
        Response response = chain.proceed(chain.request());
        final ResponseBody body = response.body();
        ResponseBody progressBody = new ResponseBody() {
            // Created on the first source() call and reused afterwards, so all reads share one
            // byte counter.
            private BufferedSource source;

            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                return body.contentLength();
            }

            @Override
            public BufferedSource source() {
                if (source == null) {
                    source = Okio.buffer(new ForwardingSource(body.source()) {
                        // Total bytes handed out so far across all reads of this body.
                        long read = 0;

                        @Override
                        public long read(Buffer sink, long byteCount) throws IOException {
                            long n = super.read(sink, byteCount);
                            // End of stream (-1) adds nothing but still posts the final percentage
                            // once more.
                            read += n == -1 ? 0 : n;
                            // Integer percentage, truncated: 2048 of 8192 bytes gives 25, and 8191
                            // of 8192 gives 99; an unknown length (-1) or 0 always reports 0.
                            final int progress = contentLength() > 0 ? (int) (read * 100 / contentLength()) : 0;
                            // progress is captured in a final local because the task may run after
                            // later reads have changed the counter.
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onProgress(progress);
                                }
                            });
                            return n;
                        }
                    });
                }
                return source;
            }
        };
        return response.newBuilder().body(progressBody).build();
    }
}
