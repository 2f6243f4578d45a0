/*
 * Callbacks for download progress, completion with the file, or failure.
 */
package com.nortara.sya.base.download;

import java.io.File;

/**
 * 下载监听器
 *
 */

public interface DownloadListener {
    void onProgress(int progress);

    void onFinish(File file);

    void onFailed(String error);
}
