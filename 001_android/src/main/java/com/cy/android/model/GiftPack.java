/*
 * Describes a game gift pack of redeem codes: its identity, description, code counts, expiry flag
 * and validity window. Two helpers build display text. getFormatExchangeDate joins the formatted
 * start and end times, and getFormatCount renders the claimed and remaining counts as styled text.
 * The counts are stored as received and are not checked against each other.
 */
package com.cy.android.model;

import android.text.Html;
import android.text.Spanned;

import com.cy.android.util.BaseUtil;

import java.io.Serializable;

/**
 * 礼包
 *
 */
public class GiftPack implements Serializable{

	private int id; // 礼包id
	private int game_id; // 对应游戏id
	private String name; // 礼包名
	private String content; // 礼包内容
	private String usage_method; // 使用方法	
	
	private int cdkey_count; //  礼包里兑换码总数
	private int geted_cdkey_count; // 已领取数量
	/**
	 * Stored rather than computed, so nothing enforces that it equals cdkey_count minus
	 * geted_cdkey_count.
	 */
	private int usable_cdkey_count; // 剩余数量
	private int overdue; // 状态 0 有效 1 过期
	
	private String start_time;
	private String end_time;

	
	public String getFormatExchangeDate() {
		// Both ends pass through the same BaseUtil formatter and are joined with " 至 ", giving a
		// "start 至 end" range string.
		return BaseUtil.formatDateTimeForGameExchange(start_time) + " 至 " + BaseUtil.formatDateTimeForGameExchange(end_time);
	}
	
	// 格式化申请人数
	public Spanned getFormatCount() {
		// Builds a small HTML snippet in which only the remaining count is wrapped in a font tag
		// coloured #ff8282. For example, 12 claimed and 3 left reads "已有12人领取,剩余3个" with the 3
		// highlighted.
		String countFormat = "<span >已有" + getGeted_cdkey_count() + "人领取,剩余<font  color=\"#ff8282\">" + getUsable_cdkey_count() + "</font>个</span>" ;
		// Html.fromHtml turns the markup into a Spanned so a TextView shows the colour instead of
		// the raw tags.
		return Html.fromHtml(countFormat);
	}
	
	public int getOverdue() {
		return overdue;
	}

	public void setOverdue(int overdue) {
		this.overdue = overdue;
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getCdkey_count() {
		return cdkey_count;
	}
	public void setCdkey_count(int cdkey_count) {
		this.cdkey_count = cdkey_count;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getEnd_time() {
		return end_time;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	public int getGame_id() {
		return game_id;
	}
	public void setGame_id(int game_id) {
		this.game_id = game_id;
	}
	public int getGeted_cdkey_count() {
		return geted_cdkey_count;
	}
	public void setGeted_cdkey_count(int geted_cdkey_count) {
		this.geted_cdkey_count = geted_cdkey_count;
	}
	public String getStart_time() {
		return start_time;
	}
	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
	public int getUsable_cdkey_count() {
		return usable_cdkey_count;
	}
	public void setUsable_cdkey_count(int usable_cdkey_count) {
		this.usable_cdkey_count = usable_cdkey_count;
	}
	public String getUsage_method() {
		return usage_method;
	}
	public void setUsage_method(String usage_method) {
		this.usage_method = usage_method;
	}
}
