/*
 * Carries one posted TopicComment and the growth value that came with it, on top of ErrorCode and
 * Serializable. The two fields are set independently through plain accessors.
 */
package com.cy.android.model;

import java.io.Serializable;

/**
 * 发表评论的model
 *   返回评论实体类
 */
public class ResultTopicCommentV3 extends ErrorCode implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 发表的评论
     */
    private TopicComment comment;

    public TopicComment getComment() {
        return comment;
    }

    public void setComment(TopicComment comment) {
        this.comment = comment;
    }
    /**
     * 成长值
     */
    private int growth_value;

    /**
     * Returns 0 when the value was never set.
     */
    public int getGrowth_value() {
        return growth_value;
    }

    public void setGrowth_value(int growth_value) {
        this.growth_value = growth_value;
    }
}
