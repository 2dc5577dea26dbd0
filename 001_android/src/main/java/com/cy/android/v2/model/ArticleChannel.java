package com.cy.android.v2.model;

import java.io.Serializable;

/**
 * An article channel (a tab of the home page) or the media an article comes from: id, name,
 * avatar and introduction. For the web-page channel added from the H5 tab the avatar holds the
 * page address.
 */
public class ArticleChannel implements Serializable {

	/**
	 * Fixed, so a serialized channel stays readable while the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private int id; // 频道ID
	private String name; // 名称
	private String avatar; // 头像
	private String intro; // 简介

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	/**
	 * For the web-page channel this carries the page address, so readers should check the id
	 * before using it as an image.
	 */
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getIntro() {
		return intro;
	}
}
