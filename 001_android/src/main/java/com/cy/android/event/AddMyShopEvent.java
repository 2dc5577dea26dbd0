/*
 * Wraps a single ShopInfo that the constructor sets and that the getter and setter read and
 * replace afterwards.
 */
package com.cy.android.event;

import com.cy.android.model.ShopInfo;

public class AddMyShopEvent {
    private ShopInfo shopInfo;

    public AddMyShopEvent(ShopInfo shopInfo) {
        this.shopInfo = shopInfo;
    }

    public ShopInfo getShopInfo() {
        return shopInfo;
    }

    public void setShopInfo(ShopInfo shopInfo) {
        this.shopInfo = shopInfo;
    }
}
