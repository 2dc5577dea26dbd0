/*
 * Serializable base for items that may be ads with a download. It keeps an id, ad flags, a URL and
 * a separate real download URL, plus download progress as a status, a total size and a downloaded
 * size. Comic extends it and uses the inherited getUrl and getIs_ad to meet BaseDisplayAd.
 */
package com.cy.android.model;

import java.io.Serializable;

public class BaseDownloadAdInfo implements Serializable{

	protected int id;
	protected String url;
	protected int is_third_ad;
	protected int is_ad;
	protected String real_download_url;
	/**
	 * Starts at 18 rather than the int default 0, so code reading the status must treat 18 as the
	 * state of a fresh object.
	 */
	protected int downloadStatus = 18;
	protected long downloadTotalSize = 0;
	protected long downloadSize = 0;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getIs_third_ad() {
		return is_third_ad;
	}

	public void setIs_third_ad(int is_third_ad) {
		this.is_third_ad = is_third_ad;
	}

	public int getIs_ad() {
		return is_ad;
	}

	public void setIs_ad(int is_ad) {
		this.is_ad = is_ad;
	}

	public int getDownloadStatus() {
		return downloadStatus;
	}

	public void setDownloadStatus(int downloadStatus) {
		this.downloadStatus = downloadStatus;
	}

	public long getDownloadTotalSize() {
		return downloadTotalSize;
	}

	public void setDownloadTotalSize(long downloadTotalSize) {
		this.downloadTotalSize = downloadTotalSize;
	}

	public long getDownloadSize() {
		return downloadSize;
	}

	public void setDownloadSize(long downloadSize) {
		this.downloadSize = downloadSize;
	}

	public String getReal_download_url() {
		return real_download_url;
	}

	public void setReal_download_url(String real_download_url) {
		this.real_download_url = real_download_url;
	}
}
