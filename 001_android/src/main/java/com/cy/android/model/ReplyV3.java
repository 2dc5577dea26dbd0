/*
 * Models a notification in a later format that adds like information (a list of UpUser entries and
 * a total), a Welfare object and an integer type, and it stores content_type as an int.
 * getFormatTopicContent builds a display sentence from the attached topic, its author and the
 * topic's comic, writing "我" in place of the name when the author's id equals the caller's user
 * id. getHumanCreateTime formats create_timestr through BaseUtil. Object fields are each null
 * unless set, and the int fields default to 0.
 */
package com.cy.android.model;

import android.text.TextUtils;

import com.cy.android.util.BaseUtil;

import java.io.Serializable;
import java.util.List;

public class ReplyV3 implements Serializable {

    private static final long serialVersionUID = 1L;

    // 下面是一些类型的字段信息
    // 系统消息
    public static final String CONTENT_TYPE_TOPIC_COMIC_TOP = "t_ct"; // 顶置吐槽
    public static final String CONTENT_TYPE_TOPIC_TOP = "t_t"; // 顶置帖子
    public static final String CONTENT_TYPE_TOPIC_BEST = "b_t"; // 加精帖子
    public static final String CONTENT_TYPE_TOPIC_UP = "u_t"; // 赞了我
    public static final String CONTENT_TYPE_CONTENT_LIST_BEST = "b_cl"; // 加精帖子

    // 回复我
    public static final String CONTENT_TYPE_TOPIC = "c_t"; // 吐槽回复
    public static final String CONTENT_TYPE_COMMENT = "r_tc"; // 评论回复
    public static final String CONTENT_TYPE_CONTENT_LIST_UP = "u_cl"; // 赞了我
    public static final String CONTENT_TYPE_CONTENT_LIST_COMMENT = "c_cl"; // 评论了我
    public static final String CONTENT_TYPE_GAME_COMMENT = "r_game"; // 游戏评论回复

    /**
     * Labels joined onto a user name to form sender labels; OFFICIAL_STRING marks official users.
     */
    private static final String SYSTEM_STRING = "系统消息";
    private static final String COMMENT_STRING = "回复了我";
    private static final String TOPIC_STRING = "评论了我";
    private static final String UP_STRING = "赞了我";
    private static final String OFFICIAL_STRING = "[官方]";

    /**
     * Pieces of the sentence built by getFormatTopicContent: A and B put the comic name in
     * book-title marks, and C introduces a notice.
     */
    private static final String FORMAT_ME = "我";
    private static final String FORMAT_TOPIC_CONTENTA = "吐槽了《";
    private static final String FORMAT_TOPIC_CONTENTB = "》:";
    private static final String FORMAT_TOPIC_CONTENTC = "发布了公告:";


    private String msg_str;
    private String create_timestr;

    private Topic topic;
    private ContentList content_list;
    private TopicComment comment;
    private User sender;
    private PingFen comic_review;
    private Articles article;
    // 点赞
    private List<UpUser> ups;
    private int up_total;
    // 分类
    private int content_type;
    private Welfare welfare;

    /**
     * Integer kept alongside content_type with its own getter and setter; no method in this class
     * reads it.
     */
    private int type;


    public String getFormatName() {
        String name;
        if (CONTENT_TYPE_COMMENT.equals(content_type)
                || CONTENT_TYPE_CONTENT_LIST_COMMENT.equals(content_type)
                || CONTENT_TYPE_GAME_COMMENT.equals(content_type)) {
            if (comment != null) {
                User user = comment.getUser_info();
                if (user != null) {
                    name = user.getName();

                    if (TextUtils.isEmpty(name)) {
                        return "";
                    }

                    if (user.isOfficial()) {
                        name += OFFICIAL_STRING;
                    }

                    return name += TOPIC_STRING;
                }
            }
        } else if (CONTENT_TYPE_TOPIC.equals(content_type)) {
            if (comment != null) {
                User user = comment.getUser_info();
                if (user != null) {
                    name = user.getName();
                    if (TextUtils.isEmpty(name)) {
                        return "";
                    }
                    if (user.isOfficial()) {
                        name += OFFICIAL_STRING;
                    }
                    return name += COMMENT_STRING;
                }
            }
        } else if (CONTENT_TYPE_TOPIC_BEST.equals(content_type)
                || CONTENT_TYPE_CONTENT_LIST_BEST.equals(content_type)) {
            return SYSTEM_STRING;
        } else if (CONTENT_TYPE_TOPIC_TOP.equals(content_type)) {
            return SYSTEM_STRING;
        } else if (CONTENT_TYPE_TOPIC_COMIC_TOP.equals(content_type)) {
            return SYSTEM_STRING;
        } else if (CONTENT_TYPE_TOPIC_UP.equals(content_type)
                || CONTENT_TYPE_CONTENT_LIST_UP.equals(content_type)) {
            if (sender != null) {
                name = sender.getName();
                if (TextUtils.isEmpty(name)) {
                    return "";
                }

                if (sender.isOfficial()) {
                    name += OFFICIAL_STRING;
                }

                return name += UP_STRING;
            }
        }

        return "";
    }

