/*
 * Holds one article entry as plain fields with getters and setters: title and intro text, cover
 * and video preview images, author, media and type info, counters, per-user flags, a hot comment
 * and the images listed for the body. It also carries the same ad tracking URLs, button text and
 * display status as advertisement entries, exposing display status and impression URLs through the
 * display-ad interface.
 */
package com.cy.android.model;

import com.cy.android.v2.model.ArticleChannel;

import java.io.Serializable;
import java.util.List;

/**
 * 类描述：文章实体
 */
public class Articles extends BaseDownloadAdInfo implements BaseDisplayAd, Serializable {
    /**
     * Marker for an unset author id; author_id starts at this value rather than 0.
     */
    public static final int NO_ID = -1;

    private String title;

    private int author_id = NO_ID;

    private String sub_title;

    private int cover_type;

    private int show_comments;

    private int show_danmaku;

    private int show_more;

    private List<String> impression_track_url;// 广告相关

    private List<String> click_track_url;// 广告相关

    private String button;// 广告相关

    private int is_video;

    private String intro;

    private String video_url;

    /**
     * Starts at 1, as in Advertisement, so it keeps that value when never set.
     */
    private int display_status = 1;// 广告相关

    /**
     * Image lists may be null when never set; the getters return the stored list itself.
     */
    private List<ThemeHtmlImage> video_preview;

    private List<ThemeHtmlImage> covers;

    private int type;

    /**
     * Channel info uses the type from the v2 model package.
     */
    private ArticleChannel articlemedia_info;

    private NewsAuthorInfo newsauthor_info;

    private NewsTypeInfo newstype_info;

    /**
     * Kept as a string; nothing in this class parses it.
     */
    private String online_timestamp;

    /**
     * Counters are plain ints changed only through their setters; nothing here keeps comment_count
     * in step with hot_comment.
     */
    private int comment_count;

    // 是否收藏
    private int favorited;

    private int up_count;

    // 是否顶赞
    private int upped;

    private ExtraInfo extra_info;

    private int category;

    private int media_id;

    /**
     * A full ArticleComment, so its danmaku helpers also work on the hot comment.
     */
    private ArticleComment hot_comment;

    private List<String> html_imgs;// 正文中的图片集合

    private String article_url;// 文章url

    /**
     * Returns NO_ID when no author id has been set.
     */
    public int getAuthor_id() {
        return author_id;
    }

    public void setAuthor_id(int author_id) {
        this.author_id = author_id;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public int getCover_type() {
        return cover_type;
    }

    public void setCover_type(int cover_type) {
        this.cover_type = cover_type;
    }

    public List<ThemeHtmlImage> getCovers() {
        return covers;
    }

    public void setCovers(List<ThemeHtmlImage> covers) {
        this.covers = covers;
    }

    public int getFavorited() {
        return favorited;
    }

    public void setFavorited(int favorited) {
        this.favorited = favorited;
    }

    public String getOnline_timestamp() {
        return online_timestamp;
    }

    public void setOnline_timestamp(String online_timestamp) {
        this.online_timestamp = online_timestamp;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public NewsAuthorInfo getNewsauthor_info() {
        return newsauthor_info;
    }

    public void setNewsauthor_info(NewsAuthorInfo newsauthor_info) {
        this.newsauthor_info = newsauthor_info;
    }

    public NewsTypeInfo getNewstype_info() {
        return newstype_info;
    }

    public void setNewstype_info(NewsTypeInfo newstype_info) {
        this.newstype_info = newstype_info;
    }

    public String getArticle_url() {
        return article_url;
    }

    public void setArticle_url(String article_url) {
        this.article_url = article_url;
    }

    public int getShow_comments() {
        return show_comments;
    }

    public void setShow_comments(int show_comments) {
        this.show_comments = show_comments;
    }

    public int getShow_danmaku() {
        return show_danmaku;
    }

    public void setShow_danmaku(int show_danmaku) {
        this.show_danmaku = show_danmaku;
    }

    public int getShow_more() {
        return show_more;
    }

    public void setShow_more(int show_more) {
        this.show_more = show_more;
    }

    public ExtraInfo getExtra_info() {
        return extra_info;
    }

    public void setExtra_info(ExtraInfo extra_info) {
        this.extra_info = extra_info;
    }

    /**
     * Impression URLs implement the display-ad interface; click tracking URLs use a plain getter.
     */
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

    public String getButton() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }

    /**
     * Display status getter and setter implement the display-ad interface, so code working through
     * it can read and change an article's status the same way as an advertisement's.
     */
    @Override
    public int getDisplay_status() {
        return display_status;
    }

    @Override
    public void setDisplay_status(int display_status) {
        this.display_status = display_status;
    }

    public int getIs_video() {
        return is_video;
    }

    public void setIs_video(int is_video) {
        this.is_video = is_video;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public List<ThemeHtmlImage> getVideo_preview() {
        return video_preview;
    }

    public void setVideo_preview(List<ThemeHtmlImage> video_preview) {
        this.video_preview = video_preview;
    }

    public ArticleChannel getArticlemedia_info() {
        return articlemedia_info;
    }

    public void setArticlemedia_info(ArticleChannel articlemedia_info) {
        this.articlemedia_info = articlemedia_info;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getMedia_id() {
        return media_id;
    }

    public void setMedia_id(int media_id) {
        this.media_id = media_id;
    }

    public ArticleComment getHot_comment() {
        return hot_comment;
    }

    public void setHot_comment(ArticleComment hot_comment) {
        this.hot_comment = hot_comment;
    }

    public List<String> getHtml_imgs() {
        return html_imgs;
    }

    public void setHtml_imgs(List<String> html_imgs) {
        this.html_imgs = html_imgs;
    }

}
