/*
 * Stand-in for EasyFileDownloader (com.lijunhuayc.downloader, not served): what an earlier, unfinished
 * download of the same URL left.
 */
package com.lijunhuayc.downloader.downloader;

public interface HistoryCallback {
    void onReadHistory(int downloadedSize, int fileSize);
}
