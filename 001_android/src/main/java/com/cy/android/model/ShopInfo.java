package com.cy.android.model;

import java.io.Serializable;

/**
 * A shop entry to show for the user: type 1 is shown as a main tab, type 2 as the "my shop" row;
 * the name is its title and the url the page it opens. Kept as JSON in the preferences
 * ("shop_tab_info", "shop_info").
 */
public class ShopInfo implements Serializable {

	/**
	 * Kept at 1 so serialized copies written before a field change still load.
	 */
	private static final long serialVersionUID = 1L;

	private int type; // 1-首页tab 2-我的小店
	private String name; // 名称
	private String url; // 页面地址

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}
}
