/*
 * Wraps Umeng's MobclickAgent so that each screen can log an analytics hit or a timed stay with
 * one static call. Most methods pass a fixed event id and a label to onEvent for single hits. The
 * label is either fixed or built by appending an argument. Timed stays go through onEventBegin and
 * onEventEnd, and a stay is only measured when the End call sends exactly the event id and label
 * its Begin sent. So every Begin/End pair builds identical strings, and callers must give both
 * halves the same type, flag or id arguments. A few methods choose the event id from an int type
 * (3 against any other value), from booleans, or from RequestManagerV3 predicates; nothing is
 * stored between calls beyond the private constant strings.
 */
package com.cy.android.util;

import android.content.Context;

import com.cy.android.model.TopicsType;
import com.cy.android.model.User;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Every member is static, so callers go through the class name and never need an instance. Because
 * it extends UmengUtil, any static members of UmengUtil are reachable through this class name as
 * well.
 */
public class UmengUtilV3 extends UmengUtil {

	/**
	 * The two check-update ids are never used as labels on their own: the checkUpdate* methods
	 * append "_confirm" or "_cancel", giving labels such as "check_up_download_confirm" under the
	 * id "check_up_download".
	 */
	private static final String CHECK_UP_DOWNLOAD = "check_up_download";
	private static final String CHECK_UP_UNDOWNLOAD = "check_up_undownload";
	private static final String MY_TAB_STAY = "my_tab_stay";
	private static final String MY_TAB_SHOP_CLICK = "my_tab_shop_click";
	private static final String MY_TAB_GAME_CENTER_CLICK = "my_tab_game_center_click";
	private static final String MY_TAB_SIGN_UP_CLICK = "my_tab_sign_up_click";
	private static final String MY_TAB_MESSAGE_CLICK = "my_tab_message_click";
	private static final String MY_TAB_TAKOYAKI_MISSION_CLICK = "my_tab_takoyaki_mission_click";
	private static final String MY_TAB_FAVORITE_CLICK = "my_tab_favorite_click";
	private static final String MY_TAB_GO_PERSONAL_CLICK = "my_tab_go_personal_click";
	private static final String MAIN_TAB_SEARCH_CLICK = "main_tab_search_click";
	private static final String MAIN_TAB_GAME_CENTER_CLICK = "main_tab_game_center_click";
	private static final String MAIN_RECOMMEND_LOAD_MORE = "main_recommend_load_more";
	private static final String MAIN_RECOMMEND_REFRESH = "main_recommend_refresh";
	private static final String MAIN_STAY = "main_stay";
	private static final String CLICK_V3 = "click_v3";
	private static final String STAY_V3 = "stay_v3";
	private static final String MAIN_RECOMMEND_HOT_TOPIC_CLICK = "main_recommend_hot_topic_click";
	private static final String MAIN_RECOMMEND_ARTICLE_CLICK = "main_recommend_article_click";
	private static final String MAIN_RECOMMEND_COMIC_UPDATE_CLICK = "main_recommend_comic_update_click";
	private static final String MAIN_CHANNEL_ARTICLE_CLICK = "main_channel_article_click";
	private static final String MAIN_CHANNEL_STAY = "main_channel_stay";
	private static final String MAIN_RECOMMEND_STAY ="main_recommend_stay";
	private static final String GET_GIFT_PACK_CLICK ="get_gift_pack_click";
	private static final String GIFT_PACK_DETAIL_STAY ="gift_pack_detail_stay";
	private static final String TOPIC_DETAIL_GAME_STAY ="topic_detail_game_stay";
	private static final String GAME_DETAIL_STAY ="game_detail_stay";
	private static final String GAME_DETAIL_CLICK ="game_detail_click";
	private static final String GAME_CENTER_BANNER_CLICK ="game_center_banner_click";
	private static final String GAME_FROM_TAB_STAY = "game_from_tab_stay";
	private static final String GAME_FROM_THEME_STAY = "game_from_theme_stay";
	private static final String GAME_THEME_FROM_TAB_CLICK= "game_theme_from_tab_click";
	private static final String GAME_THEME_FROM_THEME_CLICK = "game_theme_from_theme_click";
	private static final String CREATE_TOPIC_STAY = "crate_topic_stay";
	private static final String SELECT_GROUP_CREATE_CLICK ="select_group_create_click";
	private static final String CREATE_TOPIC_FROM_COMMUNITY_STAY ="create_topic_from_community";
	/**
	 * The numbered V3_n_STAY and V3_n_CLICK ids each group one screen's events, and the label
	 * carries the detail. For example, every own-profile tab click shares V3_11_CLICK, and in the
	 * reports only the label tells one tab from another.
	 */
	private static final String V3_2_STAY = "v3_2_stay";
	private static  final String V3_11_STAY = "v3_11_stay";
	private static final String V3_15_STAY = "v3_15_stay";
    private static final String V3_3_STAY = "v3_3_stay";
	private static final String V3_2_CLICK = "v3_2_click";
	private static final String GO_TO_FEED_INTEGRAL_BT_CLICK ="go_to_feed_integral_bt_click";
	private static final String V3_4_CLICK = "v3_4_click";
	private static final String V3_5_CLICK = "v3_5_click";
	private static final String V3_6_CLICK = "v3_6_click";
	private static final String V3_6_STAY = "v3_6_stay";
	private static final String V3_7_CLICK = "v3_7_click";
	private static final String V3_7_STAY = "v3_7_stay";
	private static final String V3_8_CLICK = "v3_8_click";
	private static final String V3_8_STAY = "v3_8_stay";
	private static final String V3_9_CLICK = "v3_9_click";
	private static final String V3_9_STAY = "v3_9_stay";
	private static final String V3_10_CLICK = "v3_10_click";
	private static final String V3_10_STAY = "v3_10_stay";
	private static final String V3_11_CLICK = "v3_11_click";
	private static final String V3_13_CLICK = "v3_13_click";
	private static final String V3_13_STAY = "v3_13_stay";
	private static final String V3_14_CLICK = "v3_14_click";
	private static final String V3_15_CLICK = "v3_15_click";
	private static final String V3_16_CLICK = "v3_16_click";
	private static final String V3_16_STAY = "v3_16_stay";
	private static final String V3_17_CLICK = "v3_17_click";
	private static final String V3_17_STAY = "v3_17_stay";
	private static final String V3_18_CLICK = "v3_18_click";
	private static final String V3_18_STAY = "v3_18_stay";
	private static final String WELFARE_CLICK = "welfare_click";
	private static final String WELFARE_SHARE_CLICK = "welfare_share_click";
	private static final String POST_PIC_CLICK = "post_pic_click";
	private static final String MANPING_LOAD_MORE = "manping_load_more";
	private static final String BEST_MANPING_LOAD_MORE = "best_manping_load_more";
	private static final String SEARCH_BANNER_CLICK = "search_banner_click";
	private static final String INFO_BANNER_CLICK = "info_banner_click";
	private static final String MAIN_TAB_CLICK = "main_tab_click";
	private static final String GUIDE_GROUP_CLICK_BY_ID = "guide_group_click_by_id";
	private static final String COMMUNITY_GUIDE_STAY = "community_guide_stay";
	private static final String MAIN_GROUP_BEST_TOPICS_STAY = "main_group_best_topics_stay";
	private static final String MAIN_GROUP_ALL_TOPICS_STAY="main_group_all_topics_stay";
	private static final String MAIN_GROUP_MEMBER_STAY="main_group_member_stay";
	private static final String MAIN_GROUP_CLICK = "main_group_click";
	private static final String PERSONAL_GROUP_CLICK="personal_group_click";
	private static final String GUIDE_ADD_GROUP_CLICK = "guide_add_group_click";
	private static final String NEW_TOPIC_CREATE_CLICK = "new_topic_create_click";
	private static final String TOPIC_DETAIL_HEADER_GROUP_CLICK = "topic_detail_header_group_click";
	private static final String GROUP_CLICK_BY_ID = "group_click_by_id";
	private static final String GROUP_LISTS_TAB_STAY = "group_lists_tab_stay";
	private static final String COMMUNITY_TOPICS_TAB_LOADMORE = "community_topics_tab_loadmore";
	private static final String COMIC_TOPICS_TAB_LOADMORE = "comic_topics_tab_loadmore";
	private static final String COMMUNITY_TOPICS_TAB_STAY = "community_topics_tab_stay";

	/**
	 * These five ids are selected by GroupTopicDetailBegin and GroupTopicDetailEnd from the
	 * type_id values 1, 3, 9, 10 and 11, and each is also used as its own label.
	 */
	private static final String GROUP_TOPIC_DETAIL_STAY_CM = "group_topic_detail_stay_from_comm";
	private static final String GROUP_TOPIC_DETAIL_STAY_COMIC = "group_topic_detail_stay_comic";
	private static final String GROUP_TOPIC_DETAIL_STAY_GT ="group_topic_detail_stay_gt";
	private static final String GROUP_TOPIC_DETAIL_STAY_GBT ="group_topic_detail_stay_gbt";
	private static final String GROUP_TOPIC_DETAIL_STAY_IF ="group_topic_detail_stay_if";

	/**
	 * These ids are used as both event id and label by the InsideFloorDetail Begin/End pairs, one
	 * pair for each entry route.
	 */
	private static final String INSIDE_FLOOR_DETAIL_STAY_FROM_MESSAGE = "inside_floor_detail_stay_from_message";
	private static final String INSIDE_FLOOR_DETAIL_STAY_FROM_DETAIL = "inside_floor_detail_stay_from_detail";

	private static final String PIC_LOADMORE = "pic_loadmore";
	private static final String WELFARE_AD_DISPLAY = "welfare_ad_display";
	private static final String WELFARE_AD_CLICK = "welfare_ad_click";

	private static final String COMIC_READ_SHARE_CLICK = "comic_read_share_click";
	private static final String COMIC_READ_CLICK = "comic_read_click";
	private static final String COMIC_READ_SECTION_STAT = "comic_read_section_stat";
	private static final String LANDSCAPE_MODE_STAY = "landscape_mode_stay";
	private static final String PORTRAIT_MODE_PORTRAIT_READ_STAY = "portrait_mode_portrait_read_stay";
	private static final String PORTRAIT_MODE_LANDSCAPE_READ_STAY = "portrait_mode_landscape_read_stay";
	private static final String TERRIBLE_STORY = "terrible_story_show";


	private static final String MAIN_RECOMMEND_BANNER_CLICK = "main_recommend_banner_click";
	private static final String FEED_INTEGRAL_STAY ="feed_integral_stay";
	private static final String FEED_INTEGRAL_USER_LIST_STAY ="feed_integral_user_list_stay";
	private static final String FEED_INTEGRAL_BT_CLICK ="feed_integral_bt_click";
	private static final String MY_GROUP_ATTENTION_BT_CLICK = "my_group_attention_bt_click";
	private static final String COMIC_NO_RESOURCE_GROUP_CLICK = "comic_no_resource_group_click";
	private static final String COMIC_SEARCH_RESULT_STAY = "comic_search_result_stay";
	private static final String CONTENTLIST_SEARCH_RESULT_STAY = "contentlist_search_result_stay";
	private static final String TOPIC_SEARCH_RESULT_STAY = "topic_search_result_stay";
	private static final String ARTICLE_SEARCH_RESULT_STAY = "article_search_result_stay";
	private static final String USER_SEARCH_RESULT_STAY ="user_search_result_stay";
	private static final String SEARCH_ONE_GROUP_TOPIC_RESULT_STAY ="search_one_group_topic_result_stay";
	private static final String SEARCH_ALL_GROUP_TOPIC_RESULT_STAY ="search_all_group_topic_result_stay";
	private static final String SEARCH_RESULT_STAY = "search_result_stay";
	private static final String GROUP_ACTIVE_AD_DISPLAY ="group_active_ad_display";
	private static final String GROUP_ACTIVE_AD_CLICK ="group_active_ad_click";

	private static final String GROUP_AD_DISPLAY ="group_ad_display";
	private static final String GROUP_AD_CLICK ="group_ad_click";

	private static final String COMIC_TOPIC_AD_DISPLAY ="comic_topic_ad_display";
	private static final String COMIC_TOPIC_AD_CLICK ="comic_topic_ad_click";

	private static final String WELFARE_HOT_STAY ="welfare_hot_stay";
	private static final String WELFARE_NEW_STAY ="welfare_new_stay";

	private static final String LAST_COMIC_STAY_HAS_WEB ="last_comic_stay_has_web";
	private static final String LAST_COMIC_STAY_NO_WEB ="last_comic_stay_no_web";
	private static final String RECOMMEND_STAY ="recommend_stay";
	private static final String LAST_COMIC_BUTTON_CLICK ="last_comic_button_click";
	private static final String LAST_COMIC_GROUP_CLICK ="last_comic_group_click";
	private static final String LAST_COMIC_GROUP_POSITION_CLICK ="last_comic_group_position_click";
	/**
	 * The value of this id differs from its constant name (it ends in "_web"), so the reports show
	 * "last_comic_arrive_has_web" for LastComicArriveHasClick.
	 */
	private static final String LAST_COMIC_ARRIVE_HAS ="last_comic_arrive_has_web";
	private static final String LAST_COMIC_ARRIVE_NO ="last_comic_arrive_no_web";

	private static final String LAST_COMIC_AD_DISPLAY ="last_comic_ad_display";
	private static final String LAST_COMIC_AD_CLICK ="last_comic_ad_click";

	/**
	 * These splash ids are shared by the Splash* methods further down: two are timed stays and the
	 * rest are single hits.
	 */
	private static final String SPLASH_STAY ="splash_stay";
	private static final String SPLASH_DEFAULT_STAY ="splash_default_stay";
	private static final String SPLASH_DEFAULT_ARRIVE ="splash_default_arrive";
	private static final String SPLASH_ARRIVE ="splash_arrive";
	private static final String SPLASH_ARRIVE_URL ="splash_arrive_url";
	private static final String SPLASH_CLICK ="splash_click";

	private static final String COMIC_DETAIL_STATISTIC = "comic_detail_statistic";
	private static final String COMIC_DETAIL_SOURCE_STATISTIC = "comic_detail_source_statistic";
	private static final String POST_ONLY_PINGFEN_STATISTIC = "post_only_pingfen_statistic";
	private static final String COMIC_DETAIL_RECOMMEND_TAB_STAY = "comic_detail_recommend_tab_stay";

	private static final String COMIC_DETAIL_RECOMMEND_FRAGMENT_CLICK = "comic_detail_recommend_fragment_click";
	private static final String LAST_COMIC_RECOMMEND_COMIC_CLICK = "last_comic_recommend_comic_click";
	private static final String SEARCH_RECOMMEND_GOODS_CLICK = "search_recommend_goods_click";
	private static final String COMIC_DETAIL_RECOMMEND_GOODS_CLICK = "comic_detail_goods_click";

	private static final String GO_HOMEPAGE_FROM_SEARCH = "go_homepage_from_search";
	private static final String GO_HOMEPAGE_FROM_COMIC_DETAIL = "go_homepage_from_comic_detail";
	private static final String GO_GOODS_DETAIL_FROM_SIGN_IN = "go_goods_detail_from_sign_in";
	private static final String GO_HOMEPAGE_FROM_MAIN_TAB = "go_homepage_from_main_tab";

	private static final String INFO_SHOP_TAB_STAY = "info_shop_tab_stay";
	private static final String INFO_SHOP_TAB_ARRIVE ="info_shop_tab_arrive";
	private static final String INFO_SHOP_TAB_CLICK ="info_shop_tab_click";
	private static final String MY_SHOP_STAY = "my_shop_stay";
	private static final String MY_SHOP_ARRIVE ="my_shop_arrive";
	private static final String MY_SHOP_CLICK = "my_shop_click";


	private static final String SHARE_ARTICLE_TIMES = "share_article_times";
	private static final String ARTICLE_DANMU_STATUS = "article_danmu_status";

	private static final String ARTICLE_BOTTOM_SHARE_CLICK = "article_bottom_share_click";
	private static final String ARTICLE_TITLE_FAVORITE_CLICK = "article_title_favorite_click";
	private static final String ARTICLE_TITLE_SHARE_CLICK = "article_title_share_click";
	private static final String ARTICLE_COPY_URL_CLICK = "article_copy_url_click";
	private static final String ARTICLE_POPUPWINDOW_FAVORITE_CLICK = "article_popupwindow_favorite_click";
	private static final String MORE_ARTICLE_CLICK = "more_article_click";
	private static final String ARTICLE_COMMENT_REPLY = "article_comment_reply";
	private static final String ARTICLE_CONTENT_SHARE_CLICK = "article_content_share_click";
	private static final String ARTICLE_HOT_COMMENT_LIKE_CLICK = "article_hot_comment_like_click";
	private static final String ARTICLE_ALL_COMMENT_LIKE_CLICK = "article_all_comment_like_click";
	private static final String ARTICLE_BOTTOM_REPLY_CLICK = "article_bottom_reply_click";
	private static final String ARTICLE_BOTTOM_REPLY_COUNT_CLICK = "article_bottom_reply_count_click";
	private static final String ARTICLE_BOTTOM_LIKE_CLICK = "article_bottom_like_click";
	private static final String ARTICLE_BOTTOM_DANMU_CLICK = "article_bottom_danmu_click";
	private static final String ARTICLE_DETAIL_LOOK_IMG = "article_detail_look_img";
	private static final String MY_ATTENTION_GROUP_TAB_MY_ATTENTION_GROUP_CLICK = "my_attention_group_tab_my_attention_group_click";
	private static final String MY_ATTENTION_GROUP_TAB_ALL_GROUP_CLICK = "my_attention_group_tab_all_group_click";
	private static final String FAVORITE_TOPIC_FRAGMENT_STAY = "favorite_topic_fragment_stay";
	private static final String FAVORITE_ARTICLE_FRAGMENT_STAY ="favorite_article_fragment_stay";
	private static final String FAVORITE_PENFEN_FRAGMENT_STAY ="favorite_penfen_fragment_stay";
	private static final String FAVORITE_TOPIC_FRAGMENT_TOPIC_CLICK = "favorite_topic_fragment_topic_click";

