package com.cy.android.event;

/**
 * Tells the tabs whether the "new" tag of the info tab is to be shown.
 */
public class UpdateInfoTabNewTagEvent {
    private boolean show;

    /**
     * false asks the tabs to hide the tag.
     */
    public UpdateInfoTabNewTagEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
