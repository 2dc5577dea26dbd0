/*
 * Carries an Articles object and an int upped value, both set by the constructor; unlike several
 * sibling holders, each field also has a setter, so receivers can alter them afterwards.
 */
package com.cy.android.event;

import com.cy.android.model.Articles;

public class AfterArticleUpOrDownEvent {
    private Articles articles;
    private
    int upped;

    public AfterArticleUpOrDownEvent(Articles articles, int upped) {
        this.articles = articles;
        this.upped = upped;
    }

    public Articles getArticles() {
        return articles;
    }

    public void setArticles(Articles articles) {
        this.articles = articles;
    }

    public int getUpped() {
        return upped;
    }

    public void setUpped(int upped) {
        this.upped = upped;
    }
}
