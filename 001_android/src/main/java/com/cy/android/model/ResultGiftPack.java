/*
 * Carries a GiftPack, the caller's own cdkey string and an integer marker about it, all on top of
 * ErrorCode, with no logic beyond getters and setters.
 */
package com.cy.android.model;

public class ResultGiftPack extends ErrorCode {
    private GiftPack giftpack;
    private String my_cdkey;
    /**
     * Stays 0 unless it is set, and nothing here ties its value to whether my_cdkey is present.
     */
    private int my_geted_cdkey;

    public GiftPack getGiftpack() {
        return giftpack;
    }

    public void setGiftpack(GiftPack giftpack) {
        this.giftpack = giftpack;
    }

    public String getMy_cdkey() {
        return my_cdkey;
    }

    public void setMy_cdkey(String my_cdkey) {
        this.my_cdkey = my_cdkey;
    }

    public int getMy_geted_cdkey() {
        return my_geted_cdkey;
    }

    public void setMy_geted_cdkey(int my_geted_cdkey) {
        this.my_geted_cdkey = my_geted_cdkey;
    }
}