	private static final String INFO_SHOP_TAB_PAY = "info_shop_tab_pay";
	private static final String MY_SHOP_PAY = "my_shop_pay";

	/**
	 * These three ids are logged as single hits by the splash request methods further down, with
	 * the id itself as the label.
	 */
	private static final String SPLASH_REQUEST_SUCCESS_BEFORE_TIME = "splash_request_success_before_time";
	private static final String SPLASH_REQUEST_FAILED_BEFORE_TIME = "splash_request_failed_before_time";
	private static final String SPLASH_ARRIVED_LARGEST_TIME = "splash_arrived_largest_time";

	private static final String SYNCHRONIZE_COMMENT_SUCCESS = "synchronize_comment_success";
	private static final String SYSTEM_MSG_TAB_STAY = "system_msg_tab_stay";
	private static final String SYSTEM_MSG_URL_CLICK = "system_msg_url_click";

	/**
	 * These are labels, not event ids: the ComicReadShare* methods send each one under the single
	 * id COMIC_READ_SHARE_CLICK.
	 */
	private static final String COMIC_READ_SHARE_MENU = "comic_read_share_menu_click";
	private static final String COMIC_READ_SHARE_WEIXIN = "comic_read_share_weixin_click";
	private static final String COMIC_READ_SHARE_FRIEND_CIRCLE = "comic_read_share_friend_circle_click";
	private static final String COMIC_READ_SHARE_WEIBO = "comic_read_share_weibo_click";
	private static final String COMIC_READ_SHARE_QQ = "comic_read_share_qq_click";
	private static final String COMIC_READ_SHARE_QQ_ZONE = "comic_read_share_qq_zone_click";
	private static final String COMIC_READ_SHARE_QQ_WEIBO = "comic_read_share_qq_weibo_click";
	private static final String COMIC_READ_SHARE_SAVE_IMG = "comic_read_share_save_img_click";

	private static final String COMIC_READ_FEEDBACK_CLICK = "comic_read_feedback_click";
	private static final String COMIC_READ_HELP_CLICK = "comic_read_help_click";

	private static final String COMIC_READ_VERTICAL_ROLL_CLICK = "comic_read_vertical_roll_click";
	private static final String COMIC_READ_HORIZONTAL_ROLL_CLICK = "comic_read_horizontal_roll_click";
	private static final String COMIC_READ_LEFT_HAND_CLICK = "comic_read_left_hand_click";
	private static final String COMIC_READ_RIGHT_HAND_CLICK = "comic_read_right_hand_click";

	private static final String COMIC_READ_BRIGHTNESS_CLICK = "comic_read_brightness_click";
	private static final String COMIC_READ_BACK_CLICK = "comic_read_back_click";
	private static final String COMIC_READ_PROGRESS_BAR_CLICK = "comic_read_progress_bar_click";

	private static final String COMIC_DIRECTORY = "comic_directory";

	private static final String TOPIC_BANNER_CLICK = "topic_banner_click";
	private static final String TOPIC_LIST_CLICK = "topic_list_click";

	private static final String H5_STAY = "h5_stay";
	private static final String H5_CLICK = "h5_click";

	private static final String PINGFEN_DETAIL_STAY = "pingfen_detail_stay";
	private static final String PINGFEN_CREATE_STAY = "pingfen_create_stay";

	private static final String CONTENTLIST_DETAIL_STAY = "contentlist_detail_stay";

	private static final String CONTENTLIST_COMMENT_STAY = "contentlist_comment_stay";
	private static final String PINGFEN_DETAIL_SHARE = "pingfen_detail_share";

	private static final String TOPIC_DETAIL_STAY_FROM_COMIC = "topic_detail_stay_comic";
	private static final String TOPIC_DETAIL_SHARE = "topic_detail_share";

	private static final String V3_3_CLICK = "v3_3_click";

	private static final String TOPIC_DETAIL_STAY_FROM_COMMUNITY = "topic_detail_stay_community";
	private static final String MAN_PING_V3 = "man_ping_v3";

	private static final String V3_4_STAY = "v3_4_stay";
	private static final String V3_5_STAY = "v3_5_stay";
	private static final String PERSONAL_STAY = "v3_11_stay";
	private static final String PERSONAL_CLICK = "v3_11_click";
	private static final String OTHER_STAY = "v3_10_stay";
	private static final String OTHER_CLICK = "v3_10_click";


	private static final String MESSAGE_OR_LIKE_STAY = "message_or_like_stay";
	private static final String RECENT_DOWNLOAD_FAVOURITE_STAY = "recent_download_favourite_stay";

	private static final String ARTICLE_LIST_STAY = "article_list_stay";
	private static final String ARTICLE_LIST_LOAD_CLICK = "article_list_load_click";

	private static final String H5_SHARE = "h5_share";

	private static final String ARTICLE_DETAIL_STAY = "article_detail_stay";

	/**
	 * The label is built by concatenation, so type_id 2 gives "community_tab_2" under V3_2_CLICK
	 * and each tab gets its own label; a negative id still works and gives for example
	 * "community_tab_-1".
	 */
	public static void CommunityTabClick(Context ctx, int type_id) {
		MobclickAgent.onEvent(ctx, V3_2_CLICK, "community_tab_" + type_id);
	}

