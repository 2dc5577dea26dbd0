package com.cy.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * A splash screen as the server sends it (ResultSetting.splash_screens); the same data is stored
 * in greenDAO as SplashInfo. valid_time and expire_time bound when it may be shown, rank orders
 * several of them, is_ad marks an ad (with its impression and click tracking addresses) and
 * is_third_ad a cover from a third party, which is used as given.
 */
public class SplashInfomation implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String cover; // 封面地址
	private String url; // 点击打开的地址
	/**
	 * Together with expire_time, this bounds when the screen may show. Both use the unit the
	 * server sends.
	 */
	private long valid_time; // 开始显示时间
	private long expire_time; // 过期时间
	/**
	 * Orders several splash screens that are valid at the same time.
	 */
	private int rank; // 排序
	private int is_ad; // 是否广告 1-是
	private int is_third_ad; // 是否第三方广告 1-是
	private List<String> impression_track_url; // 显示的统计 url
	private List<String> click_track_url; // 点击的统计 url

	public boolean isAD() {
		// Only exactly 1 marks an ad; any other value, 0 included, is a plain splash.
		return is_ad == 1;
	}

	public int getId() {
		return id;
	}

	public String getCover() {
		return cover;
	}

	public String getUrl() {
		return url;
	}

	public long getValid_time() {
		return valid_time;
	}

	public long getExpire_time() {
		return expire_time;
	}

	public int getRank() {
		return rank;
	}

	public int getIs_ad() {
		return is_ad;
	}

	public int getIs_third_ad() {
		return is_third_ad;
	}

	public List<String> getImpression_track_url() {
		return impression_track_url;
	}

	public List<String> getClick_track_url() {
		return click_track_url;
	}
}
