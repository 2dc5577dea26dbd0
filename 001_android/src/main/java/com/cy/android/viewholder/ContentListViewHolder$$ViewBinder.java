/*
 * Binds the seven view fields of a ContentListViewHolder from a source view by resource id, and
 * releases them again. bind looks up each id with ButterKnife's findRequiredView, which fails with
 * the quoted field description if the id is absent, then casts the view to the field's type.
 * unbind sets every one of those seven fields back to null, so bind must run before any field is
 * used.
 */
package com.cy.android.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cy.android.R;
import com.cy.android.view.ComicSelectedCoverLayout;
import com.cy.android.view.TagsView;

/**
 * T may be any subclass of ContentListViewHolder, so subclasses reuse these same seven bindings.
 */
public class ContentListViewHolder$$ViewBinder<T extends ContentListViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.from, "field 'tvFrom'");
        target.tvFrom = finder.castView(view, R.id.from, "field 'tvFrom'");
        view = finder.findRequiredView(source, R.id.sub_title, "field 'tvSubTitle'");
        target.tvSubTitle = finder.castView(view, R.id.sub_title, "field 'tvSubTitle'");
        view = finder.findRequiredView(source, R.id.image_grid, "field 'comicSelectedCoverLayout'");
        target.comicSelectedCoverLayout = finder.castView(view, R.id.image_grid, "field 'comicSelectedCoverLayout'");
        view = finder.findRequiredView(source, R.id.tags, "field 'tagsView'");
        target.tagsView = finder.castView(view, R.id.tags, "field 'tagsView'");
        view = finder.findRequiredView(source, R.id.front, "field 'tvFront'");
        target.tvFront = finder.castView(view, R.id.front, "field 'tvFront'");
        view = finder.findRequiredView(source, R.id.is_best, "field 'ivBest'");
        target.ivBest = finder.castView(view, R.id.is_best, "field 'ivBest'");
    }

    /**
     * After unbind, any holder method that touches these fields fails until bind runs again.
     */
    @Override public void unbind(T target) {
        target.tvTitle = null;
        target.tvFrom = null;
        target.tvSubTitle = null;
        target.comicSelectedCoverLayout = null;
        target.tagsView = null;
        target.tvFront = null;
        target.ivBest = null;
    }
}
