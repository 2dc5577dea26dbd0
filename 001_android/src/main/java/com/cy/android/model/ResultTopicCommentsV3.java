/*
 * Gathers the data for one topic's comment view on top of ErrorCode. It holds the Topic, the
 * latest and hot comment lists with their totals, the up users with a count, and the user's
 * privileges. It also holds a set of integral figures and the users who gave integral. Each count
 * is stored beside its list rather than computed from it, and nothing here checks that the
 * integral figures agree with one another.
 */
package com.cy.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * 评论列表
 */
public class ResultTopicCommentsV3 extends ErrorCode implements Serializable {
    private static final long serialVersionUID = 1L;
    private Topic topic;
    /**
     * Holds the latest comments. total is set separately and may exceed comments.size().
     */
    private List<TopicComment> comments;
    private List<TopicComment> hots;
    private int total;
    private int hot_total;
    private List<UpUser> up_user;
    /**
     * Counts up users independently of up_user, so for example 30 may be reported with only 10
     * entries.
     */
    private int up_total;
    /**
     * 用户针对这篇帖子的权限
     */
    private UserPrivilege user_privileges;
    /**
     * int	帖子是否支持给予石头
     */
    private int allow_give_integral;

    /**
     * int	用户当前所有石头
     */
    private int my_integral;


    /**
     * int	用户已给予帖子石头之和
     */
    private int gived_integral;

    /**
     * int	用户已给予指定帖子石头之和
     */
    private int my_give_integral;

    /**
     * ArrayList<give_integral_user>	帖子点赞用户列表
     */
    private List<GiveIntegralUserInfo> give_integral_users;


    public List<TopicComment> getHots() {
        return hots;
    }

    public void setHots(List<TopicComment> hots) {
        this.hots = hots;
    }

    public Topic getTopic() {
        return topic;
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
    }

    public int getUp_total() {
        return up_total;
    }

    public void setUp_total(int up_total) {
        this.up_total = up_total;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getHot_total() {
        return hot_total;
    }

    public void setHot_total(int hot_total) {
        this.hot_total = hot_total;
    }

    public List<UpUser> getUp_user() {
        return up_user;
    }

    public void setUp_user(List<UpUser> up_user) {
        this.up_user = up_user;
    }

    public List<TopicComment> getComments() {
        return comments;
    }

    public void setComments(List<TopicComment> comments) {
        this.comments = comments;
    }

    public UserPrivilege getUser_privileges() {
        return user_privileges;
    }

    public void setUser_privileges(UserPrivilege user_privileges) {
        this.user_privileges = user_privileges;
    }

    /**
     * Stored as an int and never turned into a boolean here, so callers decide how to treat values
     * other than 0 and 1.
     */
    public int getAllow_give_integral() {
        return allow_give_integral;
    }

    public void setAllow_give_integral(int allow_give_integral) {
        this.allow_give_integral = allow_give_integral;
    }

    public int getMy_integral() {
        return my_integral;
    }

    public void setMy_integral(int my_integral) {
        this.my_integral = my_integral;
    }

    /**
     * This and my_give_integral are plain ints with no relation enforced between them, so a
     * maintainer changing one must not expect the other to follow.
     */
    public int getGived_integral() {
        return gived_integral;
    }

    public void setGived_integral(int gived_integral) {
        this.gived_integral = gived_integral;
    }

    public int getMy_give_integral() {
        return my_give_integral;
    }

    public void setMy_give_integral(int my_give_integral) {
        this.my_give_integral = my_give_integral;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen by this object.
     */
    public List<GiveIntegralUserInfo> getGive_integral_users() {
        return give_integral_users;
    }

    public void setGive_integral_users(List<GiveIntegralUserInfo> give_integral_users) {
        this.give_integral_users = give_integral_users;
    }
}
