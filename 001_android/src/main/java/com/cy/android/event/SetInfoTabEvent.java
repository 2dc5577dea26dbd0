/*
 * Stores an int tab value passed to its constructor.
 */
package com.cy.android.event;

public class SetInfoTabEvent {

    private int tab;

    public SetInfoTabEvent(int tab) {
        this.tab = tab;
    }


}
