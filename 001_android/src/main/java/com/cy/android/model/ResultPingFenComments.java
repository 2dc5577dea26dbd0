/*
 * Bundles a PingFen with two comment lists (latest and hot), their totals, and the users who gave
 * an up along with their count, all on top of ErrorCode. Every count is stored apart from its
 * list.
 */
package com.cy.android.model;

import java.io.Serializable;
import java.util.List;

public class ResultPingFenComments extends ErrorCode implements Serializable {
    private PingFen comic_review;

    /***
     评分详情页的最新數據
     **/
    private List<TopicComment> comments;
    /**
     * Pairs with hots. Like total for comments and up_total for up_user, it is set on its own and
     * is not derived from the list size.
     */
    private int hot_total;
    private List<TopicComment> hots;
    private int total;
    /**
     * Defaults to 0 until it is set, even when up_user holds entries.
     */
    private int up_total;
    private List<UpUser> up_user;

    public PingFen getComic_review() {
        return comic_review;
    }

    public void setComic_review(PingFen comic_review) {
        this.comic_review = comic_review;
    }

    public List<TopicComment> getComments() {
        return comments;
    }

    public void setComments(List<TopicComment> comments) {
        this.comments = comments;
    }

    public int getHot_total() {
        return hot_total;
    }

    public void setHot_total(int hot_total) {
        this.hot_total = hot_total;
    }

    public List<TopicComment> getHots() {
        return hots;
    }

    public void setHots(List<TopicComment> hots) {
        this.hots = hots;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getUp_total() {
        return up_total;
    }

    public void setUp_total(int up_total) {
        this.up_total = up_total;
    }

    public List<UpUser> getUp_user() {
        return up_user;
    }

    public void setUp_user(List<UpUser> up_user) {
        this.up_user = up_user;
    }
}
