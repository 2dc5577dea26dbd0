/*
 * Collects group ranking data on top of ErrorCode: an overall and a daily ranking list, the
 * caller's own contribution and place in each, a follow flag, a manager list with its count, and a
 * manager application address. Each field is independent. Nothing here checks that manager_total
 * matches the size of managers, or that the rank numbers agree with the lists.
 */
package com.cy.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * 圈子排行
 */
public class ResultGroupRankings extends ErrorCode implements Serializable {
	/**
	 * Both ranking lists stay null until they are set, so callers reading them must handle null as
	 * well as empty.
	 */
	private List<GroupRanking> ranking;// 圈子总榜
	private List<GroupRanking> today_ranking;// 圈子日榜

	private int my_contribute;// 我的圈子总贡献
	private int my_ranking;// 我的圈子名次
	private int my_today_contribute;// 我的圈子今日贡献
	private int my_today_ranking;// 我的圈子今日排名

	/**
	 * Kept as an int rather than a boolean, so any non-zero value passes through unchanged.
	 */
	private int followed;// 关注
	private List<ManagerInfo> managers;
	/**
	 * Set separately from managers, so it can differ from managers.size(); for example, a total of
	 * 12 can sit beside only 5 entries.
	 */
	private int manager_total;
	private String manager_apply_url;// 社区管理员申请面板地址

	public List<GroupRanking> getRanking() {
		return ranking;
	}

	public void setRanking(List<GroupRanking> ranking) {
		this.ranking = ranking;
	}

	public List<GroupRanking> getToday_ranking() {
		return today_ranking;
	}

	public void setToday_ranking(List<GroupRanking> today_ranking) {
		this.today_ranking = today_ranking;
	}

	public int getMy_contribute() {
		return my_contribute;
	}

	public void setMy_contribute(int my_contribute) {
		this.my_contribute = my_contribute;
	}

	public int getMy_ranking() {
		return my_ranking;
	}

	public void setMy_ranking(int my_ranking) {
		this.my_ranking = my_ranking;
	}

	public int getMy_today_contribute() {
		return my_today_contribute;
	}

	public void setMy_today_contribute(int my_today_contribute) {
		this.my_today_contribute = my_today_contribute;
	}

	public int getMy_today_ranking() {
		return my_today_ranking;
	}

	public void setMy_today_ranking(int my_today_ranking) {
		this.my_today_ranking = my_today_ranking;
	}

	public int getFollowed() {
		return followed;
	}

	public void setFollowed(int followed) {
		this.followed = followed;
	}

	public List<ManagerInfo> getManagers() {
		return managers;
	}

	public void setManagers(List<ManagerInfo> managers) {
		this.managers = managers;
	}

	public int getManager_total() {
		return manager_total;
	}

	public void setManager_total(int manager_total) {
		this.manager_total = manager_total;
	}

	public String getManager_apply_url() {
		return manager_apply_url;
	}

	public void setManager_apply_url(String manager_apply_url) {
		this.manager_apply_url = manager_apply_url;
	}
}
