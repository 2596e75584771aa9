/*
 * Stand-in for EasyFileDownloader (com.lijunhuayc.downloader, not served): download events, each
 * delivered on the main thread.
 */
package com.lijunhuayc.downloader.downloader;

public abstract class DownloadProgressListener {
    public abstract void onDownloadTotalSize(int totalSize);

    public abstract void updateDownloadProgress(int downloadedSize, float percent, float speed);

    public abstract void onDownloadSuccess(String path);

    public abstract void onDownloadFailed();

    public abstract void onPauseDownload();

    public abstract void onStopDownload();
}
