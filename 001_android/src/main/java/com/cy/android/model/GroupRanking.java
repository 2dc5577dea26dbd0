/*
 * Holds one user's row in a group leaderboard: the user, the group, total and today rankings, and
 * the matching contribution values. Two text getters prefix a contribution with its label; the
 * numeric getters return the raw values.
 */
package com.cy.android.model;

import java.io.Serializable;

/**
 * 群 用户排行
 *
 */
public class GroupRanking implements Serializable {

	private User user_info; // 用户信息
	private int contribute; // 总贡献值
	private int group_id;
	private int ranking; // 排名
	private int today_ranking; // 今日排名
	private int user_id;
	private int today_contribute; // 今日贡献值

	public String getContributeText() {
		// The label is joined directly to the number, so contribute 120 gives "总贡献值120" with no
		// separator.
		return "总贡献值" + contribute;
	}
	
	public void setContribute(int contribute) {
		this.contribute = contribute;
	}

	public int getGroup_id() {
		return group_id;
	}

	public void setGroup_id(int group_id) {
		this.group_id = group_id;
	}

	public String getToday_contributeText() {
		// Same pattern for today's value: 7 gives "今日贡献值7".
		return "今日贡献值" + today_contribute;
	}
	
	public void setToday_contribute(int today_contribute) {
		this.today_contribute = today_contribute;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public User getUser_info() {
		return user_info;
	}

	public void setUser_info(User user_info) {
		this.user_info = user_info;
	}

	public int getRanking() {
		return ranking;
	}

	public void setRanking(int ranking) {
		this.ranking = ranking;
	}

	public int getToday_ranking() {
		return today_ranking;
	}

	public void setToday_ranking(int today_ranking) {
		this.today_ranking = today_ranking;
	}

	/**
	 * Use this numeric getter for comparisons, because getContributeText returns only display
	 * text.
	 */
	public int getContribute() {
		return contribute;
	}

	public int getToday_contribute() {
		return today_contribute;
	}
	
}
