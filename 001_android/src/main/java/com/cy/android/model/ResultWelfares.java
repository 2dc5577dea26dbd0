/*
 * Holds a Welfare list and a TopicBanners list with their counts, plus a top_time string, on top
 * of ErrorCode and Serializable. The counts are separate fields, so total need not equal
 * welfares.size() and banner_total need not equal banners.size().
 */
package com.cy.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * 福利model
 */
public class ResultWelfares extends ErrorCode implements Serializable{

    private static final long serialVersionUID = 1L;
    /**
     * welfares
     *福利列表
     */
    private List<Welfare> welfares;
    /**
     * total
     * 总数
     */
    private int total;

    /**
     * banner_total
     * 广告总数
     */
    private int banner_total;

    /**
     * banners
     * 广告BANNER 列表
     */
    private List<TopicBanners> banners;

    /**
     * top_time
     * 置顶 top_time
     */
    private String top_time;

    /**
     * Returns the stored list reference itself, so edits made by the caller change this object's
     * state.
     */
    public List<Welfare> getWelfares() {
        return welfares;
    }

    public void setWelfares(List<Welfare> welfares) {
        this.welfares = welfares;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getBanner_total() {
        return banner_total;
    }

    public void setBanner_total(int banner_total) {
        this.banner_total = banner_total;
    }

    public List<TopicBanners> getBanners() {
        return banners;
    }

    public void setBanners(List<TopicBanners> banners) {
        this.banners = banners;
    }

    /**
     * Kept as a String that this class never parses or validates.
     */
    public String getTop_time() {
        return top_time;
    }

    public void setTop_time(String top_time) {
        this.top_time = top_time;
    }

}
