package com.cy.android.event;

/**
 * Progress of one download: max is the total size, progress the bytes done so far, status a
 * DownloadThread.DOWNLOAD_STATUS_* value, type_id the id of the item that started the download
 * and type the download type (38 for ad downloads).
 */
public class UpdateDownloadProgressEvent {
    /**
     * max is an int while progress is a long, so a size over 2147483647 bytes does not fit max.
     */
    private int max;
    private long progress;
    private int status;
    private int type_id;
    private int type;
    private String url;

    /**
     * max comes before progress. Example: progress 512 with max 2048 is a quarter done.
     */
    public UpdateDownloadProgressEvent(int max, long progress, int status, int type_id, int type, String url) {
        this.max = max;
        this.progress = progress;
        this.status = status;
        this.type_id = type_id;
        this.type = type;
        this.url = url;
    }

    public int getMax() {
        return max;
    }

    public long getProgress() {
        return progress;
    }

    public int getStatus() {
        return status;
    }

    public int getType_id() {
        return type_id;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
