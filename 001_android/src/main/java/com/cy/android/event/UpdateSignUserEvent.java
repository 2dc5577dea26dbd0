package com.cy.android.event;

import com.cy.android.model.User;

/**
 * Carries the signed-in user after its profile was changed.
 */
public class UpdateSignUserEvent {
    private User user;

    /**
     * The event keeps a reference to the user passed in.
     */
    public UpdateSignUserEvent(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