	/**
	 * Shares V3_2_CLICK with CommunityTabClick, and the fixed label keeps it apart from the
	 * per-tab labels.
	 */
	public static void CommunityClick(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_2_CLICK, "community_click");
	}

	/**
	 * Starts a timer keyed by V3_2_STAY and a per-type label. TopicsOnCommunityEnd must be given
	 * the same type_id, because another id builds another label and leaves this timer without its
	 * end.
	 */
	public static void TopicsOnCommunityBegin(Context ctx, int type_id) {
		MobclickAgent.onEventBegin(ctx, V3_2_STAY, "topics_on_community_v3_"
				+ type_id);
	}

	/**
	 * Rebuilds the exact label of the Begin call. For example, type_id 4 closes
	 * "topics_on_community_v3_4" and nothing else.
	 */
	public static void TopicsOnCommunityEnd(Context ctx, int type_id) {
		MobclickAgent.onEventEnd(ctx, V3_2_STAY, "topics_on_community_v3_"
				+ type_id);
	}

	/**
	 * Uses the same event id as the per-type topic timers but a fixed label. The tab stay and a
	 * topics stay are therefore told apart only by label.
	 */
	public static void TabOnCommunityBegin(Context ctx) {
		MobclickAgent.onEventBegin(ctx, V3_2_STAY, "tab_on_community_v3_");
	}

	/**
	 * Sends the same fixed id and label as TabOnCommunityBegin, so no argument has to match
	 * between the two calls.
	 */
	public static void TabOnCommunityEnd(Context ctx) {
		MobclickAgent.onEventEnd(ctx, V3_2_STAY, "tab_on_community_v3_");
	}

	/**
	 * The value is appended unchanged, so "hot" gives "detail_tab_hot" under V3_3_CLICK. A null
	 * value gives "detail_tab_null", through Java string concatenation.
	 */
	public static void detailTabChange(Context ctx,String value){
		MobclickAgent.onEvent(ctx, V3_3_CLICK, "detail_tab_"+value);
	}

	/**
	 * The comic-side counterpart of the community topic timer, with one fixed label under
	 * V3_3_STAY. Begin and End therefore need no matching arguments.
	 */
	public static void TopicsOnComicBegin(Context ctx) {
		MobclickAgent.onEventBegin(ctx, V3_3_STAY, "topics_on_comic_v3");
	}

	public static void TopicsOnComicEnd(Context ctx) {
		MobclickAgent.onEventEnd(ctx, V3_3_STAY, "topics_on_comic_v3");
	}

	/**
	 * Logged under V3_4_CLICK, which is the id the type-routed TopicCreate* click methods use for
	 * every type other than 3.
	 */
	public static void CreateTopicInCommunity(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_4_CLICK, "create_topic_in_community");
	}

	/**
	 * Logged under V3_5_CLICK, which is the id the TopicCreate* click methods choose when type is
	 * 3.
	 */
	public static void CreateTopicInComic(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_5_CLICK, "create_topic_in_comic");
	}

	/**
	 * The type selects the event id and the label stays fixed. Type 3 routes to V3_5_CLICK
	 * ("v3_5_click"); every other value, including 0 or 1, routes to V3_4_CLICK. The TopicCreate*
	 * click methods below follow the same rule.
	 */
	public static void TopicCreatePicClick(Context ctx, int type) {
		MobclickAgent.onEvent(ctx, type == 3 ? V3_5_CLICK : V3_4_CLICK,
				"topic_create_pic");
	}

	public static void TopicCreateEmotionClick(Context ctx, int type) {
		MobclickAgent.onEvent(ctx, type == 3 ? V3_5_CLICK : V3_4_CLICK,
				"topic_create_emotion");
	}

	/**
	 * The label "topic_create_comic" differs from the "topic_create_add_comic" used by the next
	 * method, so the two actions are counted separately under the same id.
	 */
	public static void TopicCreateComicClick(Context ctx, int type) {
		MobclickAgent.onEvent(ctx, type == 3 ? V3_5_CLICK : V3_4_CLICK,
				"topic_create_comic");
	}

	public static void TopicCreateAddComicClick(Context ctx, int type) {
		MobclickAgent.onEvent(ctx, type == 3 ? V3_5_CLICK : V3_4_CLICK,
				"topic_create_add_comic");
	}

	/**
	 * Pairs with TopicCreateAddPhoto: both use the same type routing and differ only in the label
	 * suffix "_pic" or "_photo".
	 */
	public static void TopicCreateAddPic(Context ctx, int type) {
		MobclickAgent.onEvent(ctx, type == 3 ? V3_5_CLICK : V3_4_CLICK,
				"topic_create_add_pic");
	}

	public static void TopicCreateAddPhoto(Context ctx, int type) {
		MobclickAgent.onEvent(ctx, type == 3 ? V3_5_CLICK : V3_4_CLICK,
				"topic_create_add_photo");
	}

	/**
	 * Uses the same type == 3 routing, with its own label for the content-list action.
	 */
	public static void TopicCreateAddContentListClick(Context ctx, int type) {
		MobclickAgent.onEvent(ctx, type == 3 ? V3_5_CLICK : V3_4_CLICK,
				"topic_create_add_content_list");

	}

	/**
	 * The stay timer uses CREATE_TOPIC_STAY as both event id and label whatever the type is. Topic
	 * creation from either side therefore shares one timer key.
	 */
	public static void TopicCreateBegin(Context ctx, int type) {
		MobclickAgent.onEventBegin(ctx,CREATE_TOPIC_STAY ,CREATE_TOPIC_STAY );
	}

	/**
	 * The key does not depend on type, so this call closes the timer TopicCreateBegin opened even
	 * if the two calls were given different types.
	 */
	public static void TopicCreateEnd(Context ctx, int type) {
		MobclickAgent.onEventEnd(ctx,CREATE_TOPIC_STAY ,CREATE_TOPIC_STAY );
	}

	/**
	 * Logged as a single hit, not a timer, under the stay ids: V3_5_STAY for type 3 and V3_4_STAY
	 * otherwise. Timeouts therefore appear as one label inside the stay event.
	 */
	public static void TopicCreateTimeOut(Context ctx, int type) {
		MobclickAgent.onEvent(ctx, type == 3 ? V3_5_STAY : V3_4_STAY,
				"topic_create_timeout_v3");
	}

	/**
	 * Timed with the same type routing as the timeout. TopicCreateNetworkEnd must get a type on
	 * the same side of the == 3 test: Begin(3) pairs with End(3) but not with End(1), because 1
	 * selects V3_4_STAY.
	 */
	public static void TopicCreateNetworkBegin(Context ctx, int type) {
		MobclickAgent.onEventBegin(ctx, type == 3 ? V3_5_STAY : V3_4_STAY,
				"topic_create_network_v3");
	}

	/**
	 * Closes the key (V3_5_STAY or V3_4_STAY, "topic_create_network_v3"), which only matches a
	 * network timer begun with a type on the same side of the test.
	 */
	public static void TopicCreateNetworkEnd(Context ctx, int type) {
		MobclickAgent.onEventEnd(ctx, type == 3 ? V3_5_STAY : V3_4_STAY,
				"topic_create_network_v3");
	}

	/**
	 * V3_6_CLICK groups clicks on the welfare picture screen, and the labels set the actions
	 * apart.
	 */
	public static void WelfareAddPicClick(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_6_CLICK, "welfares_add_pic_v3");
	}

	public static void WeflareTakePhotoClick(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_6_CLICK, "welfares_take_photo_v3");
	}

	public static void WeflareClick(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_6_CLICK, "welfares_click");
	}

	/**
	 * Opens the welfare stay timer keyed by V3_6_STAY and "welfares_v3". WelfaresEnd must follow
	 * with those same strings for the stay to be recorded.
	 */
	public static void WelfaresBegin(Context ctx) {
		MobclickAgent.onEventBegin(ctx, V3_6_STAY, "welfares_v3");
	}

	public static void WelfaresEnd(Context ctx) {
		MobclickAgent.onEventEnd(ctx, V3_6_STAY, "welfares_v3");
	}

	/**
	 * WELFARE_CLICK is a different id from V3_6_CLICK, so like, avatar and download hits are
	 * reported apart from the add-picture and take-photo hits.
	 */
	public static void WelfareLikePicClick(Context ctx) {
		MobclickAgent.onEvent(ctx, WELFARE_CLICK, "welfares_like_pic");
	}

	public static void WelfareUserImgClick(Context ctx) {
		MobclickAgent.onEvent(ctx, WELFARE_CLICK, "welfares_user_img_pic");
	}

	public static void WelfareDownloadImgClick(Context ctx) {
		MobclickAgent.onEvent(ctx, WELFARE_CLICK, "welfares_download_img_pic");
	}

	/**
	 * The share menu and every share target are labels under WELFARE_SHARE_CLICK, so the menu
	 * opening and the chosen target are counted in one event.
	 */
	public static void WelfareShareMenuClick(Context ctx) {
		MobclickAgent.onEvent(ctx, WELFARE_SHARE_CLICK, "welfare_share_menu");
	}

	public static void WelfareShareWeiBo(Context ctx) {
		MobclickAgent.onEvent(ctx, WELFARE_SHARE_CLICK, "welfare_share_weibo");
	}

	public static void WelfareShareWeiXin(Context ctx) {
		MobclickAgent.onEvent(ctx, WELFARE_SHARE_CLICK, "welfare_share_weixin");
	}

	public static void WelfareShareFriendsCircle(Context ctx) {
		MobclickAgent.onEvent(ctx, WELFARE_SHARE_CLICK,
				"welfare_share_friends_circle");
	}

	public static void WelfareShareQQ(Context ctx) {
		MobclickAgent.onEvent(ctx, WELFARE_SHARE_CLICK, "welfare_share_qq");
	}

	public static void WelfareShareQQZone(Context ctx) {
		MobclickAgent.onEvent(ctx, WELFARE_SHARE_CLICK,
				"welfare_share_qq_zone");
	}

	public static void WelfareShareQQWeiBo(Context ctx) {
		MobclickAgent.onEvent(ctx, WELFARE_SHARE_CLICK,
				"welfare_share_qq_weibo");
	}


	/**
	 * Uses literal strings for both the id and the label rather than constants. PostPicEnd repeats
	 * the same literals, and editing one side alone would leave the timer without a matching end.
	 */
	public static void PostPicBegin(Context ctx) {
		MobclickAgent.onEventBegin(ctx, "post_pic_stay", "post_pic_v3");
	}

	public static void PostPicEnd(Context ctx) {
		MobclickAgent.onEventEnd(ctx, "post_pic_stay", "post_pic_v3");
	}

	/**
	 * Grouped under POST_PIC_CLICK with the other post-picture labels below.
	 */
	public static void OriginalClick(Context ctx) {
		MobclickAgent.onEvent(ctx, POST_PIC_CLICK, "original_click");
	}

	public static void PostPicAddComicClick(Context ctx) {
		MobclickAgent.onEvent(ctx, POST_PIC_CLICK, "post_pic_add_comic_click");
	}

	public static void PostPicCloseComicClick(Context ctx) {
		MobclickAgent.onEvent(ctx, POST_PIC_CLICK, "post_pic_close_comic_click");
	}


	public static void PostPicPublishClick(Context ctx) {
		MobclickAgent.onEvent(ctx, POST_PIC_CLICK, "post_pic_publish_click");
	}

	/**
	 * Logged under V3_6_CLICK rather than POST_PIC_CLICK, so timeouts while posting are counted
	 * together with the welfare screen's clicks.
	 */
	public static void PostPicTimeOut(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_6_CLICK, "post_pic_timeout_click");
	}

	/**
	 * The ManPing* click methods choose V3_8_CLICK when type is 3 and V3_7_CLICK otherwise. For
	 * example, type 3 sends "manping_host_img_click" under "v3_8_click", and type 1 sends it under
	 * "v3_7_click".
	 */
	public static void ManPingHostClick(Context ctx, int type) {
		MobclickAgent.onEvent(ctx, type == 3 ? V3_8_CLICK : V3_7_CLICK,
				"manping_host_img_click");
	}

	public static void ManPingOrderASCClick(Context ctx, int type) {
		MobclickAgent.onEvent(ctx, type == 3 ? V3_8_CLICK : V3_7_CLICK,
				"manping_order_asc");
	}

	public static void ManPingOrderDESCClick(Context ctx, int type) {
		MobclickAgent.onEvent(ctx, type == 3 ? V3_8_CLICK : V3_7_CLICK,
				"manping_order_desc");
	}

	/**
	 * The share menu follows the type routing, but the share targets below do not, so menu opens
	 * and target choices land in different events.
	 */
	public static void ManPingShareMenuClick(Context ctx, int type) {
		MobclickAgent.onEvent(ctx, type == 3 ? V3_8_CLICK : V3_7_CLICK,
				"manping_share_menu");
	}

	/**
	 * Every share target goes to TOPIC_DETAIL_SHARE for any type. Unlike ManPingShareMenuClick,
	 * the type argument does not split these hits between two ids.
	 */
	public static void ManPingShareWeiBo(Context ctx, int type) {
		MobclickAgent.onEvent(ctx, TOPIC_DETAIL_SHARE,
				"manping_share_weibo");
	}

	public static void ManPingShareWeiXin(Context ctx, int type) {
		MobclickAgent.onEvent(ctx, TOPIC_DETAIL_SHARE,
				"manping_share_weixin");
	}

	public static void ManPingShareFriendsCircle(Context ctx, int type) {
		MobclickAgent.onEvent(ctx, TOPIC_DETAIL_SHARE,
				"manping_share_friends_circle");
	}

	public static void ManPingShareQQ(Context ctx, int type) {
		MobclickAgent.onEvent(ctx, TOPIC_DETAIL_SHARE,
				"manping_share_qq");
	}

	public static void ManPingShareQQZone(Context ctx, int type) {
		MobclickAgent.onEvent(ctx, TOPIC_DETAIL_SHARE,
				"manping_share_qq_zone");
	}

	public static void ManPingShareQQWeiBo(Context ctx, int type) {
		MobclickAgent.onEvent(ctx, TOPIC_DETAIL_SHARE,
				"manping_share_qq_weibo");
	}

	/**
	 * Counted with the share targets under TOPIC_DETAIL_SHARE, again whatever the type is.
	 */
	public static void ManPingCopyUrl(Context ctx, int type) {
		MobclickAgent.onEvent(ctx, TOPIC_DETAIL_SHARE,
				"manping_copy_url");
	}

	/**
	 * The look-host and look-all labels come in pairs, so switching between the two filters shows
	 * up as two labels under the same routed id.
	 */
	public static void ManPingLookHost(Context ctx, int type) {
		MobclickAgent.onEvent(ctx, type == 3 ? V3_8_CLICK : V3_7_CLICK,
				"manping_look_host");
	}

	public static void ManPingLookAll(Context ctx, int type) {
		MobclickAgent.onEvent(ctx, type == 3 ? V3_8_CLICK : V3_7_CLICK,
				"manping_look_all");
	}

	public static void ManPingDeleteTopic(Context ctx, int type) {
		MobclickAgent.onEvent(ctx, type == 3 ? V3_8_CLICK : V3_7_CLICK,
				"manping_delete_topic");
	}

	/**
	 * The label "manping_topic_report" keeps reports on the topic itself apart from
	 * "manping_comment_report", which the next method sends under the same routed id.
	 */
	public static void ManPingReportClick(Context ctx, int type) {
		MobclickAgent.onEvent(ctx, type == 3 ? V3_8_CLICK : V3_7_CLICK,
				"manping_topic_report");
	}

	public static void ManPingCommentReportClick(Context ctx, int type) {
		MobclickAgent.onEvent(ctx, type == 3 ? V3_8_CLICK : V3_7_CLICK,
				"manping_comment_report");
	}

	public static void ManPingMenuBottomRightClick(Context ctx, int type) {
		MobclickAgent.onEvent(ctx, type == 3 ? V3_8_CLICK : V3_7_CLICK,
				"manping_menu_bottom_favourite");
	}

	/**
	 * The bottom-bar like and the per-comment like below use separate labels under the same
	 * type-routed id.
	 */
	public static void ManPingBottomLikeClick(Context ctx, int type) {
		MobclickAgent.onEvent(ctx, type == 3 ? V3_8_CLICK : V3_7_CLICK,
				"manping_bottom_like");
	}

	public static void ManPingCommentLikeClick(Context ctx, int type) {
		MobclickAgent.onEvent(ctx, type == 3 ? V3_8_CLICK : V3_7_CLICK,
				"manping_comment_like");
	}

	public static void ManPingBottomCommentlick(Context ctx, int type) {
		MobclickAgent.onEvent(ctx, type == 3 ? V3_8_CLICK : V3_7_CLICK,
				"manping_bottom_comment");
	}

	public static void ManPingPlusCommentlick(Context ctx, int type) {
		MobclickAgent.onEvent(ctx, type == 3 ? V3_8_CLICK : V3_7_CLICK,
				"manping_plus");
	}

	public static void ManPingEmotionlick(Context ctx, int type) {
		MobclickAgent.onEvent(ctx, type == 3 ? V3_8_CLICK : V3_7_CLICK,
				"manping_emotion");
	}

	/**
	 * The picture and photo actions use separate labels, matching the pic/photo split in the
	 * TopicCreate* methods, but here they go to the V3_8/V3_7 click ids.
	 */
	public static void ManPingPicClick(Context ctx, int type) {
		MobclickAgent.onEvent(ctx, type == 3 ? V3_8_CLICK : V3_7_CLICK,
				"manping_pic");
	}

	public static void ManPingPhotoClick(Context ctx, int type) {
		MobclickAgent.onEvent(ctx, type == 3 ? V3_8_CLICK : V3_7_CLICK,
				"manping_photo");
	}

	public static void ManPingAddComiclick(Context ctx, int type) {
		MobclickAgent.onEvent(ctx, type == 3 ? V3_8_CLICK : V3_7_CLICK,
				"manping_add_comic");
	}

	public static void ManPingComiclick(Context ctx, int type) {
		MobclickAgent.onEvent(ctx, type == 3 ? V3_8_CLICK : V3_7_CLICK,
				"manping_comic_click");
	}

	/**
	 * The add-content-list and content-list-click labels are separate, so adding an item and
	 * opening one are counted apart.
	 */
	public static void ManPingAddContentListlick(Context ctx, int type) {
		MobclickAgent.onEvent(ctx, type == 3 ? V3_8_CLICK : V3_7_CLICK,
				"manping_add_content_list");
	}

	public static void ManPingContentListclick(Context ctx, int type) {
		MobclickAgent.onEvent(ctx, type == 3 ? V3_8_CLICK : V3_7_CLICK,
				"manping_content_list_click");
	}

	/**
	 * Logged as a click under V3_8_CLICK or V3_7_CLICK. TopicCreateTimeOut, by contrast, logs its
	 * timeout under the stay ids.
	 */
	public static void ManPingCommentTimeOut(Context ctx, int type) {
		MobclickAgent.onEvent(ctx, type == 3 ? V3_8_CLICK : V3_7_CLICK,
				"manping_comment_timeout");
	}

	/**
	 * Topic-list hits go to TOPIC_LIST_CLICK, while banner taps go to the separate
	 * TOPIC_BANNER_CLICK through TopicListBannerClick.
	 */
	public static void TopicListUserClick(Context ctx) {
		MobclickAgent.onEvent(ctx, TOPIC_LIST_CLICK,
				"topic_list_user_click");
	}

	public static void TopicListLikeClick(Context ctx) {
		MobclickAgent.onEvent(ctx, TOPIC_LIST_CLICK,
				"topic_list_like_click");
	}

	public static void TopicListBannerClick(Context ctx) {
		MobclickAgent.onEvent(ctx, TOPIC_BANNER_CLICK,
				"topic_list_banner_click");
	}

	/**
	 * The timer id is chosen by type: TOPIC_DETAIL_STAY_FROM_COMIC for 3 and
	 * TOPIC_DETAIL_STAY_FROM_COMMUNITY otherwise, with the shared label MAN_PING_V3. ManPingEnd
	 * must get a type on the same side of that test, or this stay is not closed.
	 */
	public static void ManPingBegin(Context ctx, int type) {
		MobclickAgent.onEventBegin(ctx,
				type == 3 ? TOPIC_DETAIL_STAY_FROM_COMIC
						: TOPIC_DETAIL_STAY_FROM_COMMUNITY, MAN_PING_V3);
	}

	/**
	 * Applies the same == 3 test as ManPingBegin. For example, Begin(3) followed by End(3) closes
	 * the comic-side timer, while End(2) would target the community-side key.
	 */
	public static void ManPingEnd(Context ctx, int type) {
		MobclickAgent.onEventEnd(ctx, type == 3 ? TOPIC_DETAIL_STAY_FROM_COMIC
				: TOPIC_DETAIL_STAY_FROM_COMMUNITY, MAN_PING_V3);
	}

	/**
	 * Sends a one-entry attribute map instead of a label, so the link is recorded as the value of
	 * the "link" attribute under V3_9_CLICK. A new map is built on each call, so no map is shared
	 * between calls.
	 */
	public static void BannerClick(Context context,String link){
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("link",link);
		MobclickAgent.onEvent(context,V3_9_CLICK,map);
	}

	/**
	 * Dispatches on type through the RequestManagerV3 predicates, checked in order. The first
	 * branch that matches wins, so a type that satisfied both the comic or community test and isMe
	 * would take the first branch. A type matching none of the four predicates records nothing.
	 */
	public static void TopicsV3Begin(Context ctx, int type,
			TopicsType topicsType) {
		if (RequestManagerV3.isComic(type) || RequestManagerV3.isCommunity(type)) {
			// comic and community topics are not tracked here
		}else if(RequestManagerV3.isMe(type)){
			TopicsOnMeBegin(ctx);
		}else if(RequestManagerV3.isOther(type)){
			TopicsOnOtherBegin(ctx);
		}
	}

	/**
	 * Uses the same predicate order as TopicsV3Begin, so calling both with one type value opens
	 * and closes the same own-profile or other-profile timer.
	 */
	public static void TopicsV3End(Context ctx, int type,
			TopicsType topicsType) {
		if (RequestManagerV3.isComic(type) || RequestManagerV3.isCommunity(type)) {
			// comic and community topics are not tracked here
		}else if(RequestManagerV3.isMe(type)){
			TopicsOnMeEnd(ctx);
		}else if(RequestManagerV3.isOther(type)){
			TopicsOnOtherEnd(ctx);
		}
	}

	/**
	 * The label ends in "_begin", but TopicsOnOtherEnd sends the identical string, and that
	 * identical label is what lets the End call close this timer.
	 */
	public static void TopicsOnOtherBegin(Context ctx) {
			MobclickAgent.onEventBegin(ctx, V3_10_STAY, "topics_on_other_v3_begin");
	}

	public static void TopicsOnOtherEnd(Context ctx) {
		MobclickAgent.onEventEnd(ctx, V3_10_STAY, "topics_on_other_v3_begin");
	}

	/**
	 * All other-profile stay timers share V3_10_STAY and differ only in label, so the picture,
	 * comic, rating and favourite stays are measured under one id.
	 */
	public static void PicOnOtherBegin(Context ctx) {
		MobclickAgent.onEventBegin(ctx, V3_10_STAY, "pic_on_other_v3_begin");
	}

	public static void PicOnOtherEnd(Context ctx) {
		MobclickAgent.onEventEnd(ctx, V3_10_STAY, "pic_on_other_v3_begin");
	}

	/**
	 * Each Begin in this group has a matching End a few lines below that repeats its label
	 * verbatim. A label changed on one side only would leave that stay unmatched.
	 */
	public static void ComicOnOtherBegin(Context ctx) {
		MobclickAgent.onEventBegin(ctx, V3_10_STAY, "comic_on_other_v3_begin");
	}

	public static void ComicOnOtherEnd(Context ctx) {
		MobclickAgent.onEventEnd(ctx, V3_10_STAY, "comic_on_other_v3_begin");
	}

	public static void PingFenOnOtherBegin(Context ctx) {
		MobclickAgent.onEventBegin(ctx, V3_10_STAY, "pingfen_on_other_v3_begin");
	}

	public static void PingfenOnOtherEnd(Context ctx) {
		MobclickAgent.onEventEnd(ctx, V3_10_STAY, "pingfen_on_other_v3_begin");
	}

	public static void FavouriteComicOnOtherBegin(Context ctx) {
		MobclickAgent.onEventBegin(ctx, V3_10_STAY, "favourite_comic_on_other_v3_begin");
	}

	public static void FavouriteComicOnOtherEnd(Context ctx) {
		MobclickAgent.onEventEnd(ctx, V3_10_STAY, "favourite_comic_on_other_v3_begin");
	}

	public static void FavouriteContentListOnOtherBegin(Context ctx) {
		MobclickAgent.onEventBegin(ctx, V3_10_STAY, "favourite_contentlist_on_other_v3_begin");
	}

	public static void FavouriteContentListOnOtherEnd(Context ctx) {
		MobclickAgent.onEventEnd(ctx, V3_10_STAY, "favourite_contentlist_on_other_v3_begin");
	}

	/**
	 * Other-profile clicks share V3_10_CLICK, and their tab labels end in "_on_other_v3". The
	 * own-profile counterparts under V3_11_CLICK end in "_on_me_v3", which keeps the two profiles
	 * apart in the reports.
	 */
	public static void ComicTabClickOnOther(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_10_CLICK, "comic_tab_click_on_other_v3");
	}

	public static void TopicTabClickOnOther(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_10_CLICK, "topic_tab_click_on_other_v3");
	}

	public static void PicTabClickOnOther(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_10_CLICK, "pic_tab_click_on_other_v3");
	}

	public static void PingFenTabClickOnOther(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_10_CLICK, "pingfen_tab_click_on_other_v3");
	}

	public static void OtherFavouriteComicClick(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_10_CLICK, "other_favourite_comic_click");
	}

	public static void OtherContentListClick(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_10_CLICK, "other_contentlist_click");
	}

	public static void OtherFavouriteTopicClick(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_10_CLICK, "other_favourite_topic_click");
	}

	public static void OtherFavouritePingFenClick(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_10_CLICK, "other_favourite_pingfen_click");
	}

	/**
	 * Chooses the label from the user argument. Null logs "sign_user_click" and any non-null User
	 * logs "user_img_click"; no field of the User is read, so only whether it is null matters.
	 */
	public static void OtherUserImgClick(Context ctx, User user) {
		MobclickAgent.onEvent(ctx, V3_10_CLICK,
				user == null ? "sign_user_click" : "user_img_click");
	}

	public static void OtherAttentionClick(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_10_CLICK, "other_attention_click");
	}

	public static void OtherFollowerClick(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_10_CLICK, "other_follower_click");
	}

	public static void AttentionHimClick(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_10_CLICK, "attention_him_click");
	}

	public static void CancelAttentionHimClick(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_10_CLICK, "cancel_attention_him_click");
	}

	/**
	 * Uses its own label "other_user_v3" under V3_10_CLICK, separate from the avatar labels chosen
	 * by OtherUserImgClick.
	 */
	public static void otherUserClick(Context context){
		MobclickAgent.onEvent(context,V3_10_CLICK,"other_user_v3");
	}

	/**
	 * V3_11_CLICK groups the own-profile clicks below: message, settings, avatar, follow lists,
	 * local reading, download, favourites and tabs.
	 */
	public static void MessageClick(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_11_CLICK, "message_click");
	}

	public static void SettingClick(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_11_CLICK, "setting_click");
	}

	/**
	 * Same null test as OtherUserImgClick, but logged under V3_11_CLICK. A null user gives
	 * "sign_user_click" and any other gives "user_img_click".
	 */
	public static void UserImgClick(Context ctx, User user) {
		MobclickAgent.onEvent(ctx, V3_11_CLICK,
				user == null ? "sign_user_click" : "user_img_click");
	}

	public static void AttentionClick(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_11_CLICK, "attention_click");
	}

	public static void FollowerClick(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_11_CLICK, "follower_click");
	}

	public static void LocalReadClick(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_11_CLICK, "local_read_click");
	}

	public static void DownLoadClick(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_11_CLICK, "download_click");
	}

	public static void FavouriteComicClick(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_11_CLICK, "favourite_comic_click");
	}

	public static void FavouriteTopicClick(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_11_CLICK, "favourite_topic_click");
	}

	public static void FavouritePingFenClick(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_11_CLICK, "favourite_pingfen_click");
	}

	public static void ContentListClick(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_11_CLICK, "contentlist_click");
	}

	public static void TopicClick(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_11_CLICK, "topic_click");
	}

	/**
	 * The tab labels here mirror the other-profile tab labels, so a tab can be compared across the
	 * two profiles by its label stem.
	 */
	public static void ComicTabClickOnMe(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_11_CLICK, "comic_tab_click_on_me_v3");
	}

	public static void TopicTabClickOnMe(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_11_CLICK, "topic_tab_click_on_me_v3");
	}

	public static void PicTabClickOnMe(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_11_CLICK, "pic_tab_click_on_me_v3");
	}

	public static void PingFenTabClickOnMe(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_11_CLICK, "pingfen_tab_click_on_me_v3");
	}

	/**
	 * The own-profile stay timers share V3_11_STAY, and each End below repeats its Begin's label
	 * exactly, including this label's own spelling.
	 */
	public static void PingFenOnMeBegin(Context ctx) {
		MobclickAgent.onEventBegin(ctx, V3_11_STAY, "pinfen_on_me_v3_stay");
	}

	public static void PingFenOnMeEnd(Context ctx) {
		MobclickAgent.onEventEnd(ctx, V3_11_STAY, "pinfen_on_me_v3_stay");
	}

	public static void TopicsOnMeBegin(Context ctx) {
		MobclickAgent.onEventBegin(ctx, V3_11_STAY, "topics_on_me_v3_stay");
	}

	public static void TopicsOnMeEnd(Context ctx) {
		MobclickAgent.onEventEnd(ctx, V3_11_STAY, "topics_on_me_v3_stay");
	}

	public static void PicOnMeBegin(Context ctx) {
		MobclickAgent.onEventBegin(ctx, V3_11_STAY, "pic_on_me_v3_stay");
	}

	public static void PicOnMeEnd(Context ctx) {
		MobclickAgent.onEventEnd(ctx, V3_11_STAY, "pic_on_me_v3_stay");
	}

	public static void ComicOnMeBegin(Context ctx) {
		MobclickAgent.onEventBegin(ctx, V3_11_STAY, "comic_on_me_v3_stay");
	}

	public static void ComicOnMeEnd(Context ctx) {
		MobclickAgent.onEventEnd(ctx, V3_11_STAY, "comic_on_me_v3_stay");
	}

	/**
	 * This own-profile timer is keyed under V3_10_STAY, the id the other-profile timers use. Its
	 * label "favourite_contentlist_on_me_v3_stay" keeps it apart from
	 * FavouriteContentListOnOtherBegin's label.
	 */
	public static void FavouriteContentListOnMeBegin(Context ctx) {
		MobclickAgent.onEventBegin(ctx, V3_10_STAY, "favourite_contentlist_on_me_v3_stay");
	}

	public static void FavouriteContentListOnMeEnd(Context ctx) {
		MobclickAgent.onEventEnd(ctx, V3_10_STAY, "favourite_contentlist_on_me_v3_stay");
	}

	/**
	 * Opens the content-list detail stay. ContentListDetailEnd must send the same id and label for
	 * the duration to be recorded.
	 */
	public static void ContentListDetailBegin(Context ctx) {
		MobclickAgent.onEventBegin(ctx, CONTENTLIST_DETAIL_STAY, "contentlist_detail_v3_stay");
	}

	public static void ContentListDetailEnd(Context ctx) {
		MobclickAgent.onEventEnd(ctx, CONTENTLIST_DETAIL_STAY, "contentlist_detail_v3_stay");
	}

	/**
	 * The comment stay has its own id, CONTENTLIST_COMMENT_STAY, so time spent in comments is not
	 * added to the detail stay.
	 */
	public static void ContentListCommentBegin(Context ctx) {
		MobclickAgent.onEventBegin(ctx, CONTENTLIST_COMMENT_STAY, "contentlist_comment_v3_stay");
	}

	public static void ContentListCommentEnd(Context ctx) {
		MobclickAgent.onEventEnd(ctx, CONTENTLIST_COMMENT_STAY, "contentlist_comment_v3_stay");
	}

	/**
	 * V3_13_STAY carries the search tab stay, and MainTabSearchEnd closes it with the same fixed
	 * label.
	 */
	public static void MainTabSearchBegin(Context ctx) {
		MobclickAgent.onEventBegin(ctx, V3_13_STAY, "main_tab_search");
	}

	public static void MainTabSearchEnd(Context ctx) {
		MobclickAgent.onEventEnd(ctx, V3_13_STAY, "main_tab_search");
	}

	/**
	 * The caller's string becomes the label unchanged, so each distinct string is its own label
	 * under V3_13_CLICK.
	 */
	public static void MainTabSearchUrlClick(Context ctx, String type) {
		MobclickAgent.onEvent(ctx, V3_13_CLICK, type);
	}

	public static void MainTitleBarRightButton(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_14_CLICK, "main_title_bar_right");
	}

	/**
	 * V3_14_CLICK collects the main-page navigation hits; the MainUrlGoTo* labels and UrlClick's
	 * raw urls all land in this one id.
	 */
	public static void MainGoToContentListDetail(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_14_CLICK, "main_go_to_content_list_detail");
	}

	/**
	 * The label is a fixed prefix followed by the comic id, so each comic gets its own label. For
	 * example, comic 42 ends in "42".
	 */
	public static void MainGoToComicDetail(Context ctx, int comic_id) {
		MobclickAgent.onEvent(ctx, V3_14_CLICK, "漫画id:"+comic_id);
	}

	public static void MainUrlGoToTheme(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_14_CLICK, "main_url_go_to_theme");
	}

	public static void MainUrlGoToUser(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_14_CLICK, "main_url_go_to_user");
	}

	public static void MainUrlGoToTopic(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_14_CLICK, "main_url_go_to_topic");
	}

	public static void MainUrlGoToComic(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_14_CLICK, "main_url_go_to_comic");
	}

	public static void MainUrlGoToContentList(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_14_CLICK, "main_url_go_to_content_list");
	}

	public static void MainUrlGoToH5(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_14_CLICK, "main_url_go_to_h5");
	}

	public static void MainUrlGoToPingFen(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_14_CLICK, "main_url_go_to_pingfen");
	}

	public static void MainUrlGoToPingFenDetail(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_14_CLICK, "main_url_go_to_pingfen_detail");
	}

	public static void MainUrlMore(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_14_CLICK, "main_url_more");
	}

	/**
	 * The MainStay* methods log single hits under MAIN_STAY with a bucket label. The caller picks
	 * the bucket, and the label names the bucket bounds, for example "main_stay_1_3".
	 */
	public static void MainStay0_1(Context ctx) {
		MobclickAgent.onEvent(ctx, MAIN_STAY, "main_stay_0_1");
	}

	public static void MainStay1_3(Context ctx) {
		MobclickAgent.onEvent(ctx, MAIN_STAY, "main_stay_1_3");
	}

	public static void MainStay3_6(Context ctx) {
		MobclickAgent.onEvent(ctx, MAIN_STAY, "main_stay_3_6");
	}

	public static void MainStay6_10(Context ctx) {
		MobclickAgent.onEvent(ctx, MAIN_STAY, "main_stay_6_10");
	}

	/**
	 * The top bucket: its label has no upper bound, so every value past the last bucket is counted
	 * here.
	 */
	public static void MainStay10_n(Context ctx) {
		MobclickAgent.onEvent(ctx, MAIN_STAY, "main_stay_10_n");
	}

	/**
	 * The label "h5_stay" sits under the id V3_15_STAY. It matches the text of the H5_STAY
	 * constant, but that constant is not the event id here.
	 */
	public static void H5Begin(Context ctx) {
		MobclickAgent.onEventBegin(ctx, V3_15_STAY, "h5_stay");
	}

	public static void H5End(Context ctx) {
		MobclickAgent.onEventEnd(ctx, V3_15_STAY, "h5_stay");
	}

	/**
	 * Logs the raw url as the label under V3_14_CLICK. Urls and the fixed MainUrlGoTo* labels are
	 * therefore mixed in one event, and each distinct url is a separate label.
	 */
	public static void UrlClick(Context ctx, String url) {
		MobclickAgent.onEvent(ctx, V3_14_CLICK, url);
	}

	/**
	 * V3_16_STAY times the comic info screen, and ComicInfoEnd closes it with the same fixed
	 * label.
	 */
	public static void ComicInfoBegin(Context ctx) {
		MobclickAgent.onEventBegin(ctx, V3_16_STAY, "comic_info_stay");
	}

	public static void ComicInfoEnd(Context ctx) {
		MobclickAgent.onEventEnd(ctx, V3_16_STAY, "comic_info_stay");
	}

	/**
	 * V3_16_CLICK groups the comic info actions below, each told apart by its "comic_info_" label.
	 */
	public static void ComicInfoContinueRead(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_16_CLICK, "comic_info_continue_read");
	}

	public static void ComicInfoVolumeRead(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_16_CLICK, "comic_info_volume_read");
	}

	public static void ComicInfoAddContentList(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_16_CLICK, "comic_info_add_content_list");
	}

	public static void ComicInfoTopic(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_16_CLICK, "comic_info_topic");
	}

	/**
	 * The "_from_tab" variants keep entries from the tab apart from direct taps, for both topics
	 * and reviews.
	 */
	public static void ComicInfoTopicFromTab(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_16_CLICK, "comic_info_topic_from_tab");
	}

	public static void ComicInfoManPing(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_16_CLICK, "comic_info_manping");
	}

	public static void ComicInfoManPingFromTab(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_16_CLICK, "comic_info_manping_from_tab");
	}

	public static void ComicInfoStar(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_16_CLICK, "comic_info_star");
	}

	public static void ComicInfoPingFen(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_16_CLICK, "comic_info_pingfen");
	}

	public static void ComicInfoPingDownload(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_16_CLICK, "comic_info_download");
	}

	/**
	 * Favourite and unfavourite are separate labels, so adding and removing are counted apart
	 * rather than as one toggle.
	 */
	public static void ComicInfoPingFavourite(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_16_CLICK, "comic_info_favourite");
	}

	public static void ComicInfoPingUnfavourite(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_16_CLICK, "comic_info_unfavourite");
	}

	/**
	 * Times the rating-creation screen under PINGFEN_CREATE_STAY; the label is repeated exactly by
	 * CreatePingFenInfoEnd.
	 */
	public static void CreatePingFenInfoBegin(Context ctx) {
		MobclickAgent.onEventBegin(ctx, PINGFEN_CREATE_STAY, "pingfen_create_info_stay");
	}

	public static void CreatePingFenInfoEnd(Context ctx) {
		MobclickAgent.onEventEnd(ctx, PINGFEN_CREATE_STAY, "pingfen_create_info_stay");
	}

	/**
	 * V3_17 groups the rating list: user and like clicks under V3_17_CLICK, and the list stay
	 * under V3_17_STAY.
	 */
	public static void PingFenListUserClick(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_17_CLICK, "pingfen_list_user_click");
	}

	public static void PingFenListLikeClick(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_17_CLICK, "pingfen_list_like_click");
	}

	public static void PingFenListBegin(Context ctx) {
		MobclickAgent.onEventBegin(ctx, V3_17_STAY, "pingfen_list_stay");
	}

	public static void PingFenListEnd(Context ctx) {
		MobclickAgent.onEventEnd(ctx, V3_17_STAY, "pingfen_list_stay");
	}

	/**
	 * The event id and the label are the same string, "pingfen_detail_stay", so the Begin and End
	 * pair needs no argument.
	 */
	public static void PingFenDetailBegin(Context ctx) {
		MobclickAgent.onEventBegin(ctx, PINGFEN_DETAIL_STAY, "pingfen_detail_stay");
	}

	public static void PingFenDetailEnd(Context ctx) {
		MobclickAgent.onEventEnd(ctx, PINGFEN_DETAIL_STAY, "pingfen_detail_stay");
	}

	/**
	 * V3_18_CLICK groups every rating-detail click below, including host filters, ordering, likes,
	 * reports and the share menu.
	 */
	public static void PingFenDetailComic(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_18_CLICK, "pingfen_detail_comic");
	}

	public static void PingFenDetailUser(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_18_CLICK, "pingfen_detail_user");
	}

	public static void PingFenDetailEdit(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_18_CLICK, "pingfen_detail_edit");
	}

	public static void PingFenDetailJustHost(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_18_CLICK, "pingfen_detail_just_host");
	}

	public static void PingFenDetailCancelHost(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_18_CLICK, "pingfen_detail_cancel_host");
	}

	public static void PingFenEmotionlick(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_18_CLICK, "pingfen_emotion");
	}

	public static void PingFenDetailLocationComment(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_18_CLICK, "pingfen_detail_location_comment");
	}

	public static void PingFenDetailPingFenLike(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_18_CLICK, "pingfen_detail_pingfen_like");
	}

	public static void PingFenDetailPingFenFavourite(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_18_CLICK, "pingfen_detail_pingfen_favourite");
	}

	public static void PingFenDetailPingFenCommentLike(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_18_CLICK, "pingfen_detail_pingfen_comment_like");
	}

	/**
	 * Ascending and descending ordering have separate labels, so each direction chosen is counted
	 * on its own.
	 */
	public static void PingFenDetailAsc(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_18_CLICK, "pingfen_detail_asc");
	}

	public static void PingFenDetailDesc(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_18_CLICK, "pingfen_detail_desc");
	}

	public static void PingFenDetailPingFenReport(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_18_CLICK, "pingfen_detail_pingfen_report");
	}

	public static void PingFenDetailPingFenCommentReport(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_18_CLICK, "pingfen_detail_pinfen_comment_report");
	}

	public static void PingFenDetailPingFenShare(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_18_CLICK, "pingfen_detail_pinfen_share");
	}

	public static void PingFenHostClick(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_18_CLICK,
				"pingfen_host_img_click");
	}

	public static void PingFenOrderASCClick(Context ctx) {
		MobclickAgent.onEvent(ctx,V3_18_CLICK,
				"pingfen_order_asc");
	}

	public static void PingFenOrderDESCClick(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_18_CLICK,
				"pingfen_order_desc");
	}

	public static void PingFenShareMenuClick(Context ctx) {
		MobclickAgent.onEvent(ctx, V3_18_CLICK,
				"pingfen_share_menu");
	}

	/**
	 * The rating share targets go to PINGFEN_DETAIL_SHARE, apart from the share-menu open, which
	 * PingFenShareMenuClick sends under V3_18_CLICK.
	 */
	public static void PingFenShareWeiBo(Context ctx) {
		MobclickAgent.onEvent(ctx, PINGFEN_DETAIL_SHARE,
				"pingfen_share_weibo");
	}

	public static void PingFenShareWeiXin(Context ctx) {
		MobclickAgent.onEvent(ctx, PINGFEN_DETAIL_SHARE,
				"pingfen_share_weixin");
	}

	public static void PingFenShareFriendsCircle(Context ctx) {
		MobclickAgent.onEvent(ctx, PINGFEN_DETAIL_SHARE,
				"pingfen_share_friends_circle");
	}

	public static void PingFenShareQQ(Context ctx) {
		MobclickAgent.onEvent(ctx, PINGFEN_DETAIL_SHARE,
				"pingfen_share_qq");
	}

	public static void PingFenShareQQZone(Context ctx) {
		MobclickAgent.onEvent(ctx, PINGFEN_DETAIL_SHARE,
				"pingfen_share_qq_zone");
	}

	public static void PingFenShareQQWeiBo(Context ctx) {
		MobclickAgent.onEvent(ctx, PINGFEN_DETAIL_SHARE,
				"pingfen_share_qq_weibo");
	}

	/**
	 * Copying the url is counted with the share targets under PINGFEN_DETAIL_SHARE.
	 */
	public static void PingFenCopyUrl(Context ctx) {
		MobclickAgent.onEvent(ctx, PINGFEN_DETAIL_SHARE,
				"pingfen_copy_url");
	}

	/**
	 * Uses one literal as both the id and the label. It has no constant, so a rename must edit
	 * this line directly.
	 */
	public static void PersonalStatisticLikeClick(Context ctx) {
		MobclickAgent.onEvent(ctx, "personal_statistic_like", "personal_statistic_like");
	}

	public static void OtherStatisticLikeClick(Context ctx) {
		MobclickAgent.onEvent(ctx, "other_statistic_like", "other_statistic_like");
	}

	/**
	 * The literal id "contentlist_detail_click" is repeated in the six methods below. A rename has
	 * to change every one of them, or the hits split across two ids.
	 */
	public static void ContentListDetailFavouriteClick(Context ctx) {
		MobclickAgent.onEvent(ctx, "contentlist_detail_click", "favourite_contentlist_click");
	}

	public static void ContentListDetailUnFavouriteClick(Context ctx) {
		MobclickAgent.onEvent(ctx, "contentlist_detail_click", "unfavourite_contentlist_click");
	}

	public static void ContentListDetailDoComicClick(Context ctx) {
		MobclickAgent.onEvent(ctx, "contentlist_detail_click", "do_comic_click");
	}

	public static void ContentListDetailLikeClick(Context ctx) {
		MobclickAgent.onEvent(ctx, "contentlist_detail_click", "like_click");
	}

	public static void ContentListDetailCommentClick(Context ctx) {
		MobclickAgent.onEvent(ctx, "contentlist_detail_click", "comment_click");
	}

	public static void ContentListDetailUserImgClick(Context ctx) {
		MobclickAgent.onEvent(ctx, "contentlist_detail_click", "user_img_click");
	}

	/**
	 * MESSAGE_OR_LIKE_STAY is shared by the message and like fragments, with separate labels for
	 * each. Each fragment's End must send its own label.
	 */
	public static void MessageFragmentBegin(Context ctx) {
		MobclickAgent.onEventBegin(ctx, MESSAGE_OR_LIKE_STAY, "message_fragment_stay");
	}

	public static void MessageFragmentEnd(Context ctx) {
		MobclickAgent.onEventEnd(ctx, MESSAGE_OR_LIKE_STAY, "message_fragment_stay");
	}

	public static void LikeFragmentBegin(Context ctx) {
		MobclickAgent.onEventBegin(ctx, MESSAGE_OR_LIKE_STAY, "like_message_fragment_stay");
	}

	public static void LikeFragmentEnd(Context ctx) {
		MobclickAgent.onEventEnd(ctx, MESSAGE_OR_LIKE_STAY, "like_message_fragment_stay");
	}

	/**
	 * RECENT_DOWNLOAD_FAVOURITE_STAY is shared by the recent-read, download and
	 * own-favourite-comic timers, which differ only in label.
	 */
	public static void RecentReadBegin(Context ctx) {
		MobclickAgent.onEventBegin(ctx, RECENT_DOWNLOAD_FAVOURITE_STAY, "recent_read_stay");
	}

	public static void RecentReadEnd(Context ctx) {
		MobclickAgent.onEventEnd(ctx, RECENT_DOWNLOAD_FAVOURITE_STAY, "recent_read_stay");
	}

	public static void DownLoadBegin(Context ctx) {
		MobclickAgent.onEventBegin(ctx, RECENT_DOWNLOAD_FAVOURITE_STAY, "download_stay");
	}

	public static void DownLoadEnd(Context ctx) {
		MobclickAgent.onEventEnd(ctx, RECENT_DOWNLOAD_FAVOURITE_STAY, "download_stay");
	}

	public static void FavouriteComicOnMeBegin(Context ctx) {
		MobclickAgent.onEventBegin(ctx, RECENT_DOWNLOAD_FAVOURITE_STAY, "favourite_comic_on_me");
	}

	public static void FavouriteComicOnMeEnd(Context ctx) {
		MobclickAgent.onEventEnd(ctx, RECENT_DOWNLOAD_FAVOURITE_STAY, "favourite_comic_on_me");
	}

	/**
	 * The list stay and the load-more hit use separate ids, each with its constant as the label.
	 */
	public static void ArticleListBegin(Context ctx) {
		MobclickAgent.onEventBegin(ctx, ARTICLE_LIST_STAY,ARTICLE_LIST_STAY );
	}

	public static void ArticleListEnd(Context ctx) {
		MobclickAgent.onEventEnd(ctx, ARTICLE_LIST_STAY,ARTICLE_LIST_STAY);
	}

	public static void ArticleListLoadMoreClick(Context ctx) {
		MobclickAgent.onEvent(ctx, ARTICLE_LIST_LOAD_CLICK,ARTICLE_LIST_LOAD_CLICK );
	}

	/**
	 * H5_SHARE collects the web page's share entry points (top-right and bottom menus) and every
	 * target below as labels under one id.
	 */
	public static void H5ShareMenuRightTopClick(Context ctx) {
		MobclickAgent.onEvent(ctx, H5_SHARE,"h5_share_menu_right_top_click");
	}

	public static void H5ShareMenuBottomClick(Context ctx) {
		MobclickAgent.onEvent(ctx, H5_SHARE,"h5_share_menu_bottom_click");
	}

	public static void H5ShareToFirendCircle(Context ctx) {
		MobclickAgent.onEvent(ctx, H5_SHARE, "h5_share_to_firend_circle_click");
	}

	public static void H5ShareToWeiBo(Context ctx) {
		MobclickAgent.onEvent(ctx, H5_SHARE,"h5_share_to_weibo_click");
	}

	public static void H5ShareToWeiXin(Context ctx) {
		MobclickAgent.onEvent(ctx, H5_SHARE, "h5_share_to_weixin_click");
	}

	public static void H5ShareToQQ(Context ctx) {
		MobclickAgent.onEvent(ctx, H5_SHARE, "h5_share_to_qq_click");
	}

	public static void H5ShareToQQZone(Context ctx) {
		MobclickAgent.onEvent(ctx, H5_SHARE,"h5_share_to_qq_zone_click");
	}

	public static void H5ShareCopyUrl(Context ctx) {
		MobclickAgent.onEvent(ctx, H5_SHARE,"h5_share_copy_url_click");
	}

	public static void H5ShareFavourite(Context ctx) {
		MobclickAgent.onEvent(ctx, H5_SHARE,"h5_share_favourite_click");
	}

	/**
	 * COMIC_DIRECTORY groups every comic directory action below as labels under one id, including
	 * the tab clicks and slides.
	 */
	public static void ComicDirectorySectionClick(Context ctx) {
		MobclickAgent.onEvent(ctx, COMIC_DIRECTORY,
				"comic_directory_section_click");
	}

	public static void ComicDirectoryBeginRead(Context ctx) {
		MobclickAgent.onEvent(ctx, COMIC_DIRECTORY,"comic_directory_begin_read_click");
	}

	public static void ComicDirectoryAddContentList(Context ctx) {
		MobclickAgent.onEvent(ctx, COMIC_DIRECTORY,
				"comic_directory_add_contentlist_click");
	}

	public static void ComicDirectoryTopicClick(Context ctx) {
		MobclickAgent.onEvent(ctx, COMIC_DIRECTORY,
				"comic_directory_topic_click");
	}

	public static void ComicDirectoryTopicTabClick(Context ctx) {
		MobclickAgent.onEvent(ctx, COMIC_DIRECTORY,
				"comic_directory_topic_tab_click");
	}

	public static void ComicDirectoryTopicSlide(Context ctx) {
		MobclickAgent.onEvent(ctx, COMIC_DIRECTORY,	"comic_directory_topic_slide");
	}

	public static void ComicDirectoryManPingClick(Context ctx) {
		MobclickAgent.onEvent(ctx, COMIC_DIRECTORY,	"comic_directory_manping_click");
	}

	public static void ComicDirectoryManPingTabClick(Context ctx) {
		MobclickAgent.onEvent(ctx, COMIC_DIRECTORY,	"comic_directory_manping_tab_click");
	}

	public static void ComicDirectoryManPingSlide(Context ctx) {
		MobclickAgent.onEvent(ctx, COMIC_DIRECTORY,	"comic_directory_manping_slide");
	}

	public static void ComicDirectoryComicTabClick(Context ctx) {
		MobclickAgent.onEvent(ctx, COMIC_DIRECTORY,	"comic_directory_comic_tab_click");
	}

	public static void ComicDirectoryComicSlide(Context ctx) {
		MobclickAgent.onEvent(ctx, COMIC_DIRECTORY,"comic_directory_comic_slide");
	}

	public static void ComicDirectoryFavouriteClick(Context ctx) {
		MobclickAgent.onEvent(ctx, COMIC_DIRECTORY,	"comic_directory_favourite_click");
	}

	public static void ComicDirectoryRemoveFavouriteClick(Context ctx) {
		MobclickAgent.onEvent(ctx, COMIC_DIRECTORY,	"comic_directory_remove_favourite_click");
	}

	public static void ComicDirectoryDownloadClick(Context ctx) {
		MobclickAgent.onEvent(ctx, COMIC_DIRECTORY,"comic_directory_download_click");
	}

	public static void ComicDirectoryGotoPingFenClick(Context ctx) {
		MobclickAgent.onEvent(ctx, COMIC_DIRECTORY,	"comic_directory_goto_pingfen_click");
	}

	public static void ComicDirectoryPingFenOnMeClick(Context ctx) {
		MobclickAgent.onEvent(ctx, COMIC_DIRECTORY,	"comic_directory_pingfen_on_me_click");
	}

	public static void ComicDirectoryAuthorClick(Context ctx) {
		MobclickAgent.onEvent(ctx, COMIC_DIRECTORY,	"comic_directory_author_click");
	}

	public static void ComicDirectoryStarBarClick(Context ctx) {
		MobclickAgent.onEvent(ctx, COMIC_DIRECTORY,	"comic_directory_star_bar_click");
	}

	/**
	 * RECOMMEND_STAY is used as both the id and the label, so RecommendEnd closes it with no
	 * arguments to match.
	 */
	public static void RecommendBegin(Context ctx) {
		MobclickAgent.onEventBegin(ctx, RECOMMEND_STAY, RECOMMEND_STAY);
	}

	public static void RecommendEnd(Context ctx) {
		MobclickAgent.onEventEnd(ctx, RECOMMEND_STAY, RECOMMEND_STAY);
	}
 	
		/**
		 * The hot and new welfare tabs each have their own id, so their stays can run back to back
		 * without sharing a key.
		 */
		public static void WelfareHotBegin(Context ctx) {
			MobclickAgent.onEventBegin(ctx, WELFARE_HOT_STAY, WELFARE_HOT_STAY);
		}

		public static void WelfareHotEnd(Context ctx) {
			MobclickAgent.onEventEnd(ctx, WELFARE_HOT_STAY, WELFARE_HOT_STAY);
		}

		public static void WelfareNewBegin(Context ctx) {
			MobclickAgent.onEventBegin(ctx, WELFARE_NEW_STAY, WELFARE_NEW_STAY);
		}

		public static void WelfareNewEnd(Context ctx) {
			MobclickAgent.onEventEnd(ctx, WELFARE_NEW_STAY, WELFARE_NEW_STAY);
		}

	/**
	 * Opens the search result stay. SearhResultEnd closes it with the identical id and label.
	 */
	public static void SearchResultBegin(Context ctx) {
		MobclickAgent.onEventBegin(ctx, SEARCH_RESULT_STAY, SEARCH_RESULT_STAY);
	}

	public static void SearhResultEnd(Context ctx) {
		MobclickAgent.onEventEnd(ctx, SEARCH_RESULT_STAY, SEARCH_RESULT_STAY);
	}

	/**
	 * MAIN_TAB_CLICK counts bottom-tab switches, one label per tab.
	 */
	public static void InfoTabClick(Context ctx) {
		MobclickAgent.onEvent(ctx, MAIN_TAB_CLICK,"info_tab_click");
	}

	public static void AllTopicTabClick(Context ctx) {
		MobclickAgent.onEvent(ctx, MAIN_TAB_CLICK, "all_topic_click");
	}

	public static void AllPictureTabClick(Context ctx) {
		MobclickAgent.onEvent(ctx, MAIN_TAB_CLICK,	"all_picture_tab_click");
	}

	public static void SearchComicTabClick(Context ctx) {
		MobclickAgent.onEvent(ctx, MAIN_TAB_CLICK,	"search_comic_tab_click");
	}

	public static void MyUserInfoTabClick(Context ctx) {
		MobclickAgent.onEvent(ctx, MAIN_TAB_CLICK, "my_user_info_tab_click");
	}

	/**
	 * COMIC_READ_CLICK groups reader toolbar actions, and the labels below name each action.
	 */
	public static void ComicReadHorizontalClick(Context ctx) {
		MobclickAgent.onEvent(ctx, COMIC_READ_CLICK,"comic_read_horizontal_click");
	}

	public static void ComicReadVerticalClick(Context ctx) {
		MobclickAgent.onEvent(ctx, COMIC_READ_CLICK,"comic_read_vertical_click");
	}

	public static void ComicReadChooseSectionClick(Context ctx) {
		MobclickAgent.onEvent(ctx, COMIC_READ_CLICK,"comic_read_choose_section_click");
	}

	public static void ComicReadNightModeClick(Context ctx) {
		MobclickAgent.onEvent(ctx, COMIC_READ_CLICK,"comic_read_night_mode_click");
	}

	public static void ComicReadNormalModeClick(Context ctx) {
		MobclickAgent.onEvent(ctx, COMIC_READ_CLICK, "comic_read_normal_mode_click");
	}

	/**
	 * Here the constant COMIC_READ_FEEDBACK_CLICK is the label, not an event id of its own. The
	 * same holds for the help, roll, hand, brightness, back and progress methods that follow.
	 */
	public static void ComicReadFeedbackClick(Context ctx) {
		MobclickAgent.onEvent(ctx, COMIC_READ_CLICK,COMIC_READ_FEEDBACK_CLICK);
	}

	public static void ComicReadHelpClick(Context ctx) {
		MobclickAgent.onEvent(ctx, COMIC_READ_CLICK,COMIC_READ_HELP_CLICK);
	}

	public static void ComicReadVerticalRollClick(Context ctx) {
		MobclickAgent.onEvent(ctx, COMIC_READ_CLICK, COMIC_READ_VERTICAL_ROLL_CLICK );
	}

	public static void ComicReadHorizontalRollClick(Context ctx) {
		MobclickAgent.onEvent(ctx, COMIC_READ_CLICK, COMIC_READ_HORIZONTAL_ROLL_CLICK);
	}

	public static void ComicReadLeftHandClick(Context ctx) {
		MobclickAgent.onEvent(ctx, COMIC_READ_CLICK, COMIC_READ_LEFT_HAND_CLICK);
	}

	public static void ComicReadRightHandClick(Context ctx) {
		MobclickAgent.onEvent(ctx, COMIC_READ_CLICK, COMIC_READ_RIGHT_HAND_CLICK);
	}

	public static void ComicReadBrightnessClick(Context ctx) {
		MobclickAgent.onEvent(ctx, COMIC_READ_CLICK, COMIC_READ_BRIGHTNESS_CLICK);
	}

	public static void ComicReadBackClick(Context ctx) {
		MobclickAgent.onEvent(ctx, COMIC_READ_CLICK, COMIC_READ_BACK_CLICK	);
	}

	public static void ComicReadProgressBarClick(Context ctx) {
		MobclickAgent.onEvent(ctx, COMIC_READ_CLICK, COMIC_READ_PROGRESS_BAR_CLICK);
	}

	/**
	 * Uses the share constants as labels under COMIC_READ_SHARE_CLICK, so the menu and each target
	 * are counted in one event.
	 */
	public static void ComicReadShareMenuClick(Context ctx) {
		MobclickAgent.onEvent(ctx, COMIC_READ_SHARE_CLICK, COMIC_READ_SHARE_MENU);
	}

	public static void ComicReadShareWeiXinClick(Context ctx) {
		MobclickAgent.onEvent(ctx, COMIC_READ_SHARE_CLICK, COMIC_READ_SHARE_WEIXIN);
	}

	public static void ComicReadShareFriendCircleClick(Context ctx) {
		MobclickAgent.onEvent(ctx, COMIC_READ_SHARE_CLICK, COMIC_READ_SHARE_FRIEND_CIRCLE);
	}

	public static void ComicReadShareWeiBoClick(Context ctx) {
		MobclickAgent.onEvent(ctx, COMIC_READ_SHARE_CLICK, COMIC_READ_SHARE_WEIBO);
	}

	public static void ComicReadShareQQClick(Context ctx) {
		MobclickAgent.onEvent(ctx, COMIC_READ_SHARE_CLICK, COMIC_READ_SHARE_QQ);
	}

	public static void ComicReadShareQQZoneClick(Context ctx) {
		MobclickAgent.onEvent(ctx, COMIC_READ_SHARE_CLICK, COMIC_READ_SHARE_QQ_ZONE);
	}

	public static void ComicReadShareQQWeiBoClick(Context ctx) {
		MobclickAgent.onEvent(ctx, COMIC_READ_SHARE_CLICK, COMIC_READ_SHARE_QQ_WEIBO);
	}

	public static void ComicReadShareSaveImgClick(Context ctx) {
		MobclickAgent.onEvent(ctx, COMIC_READ_SHARE_CLICK, COMIC_READ_SHARE_SAVE_IMG);
	}

	/**
	 * The three reader timers below each use one constant as both id and label. ComicReadBegin and
	 * ComicReadEnd choose between them.
	 */
	public static void ComicReadLandscapeModeBegin(Context ctx) {
		MobclickAgent.onEventBegin(ctx, LANDSCAPE_MODE_STAY, LANDSCAPE_MODE_STAY);
	}

	public static void ComicReadLandscapeModeEnd(Context ctx) {
		MobclickAgent.onEventEnd(ctx, LANDSCAPE_MODE_STAY, LANDSCAPE_MODE_STAY	);
	}

	public static void ComicReadPortraitModeLandscapeReadBegin(Context ctx) {
		MobclickAgent.onEventBegin(ctx, PORTRAIT_MODE_LANDSCAPE_READ_STAY, PORTRAIT_MODE_LANDSCAPE_READ_STAY	);	}

	public static void ComicReadPortraitModeLandscapeReadEnd(Context ctx) {
		MobclickAgent.onEventEnd(ctx, PORTRAIT_MODE_LANDSCAPE_READ_STAY, PORTRAIT_MODE_LANDSCAPE_READ_STAY);
	}

	public static void ComicReadPortraitModePortraitReadBegin(Context ctx) {
		MobclickAgent.onEventBegin(ctx, PORTRAIT_MODE_PORTRAIT_READ_STAY, PORTRAIT_MODE_PORTRAIT_READ_STAY);
	}

	public static void ComicReadPortraitModePortraitReadEnd(Context ctx) {
		MobclickAgent.onEventEnd(ctx, PORTRAIT_MODE_PORTRAIT_READ_STAY, PORTRAIT_MODE_PORTRAIT_READ_STAY);
	}

	/**
	 * A single hit that uses TERRIBLE_STORY as both id and label. Note that the constant's value
	 * is "terrible_story_show".
	 */
	public static void TerribleStoryShow(Context ctx) {
		MobclickAgent.onEvent(ctx, TERRIBLE_STORY, TERRIBLE_STORY);
	}

	/**
	 * isLand is tested first, so (true, true) starts the landscape timer, and isPortHor only
	 * matters when isLand is false. (false, true) starts the portrait-mode landscape-read timer
	 * and (false, false) the portrait-read timer.
	 */
	public static void ComicReadBegin(Context ctx, boolean isLand,
			boolean isPortHor) {
		if (isLand) {
			ComicReadLandscapeModeBegin(ctx);
		} else if (isPortHor) {
			ComicReadPortraitModeLandscapeReadBegin(ctx);
		} else {
			ComicReadPortraitModePortraitReadBegin(ctx);
		}
	}

	/**
	 * Must get the same two flags as the matching ComicReadBegin. For example, Begin(false, false)
	 * followed by End(true, false) sends the end to LANDSCAPE_MODE_STAY and leaves the
	 * portrait-read timer unclosed. On a mode switch, end with the old flags before beginning with
	 * the new ones.
	 */
	public static void ComicReadEnd(Context ctx, boolean isLand,
			boolean isPortHor) {
		if (isLand) {
			ComicReadLandscapeModeEnd(ctx);
		} else if (isPortHor) {
			ComicReadPortraitModeLandscapeReadEnd(ctx);
		} else {
			ComicReadPortraitModePortraitReadEnd(ctx);
		}
	}

	/**
	 * The ManPing and best-ManPing load-more hits use separate ids, each with its id as the label.
	 */
	public static void ManPingLoadMore(Context ctx){
		MobclickAgent.onEvent(ctx,MANPING_LOAD_MORE,MANPING_LOAD_MORE);
	}

	public static void BestManPingLoadMore(Context ctx){
		MobclickAgent.onEvent(ctx,BEST_MANPING_LOAD_MORE,BEST_MANPING_LOAD_MORE );
	}

	/**
	 * The url becomes the label under SEARCH_BANNER_CLICK, so each distinct url is counted
	 * separately. A null url gives the label "null", through concatenation-free passing left to
	 * MobclickAgent.
	 */
	public static void SearchBannerClick(Context ctx,String url){
		MobclickAgent.onEvent(ctx,SEARCH_BANNER_CLICK,url);
	}

	public static void InfoBannerClick(Context ctx,String url){
		MobclickAgent.onEvent(ctx,INFO_BANNER_CLICK,url);
	}

	/**
	 * Hot and new picture load-more share PIC_LOADMORE. The hot list uses the id itself as its
	 * label and the new list uses "new_loadmore".
	 */
	public static void HotPicLoadmore(Context ctx) {
		MobclickAgent.onEvent(ctx, PIC_LOADMORE, PIC_LOADMORE);
	}

	public static void NewPicLoadmore(Context ctx) {
		MobclickAgent.onEvent(ctx, PIC_LOADMORE, "new_loadmore");
	}

	/**
	 * The community topics tab and the group list tab have separate stay ids, so both can be timed
	 * independently.
	 */
	public static void GroupCommunityTopicsBegin(Context ctx) {
		MobclickAgent.onEventBegin(ctx, COMMUNITY_TOPICS_TAB_STAY, COMMUNITY_TOPICS_TAB_STAY);
	}

	public static void GroupCommunityTopicsEnd(Context ctx) {
		MobclickAgent.onEventEnd(ctx, COMMUNITY_TOPICS_TAB_STAY, COMMUNITY_TOPICS_TAB_STAY);
	}

	public static void GroupListsBegin(Context ctx) {
		MobclickAgent.onEventBegin(ctx, GROUP_LISTS_TAB_STAY, GROUP_LISTS_TAB_STAY);
	}

	public static void GroupListsEnd(Context ctx) {
		MobclickAgent.onEventEnd(ctx, GROUP_LISTS_TAB_STAY, GROUP_LISTS_TAB_STAY);
	}

	/**
	 * The community-tab and comic-tab load-more hits are separate ids, each with its id as the
	 * label.
	 */
	public static void CommunityTopicsTabLoadmore(Context ctx){
		MobclickAgent.onEvent(ctx,COMMUNITY_TOPICS_TAB_LOADMORE,COMMUNITY_TOPICS_TAB_LOADMORE );
	}

	public static void ComicTopicsTabLoadmore(Context ctx){
		MobclickAgent.onEvent(ctx,COMIC_TOPICS_TAB_LOADMORE,COMIC_TOPICS_TAB_LOADMORE );
	}

	/**
	 * Appends the group id to a fixed prefix, so group 7 gives "group_id:7". GuideGroupClick uses
	 * the same label format under another id, so one group has the same label in both events.
	 */
	public static void GroupClick(Context ctx,int group_id) {
		MobclickAgent.onEvent(ctx, GROUP_CLICK_BY_ID, "group_id:"+group_id);
	}

	public static void CommunityGuideBegin(Context ctx) {
		MobclickAgent.onEventBegin(ctx, COMMUNITY_GUIDE_STAY, COMMUNITY_GUIDE_STAY);
	}

	public static void CommunityGuideEnd(Context ctx) {
		MobclickAgent.onEventEnd(ctx, COMMUNITY_GUIDE_STAY, COMMUNITY_GUIDE_STAY);
	}

	/**
	 * Logged under GUIDE_GROUP_CLICK_BY_ID, which keeps taps made from the guide apart from
	 * GroupClick's, even though the labels look the same.
	 */
	public static void GuideGroupClick(Context ctx,int group_id) {
		MobclickAgent.onEvent(ctx, GUIDE_GROUP_CLICK_BY_ID, "group_id:"+group_id);
	}

	/**
	 * The all-topics, best-topics and member tabs of a group each have their own stay id, used as
	 * both id and label.
	 */
	public static void MainGroupAllTopicsBegin(Context ctx){
		MobclickAgent.onEventBegin(ctx,MAIN_GROUP_ALL_TOPICS_STAY,MAIN_GROUP_ALL_TOPICS_STAY );
	}

	public static void MainGroupAllTopicsEnd(Context ctx){
		MobclickAgent.onEventEnd(ctx,MAIN_GROUP_ALL_TOPICS_STAY,MAIN_GROUP_ALL_TOPICS_STAY );
	}

	public static void MainGroupBestTopicsBegin(Context ctx){
		MobclickAgent.onEventBegin(ctx,MAIN_GROUP_BEST_TOPICS_STAY,MAIN_GROUP_BEST_TOPICS_STAY );
	}

	public static void MainGroupBestTopicsEnd(Context ctx){
		MobclickAgent.onEventEnd(ctx,MAIN_GROUP_BEST_TOPICS_STAY,MAIN_GROUP_BEST_TOPICS_STAY );
	}

	public static void MainGroupGroupMemberBegin(Context ctx){
		MobclickAgent.onEventBegin(ctx,MAIN_GROUP_MEMBER_STAY,MAIN_GROUP_MEMBER_STAY );
	}

	public static void MainGroupGroupMemberEnd(Context ctx){
		MobclickAgent.onEventEnd(ctx,MAIN_GROUP_MEMBER_STAY ,MAIN_GROUP_MEMBER_STAY);
	}

	/**
	 * The caller's message is the label under MAIN_GROUP_CLICK, so each distinct message is its
	 * own label.
	 */
	public static void MainGroupClick(Context ctx,String msg){
		MobclickAgent.onEvent(ctx, MAIN_GROUP_CLICK, msg);
	}

	/**
	 * Selects the timer from type_id: 3, 1, 11, 9 and 10 each start their own id, used also as the
	 * label. Any other value, for example 0 or 2, starts nothing.
	 */
	public static void GroupTopicDetailBegin(Context ctx,int type_id){
		switch(type_id){
			case 3:
				MobclickAgent.onEventBegin(ctx,GROUP_TOPIC_DETAIL_STAY_COMIC,GROUP_TOPIC_DETAIL_STAY_COMIC );
				// Each case ends with break so that exactly one timer starts. Without it, type 3
				// would fall through and also start the GROUP_TOPIC_DETAIL_STAY_CM timer.
				break;
			case 1:
				MobclickAgent.onEventBegin(ctx,GROUP_TOPIC_DETAIL_STAY_CM,GROUP_TOPIC_DETAIL_STAY_CM );
				break;
			case 11:
				MobclickAgent.onEventBegin(ctx,GROUP_TOPIC_DETAIL_STAY_IF,GROUP_TOPIC_DETAIL_STAY_IF );
				break;
			case 9:
				MobclickAgent.onEventBegin(ctx,GROUP_TOPIC_DETAIL_STAY_GT,GROUP_TOPIC_DETAIL_STAY_GT );
				break;
			case 10:
				MobclickAgent.onEventBegin(ctx,GROUP_TOPIC_DETAIL_STAY_GBT,GROUP_TOPIC_DETAIL_STAY_GBT );
				break;
		}
	}

	/**
	 * Uses the same cases as GroupTopicDetailBegin, so the same type_id closes the timer it
	 * opened. An unlisted value does nothing on both sides.
	 */
	public static void GroupTopicDetailEnd(Context ctx,int type_id){
		switch(type_id){
			case 3:
				MobclickAgent.onEventEnd(ctx,GROUP_TOPIC_DETAIL_STAY_COMIC,GROUP_TOPIC_DETAIL_STAY_COMIC );
				break;
			case 1:
				MobclickAgent.onEventEnd(ctx,GROUP_TOPIC_DETAIL_STAY_CM,GROUP_TOPIC_DETAIL_STAY_CM );
				break;
			case 11:
				MobclickAgent.onEventEnd(ctx,GROUP_TOPIC_DETAIL_STAY_IF,GROUP_TOPIC_DETAIL_STAY_IF );
				break;
			case 9:
				MobclickAgent.onEventEnd(ctx,GROUP_TOPIC_DETAIL_STAY_GT,GROUP_TOPIC_DETAIL_STAY_GT );
				break;
			case 10:
				MobclickAgent.onEventEnd(ctx,GROUP_TOPIC_DETAIL_STAY_GBT,GROUP_TOPIC_DETAIL_STAY_GBT );
				break;
		}
	}

	/**
	 * The message route and the detail route have separate ids, so each End below must be the one
	 * that matches its Begin's route.
	 */
	public static void InsideFloorDetailFromMessageBegin(Context ctx){
		MobclickAgent.onEventBegin(ctx,INSIDE_FLOOR_DETAIL_STAY_FROM_MESSAGE,INSIDE_FLOOR_DETAIL_STAY_FROM_MESSAGE );
	}

	public static void InsideFloorDetailFromMessageEnd(Context ctx){
		MobclickAgent.onEventEnd(ctx,INSIDE_FLOOR_DETAIL_STAY_FROM_MESSAGE,INSIDE_FLOOR_DETAIL_STAY_FROM_MESSAGE);
	}

	public static void InsideFloorDetailFromDetailBegin(Context ctx){
		MobclickAgent.onEventBegin(ctx,INSIDE_FLOOR_DETAIL_STAY_FROM_DETAIL,INSIDE_FLOOR_DETAIL_STAY_FROM_DETAIL );
	}

	public static void InsideFloorDetailFromDetailEnd(Context ctx){
		MobclickAgent.onEventEnd(ctx,INSIDE_FLOOR_DETAIL_STAY_FROM_DETAIL,INSIDE_FLOOR_DETAIL_STAY_FROM_DETAIL);
	}

	/**
	 * The caller's message is passed as the label. NewTopicCreateClick and PersonalGroupClick
	 * therefore rely on the caller for their label values.
	 */
	public static void NewTopicCreateClick(Context ctx,String msg){
		MobclickAgent.onEvent(ctx, NEW_TOPIC_CREATE_CLICK, msg);
	}

	public static void PersonalGroupClick(Context ctx,String msg){
		MobclickAgent.onEvent(ctx, PERSONAL_GROUP_CLICK, msg);
	}

	/**
	 * Uses one constant as both the id and the label, with no argument.
	 */
	public static void GuideAddGroupClick(Context ctx){
		MobclickAgent.onEvent(ctx, GUIDE_ADD_GROUP_CLICK, GUIDE_ADD_GROUP_CLICK);
	}

	public static void TopicDetailHeaderGroupClick(Context ctx){
		MobclickAgent.onEvent(ctx, TOPIC_DETAIL_HEADER_GROUP_CLICK, TOPIC_DETAIL_HEADER_GROUP_CLICK);
	}

	/**
	 * from_tab picks both the id and the label, GAME_FROM_TAB_STAY or GAME_FROM_THEME_STAY.
	 * GameStayEnd must get the same flag to close this key.
	 */
	public static void GameStayBegin(Context ctx,boolean from_tab){
		MobclickAgent.onEventBegin(ctx,from_tab ? GAME_FROM_TAB_STAY :GAME_FROM_THEME_STAY ,
				from_tab ? GAME_FROM_TAB_STAY :GAME_FROM_THEME_STAY );
	}

	/**
	 * A flag differing from the Begin call's flag targets the other key, so the stay that was
	 * begun is not closed by this call.
	 */
	public static void GameStayEnd(Context ctx,boolean from_tab){
		MobclickAgent.onEventEnd(ctx,from_tab ? GAME_FROM_TAB_STAY :GAME_FROM_THEME_STAY ,
				from_tab ? GAME_FROM_TAB_STAY :GAME_FROM_THEME_STAY );
	}

	/**
	 * from_tab picks both the id and the label prefix. For example, (true, 5) sends
	 * "game_theme_from_tab_click_id_5" under GAME_THEME_FROM_TAB_CLICK, and (false, 5) sends
	 * "game_theme_from_theme_click_id_5" under the theme id.
	 */
	public static void GameThemeClick(Context context,boolean from_tab,int id){
		MobclickAgent.onEvent(context,from_tab ? GAME_THEME_FROM_TAB_CLICK :GAME_THEME_FROM_THEME_CLICK,
				from_tab ? "game_theme_from_tab_click_id_"+id :"game_theme_from_theme_click_id_"+id);
	}

	/**
	 * A single game-detail stay with no per-game key; gameDetailStayIdBegin further down times the
	 * same screen per game id.
	 */
	public static void GameDetailStayBegin(Context context){
		MobclickAgent.onEventBegin(context,GAME_DETAIL_STAY,GAME_DETAIL_STAY);
	}

	public static void GameDetailStayEnd(Context context){
		MobclickAgent.onEventEnd(context,GAME_DETAIL_STAY,GAME_DETAIL_STAY);
	}

	/**
	 * The caller's message is the label under GAME_DETAIL_CLICK.
	 */
	public static void GameDetailClick(Context context,String msg){
		MobclickAgent.onEvent(context,GAME_DETAIL_CLICK,msg);
	}

	public static void TopicDetailGameStayBegin(Context context){
		MobclickAgent.onEventBegin(context,TOPIC_DETAIL_GAME_STAY,TOPIC_DETAIL_GAME_STAY);
	}

	public static void TopicDetailGameStayEnd(Context context){
		MobclickAgent.onEventEnd(context,TOPIC_DETAIL_GAME_STAY,TOPIC_DETAIL_GAME_STAY);
	}

	/**
	 * The gift-pack stay and the gift-pack claim use separate ids, each with its id as the label.
	 */
	public static void GiftPackDetailStayBegin(Context context){
		MobclickAgent.onEventBegin(context,GIFT_PACK_DETAIL_STAY,GIFT_PACK_DETAIL_STAY);
	}

	public static void GiftPackDetailStayEnd(Context context){
		MobclickAgent.onEventEnd(context,GIFT_PACK_DETAIL_STAY,GIFT_PACK_DETAIL_STAY);
	}

	public static void GetGiftPackClick(Context context){
		MobclickAgent.onEvent(context,GET_GIFT_PACK_CLICK,GET_GIFT_PACK_CLICK);
	}

	/**
	 * Uses a literal id, with the position appended to the label. Position 0 gives
	 * "banner_click_position_0", so each slot is counted apart.
	 */
	public static void InfoBannerPositionClick(Context context,int position){
		MobclickAgent.onEvent(context,"info_fragment_banner_position_click","banner_click_position_"+position);
	}

	public static void InfoPullRefresh(Context context){
		MobclickAgent.onEvent(context,"info_fragment_pull_refresh","info_fragment_pull_refresh");
	}

	/**
	 * The event id is LAST_COMIC_STAY_HAS_WEB, but the label adds "_stay". LastComicStayHasStayEnd
	 * repeats that longer label.
	 */
	public static void LastComicStayHasStayBegin(Context context){
		MobclickAgent.onEventBegin(context,LAST_COMIC_STAY_HAS_WEB,"last_comic_stay_has_web_stay");
	}

	public static void LastComicStayHasStayEnd(Context context){
		MobclickAgent.onEventEnd(context,LAST_COMIC_STAY_HAS_WEB,"last_comic_stay_has_web_stay");
	}

	/**
	 * The button and group clicks on the last-comic page pass the caller's message as the label.
	 */
	public static void LastComicButtonClick(Context context,String msg){
		MobclickAgent.onEvent(context,LAST_COMIC_BUTTON_CLICK,msg);
	}

	public static void LastComicGroupClick(Context context,String msg){
		MobclickAgent.onEvent(context,LAST_COMIC_GROUP_CLICK,msg);
	}

	/**
	 * Builds the label from the id, "_" and the position. Position 2 gives
	 * "last_comic_group_position_click_2".
	 */
	public static void LastComicGroupPositionClick(Context context,int position){
		MobclickAgent.onEvent(context,LAST_COMIC_GROUP_POSITION_CLICK,LAST_COMIC_GROUP_POSITION_CLICK+"_"+position);
	}

	public static void LastComicArriveHasClick(Context context){
		MobclickAgent.onEvent(context,LAST_COMIC_ARRIVE_HAS,LAST_COMIC_ARRIVE_HAS);
	}

	public static void LastComicArriveNoClick(Context context){
		MobclickAgent.onEvent(context,LAST_COMIC_ARRIVE_NO,LAST_COMIC_ARRIVE_NO);
	}

	/**
	 * This is the timer for the case without a web page, with its own id and a "_stay" label,
	 * matched by LastComicStayNoStayEnd.
	 */
	public static void LastComicStayNoStayBegin(Context context){
		MobclickAgent.onEventBegin(context,LAST_COMIC_STAY_NO_WEB,"last_comic_stay_no_web_stay");
	}

	public static void LastComicStayNoStayEnd(Context context){
		MobclickAgent.onEventEnd(context,LAST_COMIC_STAY_NO_WEB,"last_comic_stay_no_web_stay");
	}


	/**
	 * The splash stay and the default-splash stay are separate timers. Whichever one the caller
	 * begins must be the one it ends.
	 */
	public static void SplashStayBegin(Context context){
		MobclickAgent.onEventBegin(context,SPLASH_STAY,SPLASH_STAY);
	}

	public static void SplashStayEnd(Context context){
		MobclickAgent.onEventEnd(context,SPLASH_STAY,SPLASH_STAY);
	}

	public static void SplashArriveClick(Context context){
		MobclickAgent.onEvent(context,SPLASH_ARRIVE,SPLASH_ARRIVE);
	}

	/**
	 * The caller's message is the label under SPLASH_ARRIVE_URL.
	 */
	public static void SplashArriveUrlClick(Context context,String msg){
		MobclickAgent.onEvent(context,SPLASH_ARRIVE_URL,msg);
	}

	public static void SplashDefaultArriveClick(Context context){
		MobclickAgent.onEvent(context,SPLASH_DEFAULT_ARRIVE,SPLASH_DEFAULT_ARRIVE);
	}

	public static void SplashDefaultStayBegin(Context context){
		MobclickAgent.onEventBegin(context,SPLASH_DEFAULT_STAY,SPLASH_DEFAULT_STAY);
	}

	public static void SplashDefaultStayEnd(Context context){
		MobclickAgent.onEventEnd(context,SPLASH_DEFAULT_STAY,SPLASH_DEFAULT_STAY);
	}

	/**
	 * Appends the type to "splash_click_". A null type gives "splash_click_null" through Java
	 * string concatenation.
	 */
	public static void SplashClick(Context context,String type){
		MobclickAgent.onEvent(context,SPLASH_CLICK,"splash_click_"+type);
	}

	public static void SelectGroupCreateClick(Context context){
		MobclickAgent.onEvent(context,SELECT_GROUP_CREATE_CLICK,SELECT_GROUP_CREATE_CLICK);
	}

	/**
	 * The id's value lacks the "_stay" suffix that the label carries. CreateTopicFromCommStayEnd
	 * sends the same pair.
	 */
	public static void CreateTopicFromCommStayBegin(Context context){
		MobclickAgent.onEventBegin(context,CREATE_TOPIC_FROM_COMMUNITY_STAY,"create_topic_from_community_stay");
	}

	public static void CreateTopicFromCommStayEnd(Context context){
		MobclickAgent.onEventEnd(context,CREATE_TOPIC_FROM_COMMUNITY_STAY	,"create_topic_from_community_stay");
	}

	/**
	 * Appends the banner id to a fixed prefix. For example, "12" gives
	 * "game_center_banner_click_12".
	 */
	public static void GameCenterBannerClick(Context context,String id){
		MobclickAgent.onEvent(context,GAME_CENTER_BANNER_CLICK,"game_center_banner_click_"+id);
	}

	/**
	 * The all-groups and single-group topic searches each have their own stay id, used as both id
	 * and label.
	 */
	public static void searchAllGroupTopicResultBegin(Context context){
		MobclickAgent.onEventBegin(context,SEARCH_ALL_GROUP_TOPIC_RESULT_STAY,SEARCH_ALL_GROUP_TOPIC_RESULT_STAY);
	}

	public static void searchAllGroupTopicResultEnd(Context context){
		MobclickAgent.onEventEnd(context,SEARCH_ALL_GROUP_TOPIC_RESULT_STAY,SEARCH_ALL_GROUP_TOPIC_RESULT_STAY);
	}

	public static void searchOneGroupTopicResultBegin(Context context){
		MobclickAgent.onEventBegin(context,SEARCH_ONE_GROUP_TOPIC_RESULT_STAY,SEARCH_ONE_GROUP_TOPIC_RESULT_STAY);
	}

	public static void searchOneGroupTopicResultEnd(Context context){
		MobclickAgent.onEventEnd(context,SEARCH_ONE_GROUP_TOPIC_RESULT_STAY,SEARCH_ONE_GROUP_TOPIC_RESULT_STAY);
	}

	/**
	 * Uses one constant as both the id and the label. The feed-integral methods below do the same.
	 */
	public static void myGroupAttentionBtClick(Context context){
		MobclickAgent.onEvent(context,MY_GROUP_ATTENTION_BT_CLICK,MY_GROUP_ATTENTION_BT_CLICK);
	}

	public static void goToFeedIntegralBtClick(Context context){
		MobclickAgent.onEvent(context,GO_TO_FEED_INTEGRAL_BT_CLICK,GO_TO_FEED_INTEGRAL_BT_CLICK);
	}

	/**
	 * The feed-integral page stay and its user-list stay are separate timers with separate ids.
	 */
	public static void feedIntegralStayBegin(Context context){
		MobclickAgent.onEventBegin(context,FEED_INTEGRAL_STAY,FEED_INTEGRAL_STAY);
	}

	public static void feedIntegralStayEnd(Context context){
		MobclickAgent.onEventEnd(context,FEED_INTEGRAL_STAY,FEED_INTEGRAL_STAY);
	}

	public static void feedIntegralBtClick(Context context){
		MobclickAgent.onEvent(context,FEED_INTEGRAL_BT_CLICK,FEED_INTEGRAL_BT_CLICK);
	}

	public static void feedIntegralUserListStayBegin(Context context){
		MobclickAgent.onEventBegin(context,FEED_INTEGRAL_USER_LIST_STAY,FEED_INTEGRAL_USER_LIST_STAY);
	}

	public static void feedIntegralUserListStayEnd(Context context){
		MobclickAgent.onEventEnd(context,FEED_INTEGRAL_USER_LIST_STAY,FEED_INTEGRAL_USER_LIST_STAY);
	}

	/**
	 * Appends the group id. For example, group 3 gives "comic_no_resource_group_click_id_3".
	 */
	public static void comicNoResourceGroupClick(Context context,int group_id){
		MobclickAgent.onEvent(context, COMIC_NO_RESOURCE_GROUP_CLICK, "comic_no_resource_group_click_id_"+group_id);
	}

	/**
	 * Each search result type below (comic, content list, topic, article, user) has its own stay
	 * id, used as both id and label.
	 */
	public static void comicSearchResultStayBegin(Context context){
		MobclickAgent.onEventBegin(context,COMIC_SEARCH_RESULT_STAY,COMIC_SEARCH_RESULT_STAY );
	}

	public static void comicSearchResultStayEnd(Context context){
		MobclickAgent.onEventEnd(context,COMIC_SEARCH_RESULT_STAY,COMIC_SEARCH_RESULT_STAY);
	}

	public static void contentListSearchResultStayBegin(Context context){
		MobclickAgent.onEventBegin(context,CONTENTLIST_SEARCH_RESULT_STAY,CONTENTLIST_SEARCH_RESULT_STAY);
	}

	public static void contentListSearchResultStayEnd(Context context){
		MobclickAgent.onEventEnd(context,CONTENTLIST_SEARCH_RESULT_STAY,CONTENTLIST_SEARCH_RESULT_STAY);
	}

	public static void topicSearchResultStayBegin(Context context){
		MobclickAgent.onEventBegin(context,TOPIC_SEARCH_RESULT_STAY,TOPIC_SEARCH_RESULT_STAY);
	}

	public static void topicSearchResultStayEnd(Context context){
		MobclickAgent.onEventEnd(context,TOPIC_SEARCH_RESULT_STAY,TOPIC_SEARCH_RESULT_STAY);
	}

	public static void articleSearchResultStayBegin(Context context){
		MobclickAgent.onEventBegin(context,ARTICLE_SEARCH_RESULT_STAY, ARTICLE_SEARCH_RESULT_STAY);
	}

	public static void articleSearchResultStayEnd(Context context){
		MobclickAgent.onEventEnd(context,ARTICLE_SEARCH_RESULT_STAY, ARTICLE_SEARCH_RESULT_STAY);
	}


	public static void userSearchResultStayBegin(Context context){
		MobclickAgent.onEventBegin(context,USER_SEARCH_RESULT_STAY, USER_SEARCH_RESULT_STAY);
	}

	public static void userSearchResultStayEnd(Context context){
		MobclickAgent.onEventEnd(context,USER_SEARCH_RESULT_STAY, USER_SEARCH_RESULT_STAY);
	}

	/**
	 * The ad display and click methods pass the caller's message as the label. Using the same
	 * message for an ad's display and its click lets the two counts be compared label by label.
	 */
	public static void groupActiveAdDisplay(Context context,String msg){
		MobclickAgent.onEvent(context,GROUP_ACTIVE_AD_DISPLAY,msg);
	}

	public static void groupActiveAdClick(Context context,String msg){
		MobclickAgent.onEvent(context,GROUP_ACTIVE_AD_CLICK,msg);
	}

	public static void groupAdDisplay(Context context,String msg){
		MobclickAgent.onEvent(context,GROUP_AD_DISPLAY,msg);
	}

	public static void groupAdClick(Context context,String msg){
		MobclickAgent.onEvent(context,GROUP_AD_CLICK ,msg);
	}

	public static void comicTopicAdDisplay(Context context,String msg){
		MobclickAgent.onEvent(context,COMIC_TOPIC_AD_DISPLAY,msg);
	}

	public static void comicTopicAdClick(Context context,String msg){
		MobclickAgent.onEvent(context,COMIC_TOPIC_AD_CLICK ,msg);
	}


	public static void welfareAdDisplay(Context context,String msg){
		MobclickAgent.onEvent(context,WELFARE_AD_DISPLAY,msg);
	}

	public static void welfareAdClick(Context context,String msg){
		MobclickAgent.onEvent(context,WELFARE_AD_CLICK ,msg);
	}

	public static void lastComicAdDisplay(Context context,String msg){
		MobclickAgent.onEvent(context,LAST_COMIC_AD_DISPLAY,msg);
	}

	public static void lastComicAdClick(Context context,String msg){
		MobclickAgent.onEvent(context,LAST_COMIC_AD_CLICK ,msg);
	}


	/**
	 * The info shop tab records a stay, an arrival and a click under three separate ids. The
	 * my-shop methods below follow the same pattern.
	 */
	public static void infoShopTabBegin(Context context){
		MobclickAgent.onEventBegin(context,INFO_SHOP_TAB_STAY,INFO_SHOP_TAB_STAY);
	}

	public static void infoShopTabEnd(Context context){
		MobclickAgent.onEventEnd(context,INFO_SHOP_TAB_STAY,INFO_SHOP_TAB_STAY);
	}

	public static void infoShopTabArrive(Context context){
		MobclickAgent.onEvent(context,INFO_SHOP_TAB_ARRIVE,INFO_SHOP_TAB_ARRIVE);
	}

	public static void infoShopTabClick(Context context){
		MobclickAgent.onEvent(context,INFO_SHOP_TAB_CLICK,INFO_SHOP_TAB_CLICK);
	}

	public static void myShopBegin(Context context){
		MobclickAgent.onEventBegin(context,MY_SHOP_STAY,MY_SHOP_STAY);
	}

	public static void myShopEnd(Context context){
		MobclickAgent.onEventEnd(context,MY_SHOP_STAY,MY_SHOP_STAY);
	}

	public static void myShopArrive(Context context){
		MobclickAgent.onEvent(context,MY_SHOP_ARRIVE,MY_SHOP_ARRIVE);
	}

	public static void myShopClick(Context context){
		MobclickAgent.onEvent(context,MY_SHOP_CLICK,MY_SHOP_CLICK);
	}

	/**
	 * Joins the id and the type with ">". For example, type "weibo" gives
	 * "share_article_times>weibo".
	 */
	public static void shareArticleTimes(Context context,String type){
		MobclickAgent.onEvent(context, SHARE_ARTICLE_TIMES,SHARE_ARTICLE_TIMES+">"+type);
	}

	/**
	 * Maps the flag to a word: true gives "article_danmu_status>show" and false gives
	 * "article_danmu_status>close".
	 */
	public static void articleDanmuStatus(Context context,boolean show){
		MobclickAgent.onEvent(context,ARTICLE_DANMU_STATUS,ARTICLE_DANMU_STATUS+">"+(show?"show":"close") );
	}

	/**
	 * Each article action below is its own event id, with the id repeated as the label.
	 */
	public static void articleBottomShareClick(Context context){
		MobclickAgent.onEvent(context,ARTICLE_BOTTOM_SHARE_CLICK,ARTICLE_BOTTOM_SHARE_CLICK);
	}

	public static void articleTitleFavoriteClick(Context context){
		MobclickAgent.onEvent(context,ARTICLE_TITLE_FAVORITE_CLICK,ARTICLE_TITLE_FAVORITE_CLICK );
	}

	public static void articleTitleShareClick(Context context){
		MobclickAgent.onEvent(context,ARTICLE_TITLE_SHARE_CLICK,ARTICLE_TITLE_SHARE_CLICK);
	}

	public static void articleCopyUrlClick(Context context){
		MobclickAgent.onEvent(context,ARTICLE_COPY_URL_CLICK,ARTICLE_COPY_URL_CLICK);
	}

	public static void articlePopupwindowFavoriteClick(Context context){
		MobclickAgent.onEvent(context,ARTICLE_POPUPWINDOW_FAVORITE_CLICK,ARTICLE_POPUPWINDOW_FAVORITE_CLICK);
	}

	public static void moreArticleClick(Context context){
		MobclickAgent.onEvent(context,MORE_ARTICLE_CLICK,MORE_ARTICLE_CLICK);
	}

	public static void articleCommentReply(Context context){
		MobclickAgent.onEvent(context,ARTICLE_COMMENT_REPLY,ARTICLE_COMMENT_REPLY);
	}

	public static void articleContentShareClick(Context context){
		MobclickAgent.onEvent(context,ARTICLE_CONTENT_SHARE_CLICK,ARTICLE_CONTENT_SHARE_CLICK);
	}

	public static void articleHotCommentLikeClick(Context context){
		MobclickAgent.onEvent(context,ARTICLE_HOT_COMMENT_LIKE_CLICK,ARTICLE_HOT_COMMENT_LIKE_CLICK);
	}

	public static void articleAllCommentLikeClick(Context context){
		MobclickAgent.onEvent(context,ARTICLE_ALL_COMMENT_LIKE_CLICK,ARTICLE_ALL_COMMENT_LIKE_CLICK);
	}

	public static void articleBottomReplyClick(Context context){
		MobclickAgent.onEvent(context,ARTICLE_BOTTOM_REPLY_CLICK,ARTICLE_BOTTOM_REPLY_CLICK);
	}

	public static void articleBottomReplyCountClick(Context context){
		MobclickAgent.onEvent(context,ARTICLE_BOTTOM_REPLY_COUNT_CLICK,ARTICLE_BOTTOM_REPLY_COUNT_CLICK);
	}

	public static void articleBottomLikeClick(Context context){
		MobclickAgent.onEvent(context,ARTICLE_BOTTOM_LIKE_CLICK,ARTICLE_BOTTOM_LIKE_CLICK);
	}

	public static void articleBottomDanmuClick(Context context){
		MobclickAgent.onEvent(context,ARTICLE_BOTTOM_DANMU_CLICK,ARTICLE_BOTTOM_DANMU_CLICK);
	}

	/**
	 * The two group-tab clicks use separate ids, each with its id as the label.
	 */
	public static void myAttentionGroupTabMyAttentionGroupClick(Context context){
		MobclickAgent.onEvent(context,MY_ATTENTION_GROUP_TAB_MY_ATTENTION_GROUP_CLICK,MY_ATTENTION_GROUP_TAB_MY_ATTENTION_GROUP_CLICK);
	}

	public static void myAttentionGroupTabAllGroupClick(Context context){
		MobclickAgent.onEvent(context,MY_ATTENTION_GROUP_TAB_ALL_GROUP_CLICK,MY_ATTENTION_GROUP_TAB_ALL_GROUP_CLICK);
	}

	/**
	 * The favourite topic, article and rating fragments each have their own stay id, so switching
	 * fragments ends one key and begins another.
	 */
	public static void favoriteTopicFragmentBegin(Context context){
		MobclickAgent.onEventBegin(context,FAVORITE_TOPIC_FRAGMENT_STAY, FAVORITE_TOPIC_FRAGMENT_STAY);
	}

	public static void favoriteTopicFragmentEnd(Context context){
		MobclickAgent.onEventEnd(context,FAVORITE_TOPIC_FRAGMENT_STAY,FAVORITE_TOPIC_FRAGMENT_STAY);
	}

	public static void favoriteArticleFragmentBegin(Context context){
		MobclickAgent.onEventBegin(context,FAVORITE_ARTICLE_FRAGMENT_STAY, FAVORITE_ARTICLE_FRAGMENT_STAY);
	}

	public static void favoriteArticleFragmentEnd(Context context){
		MobclickAgent.onEventEnd(context,FAVORITE_ARTICLE_FRAGMENT_STAY,FAVORITE_ARTICLE_FRAGMENT_STAY);
	}

	public static void favoritePenfenFragmentBegin(Context context){
		MobclickAgent.onEventBegin(context,FAVORITE_PENFEN_FRAGMENT_STAY, FAVORITE_PENFEN_FRAGMENT_STAY);
	}

	public static void favoritePenfenFragmentEnd(Context context){
		MobclickAgent.onEventEnd(context,FAVORITE_PENFEN_FRAGMENT_STAY,FAVORITE_PENFEN_FRAGMENT_STAY);
	}

	public static void favoriteTopicFragmentTopicClick(Context context){
		MobclickAgent.onEvent(context,FAVORITE_TOPIC_FRAGMENT_TOPIC_CLICK,FAVORITE_TOPIC_FRAGMENT_TOPIC_CLICK);
	}

	/**
	 * The caller's type string is the label under INFO_SHOP_TAB_PAY; myShopPay does the same under
	 * MY_SHOP_PAY.
	 */
	public static void infoShopTabPay(Context context,String type){
		MobclickAgent.onEvent(context,INFO_SHOP_TAB_PAY,type);
	}

	public static void myShopPay(Context context,String type){
		MobclickAgent.onEvent(context,MY_SHOP_PAY,type);
	}

	/**
	 * The three splash timing outcomes are separate single-hit events, each with its id as the
	 * label.
	 */
	public static void splashRequestSuccessBeforeTime(Context context){
		MobclickAgent.onEvent(context,SPLASH_REQUEST_SUCCESS_BEFORE_TIME,SPLASH_REQUEST_SUCCESS_BEFORE_TIME);
	}

	public static void splashRequestFailedBeforeTime(Context context){
		MobclickAgent.onEvent(context,SPLASH_REQUEST_FAILED_BEFORE_TIME,SPLASH_REQUEST_FAILED_BEFORE_TIME);
	}

	public static void splashArrivedLargestTime(Context context){
		MobclickAgent.onEvent(context,SPLASH_ARRIVED_LARGEST_TIME,SPLASH_ARRIVED_LARGEST_TIME);
	}

	/**
	 * Uses COMIC_READ_SECTION_STAT as both the id and the label, with no per-section detail.
	 */
	public static void comicReadSectionStat(Context context){
		MobclickAgent.onEvent(context,COMIC_READ_SECTION_STAT,COMIC_READ_SECTION_STAT);
	}
