package com.cy.android.model;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.cy.android.R;
import com.cy.android.manping.ImageTextSpan;
import com.cy.android.util.GradientDrawableUtil;

import java.io.Serializable;

/**
 * 用户
 * <p>
 * Parsed from the server's user JSON and kept, as JSON, as the signed-in user in the preferences
 * ("user_key", see AccountUtil), so every field here is both read from and written back to that
 * JSON; field names are the JSON keys. Also passed between screens as a Serializable extra.
 */
public class User implements Serializable {

	/**
	 * Kept fixed because instances travel as Serializable extras; changing it breaks reading them
	 * back.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Colour of the level tag when the server gives none or an unreadable one.
	 */
	private static final int DEFAULT_LEVEL_COLOR = 0xFFFF8F8F;

	private int id; // 用户ID
	private String token; // 登录 token
	private String access_token; // 第三方登录的 access token
	private String name; // 昵称
	private String avatar; // 头像
	private String note; // 签名
	private String gender; // 性别，"男" 或 "女"
	private String birthday; // 生日，yyyy-MM-dd
	private String from; // 来自（所在地）
	private String email; // 登录邮箱
	private int email_binded; // 是否已绑定邮箱 1-是
	private int official; // 是否官方账号 1-是

	private int level; // 等级
	private String level_color; // 等级标签颜色，如 "#FF8F8F"
	private String order_name; // 头衔
	private String order_color; // 头衔颜色
	private int is_leader; // 是否组长 1-是

	private int is_followed; // 我是否已关注Ta 1-是
	private int is_faned; // Ta是否已关注我 1-是
	private int follow_count; // 关注数
	private int fan_count; // 粉丝数
	private int topic_count; // 帖子数
	private int comic_favorite_count; // 收藏的漫画数
	private int content_list_count; // 专辑数

	private int checked_in; // 今天是否已签到 0-未签到 1-已签到
	private int continue_checkin_days; // 连续签到天数
	private int integral; // 章鱼烧（积分）

	private int use_app_time; // 使用追追的天数
	private int passive_up_all_total; // 收到的赞总数
	private int a_comment_count; // 文章评论数
	private int a_comment_passive_up_total; // 文章评论收到的赞
	private int topic_passive_up_total; // 帖子收到的赞
	private int comic_review_count; // 漫评数
	private int comic_review_passive_up_total; // 漫评收到的赞
	private int img_count; // 图片数
	private int img_passive_up_total; // 图片收到的赞

