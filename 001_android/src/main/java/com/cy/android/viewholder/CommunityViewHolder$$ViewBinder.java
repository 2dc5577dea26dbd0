/*
 * Fills the eighteen @Bind fields of CommunityViewHolder from an inflated row and clears them
 * again. ButterKnife.bind(this, view) in CommunityViewHolder.findView ends up in bind, which finds
 * each id under source and casts it to the field's declared type. Every lookup is required, so the
 * layout must contain all eighteen ids. unbind sets the same fields back to null so the holder
 * stops referring to those views.
 */
package com.cy.android.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cy.android.R;

/**
 * The bound type T is CommunityViewHolder or a subclass, so one binder serves all of them.
 */
public class CommunityViewHolder$$ViewBinder<T extends CommunityViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view given to ButterKnife.bind. finder resolves ids against it. The quoted
   * "field '...'" strings are used only to name the field in the error raised when a view is
   * missing.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of calls is find then cast. The found view is assigned with the field's own type,
    // so a layout element of a different class fails at the cast for that field.
    view = finder.findRequiredView(source, R.id.iv_user, "field 'ivUser'");
    target.ivUser = finder.castView(view, R.id.iv_user, "field 'ivUser'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tv_user_name, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tv_datetime, "field 'tvDatetime'");
    target.tvDatetime = finder.castView(view, R.id.tv_datetime, "field 'tvDatetime'");
    view = finder.findRequiredView(source, R.id.tv_like_count, "field 'tvLikeCount'");
    target.tvLikeCount = finder.castView(view, R.id.tv_like_count, "field 'tvLikeCount'");
    view = finder.findRequiredView(source, R.id.tv_back_count, "field 'tvBackCount'");
    target.tvBackCount = finder.castView(view, R.id.tv_back_count, "field 'tvBackCount'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.iv_content1, "field 'ivContent1'");
    target.ivContent1 = finder.castView(view, R.id.iv_content1, "field 'ivContent1'");
    view = finder.findRequiredView(source, R.id.iv_content2, "field 'ivContent2'");
    target.ivContent2 = finder.castView(view, R.id.iv_content2, "field 'ivContent2'");
    view = finder.findRequiredView(source, R.id.iv_content3, "field 'ivContent3'");
    target.ivContent3 = finder.castView(view, R.id.iv_content3, "field 'ivContent3'");
    view = finder.findRequiredView(source, R.id.tv_comic, "field 'tvComic'");
    target.tvComic = finder.castView(view, R.id.tv_comic, "field 'tvComic'");
    view = finder.findRequiredView(source, R.id.relative_iv_content1, "field 'relative_iv_content1'");
    target.relative_iv_content1 = finder.castView(view, R.id.relative_iv_content1, "field 'relative_iv_content1'");
    view = finder.findRequiredView(source, R.id.tv_topic_count, "field 'tv_topic_count'");
    target.tv_topic_count = finder.castView(view, R.id.tv_topic_count, "field 'tv_topic_count'");
    view = finder.findRequiredView(source, R.id.linear_my_topic_count, "field 'linear_my_topic_count'");
    target.linear_my_topic_count = finder.castView(view, R.id.linear_my_topic_count, "field 'linear_my_topic_count'");
    view = finder.findRequiredView(source, R.id.iv_group_leader_tag, "field 'iv_group_leader_tag'");
    target.iv_group_leader_tag = finder.castView(view, R.id.iv_group_leader_tag, "field 'iv_group_leader_tag'");
    // list_item_tag_layout and iv_update are toggled on every bind by CommunityViewHolder.clear
    // and updateAd, so both must exist in every layout that uses this holder.
    view = finder.findRequiredView(source, R.id.list_item_tag_layout, "field 'list_item_tag_layout'");
    target.list_item_tag_layout = finder.castView(view, R.id.list_item_tag_layout, "field 'list_item_tag_layout'");
    view = finder.findRequiredView(source, R.id.iv_update, "field 'iv_update'");
    target.iv_update = finder.castView(view, R.id.iv_update, "field 'iv_update'");
    view = finder.findRequiredView(source, R.id.divide_line, "field 'divide_line'");
    target.divide_line = finder.castView(view, R.id.divide_line, "field 'divide_line'");
  }

  /**
   * Clears exactly the fields that bind set, in the same order. Fields the holder finds by hand in
   * findView are not touched here.
   */
  @Override public void unbind(T target) {
    target.ivUser = null;
    target.tvUserName = null;
    target.tvDatetime = null;
    target.tvLikeCount = null;
    target.tvBackCount = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.ivContent1 = null;
    target.ivContent2 = null;
    target.ivContent3 = null;
    target.tvComic = null;
    target.relative_iv_content1 = null;
    target.tv_topic_count = null;
    target.linear_my_topic_count = null;
    target.iv_group_leader_tag = null;
    target.list_item_tag_layout = null;
    target.iv_update = null;
    target.divide_line = null;
  }
}
