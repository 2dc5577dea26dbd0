/*
 * Models one comic that can arrive with plain field names such as author or with prefixed ones
 * such as comic_author, and reconciles the two sets. Each comic_* setter writes both fields, and
 * the matching plain getter falls back to the comic_* field when its own value is empty or still
 * -1. Id, URL, ad flags and download progress come from BaseDownloadAdInfo, and together with its
 * own display_status and impression list they satisfy BaseDisplayAd. setComicClick builds a
 * caption that puts the name in 《》 and covers it with a clickable span.
 */
package com.cy.android.model;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;

import com.cy.android.util.ComicClickableSpan;

import java.io.Serializable;
import java.util.List;

public class Comic extends BaseDownloadAdInfo implements BaseDisplayAd,
		Serializable {
	private static final long serialVersionUID = 1L;
	private String category_name;
	private String author;
	private String cover_img;
	/**
	 * -1 means not set, so getFavorite_count falls back to comic_favorite_count; any real count
	 * stored here, including 0, wins.
	 */
	private int favorite_count = -1;
	/**
	 * Uses the same -1 sentinel as favorite_count, so getFinished falls back to comic_finished.
	 */
	private int finished = -1;
	private String introduction;
	private String last_volume;
	private String read_times;
	private String last_volume_updated_at;
	private String hand;
	private int isnew;
	private String name;
	private int topic_count;
	private int read_mode = 0;
	/**
	 * Starts at 1, unlike most int fields here, which start at 0.
	 */
	private int have_resource = 1;
	private int score_total;
	private int have_comic_review;
	private float comic_score;
	private int have_my_score;
	private int my_score;
	private int my_comic_review_id;
	private int review_count;

	private String newest_volume_picture;

	private String sub_title;

	private int resource_type;
	private ThemeHtmlImage cover2;

	// alternative field names; the getters above fall back to these
	private String comic_author;
	private String comic_cover;
	private int comic_favorite_count;
	private int comic_finished;
	private String comic_introduction;
	private String comic_new_volume;
	private String comic_read_time;
	private String comic_volum_update;

	private List<String> impression_track_url;
	private List<String> click_track_url;
	private List<String> installapp_track_url;

	/**
	 * Starts at 1; together with setDisplay_status it fulfils the display-status part of
	 * BaseDisplayAd.
	 */
	private int display_status = 1;

	private String title;

	/**
	 * Builds before + 《name》 + after and spans the name plus both brackets. For example, with
	 * before "读" (length 1) and name "ABC", the text is "读《ABC》…" and the span runs from index 1
	 * up to, but not including, 6. before and the name must be non-null because length() is called
	 * on both; a null after just prints as "null".
	 */
	public SpannableString setComicClick(ComicClickableSpan bcs, String before,
			String after) {
		SpannableString spanableInfo = new SpannableString(before + "《"
				+ getName() + "》" + after);
		spanableInfo.setSpan(bcs, before.length(), before.length() + 2
				+ getName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanableInfo;
	}

	/**
	 * is_ad is inherited from BaseDownloadAdInfo, and only the value 1 counts as an ad, so 0, 2 or
	 * -1 all read as not an ad.
	 */
	public boolean isAd() {
		return is_ad == 1;
	}

	public boolean isNew() {
		return isnew == 1;
	}

	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	/**
	 * Returns author unless it is null or empty, and then comic_author. For example, after
	 * setComic_author("X") followed by setAuthor(""), this still returns "X".
	 */
	public String getAuthor() {
		if (TextUtils.isEmpty(author))
			return comic_author;
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getCover_img() {
		if (TextUtils.isEmpty(cover_img))
			return comic_cover;
		return cover_img;
	}

	public void setCover_img(String cover_img) {
		this.cover_img = cover_img;
	}

	/**
	 * On a fresh object favorite_count is -1, so this returns comic_favorite_count, which is 0.
	 * After setComic_favorite_count(5) both fields are 5; setFavorite_count(-1) brings the
	 * fallback back.
	 */
	public int getFavorite_count() {
		if (favorite_count == -1)
			return comic_favorite_count;
		return favorite_count;
	}

	public void setFavorite_count(int favorite_count) {
		this.favorite_count = favorite_count;
	}

	/**
	 * Same fallback as getFavorite_count: a finished value of -1 defers to comic_finished, which
	 * is 0 on a fresh object.
	 */
	public int getFinished() {
		if (finished == -1)
			return comic_finished;
		return finished;
	}

	public void setFinished(int finished) {
		this.finished = finished;
	}

	public String getIntroduction() {
		if (TextUtils.isEmpty(introduction))
			return comic_introduction;
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getLast_volume() {
		if (TextUtils.isEmpty(last_volume))
			return comic_new_volume;
		return last_volume;
	}

	public void setLast_volume(String last_volume) {
		this.last_volume = last_volume;
	}

	/**
	 * The read count is kept as a string, not a number, and falls back to comic_read_time when
	 * empty.
	 */
	public String getRead_times() {
		if (TextUtils.isEmpty(read_times))
			return comic_read_time;
		return read_times;
	}

	public void setRead_times(String read_times) {
		this.read_times = read_times;
	}

	/**
	 * Falls back to comic_volum_update, which setComic_volum_update also copies here.
	 */
	public String getLast_volume_updated_at() {
		if (TextUtils.isEmpty(last_volume_updated_at))
			return comic_volum_update;
		return last_volume_updated_at;
	}

	public void setLast_volume_updated_at(String last_volume_updated_at) {
		this.last_volume_updated_at = last_volume_updated_at;
	}

	public String getHand() {
		return hand;
	}

	public void setHand(String hand) {
		this.hand = hand;
	}

	public int getIsnew() {
		return isnew;
	}

	public void setIsnew(int isnew) {
		this.isnew = isnew;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getTopic_count() {
		return topic_count;
	}

	public void setTopic_count(int topic_count) {
		this.topic_count = topic_count;
	}

	public int getRead_mode() {
		return read_mode;
	}

	public void setRead_mode(int read_mode) {
		this.read_mode = read_mode;
	}

	public String getComic_author() {
		return comic_author;
	}

	/**
	 * Also writes author, so getAuthor returns the value without needing the fallback. A later
	 * setAuthor replaces only author and leaves comic_author behind as the fallback.
	 */
	public void setComic_author(String comic_author) {
		this.author = comic_author;
		this.comic_author = comic_author;
	}

	public String getComic_cover() {
		return comic_cover;
	}

	public void setComic_cover(String comic_cover) {
		this.cover_img = comic_cover;
		this.comic_cover = comic_cover;
	}

	public int getComic_favorite_count() {
		return comic_favorite_count;
	}

	/**
	 * Also sets favorite_count, so any value passed here becomes the primary count. Passing -1
	 * makes getFavorite_count return -1 through the fallback.
	 */
	public void setComic_favorite_count(int comic_favorite_count) {
		this.favorite_count = comic_favorite_count;
		this.comic_favorite_count = comic_favorite_count;
	}

	public int getComic_finished() {
		return comic_finished;
	}

	/**
	 * Writes finished as well, following the same rule as setComic_favorite_count.
	 */
	public void setComic_finished(int comic_finished) {
		this.finished = comic_finished;
		this.comic_finished = comic_finished;
	}

	public String getComic_introduction() {
		return comic_introduction;
	}

	public void setComic_introduction(String comic_introduction) {
		this.introduction = comic_introduction;
		this.comic_introduction = comic_introduction;
	}

	public String getComic_new_volume() {
		return comic_new_volume;
	}

	public void setComic_new_volume(String comic_new_volume) {
		this.last_volume = comic_new_volume;
		this.comic_new_volume = comic_new_volume;
	}

	public String getComic_read_time() {
		return comic_read_time;
	}

	public void setComic_read_time(String comic_read_time) {
		this.read_times = comic_read_time;
		this.comic_read_time = comic_read_time;
	}

	public String getComic_volum_update() {
		return comic_volum_update;
	}

	public void setComic_volum_update(String comic_volum_update) {
		this.last_volume_updated_at = comic_volum_update;
		this.comic_volum_update = comic_volum_update;
	}

	public int getHave_resource() {
		return have_resource;
	}

	public void setHave_resource(int have_resource) {
		this.have_resource = have_resource;
	}

	public int getScore_total() {
		return score_total;
	}

	public void setScore_total(int score_total) {
		this.score_total = score_total;
	}

	public int getHave_comic_review() {
		return have_comic_review;
	}

	public void setHave_comic_review(int have_comic_review) {
		this.have_comic_review = have_comic_review;
	}

	public float getComic_score() {
		return comic_score;
	}

	public void setComic_score(float comic_score) {
		this.comic_score = comic_score;
	}

	public int getHave_my_score() {
		return have_my_score;
	}

	public void setHave_my_score(int have_my_score) {
		this.have_my_score = have_my_score;
	}

	public int getMy_score() {
		return my_score;
	}

	public void setMy_score(int my_score) {
		this.my_score = my_score;
	}

	public int getMy_comic_review_id() {
		return my_comic_review_id;
	}

	public void setMy_comic_review_id(int my_comic_review_id) {
		this.my_comic_review_id = my_comic_review_id;
	}

	public int getReview_count() {
		return review_count;
	}

	public void setReview_count(int review_count) {
		this.review_count = review_count;
	}

	/**
	 * The list is stored and returned as given, and this getter fulfils BaseDisplayAd.
	 */
	public List<String> getImpression_track_url() {
		return impression_track_url;
	}

	public void setImpression_track_url(List<String> impression_track_url) {
		this.impression_track_url = impression_track_url;
	}

	public List<String> getClick_track_url() {
		return click_track_url;
	}

	public void setClick_track_url(List<String> click_track_url) {
		this.click_track_url = click_track_url;
	}

	/**
	 * BaseDisplayAd has no counterpart for the install-tracking list; it is only reachable through
	 * Comic.
	 */
	public List<String> getInstallapp_track_url() {
		return installapp_track_url;
	}

	public void setInstallapp_track_url(List<String> installapp_track_url) {
		this.installapp_track_url = installapp_track_url;
	}

	public int getDisplay_status() {
		return display_status;
	}

	public void setDisplay_status(int display_status) {
		this.display_status = display_status;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSub_title() {
		return sub_title;
	}

	public void setSub_title(String sub_title) {
		this.sub_title = sub_title;
	}

	public int getResource_type() {
		return resource_type;
	}

	public void setResource_type(int resource_type) {
		this.resource_type = resource_type;
	}

	public ThemeHtmlImage getCover2() {
		return cover2;
	}

	public void setCover2(ThemeHtmlImage cover2) {
		this.cover2 = cover2;
	}

	public String getNewest_volume_picture() {
		return newest_volume_picture;
	}

	public void setNewest_volume_picture(String newest_volume_picture) {
		this.newest_volume_picture = newest_volume_picture;
	}

}
