/*
 * Holds one splash-screen entry as a row of the SPLASH_INFO table. It is built either from
 * database columns through the ten-argument constructor or from a SplashInfomation model. The
 * model path adapts the cover name through getDiffCover, replaces a missing url with an empty
 * string and serializes both tracking values to JSON text with Gson.
 */
package com.cy.android.greendao;

import com.cy.android.model.SplashInfomation;
import com.google.gson.Gson;

public class SplashInfo {
	private String cover;
	private String url;
	private Long valid_time;
	private Long expire_time;
	private Integer rank;
	private Integer is_ad;
	private Integer id;
	private String impression_track_url;
	private String click_track_url;
	private Integer is_third_ad;

	/**
	 * Static size flags read by getDiffCover. The checks run in order, so if both d480 and d720
	 * are true, the 480 suffix wins.
	 */
	protected static boolean d480 = false;
	protected static boolean d720 = false;
	protected static boolean d1080 = false;

	public SplashInfo() {
	}

	/**
	 * Used by SplashInfoDao.readEntity. The argument order follows the column order, so swapping
	 * two parameters of the same type would silently mix up columns.
	 */
	public SplashInfo(String cover, String url, Long valid_time,
			Long expire_time, Integer rank, Integer is_ad, Integer id,
			String impression_track_url, String click_track_url,
			Integer is_third_ad) {
		this.cover = cover;
		this.url = url;
		this.valid_time = valid_time;
		this.expire_time = expire_time;
		this.rank = rank;
		this.is_ad = is_ad;
		this.id = id;
		this.impression_track_url = impression_track_url;
		this.click_track_url = click_track_url;
		this.is_third_ad = is_third_ad;
	}

	public SplashInfo(SplashInfomation tempSplashInfomation) {
		Gson gson = new Gson();
		cover = getDiffCover(tempSplashInfomation.getIs_third_ad(),
				tempSplashInfomation.getCover());
		// URL is NOT NULL in the table; an entry without a link is stored with an empty one.
		url = tempSplashInfomation.getUrl() == null ? "" : tempSplashInfomation.getUrl();
		valid_time = tempSplashInfomation.getValid_time();
		expire_time = tempSplashInfomation.getExpire_time();
		rank = tempSplashInfomation.getRank();
		is_ad = tempSplashInfomation.getIs_ad();
		id = tempSplashInfomation.getId();
		// Stored as JSON text, so reading it back needs a Gson parse into whatever structure the
		// model returns.
		impression_track_url = gson.toJson(tempSplashInfomation
				.getImpression_track_url());
		click_track_url = gson.toJson(tempSplashInfomation
				.getClick_track_url());
		is_third_ad = tempSplashInfomation.getIs_third_ad();
	}

	/**
	 * Adds a size suffix to the cover name only when is_third_ad is not 1. For example, cover
	 * "abc" becomes "abc_480" with d480 set, or "abc_720" with only d720 set. Third-party entries,
	 * and cases where neither flag is set, return the name unchanged.
	 */
	public static String getDiffCover(int is_third_ad, String coverString) {
		if (is_third_ad == 1) {

		} else {
			if (d480) {
				coverString += "_480";

			} else if (d720) {
				coverString += "_720";
			} else if (d1080) {

			}
		}
		return coverString;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Long getValid_time() {
		return valid_time;
	}

	public void setValid_time(Long valid_time) {
		this.valid_time = valid_time;
	}

	public Long getExpire_time() {
		return expire_time;
	}

	public void setExpire_time(Long expire_time) {
		this.expire_time = expire_time;
	}

	public Integer getRank() {
		return rank;
	}

	public void setRank(Integer rank) {
		this.rank = rank;
	}

	public Integer getIs_ad() {
		return is_ad;
	}

	public void setIs_ad(Integer is_ad) {
		this.is_ad = is_ad;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getImpression_track_url() {
		return impression_track_url;
	}

	public void setImpression_track_url(String impression_track_url) {
		this.impression_track_url = impression_track_url;
	}

	public String getClick_track_url() {
		return click_track_url;
	}

	public void setClick_track_url(String click_track_url) {
		this.click_track_url = click_track_url;
	}

	public Integer getIs_third_ad() {
		return is_third_ad;
	}

	public void setIs_third_ad(Integer is_third_ad) {
		this.is_third_ad = is_third_ad;
	}

}
