/*
 * Holds a count; the no-argument constructor keeps the initial -1, which tells an unset count
 * apart from a real 0.
 */
package com.cy.android.event;

public class ComicTopicsCountUpdateAtTabEvent {
    private int count = -1;

    public ComicTopicsCountUpdateAtTabEvent() {

    }

    public ComicTopicsCountUpdateAtTabEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
