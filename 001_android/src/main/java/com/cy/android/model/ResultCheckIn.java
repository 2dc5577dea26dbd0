/*
 * Serializable check-in response that adds an integral value, the continue_checkin_days count and
 * a hint string to the fields inherited from ErrorCode.
 */
package com.cy.android.model;

import java.io.Serializable;

public class ResultCheckIn extends ErrorCode implements Serializable {
    private int integral;
    private int continue_checkin_days;
    /**
     * The only String field here; it stays null unless the response sets it.
     */
    private String hint;

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public int getContinue_checkin_days() {
        return continue_checkin_days;
    }

    public void setContinue_checkin_days(int continue_checkin_days) {
        this.continue_checkin_days = continue_checkin_days;
    }



    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}
