package com.cy.android.download;

/**
 * The stored state of one download row: its provider _id, bytes done, total size, url and
 * status (a DownloadThread.DOWNLOAD_STATUS_* value).
 */
public class DownloadInfo {
    private int id;
    private int soFar;
    /**
     * total is a long, but soFar is an int and holds at most 2147483647 bytes.
     */
    private long total;
    private String uri;
    private int status;

    /**
     * Values are stored as given; nothing checks that soFar stays at or below total.
     */
    public DownloadInfo(int id, int soFar, long total, String uri, int status) {
        this.id = id;
        this.soFar = soFar;
        this.total = total;
        this.uri = uri;
        this.status = status;
    }
}
