/*
 * Stand-in for EasyFileDownloader (com.lijunhuayc.downloader, not served): what to download, where,
 * with how many threads.
 */
package com.lijunhuayc.downloader.downloader;

import android.content.Context;

import java.io.File;

public class DownloaderConfig {
    int threadNum = 1;
    String downloadUrl;
    File saveDir;
    DownloadProgressListener listener;

    public DownloaderConfig setThreadNum(int threadNum) {
        this.threadNum = Math.max(1, threadNum);
        return this;
    }

    public DownloaderConfig setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public DownloaderConfig setSaveDir(File saveDir) {
        this.saveDir = saveDir;
        return this;
    }

    public DownloaderConfig setDownloadListener(DownloadProgressListener listener) {
        this.listener = listener;
        return this;
    }

    public WolfDownloader buildWolf(Context context) {
        return new WolfDownloader(context, this);
    }
}