	/**
	 * Client side only: which of the user's sections (the Category type) a tap on the profile page
	 * should open.
	 */
	private int tab;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * True when id is this user's id; callers pass 0 when nobody is signed in, which matches no
	 * real user.
	 */
	public boolean isMe(int id) {
		return this.id == id;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNote() {
		return note;
	}

	/**
	 * The signature line of the follow lists, e.g. "签名：hello".
	 */
	public String getNoteText() {
		// Concatenation prints a null note as "签名：null"; getEmptyNoteText is the line for a user
		// without one.
		return "签名：" + note;
	}

	/**
	 * The signature line of the follow lists for a user who wrote none.
	 */
	public String getEmptyNoteText() {
		return "签名：这家伙还没写签名";
	}

	public String getGender() {
		return gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getFrom() {
		return from;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public boolean isEmailBinded() {
		return email_binded == 1;
	}

	public void setEmail_binded(int email_binded) {
		this.email_binded = email_binded;
	}

	public int getOfficial() {
		return official;
	}

	public void setOfficial(int official) {
		this.official = official;
	}

	public boolean isOfficial() {
		return official == 1;
	}

	/**
	 * The badge drawn after the name of an official user (the "[官方]" of Reply.formatUserName is
	 * replaced by it), or 0 for no badge.
	 */
	public int getTempTag() {
		// A resource id of 0 means no drawable, so non-official users get no badge.
		return isOfficial() ? R.drawable.official : 0;
	}

	public void setTab(int tab) {
		this.tab = tab;
	}

	// ---------- 关注 ----------

	/**
	 * Whether the signed-in user follows this user.
	 */
	public boolean hasFollowing() {
		return is_followed == 1;
	}

	public void setIs_followed(int is_followed) {
		this.is_followed = is_followed;
	}

	public void setIs_faned(int is_faned) {
		this.is_faned = is_faned;
	}

	/**
	 * Text of the follow button in the follow lists: "互相关注" when both follow each other,
	 * "已关注" when only the signed-in user follows, otherwise "关注".
	 */
	public String getIsFollowerHuman() {
		if (hasFollowing()) {
			return is_faned == 1 ? "互相关注" : "已关注";
		}
		return "关注";
	}

	/**
	 * Text of the follow button on the profile page; same states as getIsFollowerHuman, with "加关注"
	 * beside the add icon when not following.
	 */
	public String getIsFollowerHumanForDetail() {
		if (hasFollowing()) {
			return is_faned == 1 ? "互相关注" : "已关注";
		}
		return "加关注";
	}

	/**
	 * Icon of the follow button on the profile page: the add icon when not following, none (0)
	 * otherwise.
	 */
	public int getIsFollowerHumanImageResourceForDetail() {
		// The icon goes when following, because the text alone ("已关注" or "互相关注") marks that state.
		return hasFollowing() ? 0 : R.drawable.add_follow_icon;
	}

	public int getFollow_count() {
		return follow_count;
	}

	public int getFan_count() {
		return fan_count;
	}

	public void setFan_count(int fan_count) {
		this.fan_count = fan_count;
	}

	/**
	 * The counts line of the follow lists, e.g. "关注 3  粉丝 12".
	 */
	public String getCounts() {
		// Negative counts from the server are shown as 0, e.g. follow_count -1 gives "关注 0  粉丝
		// 12".
		return "关注 " + Math.max(follow_count, 0) + "  粉丝 " + Math.max(fan_count, 0);
	}

	public int getTopic_count() {
		return topic_count;
	}

	public int getComic_favorite_count() {
		return comic_favorite_count;
	}

	public int getContent_list_count() {
		return content_list_count;
	}

	// ---------- 签到、积分 ----------

	public int getChecked_in() {
		return checked_in;
	}

	public int getContinue_checkin_days() {
		return continue_checkin_days;
	}

	/**
	 * The integral line of the 'mine' tab, e.g. "章鱼烧 25".
	 */
	public String getIntegralText() {
		return "章鱼烧 " + integral;
	}

	// ---------- 点赞统计 ----------

	public int getUse_app_time() {
		return use_app_time;
	}

	public int getPassive_up_all_total() {
		return passive_up_all_total;
	}

	/**
	 * The likes line of the 'mine' tab, e.g. "获赞 128".
	 */
	public String getPassive_up_all_total_text() {
		return "获赞 " + passive_up_all_total;
	}

	public int getA_comment_count() {
		return a_comment_count;
	}

	public int getA_comment_passive_up_total() {
		return a_comment_passive_up_total;
	}

	public int getTopic_passive_up_total() {
		return topic_passive_up_total;
	}

	public int getComic_review_count() {
		return comic_review_count;
	}

	public int getComic_review_passive_up_total() {
		return comic_review_passive_up_total;
	}

	public int getImg_count() {
		return img_count;
	}

	public int getImg_passive_up_total() {
		return img_passive_up_total;
	}

	// ---------- 等级、头衔 ----------

	/**
	 * The text of the level tag, e.g. "Lv5".
	 */
	public String getLevelText() {
		// Level 0 still gives "Lv0"; only getNameWithTag leaves the tag out for level 0.
		return "Lv" + level;
	}

	/**
	 * The colour of the level tag given by the server, or DEFAULT_LEVEL_COLOR when it gives none or
	 * one Color cannot read.
	 */
	public int getLevelColor() {
		return parseColor(level_color, DEFAULT_LEVEL_COLOR);
	}

	/**
	 * Shows the level tag in tv: the level text on a rounded background of color (filled, with
	 * white text, when isFull; otherwise outlined, with text in color). radius is in pixels.
	 */
	public void setLevelTv(TextView tv, int color, boolean isFull, int radius, DisplayMetrics metrics) {
		if (tv == null) {
			return;
		}
		tv.setText(getLevelText());
		// White text on the filled tag; text in the tag colour on the outlined one, so it stays
		// readable either way.
		tv.setTextColor(isFull ? Color.WHITE : color);
		tv.setBackgroundDrawable(GradientDrawableUtil.getInstance(color, isFull, radius, metrics));
	}

	/**
	 * Shows the user's title (头衔) in tv the same way as setLevelTv, in the title's colour (the
	 * level colour when it has none); tv is hidden when the user has no title.
	 */
	public void setNameTv(TextView tv, boolean isFull, int radius, DisplayMetrics metrics) {
		if (tv == null) {
			return;
		}
		// The text is cleared as well as hidden, so no earlier title remains if the view is shown
		// again.
		if (TextUtils.isEmpty(order_name)) {
			tv.setText("");
			tv.setVisibility(View.GONE);
			return;
		}
		// Fallback chain: order_color, then level_color, then DEFAULT_LEVEL_COLOR (0xFFFF8F8F).
		int color = parseColor(order_color, getLevelColor());
		tv.setVisibility(View.VISIBLE);
		tv.setText(order_name);
		tv.setTextColor(isFull ? Color.WHITE : color);
		tv.setBackgroundDrawable(GradientDrawableUtil.getInstance(color, isFull, radius, metrics));
	}

	/**
	 * Whether the leader tag is shown beside the user (the user leads the group of the list).
	 */
	public boolean showLeaderTag() {
		return is_leader == 1;
	}

	/**
	 * The name followed by an outlined level tag, sized for list rows.
	 */
	public CharSequence getNameWithTag(Context context, DisplayMetrics metrics) {
		return getNameWithTag(context, metrics, 1, false);
	}

	/**
	 * The name followed by an outlined level tag; style picks where the name is shown (1 list
	 * rows, 2 page headers, 3 the details page), which sets how the tag lines up with the text.
	 */
	public CharSequence getNameWithTag(Context context, DisplayMetrics metrics, int style) {
		return getNameWithTag(context, metrics, style, false);
	}

	/**
	 * The name followed by the level tag, as in the other overloads; isFull draws the tag filled
	 * with the level colour and white text (for dark backgrounds) instead of outlined. A user
	 * without a level (level 0) gets the plain name. A null name gives "".
	 */
	public CharSequence getNameWithTag(Context context, DisplayMetrics metrics, int style, boolean isFull) {
		String userName = name == null ? "" : name;
		// Without a context or metrics the span cannot be built, so the plain name is returned.
		if (level <= 0 || context == null || metrics == null) {
			return userName;
		}
		int color = getLevelColor();
		int textType;
		// Any style other than 2 or 3, including an unknown one, is laid out as list rows (1).
		switch (style) {
			case 2:
				textType = ImageTextSpan.USER_TO_ME;
				break;
			case 3:
				textType = ImageTextSpan.LIKE_USER;
				break;
			default:
				textType = ImageTextSpan.USER;
				break;
		}
		ImageTextSpan span = new ImageTextSpan(context, R.drawable.tag_square_solid, metrics, color, isFull, textType);
		span.setStr(getLevelText(), isFull ? Color.WHITE : color);
		// As with the topic tags, the tag takes the place of two blank characters after a space.
		SpannableString ss = new SpannableString(userName + "   ");
		// Name plus three spaces; the span covers the 2nd and 3rd, leaving the first as the gap.
		// E.g. "Ann" gives length 6 and span [4, 6).
		ss.setSpan(span, userName.length() + 1, userName.length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

	/**
	 * Null or empty skips parsing. Color.parseColor throws IllegalArgumentException for unknown
	 * text, and its NumberFormatException on bad hex digits is a subclass, so both reach the
	 * catch.
	 */
	private static int parseColor(String color, int defaultColor) {
		if (!TextUtils.isEmpty(color)) {
			try {
				return Color.parseColor(color);
			} catch (IllegalArgumentException e) {
				// 颜色格式不对时用默认颜色
			}
		}
		return defaultColor;
	}
}
