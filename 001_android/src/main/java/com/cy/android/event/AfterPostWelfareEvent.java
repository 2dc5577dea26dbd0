/*
 * Wraps one Welfare object, set at construction and read through a getter only.
 */
package com.cy.android.event;

import com.cy.android.model.Welfare;

public class AfterPostWelfareEvent {
    private Welfare welfare;

    public AfterPostWelfareEvent(Welfare welfare) {
        this.welfare = welfare;
    }

    public Welfare getWelfare() {
        return welfare;
    }

}
