/*
 * Fills a user row in one of two modes chosen by the constructor's type. MANAGER_LIST shows a
 * name, a role badge and an avatar. GIVE_INTEGRAL_USER_LIST shows a name, a nickname, the give
 * time and an amount. The constructor stores the shared loader, options and metrics, and findView
 * must then run once on the row view, finding extra views in give mode. Each update begins with
 * clear, so a reused row starts blank.
 */
package com.cy.android.viewholder;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.android.R;
import com.cy.android.model.GiveIntegralUserInfo;
import com.cy.android.model.ManagerInfo;
import com.cy.android.model.User;
import com.cy.android.util.BaseUtil;
import com.cy.android.util.GradientDrawableUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class GroupLeaderViewHolder extends BaseViewHolder {

    private TextView tvName;

    private TextView tvRank;

    private ImageView ivUser;
    private TextView tv_give_count;
    private TextView tv_nick_name;

    /**
     * Defaults to MANAGER_LIST, but the constructor always overwrites it.
     */
    private int type = 1;

    public static final int MANAGER_LIST = 1;
    public static final int GIVE_INTEGRAL_USER_LIST = 2;
    private DisplayImageOptions displayImageOptions;
    private DisplayMetrics metrics;
    private ImageLoader imageLoader;

    public GroupLeaderViewHolder(DisplayMetrics metrics, ImageLoader imageLoader, DisplayImageOptions displayImageOptions, int type) {
        this.type = type;
        this.displayImageOptions = displayImageOptions;
        this.metrics = metrics;
        this.imageLoader = imageLoader;
    }

    public void findView(View v) {
        tvName = (TextView) v.findViewById(R.id.tv_name);
        tvRank = (TextView) v.findViewById(R.id.tv_rank);
        ivUser = (ImageView) v.findViewById(R.id.iv_user);
        // The rank text starts with a red rounded background of 20dp radius. updateGiveUserList
        // removes it, and updateManagerList never puts it back.
        tvRank.setBackgroundDrawable(GradientDrawableUtil.getInstance(0xFFFF6F6F, false, dipToPixels(metrics, 20), metrics, 1));
        // Only give mode looks up tv_give_count and tv_nick_name. In manager mode they stay null,
        // so updateGiveUserList must not be called on a manager-mode holder.
        if (type == GIVE_INTEGRAL_USER_LIST) {
            tv_give_count = (TextView) v.findViewById(R.id.tv_give_count);
            tv_nick_name = (TextView) v.findViewById(R.id.tv_nick_name);
            tv_give_count.setVisibility(View.VISIBLE);
        }
    }

    public void updateManagerList(ManagerInfo item) {
        // A null item or null user skips the update entirely, leaving the row's previous content.
        if (item != null && item.getUser_info() != null) {
            clear();
            User user = item.getUser_info();
            tvName.setText(user.getName());
            // role 1 is the group leader
            if (item.getRole() == 1)
                tvRank.setPadding(dipToPixels(metrics, 10), 0, dipToPixels(metrics, 10), 0);
            else
                tvRank.setPadding(dipToPixels(metrics, 8), 0, dipToPixels(metrics, 8), 0);

            tvRank.setText(item.getRole() == 1 ? "组长" : "小组长");
            imageLoader.displayImage(user.getAvatar(), ivUser, displayImageOptions);
        }
    }

    public void updateGiveUserList(GiveIntegralUserInfo giveIntegralUserInfo) {
        if (giveIntegralUserInfo != null && giveIntegralUserInfo.getUser_info() != null) {
            clear();
            tv_give_count.setText("");
            User user = giveIntegralUserInfo.getUser_info();
            tvName.setText(user.getName());
            // Caps the name at half the screen width, so a 1080 px wide screen allows at most 540
            // px.
            tvName.setMaxWidth(metrics.widthPixels / 2);
            // The listener falls back to the default user icon when loading fails or completes
            // without a bitmap. Its other callbacks do nothing.
            imageLoader.displayImage(user.getAvatar(), ivUser, displayImageOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    ((ImageView) view).setImageResource(R.drawable.user_icon);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage == null)
                        ((ImageView) view).setImageResource(R.drawable.user_icon);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }

                @Override
                public void onLoadingCompleteFrom(String imageUri, View view, Bitmap loadedImage, LoadedFrom loadedFrom) {

                }

                @Override
                public void onLoadingFailedFrom(String imageUri, View view, FailReason failReason, LoadedFrom loadedFrom) {

                }
            });


            // tvRank is reused for the give time: zero padding, grey text and no background
            // replace the badge styling set in findView.
            tvRank.setText(BaseUtil.formatDateTimeForTopic(giveIntegralUserInfo.getGive_integral_time()));
            tvRank.setPadding(0, 0, 0, 0);
            tvRank.setTextColor(0xFF808080);
            tvRank.setBackgroundDrawable(null);
            // An integral of 5 is shown as " ×5", with a leading space.
            tv_give_count.setText(" ×" + giveIntegralUserInfo.getIntegral());
            user.setNameTv(tv_nick_name, true, dipToPixels(metrics, 10), metrics);
        }
    }

    /**
     * Resets the name, the rank and the avatar to the default icon. tv_give_count is cleared
     * separately by the give-mode update because it exists only in that mode.
     */
    private void clear() {
        tvName.setText("");
        tvRank.setText("");
        ivUser.setImageResource(R.drawable.user_icon);
    }
}
