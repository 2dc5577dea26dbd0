/*
 * Callback for reporting the banner position and asking whether the banner is visible.
 */
package com.cy.android.viewholder;

public interface InfoBannerListener {

    public void showBannerPosition(int position);

    public boolean isBannerVisible();

}
