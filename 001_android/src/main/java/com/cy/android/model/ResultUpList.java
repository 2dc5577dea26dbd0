/*
 * Holds a list of UpUser entries and a separate total on top of ErrorCode. total is not computed
 * from ups, so it may be larger than ups.size().
 */
package com.cy.android.model;

import java.io.Serializable;
import java.util.List;

public class ResultUpList extends ErrorCode implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<UpUser> ups;
    private int total;

    public List<UpUser> getUps() {
        return ups;
    }

    public void setUps(List<UpUser> ups) {
        this.ups = ups;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
