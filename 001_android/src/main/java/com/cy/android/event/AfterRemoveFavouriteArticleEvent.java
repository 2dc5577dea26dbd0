package com.cy.android.event;

/**
 * Carries the id of the article that was just removed from the favourites.
 */
public class AfterRemoveFavouriteArticleEvent {
    private int article_id;

    /**
     * Only the id is carried, not the article.
     */
    public AfterRemoveFavouriteArticleEvent(int article_id) {
        this.article_id = article_id;
    }

    public int getArticle_id() {
        return article_id;
    }
}
