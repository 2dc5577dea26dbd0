/*
 * Response type carrying one Articles object; its accessors are named getArticles and setArticles,
 * although the field is named article.
 */
package com.cy.android.model;

public class ResultArticle extends ErrorCode {

    private Articles article;

    public Articles getArticles() {
        return article;
    }

    public void setArticles(Articles article) {
        this.article = article;
    }

}
