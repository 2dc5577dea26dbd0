/*
 * Pairs a url with a notification id, matching the pause and finished holders field for field,
 * read-only through getters.
 */
package com.cy.android.event;

public class GameDownloadingEvent {
    String url;
    int notification_id;

    public GameDownloadingEvent(String url,int notification_id) {
        this.url = url;
        this.notification_id=notification_id;
    }

    public String getUrl() {
        return url;
    }
    public int getNotification_id() {
        return notification_id;
    }
}
