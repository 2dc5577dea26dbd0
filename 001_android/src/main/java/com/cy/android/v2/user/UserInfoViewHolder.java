/*
 * Builds the header of a user profile screen. The constructor looks up the title bar, the user
 * card and six entry tiles once, and attaches one shared click listener to each of them. update
 * then repaints these views from a User. A user id of 0 draws the logged-out state. Any other id
 * draws the name, counts, avatar, check-in state and badges, reading unread counters and flags
 * from SharedPreferencesUtil. For a logged-in user it also asks VagueUtil for a blurred avatar
 * background, which arrives later through the MoHuHandler given at construction.
 */
package com.cy.android.v2.user;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cy.android.R;
import com.cy.android.model.MessageCount;
import com.cy.android.model.User;
import com.cy.android.pingfen.MoHuHandler;
import com.cy.android.util.SharedPreferencesUtil;
import com.cy.android.util.UmengUpdateSharePreferences;
import com.cy.android.util.ViewUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UserInfoViewHolder extends RecyclerView.ViewHolder {

    protected Context context;
    /**
     * Captured once at construction and passed to the name and level rendering in update.
     */
    protected DisplayMetrics metrics;

    protected ImageLoader imageLoader;
    protected DisplayImageOptions userOtherDisplayImageOptions;

    /**
     * May be null; update then skips the blurred background entirely.
     */
    private MoHuHandler moHuHandler;
    private ImageView ivSetting;
    private TextView tvSettingBubble;
    private RelativeLayout rl_user_info;
    private TextView tv_takoyaki, tv_sign_in, tv_un_sign_up;
    private TextView tv_takoyaki_count;
    /**
     * One listener shared by every clickable view here; the only extra state it can read is the
     * User stored in ivSetting's tag.
     */
    private View.OnClickListener onClickListener;
    private LinearLayout ll_un_log_in, ll_log_in;
    private TextView tv_user_name, tv_level, tv_follower, tv_user_attention, tv_get_like;

    public UserInfoViewHolder(View itemView, ImageLoader imageLoader,
                              DisplayImageOptions userOtherDisplayImageOptions, MoHuHandler moHuHandler, View.OnClickListener onClickListener) {
        super(itemView);
        this.context = itemView.getContext();
        this.metrics = this.context.getResources().getDisplayMetrics();
        this.imageLoader = imageLoader;
        this.userOtherDisplayImageOptions = userOtherDisplayImageOptions;
        // Must be assigned before findView, because the find methods attach this listener to the
        // views.
        this.onClickListener = onClickListener;
        this.moHuHandler = moHuHandler;
        findView(itemView);
    }

    private void findView(View v) {
        // findUserInfoView must run before findSixInfoView, because findSixInfoView attaches the
        // listener to tv_level. Swapping the order would call it on a field that is still null.
        findTitleView(v);
        findUserInfoView(v);
        findSixInfoView(v);
    }

    private RelativeLayout rl_sign_in, rl_message, rl_takoyaki, rl_favorite, rl_game_center, rl_shop;

    private ImageView iv_message_update, iv_favourite_update, iv_shop_hint;

    private ImageView iv_avatar;

    private TextView tv_message_count;

    private ImageView iv_follow_red_dot;

    private void findSixInfoView(View v) {
        rl_sign_in = (RelativeLayout) v.findViewById(R.id.rl_sign_in);
        rl_message = (RelativeLayout) v.findViewById(R.id.rl_message);
        rl_takoyaki = (RelativeLayout) v.findViewById(R.id.rl_takoyaki);
        rl_favorite = (RelativeLayout) v.findViewById(R.id.rl_favorite);
        rl_game_center = (RelativeLayout) v.findViewById(R.id.rl_game_center);
        rl_shop = (RelativeLayout) v.findViewById(R.id.rl_shop);

        tv_un_sign_up = (TextView) v.findViewById(R.id.tv_un_sign_up);
        tv_message_count = (TextView) v.findViewById(R.id.tv_message_count);
        tv_takoyaki = (TextView) v.findViewById(R.id.tv_takoyaki);
        tv_takoyaki_count = (TextView) v.findViewById(R.id.tv_takoyaki_count);
        tv_sign_in = (TextView) v.findViewById(R.id.tv_sign_in);

        iv_message_update = (ImageView) v.findViewById(R.id.iv_message_update);
        iv_favourite_update = (ImageView) v.findViewById(R.id.iv_favourite_update);
        iv_shop_hint = (ImageView) v.findViewById(R.id.iv_shop_hint);
        rl_sign_in.setOnClickListener(onClickListener);
        rl_message.setOnClickListener(onClickListener);
        rl_takoyaki.setOnClickListener(onClickListener);
        rl_favorite.setOnClickListener(onClickListener);
        rl_game_center.setOnClickListener(onClickListener);
        rl_shop.setOnClickListener(onClickListener);
        // Relies on findUserInfoView having already assigned tv_level.
        tv_level.setOnClickListener(onClickListener);
    }

    private ImageView iv_arrow;

    private void findUserInfoView(View v) {
        rl_user_info = (RelativeLayout) v.findViewById(R.id.rl_user_info);
        ll_un_log_in = (LinearLayout) v.findViewById(R.id.ll_un_log_in);
        ll_log_in = (LinearLayout) v.findViewById(R.id.ll_log_in);

        tv_user_name = (TextView) v.findViewById(R.id.tv_user_name);
        tv_level = (TextView) v.findViewById(R.id.tv_level);
        tv_follower = (TextView) v.findViewById(R.id.tv_follower);
        tv_user_attention = (TextView) v.findViewById(R.id.tv_user_attention);
        tv_get_like = (TextView) v.findViewById(R.id.tv_get_like);

        iv_avatar = (ImageView) v.findViewById(R.id.iv_avatar);
        iv_follow_red_dot = (ImageView) v.findViewById(R.id.iv_follow_red_dot);
        iv_arrow = (ImageView) v.findViewById(R.id.iv_arrow);

        rl_user_info.setOnClickListener(onClickListener);
    }

    private void findTitleView(View v) {
        TextView tvTitle = (TextView) v.findViewById(R.id.title);
        tvTitle.setText("我的");
        tvTitle.setTextColor(Color.WHITE);
        ivSetting = (ImageView) v.findViewById(R.id.iv_setting_bar);
        tvSettingBubble = (TextView) v.findViewById(R.id.tag);

        ivSetting.setImageResource(R.drawable.setting_white);
        ivSetting.setOnClickListener(onClickListener);
        // Colour 0 is fully transparent, so the user card shows through the title bar.
        v.findViewById(R.id.title_bar).setBackgroundColor(0);
    }

    public void update(User user) {
        // An id of 0 marks a logged-out user. Every badge and counter is hidden, and the
        // placeholder avatar, texts and a fixed green card background are shown.
        if (user.getId() == 0) {
            ll_un_log_in.setVisibility(View.VISIBLE);
            ll_log_in.setVisibility(View.GONE);

            // A null tag tells the shared click listener that no user is attached; the logged-in
            // branch stores the User here instead.
            ivSetting.setTag(null);
            iv_favourite_update.setVisibility(View.GONE);
            iv_shop_hint.setVisibility(View.GONE);
            tv_message_count.setVisibility(View.GONE);
            tv_takoyaki_count.setVisibility(View.GONE);

            tv_level.setVisibility(View.GONE);
            tv_sign_in.setText("点我签到");
            iv_avatar.setImageResource(R.drawable.user_icon_big);

            Drawable drawable = context.getResources().getDrawable(R.drawable.un_sign_up_v2);
            tv_sign_in.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            tv_un_sign_up.setVisibility(View.VISIBLE);

            iv_shop_hint.setVisibility(View.GONE);

            tv_takoyaki.setText("章鱼烧");
            tvSettingBubble.setVisibility(View.INVISIBLE);
            iv_message_update.setVisibility(View.GONE);

            rl_user_info.setBackgroundColor(0xff99cb4b);

            updateSettingBubble(null);
        } else {
            // The avatar is shrunk to at most 100 pixels wide, blurred with factor 0.44 and
            // cropped to 90dp tall, then posted to moHuHandler, which is pointed at rl_user_info
            // first. getInstance keeps the context, handler and loader from its first call.
            if (moHuHandler != null) {
                moHuHandler.setMohuView(rl_user_info);
                VagueUtil.getInstance(
                        context, moHuHandler, imageLoader).updateBgCustom(0.44, 100,
                        user.getAvatar(), dipToPixels(90));
            }

            ivSetting.setTag(user);

            ll_un_log_in.setVisibility(View.GONE);
            ll_log_in.setVisibility(View.VISIBLE);

            tv_level.setVisibility(View.GONE);

            tv_user_name.setText(user.getNameWithTag(context, metrics, 2, true));
            tv_follower.setText("粉丝" + user.getFan_count());
            tv_user_attention.setText("关注" + user.getFollow_count());
            tv_get_like.setText(user.getPassive_up_all_total_text());

            ViewUtils.updateUserAvatarBig(iv_avatar, user.getAvatar(), imageLoader, userOtherDisplayImageOptions);
            user.setLevelTv(tv_level, user.getLevelColor(), true, dipToPixels(10), metrics);

            // Any positive stored value shows the follower red dot; zero or less hides it.
            int fan_offsets = SharedPreferencesUtil.getInt(context, "user_followers_count_key");
            iv_follow_red_dot.setVisibility(fan_offsets > 0 ? View.VISIBLE : View.GONE);

            // A checked_in value of 0 means not checked in. Any other value shows the streak text
            // with continue_checkin_days appended, for example 5 for a five-day streak.
            tv_sign_in.setText(user.getChecked_in() == 0 ? "点我签到" : "已签到" + user.getContinue_checkin_days() + "天");

            Drawable drawable = context.getResources().getDrawable(
                    user.getChecked_in() == 0 ? R.drawable.un_sign_up_v2 : R.drawable.sign_in_v2);
            tv_sign_in.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

            tv_un_sign_up.setVisibility(user.getChecked_in() == 0 ? View.VISIBLE : View.GONE);

            int new_topic_count = SharedPreferencesUtil.getInt(context, "favorite_topic_update_unread_count");
            if (new_topic_count > 0) {
                iv_favourite_update.setVisibility(View.VISIBLE);
            } else {
                iv_favourite_update.setVisibility(View.GONE);
            }

            // The stored daily_task value is read twice; for example, a stored 3 shows the badge
            // with the text "3".
            if (SharedPreferencesUtil.getInt(context, "daily_task") > 0) {
                tv_takoyaki_count.setVisibility(View.VISIBLE);
                tv_takoyaki_count.setText("" + SharedPreferencesUtil.getInt(context, "daily_task", 0));
            } else {
                tv_takoyaki_count.setVisibility(View.GONE);
            }

            tv_takoyaki.setText(user.getIntegralText());
            iv_shop_hint.setVisibility(View.GONE);

            updateSettingBubble(user);

            // Unread counts are stored as JSON. If nothing parses to a MessageCount, the message
            // dot and counter keep whatever state they already had.
            String current = SharedPreferencesUtil.getString(context.getApplicationContext(), "unread_message_count_key");
            Gson gson = new Gson();
            MessageCount currentMessageCount = gson.fromJson(current, MessageCount.class);

            int sys_count = SharedPreferencesUtil.getInt(context, "system_msg_unread_count");

            if (currentMessageCount != null) {

                updateMsgTag();

                // Direct and system unread counts are summed, for example 3 plus 2 gives "5". The
                // numeric badge then hides the plain dot that updateMsgTag may have just shown.
                if ((currentMessageCount.getUnread() + sys_count) > 0) {
                    iv_message_update.setVisibility(View.GONE);
                    tv_message_count.setVisibility(View.VISIBLE);
                    tv_message_count.setText(currentMessageCount.getUnread() + sys_count + "");
                } else {
                    tv_message_count.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Shows the plain message dot only when the inform flag is stored as true.
     */
    private void updateMsgTag() {
        boolean inform = SharedPreferencesUtil.getBoolean(context, "inform_msg_unread_count");
        if (inform) {
            if (iv_message_update != null) {
                iv_message_update.setVisibility(View.VISIBLE);
            }
        } else {
            if (iv_message_update != null) {
                iv_message_update.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The bubble is hidden unless an update is pending, or the email is unbound and its hint was
     * not yet checked. Its text is "2" only when both apply and "1" otherwise. A null user counts
     * as having a bound email, so only a pending update can show the bubble.
     */
    protected void updateSettingBubble(User user) {
        if (tvSettingBubble != null) {
            boolean update = UmengUpdateSharePreferences.parseResponse(context);
            boolean isEmailBinded = user != null ? user.isEmailBinded() : true;
            boolean isEmailBindedChecked = SharedPreferencesUtil.getBoolean(context, "bind_email_hint");
            tvSettingBubble.setVisibility(!update && (isEmailBindedChecked || isEmailBinded) ? View.INVISIBLE : View.VISIBLE);
            if (update && !isEmailBindedChecked && !isEmailBinded) {
                tvSettingBubble.setText("2");
            } else {
                tvSettingBubble.setText("1");
            }
        }
    }

    /**
     * Converts dp to pixels with the current density and truncates the result, so 90dp at density
     * 3.0 gives 270. A null context gives 0.
     */
    private int dipToPixels(int dip) {
        int pixels = 0;
        if (context != null) {
            Resources r = context.getResources();
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, r.getDisplayMetrics());
            pixels = (int) px;
        }
        return pixels;
    }
}
