/*
 * Binds ComicViewHolder's seven annotated fields to views by id and clears them again later. bind
 * looks up each id in source and casts the view to the field's type; a missing view stops binding
 * with an error naming the field. unbind sets every field back to null so the holder stops holding
 * the views.
 */
package com.cy.android.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cy.android.R;

public class ComicViewHolder$$ViewBinder<T extends com.cy.android.viewholder.ComicViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs from ButterKnife.bind in ComicViewHolder.findViews. The quoted field descriptions are
   * used only in error messages.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'ivCover'");
    target.ivCover = finder.castView(view, R.id.image, "field 'ivCover'");
    view = finder.findRequiredView(source, R.id.status, "field 'ivStatus'");
    target.ivStatus = finder.castView(view, R.id.status, "field 'ivStatus'");
    view = finder.findRequiredView(source, R.id.content_author, "field 'tvAuthor'");
    target.tvAuthor = finder.castView(view, R.id.content_author, "field 'tvAuthor'");
    view = finder.findRequiredView(source, R.id.name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.content_type, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.content_type, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.content_update, "field 'tvUpdate'");
    target.tvUpdate = finder.castView(view, R.id.content_update, "field 'tvUpdate'");
    view = finder.findRequiredView(source, R.id.content_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.content_status, "field 'tvStatus'");
  }

  @Override public void unbind(T target) {
    target.ivCover = null;
    target.ivStatus = null;
    target.tvAuthor = null;
    target.tvName = null;
    target.tvType = null;
    target.tvUpdate = null;
    target.tvStatus = null;
  }
}
