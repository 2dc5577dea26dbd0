package com.obdabex.sdk.download;

/**
 * 下载文件的大小信息：已下载的和服务器上的总大小
 */
public class DownloadFileInfo {
    private final int downloadedSize;
    /**
     * Bytes as int. totalSize is -1 when the server size could not be read.
     */
    private final int totalSize;

    DownloadFileInfo(int downloadedSize, int totalSize) {
        this.downloadedSize = downloadedSize;
        this.totalSize = totalSize;
    }

    public int getDownloadedSize() {
        return downloadedSize;
    }

    public int getTotalSize() {
        return totalSize;
    }

    @Override
    public String toString() {
        return downloadedSize + "/" + totalSize;
    }
}
