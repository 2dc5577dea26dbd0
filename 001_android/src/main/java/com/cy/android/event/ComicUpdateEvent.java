/*
 * Wraps one Comic, fixed at construction and returned by its getter.
 */
package com.cy.android.event;

import com.cy.android.model.Comic;

public class ComicUpdateEvent {
    private Comic comic;

    public ComicUpdateEvent(Comic comic) {
        this.comic = comic;
    }

    public Comic getComic() {
        return comic;
    }
}
