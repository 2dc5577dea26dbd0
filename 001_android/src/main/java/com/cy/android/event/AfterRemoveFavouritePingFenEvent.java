/*
 * Wraps a single PingFen given to the constructor, with a setter that can later replace it.
 */
package com.cy.android.event;

import com.cy.android.model.PingFen;

public class AfterRemoveFavouritePingFenEvent {
    private PingFen pingFen;

    public AfterRemoveFavouritePingFenEvent(PingFen pingFen) {
        this.pingFen = pingFen;
    }

    public PingFen getPingFen() {
        return pingFen;
    }

    public void setPingFen(PingFen pingFen) {
        this.pingFen = pingFen;
    }
}
