package com.cy.android.model;

import java.io.Serializable;

public class UpdateInfo implements Serializable {

	private int new_version_code; // 版本号
	private String new_version_name;// 字符串型版本名称（1.0 1.0.1 ）
	private String update_log; // 更新信息
	private String app_package; // 包名
	private String apk_url; // 新版本下载地址
	private String md5; // md5
	private long size; // apk_size

	public int getNew_version_code() {
		return new_version_code;
	}

	public void setNew_version_code(int new_version_code) {
		this.new_version_code = new_version_code;
	}

	public String getNew_version_name() {
		return new_version_name;
	}

	public void setNew_version_name(String new_version_name) {
		this.new_version_name = new_version_name;
	}

	public String getUpdate_log() {
		return update_log;
	}

	public void setUpdate_log(String update_log) {
		this.update_log = update_log;
	}

	public String getApp_package() {
		return app_package;
	}

	public void setApp_package(String app_package) {
		this.app_package = app_package;
	}

	public String getApk_url() {
		return apk_url;
	}

	public void setApk_url(String apk_url) {
		this.apk_url = apk_url;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}
}
