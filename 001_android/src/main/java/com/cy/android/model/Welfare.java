package com.cy.android.model;

import java.io.Serializable;
import java.util.List;

public class Welfare extends BaseDownloadAdInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int user_id;
	private String introduce;
	private int comic_id;
	private int type;
	private User user_info;
	private Comic comic_info;
	private String content;// 分享内容
	private String from;// 设备来源
	private int favorite_count;
	private int size;
	private String uploaded_at;
	private int up_count;
	private ThemeHtmlImage img;
	private int resource_type; // 0-正常banner 1-专题跳转 2-漫画直接跳转 3-日记跳转
	private int upped = 0;// 悬赏是否专用 1或者0
	private int display_status = 1; // 1-正常banner 0-个人认证banner
	private int column; // 对应 应用广告位
	private String button;
	private List<String> click_track_url;
	private List<String> impression_track_url;

	private User user;

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public int getComic_id() {
		return comic_id;
	}

	public void setComic_id(int comic_id) {
		this.comic_id = comic_id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public User getUser_info() {
		return user_info;
	}

	public void setUser_info(User user_info) {
		this.user_info = user_info;
	}

	public Comic getComic_info() {
		return comic_info;
	}

	public void setComic_info(Comic comic_info) {
		this.comic_info = comic_info;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public int getFavorite_count() {
		return favorite_count;
	}

	public void setFavorite_count(int favorite_count) {
		this.favorite_count = favorite_count;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getUploaded_at() {
		return uploaded_at;
	}

	public void setUploaded_at(String uploaded_at) {
		this.uploaded_at = uploaded_at;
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

	public ThemeHtmlImage getImg() {
		return img;
	}

	public void setImg(ThemeHtmlImage img) {
		this.img = img;
	}

	public int getResource_type() {
		return resource_type;
	}

	public void setResource_type(int resource_type) {
		this.resource_type = resource_type;
	}

	public String getButton() {
		return button;
	}

	public void setButton(String button) {
		this.button = button;
	}

	public int getDisplay_status() {
		return display_status;
	}

	public void setDisplay_status(int display_status) {
		this.display_status = display_status;
	}

	public int getColumn() {
		return column;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public List<String> getClick_track_url() {
		return click_track_url;
	}

	public void setClick_track_url(List<String> click_track_url) {
		this.click_track_url = click_track_url;
	}

	public List<String> getImpression_track_url() {
		return impression_track_url;
	}

	public void setImpression_track_url(List<String> impression_track_url) {
		this.impression_track_url = impression_track_url;
	}

}
