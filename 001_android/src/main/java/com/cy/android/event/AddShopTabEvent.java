/*
 * Wraps one ShopInfo set by the constructor; the getter returns that same reference and the setter
 * can swap it.
 */
package com.cy.android.event;

import com.cy.android.model.ShopInfo;

public class AddShopTabEvent {
    private ShopInfo shopInfo;

    public AddShopTabEvent(ShopInfo shopInfo) {
        this.shopInfo = shopInfo;
    }

    public ShopInfo getShopInfo() {
        return shopInfo;
    }

    public void setShopInfo(ShopInfo shopInfo) {
        this.shopInfo = shopInfo;
    }
}
