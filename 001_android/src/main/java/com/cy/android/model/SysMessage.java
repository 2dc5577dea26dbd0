/*
 * Holds one system message: its id, text, type, receiver id, sender user and link, two
 * creation-time strings, and an optional attached review, content list and topic.
 * getHumanCreateTime passes the raw created_timestamp string to BaseUtil.formatDateTimeForTopic
 * for display. create_timestr, by contrast, is stored and returned unchanged. Every other member
 * is a plain getter or setter with no checks on its input.
 */
package com.cy.android.model;

import com.cy.android.util.BaseUtil;

import java.io.Serializable;

/**
 * 系统消息
 */
public class SysMessage implements Serializable {
    /**
     * The class declares no serialVersionUID, so Java computes one from its structure; any field
     * change alters it and stops older serialized copies from reading back.
     */
    private PingFen comic_review_info; // 评分详情
    private ContentList content_list_info; // 内容列表详情
    private String create_timestr;
    private String created_timestamp;
    private int id;
    private String msg_content;
    private int msg_type;
    private int receiver_id;
    private Topic topic_info; // 贴详情
    private User sender_info;
    private String url;
    /**
     * checked is stored as a raw int; nothing in this class interprets it or limits its value.
     */
    private int checked;
    public String getHumanCreateTime() {
        // Formats created_timestamp, not create_timestr, so the output follows whatever
        // setCreated_timestamp last stored, including null.
        return BaseUtil.formatDateTimeForTopic(created_timestamp);
    }

    public int getChecked() {
        return checked;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    public PingFen getComic_review_info() {
        return comic_review_info;
    }
    public void setComic_review_info(PingFen comic_review_info) {
        this.comic_review_info = comic_review_info;
    }
    public ContentList getContent_list_info() {
        return content_list_info;
    }
    public void setContent_list_info(ContentList content_list_info) {
        this.content_list_info = content_list_info;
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
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getMsg_content() {
        return msg_content;
    }
    public void setMsg_content(String msg_content) {
        this.msg_content = msg_content;
    }
    public int getMsg_type() {
        return msg_type;
    }
    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }
    public int getReceiver_id() {
        return receiver_id;
    }
    public void setReceiver_id(int receiver_id) {
        this.receiver_id = receiver_id;
    }
    public Topic getTopic_info() {
        return topic_info;
    }
    public void setTopic_info(Topic topic_info) {
        this.topic_info = topic_info;
    }
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public User getSender_info() {
        return sender_info;
    }
    public void setSender_info(User sender_info) {
        this.sender_info = sender_info;
    }
}
