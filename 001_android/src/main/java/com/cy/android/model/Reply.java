/*
 * Models one message-center notification and turns it into display strings. The string
 * content_type selects how getFormatName builds the sender label from the constants below, using
 * either the attached comment's author or the sender. getFormatTopicContent instead builds a
 * sentence from the attached topic, its author and its comic, comparing the author's id with the
 * caller's user id to write "我" in place of the name. Related objects such as topic, comment,
 * content_list, comic_review and article are plain fields, each null unless set.
 */
package com.cy.android.model;

import android.text.TextUtils;

import com.cy.android.util.BaseUtil;

import java.io.Serializable;

public class Reply implements Serializable {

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
    public static final String CONTENT_TYPE_PINGFEN = "c_cr"; // 评分回复
    public static final String CONTENT_TYPE_COMMENT = "r_tc"; // 评论回复
    public static final String CONTENT_TYPE_CONTENT_LIST_UP = "u_cl"; // 赞了我
    public static final String CONTENT_TYPE_INSIDE_COMMENT = "ir_tc"; // 内部的评论回复

    public static final String CONTENT_TYPE_CONTENT_LIST_COMMENT = "c_cl"; // 评论了我
    public static final String CONTENT_TYPE_GAME_COMMENT = "r_game"; // 游戏评论回复
    public static final String CONTENT_TYPE_ARTICLE_COMMENT = "r_ac"; // 话题评论

    public static final String CONTENT_TYPE_PINGFEN_COMMENT = "r_crc"; // 评分回复

    /**
     * Fixed labels that getFormatName returns or appends after a user name; OFFICIAL_STRING goes
     * between the name and the action label for official users.
     */
    private static final String SYSTEM_STRING = "系统消息";
    private static final String COMMENT_STRING = "回复了我";
    private static final String TOPIC_STRING = "评论了我";
    private static final String UP_STRING = "赞了我";
    private static final String OFFICIAL_STRING = "[官方]";

    /**
     * Sentence pieces joined by getFormatTopicContent: A and B wrap the comic name in book-title
     * marks, and C is used for notices.
     */
    private static final String FORMAT_ME = "我";
    private static final String FORMAT_TOPIC_CONTENTA = "吐槽了《";
    private static final String FORMAT_TOPIC_CONTENTB = "》:";
    private static final String FORMAT_TOPIC_CONTENTC = "发布了公告:";

    private String content_type;
    private String msg_str;
    private String create_timestr;
    private Topic topic;
    private ContentList content_list;
    private TopicComment comment;
    private User sender;
    private PingFen comic_review;
    private TopicComment main_floor_info;
    private Articles article;

    /**
     * Returns "" whenever the needed object or name is missing, or when the type matches no
     * branch; for example "c_cr", "ir_tc", "r_ac" and "r_crc" are not handled here. Example: type
     * "r_tc" with a comment whose author is named "abc" and is official gives "abc[官方]评论了我".
     */
    public String getFormatName() {
        String name;
        if (CONTENT_TYPE_COMMENT.equals(content_type)
                || CONTENT_TYPE_CONTENT_LIST_COMMENT.equals(content_type)
                || CONTENT_TYPE_GAME_COMMENT.equals(content_type)) {
            if (comment != null) {
                User user = comment.getUser_info();
                if (user != null) {
                    name = user.getName();

                    // An empty or null name returns "" instead of a bare action label.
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
            // The "c_t" type reads the same comment author as the branch above but appends "回复了我"
            // instead of "评论了我".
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
            // The recommended, pinned and pinned-comic types all return the system label without
            // reading comment or sender.
            return SYSTEM_STRING;
        } else if (CONTENT_TYPE_TOPIC_TOP.equals(content_type)) {
            return SYSTEM_STRING;
        } else if (CONTENT_TYPE_TOPIC_COMIC_TOP.equals(content_type)) {
            return SYSTEM_STRING;
        } else if (CONTENT_TYPE_TOPIC_UP.equals(content_type)
                || CONTENT_TYPE_CONTENT_LIST_UP.equals(content_type)) {
            // Like types read the sender field rather than the comment's author.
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
     * Builds the name plus the official tag by the same rule as getFormatName, but with no action
     * label; user must not be null.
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
     * Returns "" when topic or its author is null, or when a topic that is not a notice has no
     * comic. Example: current_user_id 5, author id 5, comic "X", text "hi" gives "我吐槽了《X》:hi";
     * with author id 7 named "abc" it gives "abc吐槽了《X》:hi".
     */
    public String getFormatTopicContent(int current_user_id) {
        User user;
        Comic comic;

        if (topic != null) {
            user = topic.getUser_info();

            if (user != null) {
                final boolean isMe = (user.getId() == current_user_id);

                // Only is_notice equal to 1 is treated as a notice; any other value goes to the
                // comic path.
                if (topic.getIs_notice() == 1) {
                    return isMe ? FORMAT_ME + FORMAT_TOPIC_CONTENTC
                            + getStrongString(topic.getContentText())
                            : getStrongString(user.getName()) + FORMAT_TOPIC_CONTENTC
                            + getStrongString(topic.getContentText());
                } else {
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
     * Maps null or empty to "" so that concatenation never inserts the text "null".
     */
    private String getStrongString(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    public String getHumanCreateTime() {
        // Passes the raw create_timestr to BaseUtil.formatDateTimeForTopic.
        return BaseUtil.formatDateTimeForTopic(create_timestr);
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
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

    public TopicComment getMain_floor_info() {
        return main_floor_info;
    }

    public void setMain_floor_info(TopicComment main_floor_info) {
        this.main_floor_info = main_floor_info;
    }

    public Articles getArticle() {
        return article;
    }

    public void setArticle(Articles article) {
        this.article = article;
    }
}
