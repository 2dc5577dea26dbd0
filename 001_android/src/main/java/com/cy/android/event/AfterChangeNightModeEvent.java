/*
 * Holds a single boolean night_mode flag, fixed at construction and read through getNight_mode.
 */
package com.cy.android.event;

public class AfterChangeNightModeEvent {
    private boolean night_mode;

    public AfterChangeNightModeEvent(boolean night_mode) {
        this.night_mode = night_mode;
    }

    public boolean getNight_mode() {
        return night_mode;
    }
}
