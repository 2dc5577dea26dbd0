/*
 * Holds one string content, set at construction and returned by getContent.
 */
package com.cy.android.event;

public class AddLocalConfigEvent {
    String content;

    public AddLocalConfigEvent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
