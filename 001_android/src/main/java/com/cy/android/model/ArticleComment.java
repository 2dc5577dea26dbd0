/*
 * Holds one article comment as plain fields and adapts it to the danmaku interface, deriving the
 * scrolling comment's type, color, show time, text, avatar and user id from its own fields. A
 * comment can carry the comment it replies to in reply, so replies form a chain of the same type.
 */
package com.cy.android.model;

import android.text.TextUtils;

import com.cy.android.article.BaseDanmakuData;
import com.cy.android.util.BaseUtil;

import java.io.Serializable;

/**
 * 类描述：文章评论
 */
public class ArticleComment implements BaseDanmakuData, Serializable {
    private int id;

    private int user_id;

    private int a_id;

    private int floor;

    private int reply_id;

    private String content;

    private String create_timestr;

    private int up_count;

    private int reply_count;

    /**
     * May be null; getUserAvater checks for that before reading the avatar.
     */
    private User user_info;

    private int upped;

    private ArticleComment reply;

    /**
     * Set only through setIsMe; getDanmaColor reads it to pick the color.
     */
    private boolean isMe;

    private int comment_type;

    /**
     * Formatting of create_timestr is handed to BaseUtil.
     */
    public String getHumanCreateTime() {
        return BaseUtil.formatDateTimeForTopic(create_timestr);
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

    public int getA_id() {
        return a_id;
    }

    public void setA_id(int a_id) {
        this.a_id = a_id;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public int getReply_id() {
        return reply_id;
    }

    public void setReply_id(int reply_id) {
        this.reply_id = reply_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_timestr() {
        return create_timestr;
    }

    public void setCreate_timestr(String create_timestr) {
        this.create_timestr = create_timestr;
    }

    public int getUp_count() {
        return up_count;
    }

    public void setUp_count(int up_count) {
        this.up_count = up_count;
    }

    public int getReply_count() {
        return reply_count;
    }

    public void setReply_count(int reply_count) {
        this.reply_count = reply_count;
    }

    public User getUser_info() {
        return user_info;
    }

    public void setUser_info(User user_info) {
        this.user_info = user_info;
    }

    public int getUpped() {
        return upped;
    }

    public void setUpped(int upped) {
        this.upped = upped;
    }

    public ArticleComment getReply() {
        return reply;
    }

    public void setReply(ArticleComment reply) {
        this.reply = reply;
    }

    @Override
    public int getDanmaType() {
        // Every comment reports the same danmaku type, 1.
        return 1;
    }

    @Override
    public int getDanmaColor() {
        // Picks one fixed ARGB color for the user's own comments and another for everyone else's.
        return isMe ? 0xff99cb4b : 0xffff0000;
    }

    @Override
    public float getDanmaShowTime() {
        // The floor number is returned as the show time, so floor 12 gives 12.0.
        return floor;
    }

    @Override
    public String getDanmaText() {
        // Trims, strips every CR and LF, then cuts anything over 30 characters to 27 plus "...";
        // three spaces are appended in both cases, so a 40-character comment becomes 27 + 3 + 3 =
        // 33 characters. Null or empty content gives "".
        if (!TextUtils.isEmpty(content)) {
            String sss = content.trim().replaceAll("\r|\n", "");
            if (sss.length() > 30) {
                String ss = sss.substring(0, 27) + "...";
                ss += "   ";
                return ss;
            }
            sss += "   ";
            return sss;
        }
        return "";
    }


    public int getComment_type() {
        return comment_type;
    }

    public void setComment_type(int comment_type) {
        this.comment_type = comment_type;
    }

    @Override
    public String getUserAvater() {
        return null == user_info ? null : user_info.getAvatar();
    }

    @Override
    public int getUserId() {
        // Returns the comment's own user_id field, not the id inside user_info.
        return user_id;
    }

    public boolean isMe() {
        return isMe;
    }

    public void setIsMe(boolean isMe) {
        this.isMe = isMe;
    }
}
