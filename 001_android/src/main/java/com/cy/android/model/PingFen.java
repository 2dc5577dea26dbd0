/*
 * Holds one review record (a score, a title, counts, author and comic objects, and a list of
 * TopicContent parts) and derives display values from it. The content list feeds the three derived
 * accessors, which scan it in order: one keeps every image part, one takes the first text part,
 * and one takes the first image part. Content must therefore be set before any of them is called,
 * since iterating a null list throws NullPointerException. The creation time shown to users comes
 * from created_timestamp through BaseUtil, not from created_at.
 */
package com.cy.android.model;

import com.cy.android.util.BaseUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PingFen implements Serializable {
    private int best;
    private int comic_id;
    private Comic comic_info;
    private int comment_count;
    private List<TopicContent> content;
    /**
     * Reused buffer for getContentImgList; it is created once per object and refilled on every
     * call rather than replaced.
     */
    private List<TopicContent> imgList = new ArrayList<>();
    private String created_at;
    private String created_timestamp;
    private int favorited;
    private int id;
    private int page_view;
    /**
     * Stored as a float, unlike the other numeric fields, which are all int.
     */
    private float score;
    private String title;
    private int up_count;
    private String updated_at;
    private int upped;
    private int user_id;
    private User user_info;

    public String getHumanCreateTime() {
        // Formatting is left entirely to BaseUtil.formatDateTimeForTopic; the raw
        // created_timestamp string is passed through unchanged.
        return BaseUtil.formatDateTimeForTopic(created_timestamp);
    }

    public List<TopicContent> getContentImgList() {
        // Clearing first keeps repeated calls from appending duplicates; because the same list
        // object is returned each time, a list obtained earlier changes when this is called again.
        imgList.clear();

        // Order is kept: for content [text, img1, img2] the result is [img1, img2], and an empty
        // content list gives an empty result.
        for (TopicContent tc : content) {
            if (tc.isImg()) {
                imgList.add(tc);
            }
        }

        return imgList;
    }

    public String getContentText() {
        // Returns the first text part's content only; later text parts are ignored, and an empty
        // or text-free list gives "".
        for (TopicContent tc : content) {
            if (tc.isText()) {
                return tc.getContent();
            }
        }

        return "";
    }

    public TopicContent getContentImg() {
        // Returns the first image part or null, so callers must handle null when the review has no
        // image part.
        for (TopicContent tc : content) {
            if (tc.isImg()) {
                return tc;
            }
        }

        return null;
    }

    public int getComic_id() {
        return comic_id;
    }

    public void setComic_id(int comic_id) {
        this.comic_id = comic_id;
    }

    public Comic getComic_info() {
        return comic_info;
    }

    public void setComic_info(Comic comic_info) {
        this.comic_info = comic_info;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public List<TopicContent> getContent() {
        return content;
    }

    public void setContent(List<TopicContent> content) {
        this.content = content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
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

    public int getPage_view() {
        return page_view;
    }

    public void setPage_view(int page_view) {
        this.page_view = page_view;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUp_count() {
        return up_count;
    }

    public void setUp_count(int up_count) {
        this.up_count = up_count;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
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

    public int getFavorited() {
        return favorited;
    }

    public void setFavorited(int favorited) {
        this.favorited = favorited;
    }

    public int getBest() {
        return best;
    }

    public void setBest(int best) {
        this.best = best;
    }
}
