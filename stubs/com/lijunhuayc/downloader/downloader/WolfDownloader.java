/*
 * Stand-in for EasyFileDownloader (com.lijunhuayc.downloader, not served): downloads a URL into the
 * save folder over HTTP range requests on several threads, reporting size, progress and the end on
 * the main thread, and keeps each thread's offset so that an interrupted download resumes.
 */
package com.lijunhuayc.downloader.downloader;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

public class WolfDownloader {
    private final DownloaderConfig mConfig;
    private final SharedPreferences mHistory;
    private final Handler mMain = new Handler(Looper.getMainLooper());

    WolfDownloader(Context context, DownloaderConfig config) {
        mConfig = config;
        mHistory = context.getSharedPreferences("wolf_download_history", Context.MODE_PRIVATE);
    }

    public void readHistory(HistoryCallback callback) {
        int downloaded = 0;
        for (int i = 0; i < mConfig.threadNum; i++) {
            downloaded += mHistory.getInt(mConfig.downloadUrl + "#" + i, 0);
        }
        callback.onReadHistory(downloaded, mHistory.getInt(mConfig.downloadUrl + "#size", 0));
    }

    public void startDownload() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }, "WolfDownloader").start();
    }

    private void download() {
        final DownloadProgressListener listener = mConfig.listener;
        try {
            HttpURLConnection head = (HttpURLConnection) new URL(mConfig.downloadUrl).openConnection();
            head.setRequestMethod("HEAD");
            int code = head.getResponseCode();
            final int size = head.getContentLength();
            head.disconnect();
            if (code / 100 != 2 || size <= 0) {
                throw new IllegalStateException("no file at " + mConfig.downloadUrl);
            }
            mHistory.edit().putInt(mConfig.downloadUrl + "#size", size).apply();
            mMain.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadTotalSize(size);
                }
            });
            final File file = new File(mConfig.saveDir, Uri.parse(mConfig.downloadUrl).getLastPathSegment());
            new RandomAccessFile(file, "rw").setLength(size);
            final int block = (size + mConfig.threadNum - 1) / mConfig.threadNum;
            final AtomicInteger downloaded = new AtomicInteger();
            final long start = SystemClock.elapsedRealtime();
            final boolean[] failed = {false};
            Thread[] workers = new Thread[mConfig.threadNum];
            for (int i = 0; i < workers.length; i++) {
                final int index = i;
                workers[i] = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            downloadBlock(file, index, block, size, downloaded, start);
                        } catch (Exception e) {
                            failed[0] = true;
                        }
                    }
                });
                workers[i].start();
            }
            for (Thread worker : workers) {
                worker.join();
            }
            if (failed[0]) {
                throw new IllegalStateException("a block failed");
            }
            SharedPreferences.Editor editor = mHistory.edit().remove(mConfig.downloadUrl + "#size");
            for (int i = 0; i < mConfig.threadNum; i++) {
                editor.remove(mConfig.downloadUrl + "#" + i);
            }
            editor.apply();
            mMain.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadSuccess(file.getAbsolutePath());
                }
            });
        } catch (Exception e) {
            mMain.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadFailed();
                }
            });
        }
    }

    private void downloadBlock(File file, int index, int block, final int size, final AtomicInteger downloaded,
                               final long start) throws Exception {
        String key = mConfig.downloadUrl + "#" + index;
        int done = mHistory.getInt(key, 0);
        int from = index * block + done;
        int to = Math.min(size, (index + 1) * block) - 1;
        downloaded.addAndGet(done);
        if (from > to) {
            return;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(mConfig.downloadUrl).openConnection();
        connection.setRequestProperty("Range", "bytes=" + from + "-" + to);
        RandomAccessFile out = new RandomAccessFile(file, "rw");
        out.seek(from);
        InputStream in = connection.getInputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1 && done < to - index * block + 1) {
            out.write(buffer, 0, read);
            done += read;
            mHistory.edit().putInt(key, done).apply();
            final int total = downloaded.addAndGet(read);
            final float seconds = Math.max(1, SystemClock.elapsedRealtime() - start) / 1000f;
            mMain.post(new Runnable() {
                @Override
                public void run() {
                    mConfig.listener.updateDownloadProgress(total, total * 100f / size, total / 1000f / seconds);
                }
            });
        }
        in.close();
        out.close();
        connection.disconnect();
    }
}
