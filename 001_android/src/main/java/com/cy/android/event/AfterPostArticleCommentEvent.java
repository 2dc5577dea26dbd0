package com.cy.android.event;

/**
 * Carries the id of the article that just got a new comment.
 */
public class AfterPostArticleCommentEvent {
    private int article_id;

    /**
     * Only the id is carried, not the comment itself.
     */
    public AfterPostArticleCommentEvent(int article_id) {
        this.article_id = article_id;
    }

    public int getArticle_id() {
        return article_id;
    }
}
