/*
 * Holds two Comic lists, recommended comics and the author's comics, on top of ErrorCode; each
 * list stays null until its own setter runs.
 */
package com.cy.android.model;

import java.util.List;

public class ResultRecommendComic extends ErrorCode{
	
	private List<Comic> recommend_comics;
	private List<Comic> author_comics;

	public List<Comic> getRecommend_comics() {
		return recommend_comics;
	}

	public void setRecommend_comics(List<Comic> recommend_comics) {
		this.recommend_comics = recommend_comics;
	}

	public List<Comic> getAuthor_comics() {
		return author_comics;
	}

	public void setAuthor_comics(List<Comic> author_comics) {
		this.author_comics = author_comics;
	}
	


}
