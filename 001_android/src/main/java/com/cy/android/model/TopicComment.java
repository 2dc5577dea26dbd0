package com.cy.android.model;

import com.cy.android.util.BaseUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TopicComment implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private int id;
	private int user_id;
	private int comic_id;
	private int content_list_id;
	private String updated_at;
	private int topic_id;
	private int reply_id;
	private List<TopicContent> content;
	private int floor;
	private String old_content;
	private int removed; // 1-该评论已被删除
	private User user_info;
	private int has_been_up; // 1-已赞过 0-未赞过
	private TopicComment reply; // 回复的楼层
	private ContentList content_list_info; // 绘本
	private Comic comic_info; // 动漫信息
	private int upped; // 1-已点赞 0-未点赞
	private String created_timestamp;
	private int resource_type;
	private int resource_id;
	private boolean isFake = false;// 是否是假的数据

	private int floor_comment_count; //楼中楼总数
	private int main_floor_id; //父级评论ID
	private int main_floor; //父级是几楼
	private List<TopicComment> floor_comments; //楼中楼评论（仅限父级有楼中楼回复）

	private int up_count;

	public String getHumanFloor() {
		String str;
		switch (floor) {
		case 1:
			str = "沙发";
			break;
		case 2:
			str = "板凳";
			break;
		case 3:
			str = "地板";
			break;
		case 4:
			str = "天花板";
			break;
		case 5:
			str = "地下室";
			break;
		default:
			str = floor + "楼";
			break;
		}
		return str;
	}

	public String getInsideFloor(){
		String str;
		switch (main_floor) {
			case 1:
				str = "沙发";
				break;
			case 2:
				str = "板凳";
				break;
			case 3:
				str = "地板";
				break;
			case 4:
				str = "天花板";
				break;
			case 5:
				str = "地下室";
				break;
			default:
				str = main_floor + "楼";
				break;
		}
		return str;
	}
	
	public String getHumanCreateTime() {
		return BaseUtil.formatDateTimeForTopic(created_timestamp);
	}

	private List<TopicContent> imgList = new ArrayList<TopicContent>();

	public List<TopicContent> getContentImgList() {
		imgList.clear();
		for (TopicContent tc : content) {
			if (tc.isImg()) {
				imgList.add(tc);
			}
		}
		return imgList;
	}

	public String getContentText() {
		for (TopicContent tc : content) {
			if (tc.isText()) {
				return tc.getContent();
			}
		}
		return "";
	}

	public TopicContent getContentImg() {
		for (TopicContent tc : content) {
			if (tc.isImg()) {
				return tc;
			}
		}
		return null;
	}
	
	public ContentList getContent_list_info() {
		return content_list_info;
	}

	public void setContent_list_info(ContentList content_list_info) {
		this.content_list_info = content_list_info;
	}

	public Comic getComic_info() {
		return comic_info;
	}

	public void setComic_info(Comic comic_info) {
		this.comic_info = comic_info;
	}

	public int getUpped() {
		return upped;
	}

	public void setUpped(int upped) {
		this.upped = upped;
	}

	public String getCreated_timestamp() {
		return created_timestamp;
	}

	public void setCreated_timestamp(String created_timestamp) {
		this.created_timestamp = created_timestamp;
	}

	public int getUp_count() {
		return up_count;
	}

	public void setUp_count(int up_count) {
		this.up_count = up_count;
	}

	public int getResource_type() {
		return resource_type;
	}

	public void setResource_type(int resource_type) {
		this.resource_type = resource_type;
	}

	public int getResource_id() {
		return resource_id;
	}

	public void setResource_id(int resource_id) {
		this.resource_id = resource_id;
	}

	public TopicComment getReply() {
		return reply;
	}

	public void setReply(TopicComment reply) {
		this.reply = reply;
	}

	public User getUser_info() {
		return user_info;
	}

	public void setUser_info(User user_info) {
		this.user_info = user_info;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public int getComic_id() {
		return comic_id;
	}

	public void setComic_id(int comic_id) {
		this.comic_id = comic_id;
	}

	public int getContent_list_id() {
		return content_list_id;
	}

	public void setContent_list_id(int content_list_id) {
		this.content_list_id = content_list_id;
	}

	public String getUpdated_at() {
		return updated_at;
	}

	public void setUpdated_at(String updated_at) {
		this.updated_at = updated_at;
	}

	public int getTopic_id() {
		return topic_id;
	}

	public void setTopic_id(int topic_id) {
		this.topic_id = topic_id;
	}

	public int getReply_id() {
		return reply_id;
	}

	public void setReply_id(int reply_id) {
		this.reply_id = reply_id;
	}

	public List<TopicContent> getContent() {
		return content;
	}

	public void setContent(List<TopicContent> content) {
		this.content = content;
	}

	public int getFloor() {
		return floor;
	}

	public void setFloor(int floor) {
		this.floor = floor;
	}

	public String getOld_content() {
		return old_content;
	}

	public void setOld_content(String old_content) {
		this.old_content = old_content;
	}

	public int getRemoved() {
		return removed;
	}

	public void setRemoved(int removed) {
		this.removed = removed;
	}

	public int getHas_been_up() {
		return has_been_up;
	}

	public void setHas_been_up(int has_been_up) {
		this.has_been_up = has_been_up;
	}

	public boolean isFake() {
		return isFake;
	}

	public void setFake(boolean isFake) {
		this.isFake = isFake;
	}

	public int getFloor_comment_count() {
		return floor_comment_count;
	}

	public void setFloor_comment_count(int floor_comment_count) {
		this.floor_comment_count = floor_comment_count;
	}

	public int getMain_floor_id() {
		return main_floor_id;
	}

	public void setMain_floor_id(int main_floor_id) {
		this.main_floor_id = main_floor_id;
	}

	public int getMain_floor() {
		return main_floor;
	}

	public void setMain_floor(int main_floor) {
		this.main_floor = main_floor;
	}

	public List<TopicComment> getFloor_comments() {
		return floor_comments;
	}

	public void setFloor_comments(List<TopicComment> floor_comments) {
		this.floor_comments = floor_comments;
	}
	
}
