/*
 * Holds app-wide settings on top of ErrorCode: ad ordering, a reading ad setting, splash timing
 * and screens, shop display entries, a comment order value and a list of Game entries. It also has
 * static helpers that turn the comment order value into display text and flip it. The helpers
 * compare only against REVERSE_ORDER, so 0 is one order and every other value falls into the
 * other.
 */
package com.cy.android.model;

import com.cy.android.greendao.Game;

import java.io.Serializable;
import java.util.List;

public class ResultSetting extends ErrorCode implements Serializable {

	// 评论排序返回值：0 正序；1 逆序
	public static final int POSITIVE_ORDER = 1; // 逆序
	/**
	 * These two constants are the only values toggle can return: toggle(0) gives 1 and toggle(1)
	 * gives 0.
	 */
	public static final int REVERSE_ORDER = 0; // 正序


	private List<String> ad_client_sdk_rank; // 显示广告顺序
	private ReadComicAdSetting read_comic_ad_setting;
	private SplashTime setting_time;
	private List<ShopInfo> shop_display_setting;
	private List<SplashInfomation> splash_screens;
	/**
	 * Callers read this value together with the static helpers. It defaults to 0, which the
	 * helpers treat as 正序.
	 */
	private int topic_comment_sequence;
	private List<Game> need_monitor_games; // 需要监测語音包遊戲列表

	/**
	 * @return 需要监测語音包遊戲列表
	 */
	public List<Game> getNeed_monitor_games() {
		return need_monitor_games;
	}

	/**
	 * @param need_monitor_games
	 *            需要监测語音包遊戲列表
	 */
	public void setNeed_monitor_games(List<Game> need_monitor_games) {
		this.need_monitor_games = need_monitor_games;
	}

	/**
	 * 根据评论排序回去排序文字，用户于显示在TextView
	 * 
	 * @param comment_sequence
	 * @return
	 */
	public static String getCommentSequenceText(int comment_sequence){
		// Only 0 gives "正序". Any other value, such as 1 or 7, gives "倒序".
		return comment_sequence==REVERSE_ORDER?"正序":"倒序";
	}
	/**
	 * Uses the same test as getCommentSequenceText but returns the longer display strings.
	 */
	public static String getCommentSequenceText2(int comment_sequence){
		return comment_sequence==REVERSE_ORDER?"正序查看":"倒序查看";
	}
	
	/**
	 * 給当前评论排序取反
	 * @param comment_sequence
	 * @return
	 */
	public static int toggle(int comment_sequence){
		// Maps 0 to 1 and every other value to 0, so toggle(7) returns 0 and a second toggle
		// returns 1, not 7.
		return comment_sequence==REVERSE_ORDER?POSITIVE_ORDER:REVERSE_ORDER;
	}
	
	public int getTopic_comment_sequence() {
		return topic_comment_sequence;
	}

	public void setTopic_comment_sequence(int topic_comment_sequence) {
		this.topic_comment_sequence = topic_comment_sequence;
	}
	
	
	public List<SplashInfomation> getSplash_screens() {
		return splash_screens;
	}

	public void setSplash_screens(List<SplashInfomation> splash_screens) {
		this.splash_screens = splash_screens;
	}



	public List<ShopInfo> getShop_display_setting() {
		return shop_display_setting;
	}

	public void setShop_display_setting(List<ShopInfo> shop_display_setting) {
		this.shop_display_setting = shop_display_setting;
	}

	public SplashTime getSetting_time() {
		return setting_time;
	}

	public void setSetting_time(SplashTime setting_time) {
		this.setting_time = setting_time;
	}

	public ReadComicAdSetting getRead_comic_ad_setting() {
		return read_comic_ad_setting;
	}

	public void setRead_comic_ad_setting(ReadComicAdSetting read_comic_ad_setting) {
		this.read_comic_ad_setting = read_comic_ad_setting;
	}

	/**
	 * No setter is declared for this list, so code outside this class cannot assign it through a
	 * method call.
	 */
	public List<String> getAd_client_sdk_rank() {
		return ad_client_sdk_rank;
	}

}
