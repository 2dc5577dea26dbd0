/*
 * Represents a community or game group: server-supplied details, the current user's contribution
 * and ranking in it, and ad-related fields that share the same object. It also declares the
 * integer codes 11 through 17 as public constants. Only isSelected and getTopicAndUserCount
 * compute anything; every other accessor stores or returns a field as is, and list fields stay
 * null until set.
 */
package com.cy.android.model;

import java.io.Serializable;
import java.util.List;

public class Group implements Serializable {

	/**
	 * Distinct codes 11 through 17 that are not read anywhere else in this class; static getters
	 * are provided for GROUP, GROUP_DETIAL_HEADER, GUIDE and MEMBER only.
	 */
	public static final int GUIDE = 11;
	public static final int MEMBER = 12;
	public static final int GROUP = 13;
	public static final int GROUP_DETIAL_HEADER = 14;
	public static final int SELECT_GROUP_FOR_CREATE_TOPIC = 15;
	public static final int COMIC_INFO_GROUP = 16;
	public static final int MY_ATTENTION_GROUP = 17;
	
	private int id;
	private String name;//	group name
	private String introduce;//	介绍
	private int selected; // 0 未精选 1 精选
	private int topic_count;//	话题总数
	private int type; // 0 社区群组 1 游戏群组
	private int user_count;//	组内用户数量
	/**
	 * Primary cover image; cover2 below is a separate image field with its own accessors.
	 */
	private ThemeHtmlImage cover; // 封面
	private String created_timestamp; // 创建时间
	private int followed;//-1,是否关注了该群: 0 没有 1 关注了
	private int my_contribute;//贡献值
	private int my_ranking;//用户总排名
	private int my_today_contribute;//今日贡献值
	private int my_today_ranking;//	今日排名
	private int is_ad;
	
	/**
	 * The fields from here to type_group_name are stored and returned unchanged; no logic in this
	 * class reads them.
	 */
	private String title;
	private ThemeHtmlImage cover2;
	private String sub_title;
	private int resource_type;
	private String url;
	private int role;
	/**
	 * The tracking URL lists start null until a setter or deserialiser fills them.
	 */
	private List<String> impression_track_url;
	private List<String> click_track_url;
	private int is_third_ad;
	private String type_group_name; // section 社区群组 ,game 游戏群组
	
	public boolean isSelected() {
		// Only the value 1 counts as selected; 0 or any other number returns false.
		return selected == 1;
	}
	
	public String getTopicAndUserCount() {
		// With user_count 25 and topic_count 8, this returns "成员: 25    帖子: 8", with four spaces
		// between the two parts.
		return "成员: " + user_count + "    帖子: " + topic_count;
	}
	
	public ThemeHtmlImage getCover() {
		return cover;
	}

	public void setCover(ThemeHtmlImage cover) {
		this.cover = cover;
	}

	public String getCreated_timestamp() {
		return created_timestamp;
	}

	public void setCreated_timestamp(String created_timestamp) {
		this.created_timestamp = created_timestamp;
	}

	public int getFollowed() {
		return followed;
	}

	public void setFollowed(int followed) {
		this.followed = followed;
	}

	/**
	 * Static accessors simply return the constants, so the codes can also be read through method
	 * calls.
	 */
	public static int getGROUP() {
		return GROUP;
	}

	public static int getGroupDetialHeader() {
		return GROUP_DETIAL_HEADER;
	}

	public static int getGUIDE() {
		return GUIDE;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public static int getMEMBER() {
		return MEMBER;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSelected() {
		// Returns the raw flag, while isSelected gives its boolean reading.
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

	public int getTopic_count() {
		return topic_count;
	}

	public void setTopic_count(int topic_count) {
		this.topic_count = topic_count;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getUser_count() {
		return user_count;
	}

	public void setUser_count(int user_count) {
		this.user_count = user_count;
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

	public int getIs_ad() {
		return is_ad;
	}

	public void setIs_ad(int is_ad) {
		this.is_ad = is_ad;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ThemeHtmlImage getCover2() {
		return cover2;
	}

	public void setCover2(ThemeHtmlImage cover2) {
		this.cover2 = cover2;
	}

	public String getSub_title() {
		return sub_title;
	}

	public void setSub_title(String sub_title) {
		this.sub_title = sub_title;
	}

	public int getResource_type() {
		return resource_type;
	}

	public void setResource_type(int resource_type) {
		this.resource_type = resource_type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public List<String> getImpression_track_url() {
		return impression_track_url;
	}

	public void setImpression_track_url(List<String> impression_track_url) {
		this.impression_track_url = impression_track_url;
	}

	public List<String> getClick_track_url() {
		return click_track_url;
	}

	public void setClick_track_url(List<String> click_track_url) {
		this.click_track_url = click_track_url;
	}

	public int getIs_third_ad() {
		return is_third_ad;
	}

	public void setIs_third_ad(int is_third_ad) {
		this.is_third_ad = is_third_ad;
	}

	public String getType_group_name() {
		return type_group_name;
	}

	public void setType_group_name(String type_group_name) {
		this.type_group_name = type_group_name;
	}
	
}
