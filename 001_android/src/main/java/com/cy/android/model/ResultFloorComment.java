/*
 * Pairs a floor TopicComment with its growth value on top of ErrorCode, through plain getters and
 * setters.
 */
package com.cy.android.model;

/**
 * 楼层评论
 */
public class ResultFloorComment extends ErrorCode {


    /**
     * 楼层评论 实体类
     */
    private TopicComment comment;

    /**
     * 评论成长值
     */
    private int growth_value;

    public TopicComment getComment() {
        return comment;
    }

    public void setComment(TopicComment comment) {
        this.comment = comment;
    }

    /**
     * Returns 0 when the value was never set, since the field is a primitive int.
     */
    public int getGrowth_value() {
        return growth_value;
    }

    public void setGrowth_value(int growth_value) {
        this.growth_value = growth_value;
    }
}
