/*
 * Binds UserViewHolder's four view fields to views looked up by id in the given source, reporting
 * the quoted field name when an id is missing. unbind nulls the same four fields so the holder
 * stops referencing the views.
 */
package com.cy.android.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cy.android.R;

public class UserViewHolder$$ViewBinder<T extends UserViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
  	View view;
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tv_user_name, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tv_level, "field 'tvUserLevel'");
    target.tvUserLevel = finder.castView(view, R.id.tv_level, "field 'tvUserLevel'");
    view = finder.findRequiredView(source, R.id.tv_order_name, "field 'tvUserOrder'");
    target.tvUserOrder = finder.castView(view, R.id.tv_order_name, "field 'tvUserOrder'");
    view = finder.findRequiredView(source, R.id.iv_group_leader_tag, "field 'iv_group_leader_tag'");
    target.iv_group_leader_tag = finder.castView(view, R.id.iv_group_leader_tag, "field 'iv_group_leader_tag'");
  }

  /**
   * Must clear every field that bind sets, so the two methods stay in step.
   */
  @Override public void unbind(T target) {
    target.tvUserName = null;
    target.tvUserLevel = null;
    target.tvUserOrder = null;
	  target.iv_group_leader_tag = null;
  }
}
