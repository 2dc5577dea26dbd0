/*
 * Models an album (专辑) of comics with its owner, covers, tags and counters, and builds display
 * text from them. The text helpers compare the owner's id with the given user_id to decide whether
 * to add a 来自 ("from") prefix. They mark that prefix with FromSpan and the rest with FinishedSpan.
 * getHumanTotal renders comic_count as 共N本, and the int flags upped and best count as true only
 * when they equal 1.
 */
package com.cy.android.model;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;

import com.cy.android.util.ComicClickableSpan;
import com.cy.android.util.FinishedSpan;
import com.cy.android.util.FromSpan;

import java.io.Serializable;
import java.util.List;

public class ContentList implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private User user_info;
	private String create_timestr;
	private String title;
	private String introduction;
	private String cover;

	private String album_cover;
	private List<String> covers;
	private List<Comic> comics;
	private String[] tags;
	private int comic_count = 0;
	private int comment_count = 0;
	private int favorite_count = 0;
	private int up_count = 0;
	private int upped = 0;
	private int comic_left = 0;
	private int best = 0;

	/**
	 * Separates the from line and the total line in getHumanStringForMessage.
	 */
	private static final String BR = "\n";
	private static final String FORMAT_TOTAL_STRING = "共%d本";

	/**
	 * Same layout as Comic.setComicClick but with 「」. For example, before "A" and title "XY" give
	 * "A「XY」…" with the span from index 1 to 5, covering both brackets. before and the title must
	 * be non-null.
	 */
	public SpannableString setContentListClick(ComicClickableSpan bcs, String before,
			String after) {
		SpannableString spanableInfo = new SpannableString(before + "「"
				+ getTitle() + "」" + after);
		spanableInfo.setSpan(bcs, before.length(), before.length() + 2
				+ getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanableInfo;
	}

	public boolean isUpped() {
		if (upped == 1)
			return true;
		return false;
	}

	public boolean isBest() {
		return best == 1;
	}

	/**
	 * Produces "name的专辑:title" (the owner's album) when the owner has a non-empty name, and
	 * "专辑:title" otherwise; a null user_info takes the second branch.
	 */
	public String getHumanNameOnLikeMessages() {
		String str = "";
		if (user_info != null && user_info.getName() != null
				&& !TextUtils.isEmpty(user_info.getName())) {
			str = user_info.getName() + "的专辑:" + title;
		} else {
			str = "专辑:" + title;
		}
		return str;
	}

	/**
	 * Empty when there is no owner or the owner's id equals user_id; otherwise "来自 " plus the
	 * owner's name, which prints "null" if the name is null.
	 */
	public String getHumanFrom(int user_id) {
		String str = "";
		if (user_info != null && user_info.getId() != user_id) {
			str = "来自 " + user_info.getName();
		}
		return str;
	}

	/**
	 * Builds the same text as getHumanFrom, then styles it. For "来自 abc" (length 6), FromSpan
	 * covers 0 to 2, the two characters 来自, and FinishedSpan covers 2 to 6, the space and the
	 * name. An empty result comes back as a plain "" with no spans.
	 */
	public CharSequence getFrom(int user_id) {
		CharSequence ret = "";
		String str = "";
		if (user_info != null && user_info.getId() != user_id) {
			str = "来自 " + user_info.getName();
			ret = str;
		}
		if (!TextUtils.isEmpty(ret)) {
			SpannableString content = new SpannableString(ret);
			content.setSpan(new FromSpan(), 0, 2,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			content.setSpan(new FinishedSpan(), 2, 0 + str.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ret = content;
		}
		return ret;
	}

	/**
	 * A comic_count of 12 gives "共12本"; String.format uses the default locale.
	 */
	public String getHumanTotal() {
		String str = String.format(FORMAT_TOTAL_STRING, comic_count);
		return str;
	}

	/**
	 * Joins from, a newline and the total, but spans only the from part, so the total line stays
	 * unstyled. Without a from line it returns the total alone, with no leading newline. For
	 * example, "来自 abc\n共3本" gets spans 0–2 and 2–6.
	 */
	public CharSequence getHumanStringForMessage(int user_id) {
		CharSequence ret;
		String from = getHumanFrom(user_id);
		String total = getHumanTotal();
		String str = from + BR + total;
		if (TextUtils.isEmpty(from)) {
			ret = total;
		} else {
			SpannableString content = new SpannableString(str);
			ret = content;
			content.setSpan(new FromSpan(), 0, 2,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			content.setSpan(new FinishedSpan(), 2, from.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return ret;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public User getUser_info() {
		return user_info;
	}

	public void setUser_info(User user_info) {
		this.user_info = user_info;
	}

	public String getCreate_timestr() {
		return create_timestr;
	}

	public void setCreate_timestr(String create_timestr) {
		this.create_timestr = create_timestr;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getAlbum_cover() {
		return album_cover;
	}

	public void setAlbum_cover(String album_cover) {
		this.album_cover = album_cover;
	}

	public List<String> getCovers() {
		return covers;
	}

	public void setCovers(List<String> covers) {
		this.covers = covers;
	}

	public List<Comic> getComics() {
		return comics;
	}

	public void setComics(List<Comic> comics) {
		this.comics = comics;
	}

	public String[] getTags() {
		return tags;
	}

	public void setTags(String[] tags) {
		this.tags = tags;
	}

	public int getComic_count() {
		return comic_count;
	}

	public void setComic_count(int comic_count) {
		this.comic_count = comic_count;
	}

	public int getComment_count() {
		return comment_count;
	}

	public void setComment_count(int comment_count) {
		this.comment_count = comment_count;
	}

	public int getFavorite_count() {
		return favorite_count;
	}

	public void setFavorite_count(int favorite_count) {
		this.favorite_count = favorite_count;
	}

	public int getUp_count() {
		return up_count;
	}

	public void setUp_count(int up_count) {
		this.up_count = up_count;
	}

	public int getUpped() {
		return upped;
	}

	public void setUpped(int upped) {
		this.upped = upped;
	}

	public int getComic_left() {
		return comic_left;
	}

	public void setComic_left(int comic_left) {
		this.comic_left = comic_left;
	}

	public int getBest() {
		return best;
	}

	public void setBest(int best) {
		this.best = best;
	}

}