    /**
     * Appends the official tag after the name when user.isOfficial() is true, so an official user
     * named "abc" gives "abc[官方]". user must not be null, because getName is called on it
     * directly.
     */
    public static String formatUserName(User user) {
        StringBuilder sb = new StringBuilder();

        sb.append(user.getName());

        if (user.isOfficial()) {
            sb.append(OFFICIAL_STRING);
        }

        return sb.toString();
    }

    /**
     * Three cases lead to "": topic is null, the author is null, or the topic is not a notice and
     * has no comic. Example with current_user_id 5 and an author whose id is 5: a notice with text
     * "hi" gives "我发布了公告:hi", while an author with id 7 named "abc" gives "abc发布了公告:hi".
     */
    public String getFormatTopicContent(int current_user_id) {
        User user;
        Comic comic;

        if (topic != null) {
            user = topic.getUser_info();

            if (user != null) {
                // This comparison with the passed-in id decides whether the sentence starts with
                // "我" or with the author's name.
                final boolean isMe = (user.getId() == current_user_id);

                // Only the value 1 selects the notice form; 0 or any other value requires comic
                // info.
                if (topic.getIs_notice() == 1) {
                    return isMe ? FORMAT_ME + FORMAT_TOPIC_CONTENTC
                            + getStrongString(topic.getContentText())
                            : getStrongString(user.getName()) + FORMAT_TOPIC_CONTENTC
                            + getStrongString(topic.getContentText());
                } else {
                    // A topic that is not a notice needs a comic to supply the name between the
                    // book-title marks; without one the method falls through to "".
                    comic = topic.getComic_info();

                    if (comic != null) {
                        return isMe ? FORMAT_ME + FORMAT_TOPIC_CONTENTA
                                + getStrongString(comic.getName()) + FORMAT_TOPIC_CONTENTB
                                + getStrongString(topic.getContentText())
                                : getStrongString(user.getName()) + FORMAT_TOPIC_CONTENTA
                                + getStrongString(comic.getName()) + FORMAT_TOPIC_CONTENTB
                                + getStrongString(topic.getContentText());
                    }
                }
            }
        }

        return "";
    }

    /**
     * Replaces null or empty values with "" so concatenation never inserts the text "null".
     */
    private String getStrongString(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    public List<UpUser> getUps() {
        return ups;
    }

    public void setUps(List<UpUser> ups) {
        this.ups = ups;
    }

    public int getUp_total() {
        return up_total;
    }

    public void setUp_total(int up_total) {
        this.up_total = up_total;
    }

    public Welfare getWelfare() {
        return welfare;
    }

    public void setWelfare(Welfare welfare) {
        this.welfare = welfare;
    }

    public int getContent_type() {
        return content_type;
    }

    public void setContent_type(int content_type) {
        this.content_type = content_type;
    }

    public String getHumanCreateTime() {
        // Passes the raw create_timestr to BaseUtil.formatDateTimeForTopic.
        return BaseUtil.formatDateTimeForTopic(create_timestr);
    }

    public String getMsg_str() {
        return msg_str;
    }

    public void setMsg_str(String msg_str) {
        this.msg_str = msg_str;
    }

    public String getCreate_timestr() {
        return create_timestr;
    }

    public void setCreate_timestr(String create_timestr) {
        this.create_timestr = create_timestr;
    }

    public Topic getTopic() {
        return topic;
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
    }

    public ContentList getContent_list() {
        return content_list;
    }

    public void setContent_list(ContentList content_list) {
        this.content_list = content_list;
    }

    public TopicComment getComment() {
        return comment;
    }

    public void setComment(TopicComment comment) {
        this.comment = comment;
    }

    public User getSender() {
        return sender;
    }

    public void setSender(User sender) {
        this.sender = sender;
    }

    public PingFen getComic_review() {
        return comic_review;
    }

    public void setComic_review(PingFen comic_review) {
        this.comic_review = comic_review;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Articles getArticle() {
        return article;
    }

    public void setArticle(Articles article) {
        this.article = article;
    }
}
