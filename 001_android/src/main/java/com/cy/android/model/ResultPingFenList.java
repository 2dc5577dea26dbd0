/*
 * Carries a list of PingFen reviews and a hot review list for one Comic, along with the caller's
 * own score, a flag for that score, the id of the caller's review and a favourite count, all on
 * top of ErrorCode. Each value is an independent field with a plain getter and setter, and no
 * method checks one value against another.
 */
package com.cy.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * 评分列表model
 */
public class ResultPingFenList extends ErrorCode implements Serializable {

    /**
     * Set apart from comic_reviews, so it can be larger than the list size.
     */
    private int total;
    private int my_score;
    /**
     * Both this flag and my_score default to 0, so an instance that was never filled reports a
     * score of 0 and a flag of 0.
     */
    private int have_my_score;
    private Comic comic_info;
    /**
     *漫画 评分、评论 列表
     */
    private List<PingFen> comic_reviews;
    /**
     * Stays 0 until it is set, which is the same value a primitive int holds when no review id was
     * supplied.
     */
    private int my_comic_review_id;
    private int comic_review_favorite_count;

    /**
     * Separate from comic_reviews and has its own count in hot_total; the two are not checked
     * against each other.
     */
    private List<PingFen> hots;
    private int hot_total;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getMy_score() {
        return my_score;
    }

    public void setMy_score(int my_score) {
        this.my_score = my_score;
    }

    public int getHave_my_score() {
        return have_my_score;
    }

    public void setHave_my_score(int have_my_score) {
        this.have_my_score = have_my_score;
    }

    public Comic getComic_info() {
        return comic_info;
    }

    public void setComic_info(Comic comic_info) {
        this.comic_info = comic_info;
    }

    public List<PingFen> getComic_reviews() {
        return comic_reviews;
    }

    public void setComic_reviews(List<PingFen> comic_reviews) {
        this.comic_reviews = comic_reviews;
    }

    public int getMy_comic_review_id() {
        return my_comic_review_id;
    }

    public void setMy_comic_review_id(int my_comic_review_id) {
        this.my_comic_review_id = my_comic_review_id;
    }

    public int getComic_review_favorite_count() {
        return comic_review_favorite_count;
    }

    public void setComic_review_favorite_count(int comic_review_favorite_count) {
        this.comic_review_favorite_count = comic_review_favorite_count;
    }

    public List<PingFen> getHots() {
        return hots;
    }

    public void setHots(List<PingFen> hots) {
        this.hots = hots;
    }

    public int getHot_total() {
        return hot_total;
    }

    public void setHot_total(int hot_total) {
        this.hot_total = hot_total;
    }
}
