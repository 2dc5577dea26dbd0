/*
 * Carries a single url, fixed at construction, with no notification id.
 */
package com.cy.android.event;

public class GameDownloadWaitingEvent {
    String url;

    public GameDownloadWaitingEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
