/*
 * Holds one string content, set at construction and returned by getContent.
 */
package com.cy.android.event;

public class RemoveLocalConfigEvent {
    String content;

    public RemoveLocalConfigEvent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
