/*
 * Wraps a single UserGiftPack on top of ErrorCode, with a plain getter and setter.
 */
package com.cy.android.model;

public class ResultUserGiftPack extends ErrorCode {

    private UserGiftPack user_giftpack;

    public UserGiftPack getUser_giftpack() {
        return user_giftpack;
    }

    public void setUser_giftpack(UserGiftPack user_giftpack) {
        this.user_giftpack = user_giftpack;
    }
}
