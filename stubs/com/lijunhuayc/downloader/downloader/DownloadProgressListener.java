/*
 * Stand-in for EasyFileDownloader (com.lijunhuayc.downloader, not served): download events, each
 * delivered on the main thread.
 */
package com.lijunhuayc.downloader.downloader;

public interface DownloadProgressListener {
    void onDownloadTotalSize(int totalSize);

    void updateDownloadProgress(int downloadedSize, float percent, float speed);

    void onDownloadSuccess(String path);

    void onDownloadFailed();

    void onPauseDownload();

    void onStopDownload();
}
