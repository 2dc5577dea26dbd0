/*
 * Reports a comic id and a boolean success flag, both settable after construction.
 */
package com.cy.android.event;

public class AfterServerDeleteRecordEvent {
    private int comic_id;
    private boolean success;

    public AfterServerDeleteRecordEvent(int comic_id, boolean success) {
        this.comic_id = comic_id;
        this.success = success;
    }

    /**
     * Leaves success at its default false, so isSuccess returns false unless setSuccess(true) is
     * called later.
     */
    public AfterServerDeleteRecordEvent(int comic_id) {
        this.comic_id = comic_id;

    }


    public int getComic_id() {
        return comic_id;
    }

    public void setComic_id(int comic_id) {
        this.comic_id = comic_id;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
