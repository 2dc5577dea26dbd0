/*
 * Carries one topic list result on top of ErrorCode. It holds ordinary topics, pinned topics and
 * banners with their counts, a favourite count, an end marker and a pin time string. It also holds
 * the caller's followed groups with their count, an overall total, a list heading and an integer
 * ad order. Counts live beside their lists and are never derived from them, so each count must be
 * set on its own.
 */
package com.cy.android.model;

import java.io.Serializable;
import java.util.List;

public class ResultTopics extends ErrorCode implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 帖子列表
	 */
	private List<Topic> topics;
	/**
	 * 置顶列表
	 */
	private List<Topic> tops;
	/**
	 * 广告banner列表
	 */
	private List<TopicBanners> banners;
	/**
	 * Independent of banners.size(), just as top_total is independent of tops and topics_total of
	 * topics.
	 */
	private int banner_total;
	/**
	 * 置顶帖数量
	 */
	private int top_total;
	/**
	 * 普通帖数量
	 */
	private int topics_total;
	/**
	 * 收藏帖子的数量
	 */
	private int topic_favorite_count;
	/**
	 * An int rather than a boolean; any non-zero value is passed through as given.
	 */
	private int the_end;// 已经全部加载完毕
	/**
	 * 置顶 top_time
	 */
	private String top_topic_time;


	private int my_group_total;// 我關注的圈子数量
	private List<Group> my_groups;// 我關注的圈子列表
	/**
	 * Separate from topics_total and from topics.size(), and nothing here relates the three.
	 */
	private int total;// 帖子总数

	private String topic_list_title;// 帖子列表页动态展示，如"12345人参与讨论"，"本帖有8888位玩家正在讨论
	/**
	 * Holds Integer entries, while ResultSetting keeps its ad_client_sdk_rank as String entries,
	 * so the two lists cannot be swapped without conversion.
	 */
	private List<Integer> ad_client_sdk_rank;// 广告SDK排名顺序


	public List<Topic> getTopics() {
		return topics;
	}

	public void setTopics(List<Topic> topics) {
		this.topics = topics;
	}

	public List<Topic> getTops() {
		return tops;
	}

	public void setTops(List<Topic> tops) {
		this.tops = tops;
	}

	public List<TopicBanners> getBanners() {
		return banners;
	}

	public void setBanners(List<TopicBanners> banners) {
		this.banners = banners;
	}

	public int getBanner_total() {
		return banner_total;
	}

	public void setBanner_total(int banner_total) {
		this.banner_total = banner_total;
	}

	public int getTop_total() {
		return top_total;
	}

	public void setTop_total(int top_total) {
		this.top_total = top_total;
	}

	public int getTopics_total() {
		return topics_total;
	}

	public void setTopics_total(int topics_total) {
		this.topics_total = topics_total;
	}

	public int getTopic_favorite_count() {
		return topic_favorite_count;
	}

	public void setTopic_favorite_count(int topic_favorite_count) {
		this.topic_favorite_count = topic_favorite_count;
	}

	public int getThe_end() {
		return the_end;
	}

	public void setThe_end(int the_end) {
		this.the_end = the_end;
	}

	public String getTop_topic_time() {
		return top_topic_time;
	}

	public void setTop_topic_time(String top_topic_time) {
		this.top_topic_time = top_topic_time;
	}

	public int getMy_group_total() {
		return my_group_total;
	}

	public void setMy_group_total(int my_group_total) {
		this.my_group_total = my_group_total;
	}

	public List<Group> getMy_groups() {
		return my_groups;
	}

	public void setMy_groups(List<Group> my_groups) {
		this.my_groups = my_groups;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getTopic_list_title() {
		return topic_list_title;
	}

	public void setTopic_list_title(String topic_list_title) {
		this.topic_list_title = topic_list_title;
	}

	public List<Integer> getAd_client_sdk_rank() {
		return ad_client_sdk_rank;
	}

	public void setAd_client_sdk_rank(List<Integer> ad_client_sdk_rank) {
		this.ad_client_sdk_rank = ad_client_sdk_rank;
	}
}
