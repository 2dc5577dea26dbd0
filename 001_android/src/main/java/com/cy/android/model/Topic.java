/*
 * Models one community post that can also act as a display ad, extending BaseDownloadAdInfo and
 * implementing BaseDisplayAd. getContentImgList, getContentText and getContentImg scan the post's
 * TopicContent list to pull out images and text. getHumanNameOnLikeMessages builds a one-line
 * summary from the author name, the title and that text. updateComicText and updateContentListText
 * write a clickable contract line into a TextView, with the span covering the bracketed name. The
 * id, url and third-party-ad accessors use fields declared in a superclass; the remaining members
 * are plain getters and setters.
 */
package com.cy.android.model;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import com.cy.android.util.BaseUtil;
import com.cy.android.util.ComicClickableSpan;
import com.cy.android.view.TextViewFixTouchConsume;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 贴
 */
public class Topic extends BaseDownloadAdInfo implements Serializable, BaseDisplayAd {
    private static final long serialVersionUID = 1L;
    private int activity;
    private int ad_type;  // 广告的类型
    private int type;
    private TopicsType topictypes_info; // 社区主题贴的类型
    private int user_id; // 用户ID
    private int comic_id; // 漫画ID
    private FloorComment floor_comments; // 楼层话题
    private User user_info; // 用户
    private int group_id;
    private Comic comic_info; // 贴的漫画
    private Group group_info; // 圈子
    private ContentList content_list_info; // 内容列表
    private String title; // 帖的标题
    private int favorited; // 是否被收藏
    private int removed; // 被删除状态
    private int floor; // 帖子楼层号
    private int up_count; // 顶的次数
    private int upped;
    private int best;
    private int b_reply;
    private int is_notice;
    private int inner_level;
    private int level;
    private int notice;
    private int hot;
    /**
     * Starts at 1 rather than 0, so a Topic whose display_status is never set reports 1.
     */
    private int display_status = 1; // 帖子的状态
    private int comment_floor;
    private List<TopicBanners> banners; // 帖子轮播
    private int resource_type;
    private int resource_id;
    private List<TopicContent> content; // 帖正文
    private String created_at;
    private String created_timestamp;
    private String changed_timestamp;
    private int get_integral_count;
    private int give_integral_user_count;
    private String create_timestr;
    private String button; // 广告的按钮文字
    private String removed_msg; // 被删除的提示
    private int topic_type; // 帖子类型
    /**
     * imgList is created once per instance and refilled by getContentImgList; it is never
     * replaced, so every call returns this same list object.
     */
    private List<TopicContent> imgList = new ArrayList<TopicContent>(); // 图片列表
    private int is_new; // 是否为最新
    private int main_all_comment_count; // 贴评论总数

    private List<String> tag;
    private List<String> impression_track_url; // 显示的统计 url
    private List<String> click_track_url; // 点击的统计 url

    public String getHumanCreateTime() {
        // Formats the raw created_timestamp string through BaseUtil; setUpdated_at writes the same
        // field, so it changes this output too.
        return BaseUtil.formatDateTimeForTopic(created_timestamp);
    }

    public List<TopicContent> getContentImgList() {
        // Clearing first makes the list hold only the current content's images; a list returned by
        // an earlier call is this same object and changes along with it.
        imgList.clear();
        // A null content leaves the returned list empty rather than null.
        if (content != null) {
            for (TopicContent tc : content) {
                if (tc.isImg()) {
                    imgList.add(tc);
                }
            }
        }
        return imgList;
    }

    public String getContentText() {
        // Returns the content of the first text item only; later text items are ignored, and ""
        // comes back when content is null or holds no text item.
        if (content != null) {
            for (TopicContent tc : content) {
                if (tc.isText()) {
                    return tc.getContent();
                }
            }
        }
        return "";
    }

    public TopicContent getContentImg() {
        // Returns the first image item, or null when content is null or has no image; unlike
        // getContentImgList it leaves imgList untouched.
        if (content != null) {
            for (TopicContent tc : content) {
                if (tc.isImg()) {
                    return tc;
                }
            }
        }
        return null;
    }

