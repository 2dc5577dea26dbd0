/*
 * Wraps a single PingFen, stored under the field name comic_review, on top of ErrorCode.
 */
package com.cy.android.model;

import java.io.Serializable;

public class ResultPingFen extends ErrorCode implements Serializable {
    private PingFen comic_review;

    public PingFen getComic_review() {
        return comic_review;
    }

    public void setComic_review(PingFen comic_review) {
        this.comic_review = comic_review;
    }
}
