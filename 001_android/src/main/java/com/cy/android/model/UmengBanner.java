package com.cy.android.model;

public class UmengBanner {

	private int position;

	private Banner banner;
	
	private TopicBanners topicBanners;

	public UmengBanner(int position, Banner banner) {
		this.position = position;
		this.banner = banner;
	}
	
	public UmengBanner(int position, TopicBanners topicBanners) {
		this.position = position;
		this.topicBanners = topicBanners;
	}
	
	public TopicBanners getTopicBanners() {
		return topicBanners;
	}

	public void setTopicBanners(TopicBanners topicBanners) {
		this.topicBanners = topicBanners;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public Banner getBanner() {
		return banner;
	}

	public void setBanner(Banner banner) {
		this.banner = banner;
	}

}
