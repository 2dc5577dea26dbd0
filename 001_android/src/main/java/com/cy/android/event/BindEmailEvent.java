package com.cy.android.event;

/**
 * Carries the email that was just bound. updateCallback is the flag the binding page passed
 * along; it is kept with the event but no subscriber reads it.
 */
public class BindEmailEvent {
    private String email;
    private int updateCallback;

    /**
     * The email is stored as given; nothing here checks it for null or format.
     */
    public BindEmailEvent(String email, int updateCallback) {
        this.email = email;
        this.updateCallback = updateCallback;
    }

    public String getEmail() {
        return email;
    }
}
