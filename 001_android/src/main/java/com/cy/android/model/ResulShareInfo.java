/*
 * Response type that adds an integral count to the fields inherited from ErrorCode.
 */
package com.cy.android.model;

public class ResulShareInfo extends ErrorCode {

    private int integral;

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }
}
