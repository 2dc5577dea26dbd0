/*
 * Holds one item of a recommended feed as plain fields with a getter and setter for each, so
 * articles, topics, comics, ads and downloadable items all share one shape. Nothing is computed:
 * setters store values and getters return them, including list and object fields by reference, so
 * a caller that changes a returned list changes this item. Besides the fed-in fields, the three
 * download fields and display_status start with set values that the setters then replace. The
 * class is Serializable, so an instance can be written whole through Java serialization when every
 * object it references is serializable too.
 */
package com.cy.android.v2.model;

import com.cy.android.model.ArticleComment;
import com.cy.android.model.Group;
import com.cy.android.model.NewsAuthorInfo;
import com.cy.android.model.NewsTypeInfo;
import com.cy.android.model.ThemeHtmlImage;
import com.cy.android.model.TopicContent;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field changes it and stops instances serialized before the change from being read
 * back.
 */
public class RecommendArticle implements Serializable{
	/**
	 * Kind codes 0, 1 and 2 for article, topic and comic; nothing in this class compares them with
	 * any field.
	 */
	public static final int TYPE_ARTICLE = 0;
	public static final int TYPE_TOPIC = 1;
	public static final int TYPE_COMIC = 2;
	private int id;
	private int user_id;
	private String title;
	/**
	 * Body kept as a list of TopicContent parts; it stays null until a setter fills it.
	 */
	private List<TopicContent> content;
	/**
	 * Two comment counts are stored side by side and never reconciled here, so a caller has to
	 * pick the one it needs.
	 */
	private int comment_count;
	private int main_all_comment_count;
	/**
	 * best, hot, activity and notice are ints rather than booleans, so any test on them compares
	 * against a number.
	 */
	private int best;
	private int hot;
	private int activity;
	private int notice;
	private int group_id;
	/**
	 * The Group object and group_id are set independently, so nothing here keeps them matching.
	 */
	private Group group_info;
	private int upped;
	private int favorited;
	/**
	 * Item kind as a plain int; the TYPE_ constants give three values, but no check here limits it
	 * to them.
	 */
	private int datatype;
	private String name;
	private String author;
	private String cover_img;
	private String last_volume;

    private String hand;

	private int age_rating;
	private int have_resource;
	private int cover_type;
	/**
	 * Cover image list kept apart from the single cover_img string and the cover_type code; this
	 * class does not choose which one is shown.
	 */
	private List<ThemeHtmlImage> covers;
	private List<ThemeHtmlImage> video_preview;
	/**
	 * Timestamp held as a String, so no parsing or time zone handling happens here.
	 */
	private String online_timestamp;

	/**
	 * 视频漫画
	 */
	private String video_url;

	private String article_url;
	private int media_id;

	private int up_count;
	private int is_video;
	/**
	 * Channel of the item, using the same ArticleChannel type that UpdateChannelsEvent carries.
	 */
	private ArticleChannel articlemedia_info;


	/**
	 * is_third_ad and is_ad are two separate int markers, stored independently of each other.
	 */
	private int is_third_ad;

	private int is_ad;
	private int category;
	private String url;
	//下载状态
	private int downloadStatus = 18;
	//下载总大小
	private long downloadTotalSize = 0;
	//下载尺寸
	private long downloadSize = 0;
	/**
	 * Download address kept apart from url and article_url; a new instance has downloadStatus 18
	 * and both sizes 0 until the setters change them.
	 */
	private String real_download_url;

	/**
	 * Tracking address lists stay null until set, so any loop over them needs a null check first.
	 */
	private List<String> impression_track_url;
	private List<String> click_track_url;

	private String button;

	/**
	 * Starts at 1, so an item whose value was never set reads 1 rather than the int default 0.
	 */
	private int display_status = 1;

	private NewsAuthorInfo newsauthor_info;
	private NewsTypeInfo newstype_info;

	private String newest_volume_picture;

	private ArticleComment hot_comment;


	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Returns the stored list itself, not a copy, so edits through it change this item.
	 */
	public List<TopicContent> getContent() {
		return content;
	}

	public void setContent(List<TopicContent> content) {
		this.content = content;
	}

	public int getComment_count() {
		return comment_count;
	}

