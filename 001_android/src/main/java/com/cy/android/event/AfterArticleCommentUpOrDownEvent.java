package com.cy.android.event;

import com.cy.android.model.ArticleComment;

/**
 * Carries the article comment whose like state and up count were just changed.
 */
public class AfterArticleCommentUpOrDownEvent {
    private ArticleComment articleComment;

    /**
     * The event keeps a reference to the comment, so later changes to that object show through to
     * subscribers.
     */
    public AfterArticleCommentUpOrDownEvent(ArticleComment articleComment) {
        this.articleComment = articleComment;
    }

    public ArticleComment getArticleComment() {
        return articleComment;
    }
}
