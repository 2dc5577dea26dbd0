/*
 * Holds one int id, fixed at construction and read through getId.
 */
package com.cy.android.event;

public class AfterUpdateAddComicToContentListBottomBarEvent {
    private int id;

    public AfterUpdateAddComicToContentListBottomBarEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

}