//广告

	public static void articleListAdDisplay(Context context){
		// The ad events here use literal strings for both the id and the label, with no constants.
		// A rename must edit both strings in each method.
		MobclickAgent.onEvent(context,"article_list_ad_display","article_list_ad_display");
	}

	public static void articleListAdClick(Context context){
		MobclickAgent.onEvent(context,"article_list_ad_click","article_list_ad_click");
	}

	public static void favoriteComicListAdDisplay(Context context){
		MobclickAgent.onEvent(context,"favorite_comic_list_ad_display","favorite_comic_list_ad_display");
	}

	public static void favoriteComicListAdClick(Context context){
		MobclickAgent.onEvent(context,"favorite_comic_list_ad_click","favorite_comic_list_ad_click");
	}

	public static void articleDetailAdDisplay(Context context){
		MobclickAgent.onEvent(context,"article_detail_ad_display","article_detail_ad_display");
	}

	public static void articleDetailAdClick(Context context){
		MobclickAgent.onEvent(context,"article_detail_ad_click","article_detail_ad_click");
	}

	/**
	 * Joins "from>" and the number. For example, from 2 gives "from>2" under "main_group_access".
	 */
	public static void mainGroupAccess(Context context,int from){
		MobclickAgent.onEvent(context,"main_group_access","from>"+from);
	}

	/**
	 * The article detail stay uses one constant as both the id and the label, matched by
	 * articleDetailEnd.
	 */
	public static void articleDetailBegin(Context context){
		MobclickAgent.onEventBegin(context,ARTICLE_DETAIL_STAY,ARTICLE_DETAIL_STAY);
	}

	public static void articleDetailEnd(Context context){
		MobclickAgent.onEventEnd(context,ARTICLE_DETAIL_STAY,ARTICLE_DETAIL_STAY);
	}


	/**
	 * COMIC_DETAIL_STATISTIC groups every comic detail action below as labels under one id,
	 * including tab clicks and slides.
	 */
	public static void comicDetailStartReadClick(Context context){
		MobclickAgent.onEvent(context,COMIC_DETAIL_STATISTIC,"comic_detail_start_read_click");
	}

	public static void comicDetailContinueReadClick(Context context){
		MobclickAgent.onEvent(context,COMIC_DETAIL_STATISTIC,"comic_detail_continue_read_click");
	}

	public static void comicDetailSectionClick(Context context){
		MobclickAgent.onEvent(context,COMIC_DETAIL_STATISTIC,"comic_detail_section_click");
	}

	public static void comicDetailFavoriteClick(Context context){
		MobclickAgent.onEvent(context,COMIC_DETAIL_STATISTIC,"comic_detail_favorite_click");
	}

	public static void comicDetailUnfavoriteClick(Context context){
		MobclickAgent.onEvent(context,COMIC_DETAIL_STATISTIC,"comic_detail_unfavorite_click");
	}

	public static void comicDetailAddContentlistClick(Context context){
		MobclickAgent.onEvent(context,COMIC_DETAIL_STATISTIC,"comic_detail_add_contentlist_click");
	}

	public static void comicDetailDownloadClick(Context context){
		MobclickAgent.onEvent(context,COMIC_DETAIL_STATISTIC,"comic_detail_download_click");
	}

	public static void comicDetailAuthorClick(Context context){
		MobclickAgent.onEvent(context,COMIC_DETAIL_STATISTIC,"comic_detail_author_click");
	}

	public static void comicDetailStarClick(Context context){
		MobclickAgent.onEvent(context,COMIC_DETAIL_STATISTIC,"comic_detail_star_click");
	}

	public static void comicDetailDiscussTabClick(Context context){
		MobclickAgent.onEvent(context,COMIC_DETAIL_STATISTIC,"comic_detail_discuss_tab_click");
	}

	public static void comicDetailDiscussTabSlide(Context context){
		MobclickAgent.onEvent(context,COMIC_DETAIL_STATISTIC,"comic_detail_discuss_tab_slide");
	}

	public static void comicDetailManpingTabClick(Context context){
		MobclickAgent.onEvent(context,COMIC_DETAIL_STATISTIC,"comic_detail_manping_tab_click");
	}

	public static void comicDetailManpingTabSlide(Context context){
		MobclickAgent.onEvent(context,COMIC_DETAIL_STATISTIC,"comic_detail_manping_tab_slide");
	}

	public static void comicDetailRecommendTabClick(Context context){
		MobclickAgent.onEvent(context,COMIC_DETAIL_STATISTIC,"comic_detail_recommend_tab_click");
	}

	public static void comicDetailRecommendTabSlide(Context context){
		MobclickAgent.onEvent(context,COMIC_DETAIL_STATISTIC,"comic_detail_recommend_tab_slide");
	}

	/**
	 * Ascending and descending section order are separate labels under the same id.
	 */
	public static void comicDetailSectionASCClick(Context context){
		MobclickAgent.onEvent(context,COMIC_DETAIL_STATISTIC,"comic_detail_section_asc_click");
	}

	public static void comicDetailSectionDESCClick(Context context){
		MobclickAgent.onEvent(context,COMIC_DETAIL_STATISTIC,"comic_detail_section_desc_click");
	}

	public static void comicDetailHotManpingClick(Context context){
		MobclickAgent.onEvent(context,COMIC_DETAIL_STATISTIC,"comic_detail_hot_manping_click");
	}

	public static void comicDetailCreateManpingClick(Context context){
		MobclickAgent.onEvent(context,COMIC_DETAIL_STATISTIC,"comic_detail_create_manping_click");
	}

	public static void comicDetailCheckAllManpingClick(Context context){
		MobclickAgent.onEvent(context,COMIC_DETAIL_STATISTIC,"comic_detail_check_all_manping_click");
	}

	public static void comicDetailHotTopicClick(Context context){
		MobclickAgent.onEvent(context,COMIC_DETAIL_STATISTIC,"comic_detail_hot_topic_click");
	}

	public static void comicDetailCreateTopicClick(Context context){
		MobclickAgent.onEvent(context,COMIC_DETAIL_STATISTIC,"comic_detail_create_topic_click");
	}

	public static void comicDetailCheckAllTopicClick(Context context){
		MobclickAgent.onEvent(context,COMIC_DETAIL_STATISTIC,"comic_detail_check_all_topic_click");
	}

	public static void comicDetailRecommendComicClick(Context context){
		MobclickAgent.onEvent(context,COMIC_DETAIL_STATISTIC,"comic_detail_recommend_comic_click");
	}

	public static void comicDetailCheckAllComicClick(Context context){
		MobclickAgent.onEvent(context,COMIC_DETAIL_STATISTIC,"comic_detail_check_all_comic_click");
	}

	/**
	 * Logged under POST_ONLY_PINGFEN_STATISTIC with a fixed label.
	 */
	public static void postOnlyPingfen(Context context){
		MobclickAgent.onEvent(context, POST_ONLY_PINGFEN_STATISTIC,"post_only_pingfen");
	}

	/**
	 * Times the recommend tab of the comic detail screen; comicDetailRecommendTabEnd sends the
	 * same pair.
	 */
	public static void comicDetailRecommendTabBegin(Context context){
		MobclickAgent.onEventBegin(context, COMIC_DETAIL_RECOMMEND_TAB_STAY, COMIC_DETAIL_RECOMMEND_TAB_STAY);
	}

	public static void comicDetailRecommendTabEnd(Context context){
		MobclickAgent.onEventEnd(context,COMIC_DETAIL_RECOMMEND_TAB_STAY,COMIC_DETAIL_RECOMMEND_TAB_STAY);
	}

	/**
	 * The related-comic and author-comic clicks share COMIC_DETAIL_RECOMMEND_FRAGMENT_CLICK and
	 * differ only in label.
	 */
	public static void relatedComicClick(Context context){
		MobclickAgent.onEvent(context,COMIC_DETAIL_RECOMMEND_FRAGMENT_CLICK,"relate_comic_click");
	}

	public static void authorOtherComicClick(Context context){
		MobclickAgent.onEvent(context,COMIC_DETAIL_RECOMMEND_FRAGMENT_CLICK,"author_other_comic_click");
	}

	/**
	 * Appends the position. For example, position 0 gives "last_comic_recommend_comic_position_0",
	 * so each slot is counted apart.
	 */
	public static void lastComicRecommendComicClick(Context context,int position){
		MobclickAgent.onEvent(context,LAST_COMIC_RECOMMEND_COMIC_CLICK,"last_comic_recommend_comic_position_"+position);
	}

	/**
	 * Appends the id to a fixed prefix under COMIC_DETAIL_SOURCE_STATISTIC, giving one label per
	 * id value.
	 */
	public static void comicDetailSourceStatistic(Context context,int id){
		MobclickAgent.onEvent(context,COMIC_DETAIL_SOURCE_STATISTIC,"last_comic_recommend_comic_position_"+id);
	}

	/**
	 * Joins the id constant, "_" and the number. For example, 9 gives
	 * "search_recommend_goods_click_9".
	 */
	public static void searchRecommendGoodsClick(Context context,int id){
		MobclickAgent.onEvent(context,SEARCH_RECOMMEND_GOODS_CLICK,SEARCH_RECOMMEND_GOODS_CLICK+"_"+id);
	}

	public static void comicDetailRecommendGoodsClick(Context context,int id){
		MobclickAgent.onEvent(context,COMIC_DETAIL_RECOMMEND_GOODS_CLICK,"comic_detail_recommend_goods_click_"+id);
	}

	/**
	 * The home-page entry routes below are separate ids, each with its id as the label.
	 */
	public static void goHomepageFromSearch(Context context){
		MobclickAgent.onEvent(context,GO_HOMEPAGE_FROM_SEARCH,GO_HOMEPAGE_FROM_SEARCH);
	}

	public static void goHomepageFromComicDetail(Context context){
		MobclickAgent.onEvent(context,GO_HOMEPAGE_FROM_COMIC_DETAIL,GO_HOMEPAGE_FROM_COMIC_DETAIL);
	}

	public static void goGoodsDetailFromSignInFromSignIn(Context context){
		MobclickAgent.onEvent(context,GO_GOODS_DETAIL_FROM_SIGN_IN,GO_GOODS_DETAIL_FROM_SIGN_IN);
	}

	public static void goHomepageFromMainTab(Context context){
		MobclickAgent.onEvent(context,GO_HOMEPAGE_FROM_MAIN_TAB,GO_HOMEPAGE_FROM_MAIN_TAB);
	}

	/**
	 * The recommend stay has a single fixed key, while the channel stays below add a per-channel
	 * suffix.
	 */
	public static void mainRecommendBegin(Context context){
		MobclickAgent.onEventBegin(context,MAIN_RECOMMEND_STAY,MAIN_RECOMMEND_STAY);
	}

	public static void mainRecommendEnd(Context context){
		MobclickAgent.onEventEnd(context,MAIN_RECOMMEND_STAY,MAIN_RECOMMEND_STAY);
	}

	/**
	 * Appends the channel id, so channel 3 times "main_channel_stay_3". mainChannelEnd must get
	 * the same id to close that key.
	 */
	public static void mainChannelBegin(Context context,int id){
		MobclickAgent.onEventBegin(context,MAIN_CHANNEL_STAY,MAIN_CHANNEL_STAY+"_"+id);
	}

	/**
	 * A different id closes a different key, so switching channels needs the old channel's End
	 * before the new channel's Begin.
	 */
	public static void mainChannelEnd(Context context,int id){
		MobclickAgent.onEventEnd(context,MAIN_CHANNEL_STAY,MAIN_CHANNEL_STAY+"_"+id);
	}

	/**
	 * Refresh, load-more and the item clicks on the recommend page are separate ids, each with its
	 * id as the label.
	 */
	public static void mainRecommendRefresh(Context context){
		MobclickAgent.onEvent(context,MAIN_RECOMMEND_REFRESH,MAIN_RECOMMEND_REFRESH);
	}

	public static void mainRecommendLoadMore(Context context){
		MobclickAgent.onEvent(context,MAIN_RECOMMEND_LOAD_MORE,MAIN_RECOMMEND_LOAD_MORE);
	}

	public static void mainRecommendArticleClick(Context context){
		MobclickAgent.onEvent(context,MAIN_RECOMMEND_ARTICLE_CLICK,MAIN_RECOMMEND_ARTICLE_CLICK);
	}

	public static void mainRecommendHotTopicClick(Context context){
		MobclickAgent.onEvent(context,MAIN_RECOMMEND_HOT_TOPIC_CLICK,MAIN_RECOMMEND_HOT_TOPIC_CLICK);
	}

	public static void mainRecommendComicUpdateClick(Context context){
		MobclickAgent.onEvent(context,MAIN_RECOMMEND_COMIC_UPDATE_CLICK,MAIN_RECOMMEND_COMIC_UPDATE_CLICK);
	}

	public static void mainChannelArticleClick(Context context){
		MobclickAgent.onEvent(context,MAIN_CHANNEL_ARTICLE_CLICK,MAIN_CHANNEL_ARTICLE_CLICK);
	}

	/**
	 * Each my-tab entry below is its own id, repeated as the label.
	 */
	public static void myTabShopClick(Context context){
		MobclickAgent.onEvent(context,MY_TAB_SHOP_CLICK,MY_TAB_SHOP_CLICK);
	}

	public static void myTabGameCenterClick(Context context){
		MobclickAgent.onEvent(context,MY_TAB_GAME_CENTER_CLICK,MY_TAB_GAME_CENTER_CLICK);
	}

	public static void myTabSignUpClick(Context context){
		MobclickAgent.onEvent(context,MY_TAB_SIGN_UP_CLICK,MY_TAB_SIGN_UP_CLICK);
	}

	public static void myTabMessageClick(Context context){
		MobclickAgent.onEvent(context,MY_TAB_MESSAGE_CLICK,MY_TAB_MESSAGE_CLICK);
	}

	public static void myTabTakoyakiMissionClick(Context context){
		MobclickAgent.onEvent(context,MY_TAB_TAKOYAKI_MISSION_CLICK,MY_TAB_TAKOYAKI_MISSION_CLICK);
	}

	public static void myTabFavoriteClick(Context context){
		MobclickAgent.onEvent(context,MY_TAB_FAVORITE_CLICK,MY_TAB_FAVORITE_CLICK);
	}

	public static void myTabGoPersonalClick(Context context){
		MobclickAgent.onEvent(context,MY_TAB_GO_PERSONAL_CLICK,MY_TAB_GO_PERSONAL_CLICK);
	}

	/**
	 * Appends the banner id. A null id gives "main_recommend_banner_click_null" through Java
	 * string concatenation.
	 */
	public static void mainRecommendBannerClick(Context context,String id){
		MobclickAgent.onEvent(context,MAIN_RECOMMEND_BANNER_CLICK,MAIN_RECOMMEND_BANNER_CLICK+"_"+id);
	}

	public static void mainTabSearchClick(Context context){
		MobclickAgent.onEvent(context,MAIN_TAB_SEARCH_CLICK,MAIN_TAB_SEARCH_CLICK);
	}

	public static void mainTabGameCenterClickClick(Context context){
		MobclickAgent.onEvent(context,MAIN_TAB_GAME_CENTER_CLICK,MAIN_TAB_GAME_CENTER_CLICK);
	}

	/**
	 * The my-tab stay uses MY_TAB_STAY as both the id and the label, matched by myTabEnd.
	 */
	public static void myTabBegin(Context context){
		MobclickAgent.onEventBegin(context,MY_TAB_STAY,MY_TAB_STAY);
	}

	public static void myTabEnd(Context context){
		MobclickAgent.onEventEnd(context,MY_TAB_STAY,MY_TAB_STAY);
	}


	/**
	 * The undownloaded and downloaded update dialogs use separate ids. Confirm and cancel are
	 * label suffixes under each.
	 */
	public static void checkUpdateUndownloadConfirm(Context context){
		MobclickAgent.onEvent(context,CHECK_UP_UNDOWNLOAD,CHECK_UP_UNDOWNLOAD+"_confirm");
	}

	public static void checkUpdateUndownloadCancel(Context context){
		MobclickAgent.onEvent(context,CHECK_UP_UNDOWNLOAD,CHECK_UP_UNDOWNLOAD+"_cancel");
	}

	public static void checkUpdatedownloadConfirm(Context context){
		MobclickAgent.onEvent(context,CHECK_UP_DOWNLOAD,CHECK_UP_DOWNLOAD+"_confirm");
	}

	public static void checkUpdatedownloadCancel(Context context){
		MobclickAgent.onEvent(context,CHECK_UP_DOWNLOAD,CHECK_UP_DOWNLOAD+"_cancel");
	}

	/**
	 * Appends the game id to the label, so each game is timed on its own key. gameDetailStayIdEnd
	 * must get the same game_id.
	 */
	public static void gameDetailStayIdBegin(Context context,int game_id){
		MobclickAgent.onEventBegin(context,"game_detail_stay_id","game_detail_stay_id_"+game_id);
	}

	public static void gameDetailStayIdEnd(Context context,int game_id){
		MobclickAgent.onEventEnd(context,"game_detail_stay_id","game_detail_stay_id_"+game_id);
	}

	public static void gameDetailDownloadClick(Context context){
		MobclickAgent.onEvent(context,"game_detail_download_click","game_detail_download_click");
	}

	/**
	 * Appends the game id. For example, 8 gives "game_center_download_click_by_id_8", one label
	 * per game.
	 */
	public static void gameCenterDownloadClick(Context context,int game_id){
		MobclickAgent.onEvent(context,"game_center_download_click_by_id","game_center_download_click_by_id_"+game_id);
	}

	/**
	 * Uses SYNCHRONIZE_COMMENT_SUCCESS as both the id and the label, with no detail about the
	 * comment.
	 */
	public static void synchronizeCommentSuccess(Context context){
		MobclickAgent.onEvent(context,SYNCHRONIZE_COMMENT_SUCCESS,SYNCHRONIZE_COMMENT_SUCCESS);
	}

	public static void articleDetailLookImg(Context context){
		MobclickAgent.onEvent(context,ARTICLE_DETAIL_LOOK_IMG,ARTICLE_DETAIL_LOOK_IMG);
	}

	/**
	 * The system message tab stay uses one constant as both the id and the label, matched by
	 * systemMsgTabEnd.
	 */
	public static void systemMsgTabBegin(Context context){
		MobclickAgent.onEventBegin(context,SYSTEM_MSG_TAB_STAY,SYSTEM_MSG_TAB_STAY);
	}

	public static void systemMsgTabEnd(Context context){
		MobclickAgent.onEventEnd(context,SYSTEM_MSG_TAB_STAY,SYSTEM_MSG_TAB_STAY);
	}

	/**
	 * Like BannerClick, this sends a new one-entry map with the value under the "link" key instead
	 * of a label. Here the key holds the caller's type string.
	 */
	public static void systemMsgUrlClick(Context context,String type){
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("link",type);
		MobclickAgent.onEvent(context,SYSTEM_MSG_URL_CLICK,map);
	}

}
