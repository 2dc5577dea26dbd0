/*
 * Wires the views of a ComicUpdateViewHolder. bind finds each required view by id in the source,
 * casts it to the field's type and assigns the holder's package-private field. unbind nulls the
 * same four fields. findRequiredView fails with the quoted field name when an id is missing from
 * the layout.
 */
package com.cy.android.v2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cy.android.R;

public class ComicUpdateViewHolder$$ViewBinder<T extends com.cy.android.v2.ComicUpdateViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_comic_name, "field 'tv_comic_name'");
    target.tv_comic_name = finder.castView(view, R.id.tv_comic_name, "field 'tv_comic_name'");
    view = finder.findRequiredView(source, R.id.tv_tag, "field 'tv_tag'");
    target.tv_tag = finder.castView(view, R.id.tv_tag, "field 'tv_tag'");
    view = finder.findRequiredView(source, R.id.tv_author, "field 'tv_author'");
    target.tv_author = finder.castView(view, R.id.tv_author, "field 'tv_author'");
    view = finder.findRequiredView(source, R.id.iv_comic_cover, "field 'iv_comic_cover'");
    target.iv_comic_cover = finder.castView(view, R.id.iv_comic_cover, "field 'iv_comic_cover'");
  }

  @Override public void unbind(T target) {
    target.tv_comic_name = null;
    target.tv_tag = null;
    target.tv_author = null;
    target.iv_comic_cover = null;
  }
}
