/*
 * Holds one advertisement entry as plain fields with getters and setters, including tracking URL
 * lists for impressions, clicks and installs, plus two helpers that derive display text. Display
 * status and impression URLs are exposed through the display-ad interface.
 */
package com.cy.android.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 类描述：广告实体
 */
public class Advertisement extends BaseDownloadAdInfo implements Serializable, BaseDisplayAd {

    private ThemeHtmlImage cover;// 封面图片
    private String title;// 标题

    private String sub_title;// 副标题

    private int resource_type;// 资源类型，1游戏、2漫画、3专辑、4活动、5小组、6广告

    /**
     * Starts at 1, so an object whose status is never set keeps that value.
     */
    private int display_status = 1;// 广告相关：显示状态

    /**
     * Each tracking list may be null if never set; the getters return the stored list itself, not
     * a copy.
     */
    private List<String> impression_track_url;// 广告相关：Impression上报的urls

    private List<String> click_track_url;// 广告相关：广告被点击的上报urls

    private ThemeHtmlImage sub_cover;// 副封面

    private String button;// 按钮文字

    private String app_package;// 包名

    private int is_download;// 是否允许下载

    private List<String> installapp_track_url;// 安装时需要上报的url

    private String ad_name;// 广告主名称

    private String ad_icon;// 广告主头像


    public ThemeHtmlImage getCover() {
        return cover;
    }

    public void setCover(ThemeHtmlImage cover) {
        this.cover = cover;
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

    /**
     * Display status getter and setter implement the display-ad interface, so code working through
     * it can read and change this status.
     */
    @Override
    public int getDisplay_status() {
        return display_status;
    }

    @Override
    public void setDisplay_status(int display_status) {
        this.display_status = display_status;
    }

    @Override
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

    public ThemeHtmlImage getSub_cover() {
        return sub_cover;
    }

    public void setSub_cover(ThemeHtmlImage sub_cover) {
        this.sub_cover = sub_cover;
    }

    public String getButton() {
        return button;
    }

    /**
     * Returns a fallback label when the button text is null or empty, cuts text longer than five
     * characters to its first five plus "..." (six characters become 5 + 3 = 8), and returns text
     * of five characters or fewer unchanged.
     */
    public String getButtonNotNullLimitFive() {
        return TextUtils.isEmpty(button) ? "去看看" : button.length() > 5 ? button.substring(0, 5) + "..." : button;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public String getApp_package() {
        return app_package;
    }

    public void setApp_package(String app_package) {
        this.app_package = app_package;
    }

    public int getIs_download() {
        return this.is_download;
    }

    public void setIs_download(int is_download) {
        this.is_download = is_download;
    }

    public List<String> getInstallapp_track_url() {
        return this.installapp_track_url;
    }

    public void setInstallapp_track_url(List<String> installapp_track_url) {
        this.installapp_track_url = installapp_track_url;
    }

    /**
     * Maps resource_type codes 1 to 6 to labels in the order given in the field comment; 0 or any
     * other value gives an empty string, never null.
     */
    public String getResource_typeText() {
        String string = "";
        switch (resource_type) {
            case 1:
                string = "游戏";
                break;
            case 2:
                string = "漫画";
                break;
            case 3:
                string = "专辑";
                break;
            case 4:
                string = "活动";
                break;
            case 5:
                string = "小组";
                break;
            case 6:
                string = "广告";
                break;
            default:
                break;
        }
        return string;
    }

    public String getAd_name() {
        return this.ad_name;
    }

    public void setAd_name(String ad_name) {
        this.ad_name = ad_name;
    }

    public String getAd_icon() {
        return this.ad_icon;
    }

    public void setAd_icon(String ad_icon) {
        this.ad_icon = ad_icon;
    }
}
