/*
 * Pairs an article id with an int favorited value in a mutable event; the constructor sets both,
 * and each has a getter and a setter.
 */
package com.cy.android.event;

public class UpdateFavouriteArticleEvent {
	private int article_id;
	private int favorited;

	public UpdateFavouriteArticleEvent(int article_id, int favorited) {
		this.article_id = article_id;
		this.favorited = favorited;
	}

	public int getArticle_id() {
		return article_id;
	}

	public void setArticle_id(int article_id) {
		this.article_id = article_id;
	}

	public int getFavorited() {
		return favorited;
	}

	public void setFavorited(int favorited) {
		this.favorited = favorited;
	}
}
