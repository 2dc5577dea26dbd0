/*
 * Holds only a url string, set by the constructor and read back.
 */
package com.cy.android.event;

public class GameDownloadRefreshEvent {
    String url;

    public GameDownloadRefreshEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
