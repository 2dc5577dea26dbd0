/*
 * Response for an article's comment page. It adds the article, a list of further articles with
 * their title info, separate hot and regular ArticleComment lists each with its own count, an
 * advertisement and a list of integers. Object fields stay null unless set, so callers must check
 * them before use.
 */
package com.cy.android.model;

import java.util.List;

public class ResultArticleComments extends ErrorCode {

	private Articles article;
	private List<Articles> more_articles;
	private MoreTitleInfo more_title_info;
	private List<ArticleComment> hots;
	private List<ArticleComment> comments;
	/**
	 * A count carried with the response and set independently of comments.size(); hot_total plays
	 * the same role for hots.
	 */
	private int total;
	private int hot_total;
	private Advertisement ad;
	/**
	 * List of Integer values held next to ad; nothing in this class reads or interprets them.
	 */
	private List<Integer> ad_client_sdk_rank;

	public Articles getArticle() {
		return article;
	}

	public void setArticle(Articles article) {
		this.article = article;
	}

	public List<Articles> getMore_articles() {
		return more_articles;
	}

	public void setMore_articles(List<Articles> more_articles) {
		this.more_articles = more_articles;
	}

	public MoreTitleInfo getMore_title_info() {
		return more_title_info;
	}

	public void setMore_title_info(MoreTitleInfo more_title_info) {
		this.more_title_info = more_title_info;
	}

	public List<ArticleComment> getHots() {
		return hots;
	}

	public void setHots(List<ArticleComment> hots) {
		this.hots = hots;
	}

	public List<ArticleComment> getComments() {
		return comments;
	}

	public void setComments(List<ArticleComment> comments) {
		this.comments = comments;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getHot_total() {
		return hot_total;
	}

	public void setHot_total(int hot_total) {
		this.hot_total = hot_total;
	}

	public Advertisement getAd() {
		return ad;
	}

	public void setAd(Advertisement ad) {
		this.ad = ad;
	}

	public List<Integer> getAd_client_sdk_rank() {
		return ad_client_sdk_rank;
	}

	public void setAd_client_sdk_rank(List<Integer> ad_client_sdk_rank) {
		this.ad_client_sdk_rank = ad_client_sdk_rank;
	}

}
