package com.cy.android.event;

/**
 * Posted when the delete confirmation dialog was confirmed. type tells what was confirmed
 * (1: delete the topic).
 */
public class CreateDeleteDialogEvent {
    private int type;

    /**
     * The type is stored as given; only 1 has a meaning so far.
     */
    public CreateDeleteDialogEvent(int type) {
        this.type = type;
    }
}
