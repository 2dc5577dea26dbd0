/*
 * Wraps a PingFen and an int type, both settable later.
 */
package com.cy.android.event;

import com.cy.android.model.PingFen;

public class AfterPostPingFenEvent {
    private PingFen pingFen;
    private int type;

    /**
     * Leaves type at the int default 0, which cannot be told apart from passing 0 to the
     * two-argument constructor.
     */
    public AfterPostPingFenEvent(PingFen pingFen) {
        this.pingFen = pingFen;
    }

    public AfterPostPingFenEvent(PingFen pingFen, int type) {
        this.pingFen = pingFen;
        this.type = type;
    }

    public PingFen getPingFen() {
        return pingFen;
    }

    public void setPingFen(PingFen pingFen) {
        this.pingFen = pingFen;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