	public void setComment_count(int comment_count) {
		this.comment_count = comment_count;
	}

	public int getMain_all_comment_count() {
		return main_all_comment_count;
	}

	public void setMain_all_comment_count(int main_all_comment_count) {
		this.main_all_comment_count = main_all_comment_count;
	}

	public int getBest() {
		return best;
	}

	public void setBest(int best) {
		this.best = best;
	}

	public int getHot() {
		return hot;
	}

	public void setHot(int hot) {
		this.hot = hot;
	}

	public int getActivity() {
		return activity;
	}

	public void setActivity(int activity) {
		this.activity = activity;
	}

	public int getNotice() {
		return notice;
	}

	public void setNotice(int notice) {
		this.notice = notice;
	}

	public int getGroup_id() {
		return group_id;
	}

	public void setGroup_id(int group_id) {
		this.group_id = group_id;
	}

	public Group getGroup_info() {
		return group_info;
	}

	public void setGroup_info(Group group_info) {
		this.group_info = group_info;
	}

	public int getUpped() {
		return upped;
	}

	public void setUpped(int upped) {
		this.upped = upped;
	}

	public int getFavorited() {
		return favorited;
	}

	public void setFavorited(int favorited) {
		this.favorited = favorited;
	}

	public int getDatatype() {
		return datatype;
	}

	public void setDatatype(int datatype) {
		this.datatype = datatype;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getCover_img() {
		return cover_img;
	}

	public void setCover_img(String cover_img) {
		this.cover_img = cover_img;
	}

	public String getLast_volume() {
		return last_volume;
	}

	public void setLast_volume(String last_volume) {
		this.last_volume = last_volume;
	}

    public String getHand() {
        return hand;
    }

    public void setHand(String hand) {
        this.hand = hand;
    }

    public int getAge_rating() {
		return age_rating;
	}

	public void setAge_rating(int age_rating) {
		this.age_rating = age_rating;
	}

	public int getHave_resource() {
		return have_resource;
	}

	public void setHave_resource(int have_resource) {
		this.have_resource = have_resource;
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

	public List<ThemeHtmlImage> getVideo_preview() {
		return video_preview;
	}

	public void setVideo_preview(List<ThemeHtmlImage> video_preview) {
		this.video_preview = video_preview;
	}

	public String getOnline_timestamp() {
		return online_timestamp;
	}

	public void setOnline_timestamp(String online_timestamp) {
		this.online_timestamp = online_timestamp;
	}

	public String getVideo_url() {
		return video_url;
	}

	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}

	public String getArticle_url() {
		return article_url;
	}

	public void setArticle_url(String article_url) {
		this.article_url = article_url;
	}

	public int getMedia_id() {
		return media_id;
	}

	public void setMedia_id(int media_id) {
		this.media_id = media_id;
	}

	public int getUp_count() {
		return up_count;
	}

	public void setUp_count(int up_count) {
		this.up_count = up_count;
	}

	public int getIs_video() {
		return is_video;
	}

	public void setIs_video(int is_video) {
		this.is_video = is_video;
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

	/**
	 * The setter below accepts any int with no range check, so this returns whatever was stored
	 * last, or 18 on a new instance.
	 */
	public int getDownloadStatus() {
		return downloadStatus;
	}

	public void setDownloadStatus(int downloadStatus) {
		this.downloadStatus = downloadStatus;
	}

	/**
	 * Both sizes are long, so values beyond Integer.MAX_VALUE fit; neither is checked against the
	 * other, so downloadSize may exceed the total.
	 */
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
	 * Returns 1 unless set otherwise, because of the field's starting value.
	 */
	public int getDisplay_status() {
		return display_status;
	}

	public void setDisplay_status(int display_status) {
		this.display_status = display_status;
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

	public String getNewest_volume_picture() {
		return newest_volume_picture;
	}

	public void setNewest_volume_picture(String newest_volume_picture) {
		this.newest_volume_picture = newest_volume_picture;
	}

	/**
	 * May be null when no comment was set, like every object field in this class.
	 */
	public ArticleComment getHot_comment() {
		return hot_comment;
	}

	public void setHot_comment(ArticleComment hot_comment) {
		this.hot_comment = hot_comment;
	}
}
