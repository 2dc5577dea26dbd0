/*
 * Callbacks for a download's start, progress, end and error, each identified by an integer
 * download id.
 */
package com.cy.android.download;

public interface OnDownloadListener {
    void downloadProgress(int downloadID, int totalSize,
                          long totalReadSize, long totalDowningTimeMillis);

    void downloadStart(int downloadID, int totalSize, long readSize);

    void downloadEnd(int downloadID);

    void downloadError(int downloadID);
}
