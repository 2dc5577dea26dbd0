/*
 * Holds one ad flag, false by default, that Banner and other subclasses inherit.
 */
package com.cy.android.model;

public class BaseBanner {

	private boolean is_obdabex_ad = false;

	public boolean is_obdabex_ad() {
		return is_obdabex_ad;
	}

	public void setIs_obdabex_ad(boolean is_obdabex_ad) {
		this.is_obdabex_ad = is_obdabex_ad;
	}

}
