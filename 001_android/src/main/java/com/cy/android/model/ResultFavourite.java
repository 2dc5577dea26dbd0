/*
 * Wraps a single Favourite on top of ErrorCode.
 */
package com.cy.android.model;

public class ResultFavourite extends ErrorCode {
    private Favourite favorite;

    /**
     * This is the only declared constructor, so every instance is built with a Favourite argument,
     * which may still be null.
     */
    public ResultFavourite(Favourite favorite) {
        this.favorite = favorite;
    }

    public Favourite getFavorite() {
        return favorite;
    }

    public void setFavorite(Favourite favorite) {
        this.favorite = favorite;
    }
}
