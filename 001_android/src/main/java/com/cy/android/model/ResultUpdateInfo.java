/*
 * Pairs an int update flag with an UpdateInfo on top of ErrorCode.
 */
package com.cy.android.model;

/**
 * 升级返回实体
 */
public class ResultUpdateInfo extends ErrorCode {

	/**
	 * 是否需要更新
	 */
	private int need_update;
	/**
	 * Set independently of need_update, so it may be null even when the flag is non-zero.
	 */
	private UpdateInfo update_info;

	public int getNeed_update() {
		return need_update;
	}

	public void setNeed_update(int need_update) {
		this.need_update = need_update;
	}

	public UpdateInfo getUpdate_info() {
		return update_info;
	}

	public void setUpdate_info(UpdateInfo update_info) {
		this.update_info = update_info;
	}

}
