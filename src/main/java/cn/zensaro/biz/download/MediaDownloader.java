/*
 * Downloads chat media (full images, thumbnails, voice clips and files) for a ChatMessage into
 * per-user, per-conversation directories. Each public download method first sets the thumbnail
 * flag and calls shouldDownload. That call checks the session, rejects a null message and reports
 * an already-cached file. The method then stores the callback, builds the target File with
 * buildFile and wraps it in a DownloadTask. resolveAndDownload rewrites the URL according to its
 * host and hands it to requestDownload, which runs HttpDownloader either on the shared pool or on
 * the calling thread. DownloadTask receives the progress, completion and failure events, checks
 * the checksum, retries with growing delays and reports to the callback. Overlapping calls on one
 * instance overwrite the shared fields callback, thumbnail, url1 and retryCount.
 */
package cn.zensaro.biz.download;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.zensaro.biz.AppConfig;
import cn.zensaro.biz.DeviceInfo2;
import cn.zensaro.biz.chatroom.ChatMessage;
import cn.zensaro.biz.util.BizUtils;
import cn.zensaro.biz.util.ListenerRegistry;
import cn.zensaro.biz.util.UrlUtils;
import cn.zensaro.common.async.Task;
import cn.zensaro.common.async.ThreadPoolFactory;
import cn.zensaro.log.Logger2;
import cn.zensaro.broadcast.BitmapUtils;
import cn.zensaro.common.util.FilePaths;
import cn.zensaro.network.nativehttp.download.DownloadRequest;
import cn.zensaro.network.nativehttp.download.HttpDownloader;
import cn.zensaro.support.qiniu.android.utils.Crc32;
import cn.zensaro.support.qiniu.android.utils.Etag;
import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.callback.ProgressUpdateCallback;
import cn.jpush.im.android.api.enums.ContentType;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class MediaDownloader {
    /**
     * Filled once by the static initializer below and read only by index, for log tags, messages
     * and parameters.
     */
    private static final String[] strings;
    /**
     * Created at the end of the static initializer; requestDownload uses it only for tasks whose
     * callbackOnUi is set.
     */
    public static final ExecutorService threadPool;
    /**
     * Assigned by each download method after shouldDownload passes, and before the DownloadTask is
     * built, because the task copies this value in its field initializer.
     */
    private DownloadCompletionCallback callback;
    /**
     * Set at the start of every public method, because shouldDownload reads it to choose between
     * the image and thumbnail cache directories.
     */
    private boolean thumbnail = false;
    /**
     * Reset to an empty string at the start of resolveAndDownload; it stays empty when the host
     * matches none of the known hosts.
     */
    private String url1;
    /**
     * Counts retries across every task created by this instance; only DownloadTask.retry changes
     * it.
     */
    private int retryCount = 0;

    // Decodes the string table, then creates the shared thread pool
    static {
        // The loop stores at index step + 1, with step starting at -1 and stopping after step 19,
        // so indexes 0 to 20 fill all 21 slots.
        String[] table = new String[21];
        String encoded = "";
        int step = -1;
        int index = 0;
        decode:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            // With more than one char, the loop alternates between the length check below and the
            // XOR branch, transforming one char per pass.
            boolean xorNext = length <= 1;
            while (true) {
                if (xorNext) {
                    int keyIndex = pos;
                    while (true) {
                        char ch = chars[pos];
                        // The key depends on position modulo 5: slots 0 and 1 use 57, slot 2 uses
                        // 71, slot 3 uses 48 and slot 4 uses 51.
                        int slot = keyIndex % 5;
                        int key = 57;
                        if (slot != 0 && slot != 1) {
                            key = slot != 2 ? slot != 3 ? 51 : 48 : 71;
                        }
                        chars[pos] = (char) (ch ^ key);
                        keyIndex++;
                        // For a non-empty array this breaks after a single char, so control
                        // returns to the length check with pos advanced by one.
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = keyIndex;
                    xorNext = false;
                    continue;
                }
                if (length <= pos) {
                    // Once every char has been transformed, the interned result goes into the
                    // current slot.
                    table[index] = new String(chars).intern();
                    // Step 19 marks the last entry. Both static finals are assigned here, and the
                    // pool is created only after the table is complete.
                    if (step == 19) {
                        strings = table;
                        threadPool = ThreadPoolFactory.newThreadPool();
                        break decode;
                    }
                    // Advancing step and index together keeps index equal to step + 1 for the next
                    // entry.
                    encoded = "";
                    step++;
                    index++;
                    break;
                }
                xorNext = true;
            }
        }
    }

    /**
     * Returns the destination file for a download, in the same directory that shouldDownload
     * checks for a cached copy. For images, src picks the full-image directory when it equals
     * strings[5] and the thumbnail directory otherwise. Content types other than image, voice and
     * file get null.
     */
    private static File buildFile(ChatMessage msg, ContentType contentType, String url, String src) {
        String root = null;

        String targetType = msg.getTargetType().toString();
        File result;
        switch (contentType) {
            case image:
                if (src.equals(strings[5])) {
                    root = FilePaths.getImageDir(AppConfig.context, String.valueOf(DeviceInfo2.getUid()), targetType, msg
                            .getTargetID(), msg.getTargetAppKey());
                } else {
                    root = FilePaths.getThumbnailDir(AppConfig.context, String.valueOf(DeviceInfo2.getUid()), targetType, msg
                            .getTargetID(), msg.getTargetAppKey());
                }
                // The file name comes from the URL as given, so the voice suffix added by
                // downloadVoice becomes part of the name.
                result = FilePaths.createFile(root, UrlUtils.toFileName(url));
                break;
            case voice:
                root = FilePaths.getVoiceDir(AppConfig.context, String.valueOf(DeviceInfo2.getUid()), targetType, msg
                        .getTargetID(), msg.getTargetAppKey());
                result = FilePaths.createFile(root, UrlUtils.toFileName(url));
                break;
            case file:
                root = FilePaths.getFileDir(AppConfig.context, String.valueOf(DeviceInfo2.getUid()), targetType, msg
                        .getTargetID(), msg.getTargetAppKey());
                result = FilePaths.createFile(root, UrlUtils.toFileName(url));
                break;
            default:
                result = null;
                break;
        }
        return result;
    }

    /**
     * The URL is stored on the task so retry can reissue the same request. With callbackOnUi set,
     * the download runs asynchronously on threadPool. Otherwise it blocks the calling thread until
     * HttpDownloader returns.
     */
    private void requestDownload(final String url, final DownloadTask task) {
        task.downloadUrl = url;
        if (task.callbackOnUi) {
            Task.execute(new Callable<Object>() {
                @Override
                public final Object call() throws Exception {
                    BizUtils.beforeRequest();
                    HttpDownloader.download(url, task);
                    return null;
                }
            }, threadPool);
        } else {
            BizUtils.beforeRequest();
            HttpDownloader.download(url, task);
        }
    }

    /**
     * Turns the message URL into the real download URL according to its host. One host takes
     * processing parameters, with the thumbnail width and height in the fourth and sixth positions
     * when a thumbnail is wanted. A second host picks a bucket by content type, and adds
     * strings[15] only for image thumbnails. A third host delegates to buildUrl. An empty host, or
     * a host that leaves url1 empty, ends with error 871101 and no request.
     */
    private void resolveAndDownload(String url, ContentType contentType, boolean hasThumbnail,
                                    int thumbnailWidth, int thumbnailHeight, DownloadTask downloadTask) {
        // Cleared so a URL resolved by an earlier call is never reused for an unmatched host.
        this.url1 = "";
        String host = UrlUtils.getHost(url);
        if (!TextUtils.isEmpty(host)) {
            if (host.equalsIgnoreCase(strings[9])) {
                if (hasThumbnail) {
                    this.url1 = UrlUtils.buildProcessedUrl(url, new String[]{strings[6], "",
                            "", String.valueOf(thumbnailWidth), "", String.valueOf
                            (thumbnailHeight)});
                } else {
                    this.url1 = UrlUtils.buildProcessedUrl(url, new String[]{});
                }
            } else if (host.equalsIgnoreCase(strings[8])) {
                // For content types other than image, voice and file, url1 stays empty and the
                // error branch below runs.
                if (contentType.equals(ContentType.image)) {
                    if (hasThumbnail) {
                        this.url1 = UrlUtils.buildBucketUrl(url, strings[10], strings[15]);
                    } else {
                        this.url1 = UrlUtils.buildBucketUrl(url, strings[10], null);
                    }
                } else if (contentType.equals(ContentType.voice)) {
                    this.url1 = UrlUtils.buildBucketUrl(url, strings[16], null);
                } else if (contentType.equals(ContentType.file)) {
                    this.url1 = UrlUtils.buildBucketUrl(url, strings[12], null);
                }
            } else if (host.equalsIgnoreCase(strings[13])) {
                this.url1 = UrlUtils.buildUrl(url, hasThumbnail);
            }

            Logger2.debug(
                    strings[3],
                    new StringBuilder(strings[11]).append(
                            this.url1).toString());

            // The URL is empty when no host branch assigned it.
            if (!UrlUtils.isEmpty((CharSequence) this.url1)) {
                this.requestDownload(this.url1, downloadTask);
            } else {
                Logger2.error(strings[3], strings[14]);
                BizUtils.sendCallback(this.callback, 871101, strings[4]);
            }
        } else {
            Logger2.error(strings[3], strings[7]);
            BizUtils.sendCallback(this.callback, 871101, strings[4]);
        }
    }

    /**
     * Returns true only when a network download is needed. A failed init or session check returns
     * false at once. A null message reports 871101. A file already present at the cache path is
     * delivered with code 0 and the File, and no download follows. The cache path joins the
     * content-type directory, the separator and toFileName(url). For content types outside the
     * switch it stays null, so the method returns true.
     */
    private boolean shouldDownload(ChatMessage msg, String url, DownloadCompletionCallback callback) {
        if (!BizUtils.checkInitAndSession(strings[1], callback)) {
            return false;
        } else if (msg == null) {
            Logger2.error(strings[3], strings[2]);
            BizUtils.sendCallback(callback, 871101, strings[4]);
            return false;
        } else {
            String cacheFilePath = null;
            switch (msg.getContentType()) {
                case image:
                    if (!this.thumbnail) {
                        cacheFilePath = FilePaths.getImageDir(AppConfig.context, String.valueOf(DeviceInfo2.getUid()),
                                msg.getTargetType().toString(), msg.getTargetID(), msg.getTargetAppKey()) + File
                                .separator + UrlUtils.toFileName(url);
                    } else {
                        cacheFilePath = FilePaths.getThumbnailDir(AppConfig.context, String.valueOf(DeviceInfo2.getUid()),
                                msg.getTargetType().toString(), msg.getTargetID(), msg.getTargetAppKey()) + File
                                .separator + UrlUtils.toFileName(url);
                    }
                    break;
                case voice:
                    cacheFilePath = FilePaths.getVoiceDir(AppConfig.context, String.valueOf(DeviceInfo2.getUid()),
                            msg.getTargetType().toString(), msg.getTargetID(), msg.getTargetAppKey())
                            + File.separator + UrlUtils.toFileName(url);
                    break;
                case file:
                    cacheFilePath = FilePaths.getFileDir(AppConfig.context, String.valueOf(DeviceInfo2.getUid()),
                            msg.getTargetType().toString(), msg.getTargetID(), msg.getTargetAppKey())
                            + File.separator + UrlUtils.toFileName(url);
                    break;
            }

            // A cache hit is reported through dispatchResult, and false keeps the caller from
            // downloading again.
            if ((cacheFilePath != null) && new File(cacheFilePath).exists()) {
                BizUtils.dispatchResult(true, callback, 0, strings[0], new Object[]{new File
                        (cacheFilePath)});
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Sets the thumbnail flag before shouldDownload so the cache lookup uses the thumbnail
     * directory. Thumbnails carry no checksum, so onComplete skips verification.
     */
    public final void downloadThumbnail(ChatMessage chatMessage, int thumbnailWidth, int thumbnailHeight, String url, DownloadCompletionCallback callback, boolean uiCallback) {
        this.thumbnail = true;
        if (!this.shouldDownload(chatMessage, url, callback)) {
            return;
        }
        ContentType contentType = ContentType.image;
        this.callback = callback;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = thumbnailWidth;
        options.outHeight = thumbnailHeight;
        // The requested size is divided by the sample size. For example, if computeSampleSize
        // returns 4 for 600×400, the request asks for 150×100.
        int scale = BitmapUtils.computeSampleSize(options, AppConfig.thumbnailSide, 150);
        thumbnailWidth = options.outWidth / scale;
        thumbnailHeight = options.outHeight / scale;

        File file = buildFile(chatMessage, contentType, url, strings[20]);

        DownloadTask task = new DownloadTask(file, chatMessage, null);
        task.callbackOnUi = uiCallback;

        this.resolveAndDownload(url, contentType, this.thumbnail, thumbnailWidth, thumbnailHeight, task);
    }

    /**
     * callbackOnUi is false, so the download runs on the caller's thread and the result goes
     * through sendCallback. The checksum is checked when the download completes.
     */
    public final void downloadImage(ChatMessage chatMessage, String url, final Checksum checksum, final DownloadCompletionCallback callback) {
        this.thumbnail = false;
        if (this.shouldDownload(chatMessage, url, callback)) {
            ContentType contentType = ContentType.image;
            this.callback = callback;

            File file = buildFile(chatMessage, contentType, url, strings[5]);

            DownloadTask task = new DownloadTask(file, chatMessage, checksum);
            task.callbackOnUi = false;
            this.resolveAndDownload(url, contentType, this.thumbnail, 0, 0, task);
        }
    }

    /**
     * strings[18] is appended to the URL after shouldDownload has used the plain URL, so it
     * affects only buildFile and the resolved download URL.
     */
    public final void downloadVoice(ChatMessage chatMessage, String url, final DownloadCompletionCallback callback, boolean uiCallback) {
        this.thumbnail = false;
        if (this.shouldDownload(chatMessage, url, callback)) {
            ContentType contentType = ContentType.voice;
            this.callback = callback;
            url = url + strings[18];

            File file = buildFile(chatMessage, contentType, url, strings[17]);


            DownloadTask task = new DownloadTask(file, chatMessage, null);
            task.callbackOnUi = uiCallback;
            this.resolveAndDownload(url, contentType, this.thumbnail, 0, 0, task);
        }
    }

    /**
     * Works like downloadImage: the call is synchronous and checksum-verified, but the file lands
     * in the file directory.
     */
    public final void downloadFile(ChatMessage globalId, String url, Checksum checksum, final DownloadCompletionCallback callback) {
        this.thumbnail = false;
        if (this.shouldDownload(globalId, url, callback)) {
            ContentType contentType = ContentType.file;
            this.callback = callback;

            File file = buildFile(globalId, contentType, url, strings[19]);


            DownloadTask task = new DownloadTask(file, globalId, checksum);
            task.callbackOnUi = false;
            this.resolveAndDownload(url, contentType, this.thumbnail, 0, 0, task);
        }
    }

    /**
     * Expected checksum of a download. A crc32 of 0 means the file is compared against etag
     * instead.
     */
    public static final class Checksum {
        public String etag = "";
        public long crc32 = 0L;
    }


    /**
     * One download attempt chain for a single message. It tracks progress, verifies the result and
     * retries through the outer instance, which owns retryCount and requestDownload.
     */
    final class DownloadTask extends DownloadRequest {
        private static final String[] strings;

        // Decodes the string table
        static {
            // Seven slots are filled at indexes 0 to 6; the loop ends after step 5.
            String[] table = new String[7];
            String encoded = "";
            int step = -1;
            int index = 0;
            decode:
            while (true) {
                char[] chars = encoded.toCharArray();
                int length = chars.length;
                int pos = 0;
                boolean xorNext = length <= 1;
                while (true) {
                    if (xorNext) {
                        int keyIndex = pos;
                        while (true) {
                            char ch = chars[pos];
                            int slot = keyIndex % 5;
                            // Keys by position modulo 5: slot 0 uses 59, slot 1 uses 34, slot 2
                            // uses 101, slot 3 uses 68 and slot 4 uses 40.
                            chars[pos] = (char) (ch ^ (slot != 0 ? slot != 1 ? slot != 2 ? slot != 3 ? 40 : 68 : 101 : 34 : 59));
                            keyIndex++;
                            if (length != 0) {
                                break;
                            }
                            pos = length;
                        }
                        pos = keyIndex;
                        xorNext = false;
                        continue;
                    }
                    if (length <= pos) {
                        table[index] = new String(chars).intern();
                        if (step == 5) {
                            strings = table;
                            break decode;
                        }
                        encoded = "";
                        step++;
                        index++;
                        break;
                    }
                    xorNext = true;
                }
            }
        }

        /**
         * The highest ratio already delivered; listeners receive only increasing values.
         */
        private double progress = 0.0;
        private ChatMessage message;
        private Checksum checksum;
        boolean callbackOnUi;
        private String downloadUrl;
        /**
         * Copied when the task is constructed, so a later download call that reassigns the outer
         * field does not redirect this task's result.
         */
        private final DownloadCompletionCallback callback = MediaDownloader.this.callback;

        public DownloadTask(File file, ChatMessage msg, Checksum checksum) {
            super(file);
            this.message = msg;
            this.checksum = checksum;
        }

        /**
         * Removes the progress listeners registered under the same target ID, app key and message
         * ID that onProgress reads, then reports the result. It uses dispatchResult when
         * callbackOnUi is set and sendCallback otherwise.
         */
        private void notifyResult(int code, String msg, File resource) {
            ListenerRegistry.removeCallbacks(this.message.getTargetID(),
                    this.message.getTargetAppKey(), this.message.getId());
            if (callbackOnUi)
                BizUtils.dispatchResult(true, this.callback, code, msg, new Object[]{resource});
            else
                BizUtils.sendCallback(this.callback, code, msg, resource);
        }

        /**
         * Logs the count before incrementing it. After the increment, counts 1 to 3 sleep 1000 ×
         * 2^count ms (2 s, 4 s, then 8 s) before reissuing the same URL. The fourth call reports
         * 871404 with a null file. The sleep blocks whichever thread delivered the failure.
         */
        private void retry() {
            Logger2.warn(strings[0], new StringBuilder(strings[2]).append(MediaDownloader.this.retryCount).toString());
            MediaDownloader.this.retryCount = MediaDownloader.this.retryCount + 1;
            if (MediaDownloader.this.retryCount <= 3) {
                try {
                    // An interrupt is printed and ignored, and the retry still goes ahead.
                    Thread.sleep((long) (1000.0D * Math.pow(2.0D, (double) MediaDownloader.this.retryCount)));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                MediaDownloader.this.requestDownload(this.downloadUrl, this);
            } else {
                this.notifyResult(871404, strings[1], null);
            }
        }

        /**
         * A crc32 of zero selects an ETag comparison that ignores case, where a null ETag counts
         * as a mismatch. Any other crc32 must equal the file's computed CRC32. An IOException
         * counts as a mismatch, which leads to a retry.
         */
        private boolean verifyChecksum(File file) {
            try {
                if (0L == this.checksum.crc32) {
                    String e = Etag.file(file);
                    return e != null && e.equalsIgnoreCase(this.checksum.etag);
                } else {
                    return this.checksum.crc32 == Crc32.file(file);
                }
            } catch (IOException localIOException) {
                return false;
            }
        }

        /**
         * Every failure code is treated the same way: it is logged and the download is retried.
         */
        @Override
        public final void onFailure(int code) {
            Logger2.error(strings[0], new StringBuilder(strings[6]).append(code).toString());
            this.retry();
        }

        @Override
        public final void onProgress(long uploaded, long total) {
            // Double division, so 512 of 2048 gives 0.25, and a total of 0 gives NaN or Infinity
            // rather than throwing.
            final double ratio = (double) uploaded / (double) total;
            Collection listeners = ListenerRegistry.getCallbacks(this.message.getTargetID(),
                    this.message.getTargetAppKey(), this.message.getId());
            if (listeners != null) {
                Iterator iter = listeners.iterator();

                while (iter.hasNext()) {
                    final ProgressUpdateCallback listener = (ProgressUpdateCallback) iter.next();
                    // Each listener chooses its own executor, so listeners on the UI thread and on
                    // background threads are notified independently.
                    Executor executor1 = listener.isRunInUIThread() ? Task.uiExecutor : Task.backgroundExecutor;
                    Task.execute(new Callable() {
                        private static final String[] strings;

                        // Decodes the string table
                        static {
                            // Three slots are filled at indexes 0 to 2; the loop ends after step
                            // 1.
                            String[] table = new String[3];
                            String encoded = "";
                            int step = -1;
                            int index = 0;
                            decode:
                            while (true) {
                                char[] chars = encoded.toCharArray();
                                int length = chars.length;
                                int pos = 0;
                                boolean xorNext = length <= 1;
                                while (true) {
                                    if (xorNext) {
                                        int keyIndex = pos;
                                        while (true) {
                                            char ch = chars[pos];
                                            int slot = keyIndex % 5;
                                            // Keys by position modulo 5: slot 0 uses 64, slot 1
                                            // uses 41, slot 2 uses 24, slot 3 uses 102 and slot 4
                                            // uses 104.
                                            chars[pos] = (char) (ch
                                                    ^ (slot != 0 ? slot != 1 ? slot != 2 ? slot != 3 ? 104 : 102 : 24 : 41 : 64));
                                            keyIndex++;
                                            if (length != 0) {
                                                break;
                                            }
                                            pos = length;
                                        }
                                        pos = keyIndex;
                                        xorNext = false;
                                        continue;
                                    }
                                    if (length <= pos) {
                                        table[index] = new String(chars).intern();
                                        if (step == 1) {
                                            strings = table;
                                            break decode;
                                        }
                                        encoded = "";
                                        step++;
                                        index++;
                                        break;
                                    }
                                    xorNext = true;
                                }
                            }
                        }

                        // The comparison runs inside the queued task, so a task that runs late
                        // with a ratio at or below the last delivered one sends nothing.
                        // Throwables are caught and logged, so a failing listener does not reach
                        // the executor.
                        private Void notifyProgress() throws Exception {
                            try {
                                if (progress < ratio) {
                                    BizUtils.dispatchResult(true, listener, 0, strings[0], new Object[]{Double.valueOf(ratio)});
                                    progress = ratio;
                                }
                            } catch (Throwable e) {
                                Logger2.logException(strings[2], strings[1], e);
                            }

                            return null;
                        }

                        @Override
                        public final Object call() throws Exception {
                            return this.notifyProgress();
                        }
                    }, executor1);
                }

            }
        }

        @Override
        public final void onComplete(File resource) {
            // A null checksum, as with thumbnails and voice, skips verification. A mismatch
            // retries through the same budget as network failures, so checksum failures and failed
            // requests together allow at most three retries.
            if (this.checksum != null && !this.verifyChecksum(resource)) {
                Logger2.debug(strings[0], strings[5]);
                this.retry();
            } else {
                Logger2.info(strings[0], new StringBuilder(strings[3]).append(resource).toString());
                // Success uses code 0, matching the code shouldDownload reports for a cache hit.
                this.notifyResult(0, strings[4], resource);
            }
        }
    }

}
