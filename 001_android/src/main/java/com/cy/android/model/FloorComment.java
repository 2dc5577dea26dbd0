/*
 * Holds one reply in a topic's comment thread as data: floor positions, counts, related ids, the
 * author and a list of content blocks. Two derived getters turn raw fields into display text.
 * getHumanCreateTime formats created_timestamp through BaseUtil.formatDateTimeForTopic, and
 * getContentText picks the first text block out of content. Every other member stores or returns a
 * field unchanged.
 */
package com.cy.android.model;

import com.cy.android.util.BaseUtil;

import java.io.Serializable;
import java.util.List;

public class FloorComment implements Serializable{

	/**
	 * A ready-made time string kept separately; getHumanCreateTime ignores it and formats
	 * created_timestamp instead.
	 */
	private String create_timestr;// 2分钟前
	private String created_timestamp;

	private int floor;
	private int floor_comment_count;
	private int id;
	private int main_floor;
	private int main_floor_id;
	/**
	 * The replied-to comment is held as an object next to reply_id, and nothing here keeps the two
	 * consistent.
	 */
	private TopicComment reply;
	private int reply_id;
	private int resource_id;
	private int resource_type;
	private int topic_id;
	private int up_count;
	private int upped;
	private int user_id;
	private User user_info;
	/**
	 * Can mix text and non-text blocks; only getContentText interprets them.
	 */
	private List<TopicContent> content; // 用户评论内容数据
	
	public String getHumanCreateTime() {
		// Formatting is delegated entirely to BaseUtil, so the result for a null or malformed
		// timestamp depends on that helper.
		return BaseUtil.formatDateTimeForTopic(created_timestamp);
	}

	public String getContentText() {
		// Blocks are scanned in list order and the first one whose isText() is true wins; later
		// text blocks are ignored. A null content list makes the loop throw NullPointerException,
		// so content must be set first.
		for (TopicContent tc: content) {
			if (tc.isText()) {
				return tc.getContent();
			}
		}
		// An empty or text-free list yields an empty string rather than null.
		return "";
	}
	
	public String getCreate_timestr() {
		return create_timestr;
	}

	public void setCreate_timestr(String create_timestr) {
		this.create_timestr = create_timestr;
	}

	public String getCreated_timestamp() {
		return created_timestamp;
	}

	public void setCreated_timestamp(String created_timestamp) {
		this.created_timestamp = created_timestamp;
	}

	public int getFloor() {
		return floor;
	}
	public void setFloor(int floor) {
		this.floor = floor;
	}
	public int getFloor_comment_count() {
		return floor_comment_count;
	}
	public void setFloor_comment_count(int floor_comment_count) {
		this.floor_comment_count = floor_comment_count;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getMain_floor() {
		return main_floor;
	}
	public void setMain_floor(int main_floor) {
		this.main_floor = main_floor;
	}
	public int getMain_floor_id() {
		return main_floor_id;
	}
	public void setMain_floor_id(int main_floor_id) {
		this.main_floor_id = main_floor_id;
	}
	public TopicComment getReply() {
		return reply;
	}
	public void setReply(TopicComment reply) {
		this.reply = reply;
	}
	public int getReply_id() {
		return reply_id;
	}
	public void setReply_id(int reply_id) {
		this.reply_id = reply_id;
	}
	public int getResource_id() {
		return resource_id;
	}
	public void setResource_id(int resource_id) {
		this.resource_id = resource_id;
	}
	public int getResource_type() {
		return resource_type;
	}
	public void setResource_type(int resource_type) {
		this.resource_type = resource_type;
	}
	public int getTopic_id() {
		return topic_id;
	}
	public void setTopic_id(int topic_id) {
		this.topic_id = topic_id;
	}
	public int getUp_count() {
		return up_count;
	}
	public void setUp_count(int up_count) {
		this.up_count = up_count;
	}
	public int getUpped() {
		return upped;
	}
	public void setUpped(int upped) {
		this.upped = upped;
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
	public List<TopicContent> getContent() {
		return content;
	}
	public void setContent(List<TopicContent> content) {
		this.content = content;
	}
}
