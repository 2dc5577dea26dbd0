package com.obdabex.sdk.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.obdabex.sdk.core.util.Logger2;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import vest.xlibcore.download.RecordStore;

/**
 * 断点续传下载一个文件，进度以消息(what=1, obj=key)发给handler，进度记录按key保存
 */
public class DownloadWorker implements Runnable {
    final String key;
    final String url;
    final String localPath;
    final int threadCount;
    final Handler handler;
    final RecordStore store;
    /**
     * Written on the download thread, read from other threads.
     */
    volatile int totalSize;
    volatile int downloadedSize;
    long lastUpdateTime;
    private volatile boolean running;

    public DownloadWorker(String key, String url, String localPath, int threadCount, Context context, Handler handler) {
        this.key = key;
        this.url = url;
        this.localPath = localPath;
        this.threadCount = threadCount;
        this.handler = handler;
        this.store = new RecordStore(context);
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * 服务器上的文件大小(取不到时为-1)，和本地文件还在时已下载的大小
     */
    public DownloadFileInfo loadInfo() {
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            con.setConnectTimeout(10 * 1000);
            // -1 unless the response is 200. getContentLength is also -1 when the server gives no
            // length.
            totalSize = con.getResponseCode() == HttpURLConnection.HTTP_OK ? con.getContentLength() : -1;
            con.disconnect();
        } catch (Exception e) {
            Logger2.log(e);
            totalSize = -1;
        }
        // With the local file gone, its stale record is dropped and the download starts from 0.
        if (!new File(localPath).exists()) store.remove(key);
        return new DownloadFileInfo((int) store.getSize(key), totalSize);
    }

    public void start() {
        running = true;
        lastUpdateTime = System.currentTimeMillis();
        new Thread(this).start();
    }

    public void stop() {
        running = false;
    }

    /**
     * 下载结束后不再保留进度记录
     */
    public void detach(String key) {
        store.remove(key);
    }

    public void run() {
        try {
            RandomAccessFile file = new RandomAccessFile(localPath, "rw");
            try {
                // With totalSize -1 nothing is fetched. The file is only opened and closed, then
                // the final message goes out.
                if (downloadedSize < totalSize) {
                    HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
                    con.setConnectTimeout(10 * 1000);
                    con.setReadTimeout(30 * 1000);
                    // Asks for the rest from byte N, e.g. "bytes=1048576-".
                    con.setRequestProperty("Range", "bytes=" + downloadedSize + "-");
                    //服务器不支持断点时从头下载
                    if (con.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) downloadedSize = 0;
                    // Seeks to 0 when the server ignored the range.
                    file.seek(downloadedSize);
                    InputStream in = con.getInputStream();
                    byte[] buffer = new byte[8192];
                    long lastMessage = 0;
                    int n;
                    // running is checked before each read, so stop() takes effect after the
                    // current read, which may wait up to the 30 s read timeout.
                    while (running && (n = in.read(buffer)) != -1) {
                        file.write(buffer, 0, n);
                        downloadedSize += n;
                        // The record is updated after every chunk of at most 8192 bytes.
                        store.update(key, downloadedSize);
                        // Progress messages go out at most every 500 ms.
                        if (System.currentTimeMillis() - lastMessage > 500) {
                            lastMessage = System.currentTimeMillis();
                            handler.sendMessage(Message.obtain(handler, 1, key));
                        }
                    }
                    in.close();
                }
            } finally {
                file.close();
            }
        } catch (Exception e) {
            Logger2.log(e);
        }
        // Cleared before the last message, sent on success, stop or error, so the handler sees the
        // worker as finished.
        running = false;
        handler.sendMessage(Message.obtain(handler, 1, key));
    }
}
