package com.cy.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * Data for the end page of a comic: recommended comics, the user's own score of the comic, and
 * the ads to show (with the third-party SDK order to fall back on when there are none).
 */
public class ResultLastComic extends ErrorCode implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Comic> comics; // 推荐漫画
	/**
	 * An int flag. my_score and my_comic_review_id mean something only when it is set.
	 */
	private int have_my_score; // 是否已评分
	private int my_score; // 我的评分
	private int my_comic_review_id; // 我的漫评ID
	private List<Advertisement> ads; // 广告列表
	/**
	 * Order of the SDKs to try when ads is empty, with the first entry tried first.
	 */
	private List<Integer> ad_client_sdk_rank; // 广告SDK排名顺序

	public List<Comic> getComics() {
		return comics;
	}

	public int getHave_my_score() {
		return have_my_score;
	}

	public int getMy_score() {
		return my_score;
	}

	public int getMy_comic_review_id() {
		return my_comic_review_id;
	}

	public List<Advertisement> getAds() {
		return ads;
	}

	public List<Integer> getAd_client_sdk_rank() {
		return ad_client_sdk_rank;
	}
}
