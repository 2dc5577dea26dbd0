/*
 * Fills one user row with name, level badge, order name and leader tag. findView binds the views
 * with ButterKnife. After that, update fills them from a User, or clears them when the user is
 * null. The level badge background is built from the user's level colour and a 10dp value,
 * converted to pixels for the screen's density.
 */
package com.cy.android.viewholder;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cy.android.R;
import com.cy.android.model.User;
import com.cy.android.util.GradientDrawableUtil;

/**
 * 用户等级viewholder
 */
public class UserViewHolder {

    @Bind(R.id.tv_user_name)
    TextView tvUserName;
    @Bind(R.id.tv_level)
    TextView tvUserLevel;
    @Bind(R.id.tv_order_name)
    TextView tvUserOrder;
	@Bind(R.id.iv_group_leader_tag)
	ImageView iv_group_leader_tag;

	/** 查找view  */
    public void findView(View view) {
        // Must run before clear, update or showLevel, since they all dereference the bound fields.
        ButterKnife.bind(this, view);
    }

    /** 清除view  */
    public void clear() {
        // clear leaves the level background and the leader tag visibility as they were.
        tvUserName.setText("");
        tvUserName.setTag(null);
        tvUserName.setOnClickListener(null);
        tvUserLevel.setText("");
        tvUserOrder.setText("");
    }

    /** 更新view  */
    public void update(final User user, DisplayMetrics dm, View.OnClickListener onGotoUserInfoClickListener) {
        if (user == null) {
            clear();
        } else {
            tvUserName.setText(user.getName());
            // With no listener, the tag and listener are removed, so a reused row cannot open a
            // previous user's page.
            if(onGotoUserInfoClickListener == null){
                tvUserName.setTag(null);
                tvUserName.setOnClickListener(null);
            }
            else{
                tvUserName.setTag(user);
                tvUserName.setOnClickListener(onGotoUserInfoClickListener);
            }
            tvUserLevel.setBackgroundDrawable(GradientDrawableUtil.getInstance(user.getLevelColor(), true, dipToPixels(dm, 10), dm));
            tvUserLevel.setText(user.getLevelText());
            // The User object writes into the order view itself, with the same 10dp value.
            user.setNameTv(tvUserOrder, true, dipToPixels(dm, 10), dm);
			if(iv_group_leader_tag != null) {
				// GONE removes the tag from the layout when the user is not a leader.
				iv_group_leader_tag.setVisibility(user.showLeaderTag() ? View.VISIBLE : View.GONE);
			}
        }
    }

    /** 转换单位  */
    private int dipToPixels(DisplayMetrics dm, int dip) {
        // Truncates toward zero. At density 2.0, 10dp gives 20; at density 1.33 it gives 13.3,
        // which becomes 13.
        float f = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, dm);
        return (int) f;
    }

    /** 显示等级  */
    public void showLevel(boolean showlevel) {
        tvUserLevel.setVisibility(showlevel ? View.VISIBLE : View.GONE);
    }
}
