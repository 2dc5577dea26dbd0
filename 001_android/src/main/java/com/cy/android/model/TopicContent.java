package com.cy.android.model;

import com.cy.android.util.ImageUrlUtil;

import java.io.Serializable;

public class TopicContent implements Serializable {
	private static final long serialVersionUID = 1L;

	private String type; // text/img
	private String content; // 文本
	private int w;
	private int h;
	private String imgtype; // gif、png、jpg、jpeg
	private String url;
	private long size;

	public boolean isMoreThan500K() {
		return size > 500 * 1024l;
	}
	
	//imgResource: 0-社区多图 1-首页 2-社区单图/点赞单图
	public String getCommunityMultiResizeUrl(int is_third_ad , int screenWidth) {
		if (is_third_ad == 1)
			return url;
		return getResizeUrl(0, screenWidth);
	}

	public String getCommunityMultiResizeUrl(int screenWidth) {
		return getResizeUrl(0, screenWidth);
	}

	public String getCommunitySingleResizeUrl(int screenWidth) {
		return getResizeUrl(2, screenWidth);
	}

	public String getMainPingResizeUrl(int screenWidth) {
		return getResizeUrl(1, screenWidth);
	}

	public String getLikeResizeUrl(int screenWidth) {
		return getResizeUrl(2, screenWidth);
	}

	private String getResizeUrl(int imgResource, int screenWidth) {
		String newUrl = "";
		switch (imgResource) {
		case 0:
			// 社区多图
			newUrl = ImageUrlUtil.getContentImage(url, screenWidth);
			break;
		case 1:
			// 首页
			newUrl = ImageUrlUtil.getFullContentImage(url, screenWidth);
			break;
		case 2:
			// 社区单图
			// 点赞单图
			newUrl = ImageUrlUtil.getHalfContentImage(url, screenWidth);
			break;
		default:
			// 正常读取
			newUrl = url;
			break;
		}
		return newUrl;
	}

	public boolean isText() {
		if (type == null)
			return false;
		return "text".equals(type);
	}

	public boolean isImg() {
		if (type == null)
			return false;
		return "img".equals(type);
	}

	// jpg|gif
	public boolean isGif() {
		if (imgtype == null)
			return false;
		return "gif".equals(imgtype);
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getW() {
		return w;
	}

	public void setW(int w) {
		this.w = w;
	}

	public int getH() {
		return h;
	}

	public void setH(int h) {
		this.h = h;
	}

	public String getImgtype() {
		return imgtype;
	}

	public void setImgtype(String imgtype) {
		this.imgtype = imgtype;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

}
