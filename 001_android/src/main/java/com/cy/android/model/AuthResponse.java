package com.cy.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * Answer to a third-party sign-in (QQ, Weibo, WeChat): the user the account maps to and the shop
 * entries to show for that user.
 */
public class AuthResponse extends ErrorCode implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Same fields as SignResponse; keep the two in step if either changes.
	 */
	private User user; // 登录用户
	private List<ShopInfo> shop_display_setting; // 小店显示设置

	public User getUser() {
		return user;
	}

	public List<ShopInfo> getShop_display_setting() {
		return shop_display_setting;
	}
}
