package com.cy.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * Answer to sign-in, sign-up, sign-out and profile updates: the signed-in user and the shop
 * entries to show for that user.
 */
public class SignResponse extends ErrorCode implements Serializable {

	private static final long serialVersionUID = 1L;

	private User user; // 登录用户
	/**
	 * Same shape as in AuthResponse, so shop entries are handled alike after either sign-in.
	 */
	private List<ShopInfo> shop_display_setting; // 小店显示设置

	public User getUser() {
		return user;
	}

	public List<ShopInfo> getShop_display_setting() {
		return shop_display_setting;
	}
}
