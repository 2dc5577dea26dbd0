package com.cy.android.event;

/**
 * Carries the final status of a download (a DownloadThread.DOWNLOAD_STATUS_* value) and its url.
 */
public class DownloadFinishedOrErrorEvent {
    private int status;
    private String url;

    /**
     * No row id is carried, so the url is what identifies the download.
     */
    public DownloadFinishedOrErrorEvent(int status, String url) {
        this.status = status;
        this.url = url;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }
}