    /**
     * 签约“XXX”小贴
     */
    public void updateComicText(TextView tv, ComicClickableSpan bcs) {
        // With no comic attached, the only change to the view is that its text becomes empty.
        if (comic_info == null) {
            tv.setText("");
        } else {
            SpannableString ss = new SpannableString("此贴已和《" + comic_info.getName() + "》签订契约");
            // The span runs from index 4, the opening bracket, up to 6 plus the name length
            // (exclusive), covering both brackets and the name. For name "AB" the text is
            // 此贴已和《AB》签订契约 and the span covers indices 4 to 7. An empty name gives 4 to 6, just
            // the two brackets.
            ss.setSpan(bcs, 4, 6 +
                    ((TextUtils.isEmpty(comic_info.getName())) ? 0 : comic_info.getName().length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A ClickableSpan only responds to taps when its TextView has a link-style movement
            // method, so this must be set for bcs to fire.
            tv.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
            // Stores comic_info as the view's tag, replacing any earlier tag on that view.
            tv.setTag(comic_info);
            tv.setText(ss);
        }
    }


    /**
     * 签约内容列表
     */
    public void updateContentListText(TextView tv, ComicClickableSpan bcs) {
        // Follows the same pattern as updateComicText but puts corner brackets around the content
        // list title. The span again ends at 6 plus the title length, so a 3-character title gives
        // indices 4 to 9.
        if (content_list_info == null) {
            tv.setText("");
        } else {
            SpannableString ss = new SpannableString("此贴已和「" + content_list_info.getTitle() + "」签订契约");
            ss.setSpan(bcs, 4, 6 +
                    ((TextUtils.isEmpty(content_list_info.getTitle())) ? 0 : content_list_info.getTitle().length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
            tv.setTag(content_list_info);
            tv.setText(ss);
        }
    }

    public ContentList getContent_list_info() {
        return content_list_info;
    }

    /**
     * The value set here is what updateContentListText reads; a null value makes that method clear
     * the text.
     */
    public void setContent_list_info(ContentList content_list_info) {
        this.content_list_info = content_list_info;
    }

    /**
     * TOPICS (0) and TOPS (1) are the named values for topsOrTopics; setTopsOrTopics stores any
     * int without checking.
     */
    public static final int TOPICS = 0; // 普通贴
    public static final int TOPS = 1; // 置顶贴
    private int topsOrTopics = TOPICS; // 默认是普通贴

    public int getTopsOrTopics() {
        return topsOrTopics;
    }

    public void setTopsOrTopics(int topsOrTopics) {
        this.topsOrTopics = topsOrTopics;
    }

    public String getCreated_timestamp() {
        return created_timestamp;
    }

    public void setCreated_timestamp(String created_timestamp) {
        this.created_timestamp = created_timestamp;
    }

    public int getResource_id() {
        return resource_id;
    }

    public void setResource_id(int resource_id) {
        this.resource_id = resource_id;
    }

    public int getResource_type() {
        return resource_type;
    }

    public void setResource_type(int resource_type) {
        this.resource_type = resource_type;
    }

    public List<TopicBanners> getBanners() {
        return banners;
    }

    public void setBanners(List<TopicBanners> banners) {
        this.banners = banners;
    }

    public int getActivity() {
        return activity;
    }

    public void setActivity(int activity) {
        this.activity = activity;
    }

    public int getTopic_type() {
        return topic_type;
    }

    public void setTopic_type(int topic_type) {
        this.topic_type = topic_type;
    }

    public List<TopicContent> getContent() {
        return content;
    }

    public void setContent(List<TopicContent> content) {
        this.content = content;
    }


    public String getHumanNameOnLikeMessages() {
        // With a non-empty author name, the result is "name:" followed by the title, or by the
        // first text item when the title is empty. Without a name it is just the title or that
        // text. Example: name "A", empty title and first text "hi" give "A:hi".
        if (user_info != null && user_info.getName() != null && !TextUtils.isEmpty(user_info.getName())) {
            if (TextUtils.isEmpty(title)) {
                return user_info.getName() + ":" + getContentText();
            } else {
                return user_info.getName() + ":" + title;
            }
        } else {
            if (TextUtils.isEmpty(title)) {
                return getContentText();
            } else {
                return title;
            }
        }
    }

    public boolean isBest() {
        // Only the value 1 counts as best; 0, 2 or any other value returns false.
        return best == 1;
    }

    public boolean isNotice() {
        // Reads is_notice, not the separate notice field, and only the value 1 returns true.
        return is_notice == 1;
    }

    /**
     * id is not declared in this class, so these accessors read and write the field inherited from
     * the superclass chain.
     */
    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public int getComic_id() {
        return comic_id;
    }

    public void setComic_id(int comic_id) {
        this.comic_id = comic_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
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

    public int getBest() {
        return best;
    }

    public void setBest(int best) {
        this.best = best;
    }

    public int getB_reply() {
        return b_reply;
    }

    public void setB_reply(int b_reply) {
        this.b_reply = b_reply;
    }

    public int getIs_notice() {
        return is_notice;
    }

    public void setIs_notice(int is_notice) {
        this.is_notice = is_notice;
    }

    public int getInner_level() {
        return inner_level;
    }

    public void setInner_level(int inner_level) {
        this.inner_level = inner_level;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public int getComment_floor() {
        return comment_floor;
    }

    public void setComment_floor(int comment_floor) {
        this.comment_floor = comment_floor;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        // Reads created_timestamp, so it always returns the same value as getCreated_timestamp.
        return created_timestamp;
    }

    public void setUpdated_at(String updated_at) {
        // Writes created_timestamp, overwriting whatever setCreated_timestamp stored and changing
        // getHumanCreateTime's output.
        this.created_timestamp = updated_at;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreate_timestr() {
        return create_timestr;
    }

    public void setCreate_timestr(String create_timestr) {
        this.create_timestr = create_timestr;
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
        // The comic set here is what updateComicText reads; null makes that method clear the
        // TextView.
        this.comic_info = comic_info;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNotice() {
        return notice;
    }

    public void setNotice(int notice) {
        this.notice = notice;
    }

    public TopicsType getTopictypes_info() {
        return topictypes_info;
    }

    public void setTopictypes_info(TopicsType topictypes_info) {
        this.topictypes_info = topictypes_info;
    }

    /**
     * isLast starts false, and nothing in this class changes it except setLast.
     */
    private boolean isLast = false;

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean isLast) {
        this.isLast = isLast;
    }

    // 是否被收藏
    public int getFavorited() {
        return favorited;
    }

    public void setFavorited(int favorited) {
        this.favorited = favorited;
    }

    public String getChanged_timestamp() {
        return changed_timestamp;
    }

    public void setChanged_timestamp(String changed_timestamp) {
        this.changed_timestamp = changed_timestamp;
    }

    public List<String> getTag() {
        return tag;
    }

    /**
     * Sets the post's list of tag strings; this is unrelated to the TextView.setTag calls made in
     * the update methods above.
     */
    public void setTag(List<String> tag) {
        this.tag = tag;
    }

    public FloorComment getFloor_comments() {
        return floor_comments;
    }

    public void setFloor_comments(FloorComment floor_comments) {
        this.floor_comments = floor_comments;
    }

    public Group getGroup_info() {
        return group_info;
    }

    public void setGroup_info(Group group_info) {
        this.group_info = group_info;
    }

    public String getRemoved_msg() {
        return removed_msg;
    }

    public void setRemoved_msg(String removed_msg) {
        this.removed_msg = removed_msg;
    }

    public int getRemoved() {
        return removed;
    }

    public void setRemoved(int removed) {
        this.removed = removed;
    }

    /**
     * This count is stored as received and is independent of floor_comments; nothing here keeps
     * the two consistent.
     */
    public int getMain_all_comment_count() {
        return main_all_comment_count;
    }

    public void setMain_all_comment_count(int main_all_comment_count) {
        this.main_all_comment_count = main_all_comment_count;
    }

    public int getGet_integral_count() {
        return get_integral_count;
    }

    public void setGet_integral_count(int get_integral_count) {
        this.get_integral_count = get_integral_count;
    }

    public int getGive_integral_user_count() {
        return give_integral_user_count;
    }

    public void setGive_integral_user_count(int give_integral_user_count) {
        this.give_integral_user_count = give_integral_user_count;
    }

    public String getButton() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }

    /**
     * url, like is_third_ad further down, is not declared in this class, so these overrides access
     * the inherited field.
     */
    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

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

    @Override
    public int getIs_third_ad() {
        return is_third_ad;
    }

    @Override
    public void setIs_third_ad(int is_third_ad) {
        this.is_third_ad = is_third_ad;
    }

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public int getAd_type() {
        return ad_type;
    }

    public void setAd_type(int ad_type) {
        this.ad_type = ad_type;
    }

}
