/*
 * Reports a change with a changed flag, a User, a signupped flag and an int fromguide, through
 * three constructors that each set a different subset.
 */
package com.cy.android.event;

import com.cy.android.model.User;

public class SignChangedEvent {


    /**
     * The explicit 0 matches the int default, so constructors that skip fromguide leave it at 0.
     */
    private int fromguide = 0;
    private boolean changed;
    private User user;
    private boolean signupped;


    /**
     * Leaves signupped false, as the field default gives.
     */
    public SignChangedEvent(int fromguide, boolean changed, User user) {
        this.fromguide = fromguide;
        this.changed = changed;
        this.user = user;
    }

    /**
     * Sets signupped to false explicitly; fromguide stays 0.
     */
    public SignChangedEvent(boolean changed, User user) {
        this.user = user;
        this.changed = changed;
        this.signupped = false;
    }

    public SignChangedEvent(boolean changed, User user, boolean signupped) {
        this.user = user;
        this.changed = changed;
        this.signupped = signupped;
    }


    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public boolean isSignupped() {
        return signupped;
    }

    public void setSignupped(boolean signupped) {
        this.signupped = signupped;
    }

    public int getFromguide() {
        return fromguide;
    }

    public void setFromguide(int fromguide) {
        this.fromguide = fromguide;
    }
}
