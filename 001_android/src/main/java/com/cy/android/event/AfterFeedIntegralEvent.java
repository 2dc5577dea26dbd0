/*
 * Bundles two counts and a GiveIntegralUserInfo object, all set together by the constructor and
 * each replaceable through its own setter.
 */
package com.cy.android.event;

import com.cy.android.model.GiveIntegralUserInfo;

public class AfterFeedIntegralEvent {
    /**
     * Taken as given with no range check, so zero or negative counts pass through unchanged.
     */
    private int give_integral_user_count;
    private int get_integral_count;
    /**
     * Stored by reference; a null argument is accepted and later returned as null by the getter.
     */
    private GiveIntegralUserInfo give_integral_info;

    public AfterFeedIntegralEvent(int give_integral_user_count, int get_integral_count, GiveIntegralUserInfo give_integral_info) {
        this.give_integral_user_count = give_integral_user_count;
        this.get_integral_count = get_integral_count;
        this.give_integral_info = give_integral_info;
    }

    public int getGive_integral_user_count() {
        return give_integral_user_count;
    }

    public void setGive_integral_user_count(int give_integral_user_count) {
        this.give_integral_user_count = give_integral_user_count;
    }

    public int getGet_integral_count() {
        return get_integral_count;
    }

    public void setGet_integral_count(int get_integral_count) {
        this.get_integral_count = get_integral_count;
    }

    public GiveIntegralUserInfo getGive_integral_info() {
        return give_integral_info;
    }

    public void setGive_integral_info(GiveIntegralUserInfo give_integral_info) {
        this.give_integral_info = give_integral_info;
    }
}
