/*
 * Carries a PingFen and an int upped; the constructor takes the PingFen first and the int second,
 * and both fields have setters.
 */
package com.cy.android.event;

import com.cy.android.model.PingFen;

public class AfterPingFenUpOrDownEvent {
    private int upped;
    private PingFen pingFen;

    public AfterPingFenUpOrDownEvent(PingFen pingFen, int upped) {
        this.upped = upped;
        this.pingFen = pingFen;
    }

    public int getUpped() {
        return upped;
    }

    public void setUpped(int upped) {
        this.upped = upped;
    }

    public PingFen getPingFen() {
        return pingFen;
    }

    public void setPingFen(PingFen pingFen) {
        this.pingFen = pingFen;
    }
}
