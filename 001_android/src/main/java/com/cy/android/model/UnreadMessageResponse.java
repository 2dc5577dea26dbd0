package com.cy.android.model;

public class UnreadMessageResponse extends ErrorCode{

	private int messages;

	private MessageCount msg_count;

	private MessageCount system_msg_count; //系统信息

	private MessageCount article_count; //审核通知(文章和漆器是公用的字段,审核通知即只有article_count)

	private MessageCount daily_task_count; //心意币
	
	private int checked_in; //0-未签到 1-已签到

	private MessageCount inform_msg_count; //超级红包奖励
	
	private MessageCount topic_favorite_total;  //收藏的论坛

	public int getMessages() {
		return messages;
	}

	public void setMessages(int messages) {
		this.messages = messages;
	}

	public MessageCount getMsg_count() {
		return msg_count;
	}

	public void setMsg_count(MessageCount msg_count) {
		this.msg_count = msg_count;
	}

	public MessageCount getSystem_msg_count() {
		return system_msg_count;
	}

	public void setSystem_msg_count(MessageCount system_msg_count) {
		this.system_msg_count = system_msg_count;
	}

	public MessageCount getArticle_count() {
		return article_count;
	}

	public void setArticle_count(MessageCount article_count) {
		this.article_count = article_count;
	}

	public MessageCount getDaily_task_count() {
		return daily_task_count;
	}

	public void setDaily_task_count(MessageCount daily_task_count) {
		this.daily_task_count = daily_task_count;
	}

	public int getChecked_in() {
		return checked_in;
	}

	public void setChecked_in(int checked_in) {
		this.checked_in = checked_in;
	}

	public MessageCount getInform_msg_count() {
		return inform_msg_count;
	}

	public void setInform_msg_count(MessageCount inform_msg_count) {
		this.inform_msg_count = inform_msg_count;
	}

	public MessageCount getTopic_favorite_total() {
		return topic_favorite_total;
	}

	public void setTopic_favorite_total(MessageCount topic_favorite_total) {
		this.topic_favorite_total = topic_favorite_total;
	}
}
