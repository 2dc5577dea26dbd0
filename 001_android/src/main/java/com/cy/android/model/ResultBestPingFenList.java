/*
 * Serializable response page of PingFen reviews plus TopicBanners entries. The total and
 * banner_total counts are carried alongside the two lists rather than derived from them.
 */
package com.cy.android.model;

import java.io.Serializable;
import java.util.List;

public class ResultBestPingFenList extends ErrorCode implements Serializable {
    private int total;
    /**
     * Kept separate from total; nothing here checks either count against the size of its list.
     */
    private int banner_total;
    private List<TopicBanners> banners;
    private List<PingFen> comic_reviews;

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

    public List<PingFen> getComic_reviews() {
        return comic_reviews;
    }

    public void setComic_reviews(List<PingFen> comic_reviews) {
        this.comic_reviews = comic_reviews;
    }
}
