package com.cy.android.model;

import com.cy.android.v2.model.ArticleChannel;

import java.io.Serializable;
import java.util.List;

/**
 * A page of articles (a channel, a media page, favourites or search results), with the total
 * count, the top_time cursor the next page is asked with, and for a media page the media itself.
 */
public class ResultArticles extends ErrorCode implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Articles> articles; // 文章列表
	private int total; // 文章总数
	/**
	 * Send this value back unchanged to get the next page. It is kept as text and never parsed.
	 */
	private String top_time; // 下一页请求用的 top_time
	/**
	 * Only a media page fills this; other lists leave it null.
	 */
	private ArticleChannel media_info; // 媒体信息

	public List<Articles> getArticles() {
		return articles;
	}

	public int getTotal() {
		return total;
	}

	public String getTop_time() {
		return top_time;
	}

	public ArticleChannel getMedia_info() {
		return media_info;
	}
}
