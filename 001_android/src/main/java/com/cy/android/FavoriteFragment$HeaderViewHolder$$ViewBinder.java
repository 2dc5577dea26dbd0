/*
 * Binds the four views of FavoriteFragment's search header by id into the fields of
 * HeaderViewHolder, and clears those fields again. bind must run before the holder touches any
 * view, since the fields stay null until then. findRequiredView fails when an id is missing, and
 * castView gives each field its declared type. The clear icon also gets a click listener that
 * calls onClearKeywordClick.
 */
package com.cy.android;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Provide access to {@link butterknife.Bind} for <code>FavoriteFragment.HeaderViewHolder</code>.
 */
public class FavoriteFragment$HeaderViewHolder$$ViewBinder<T extends com.cy.android.FavoriteFragment.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
        target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
        // The clear icon is bound to both a field and a click handler, so its view is reused for
        // the listener below.
        view = finder.findRequiredView(source, R.id.clear_keyword, "field 'ivClear' and method 'onClearKeywordClick'");
        target.ivClear = finder.castView(view, R.id.clear_keyword, "field 'ivClear'");
        // The debouncing listener drops clicks that arrive in quick succession, so
        // onClearKeywordClick runs once per burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View view
            ) {
                target.onClearKeywordClick();
            }
        });
        view = finder.findRequiredView(source, R.id.line_text_layout, "field 'relativeLayout'");
        target.relativeLayout = finder.castView(view, R.id.line_text_layout, "field 'relativeLayout'");
        view = finder.findRequiredView(source, R.id.line_text, "field 'tvLineText'");
        target.tvLineText = finder.castView(view, R.id.line_text, "field 'tvLineText'");
    }

    /**
     * Only the fields are nulled; the click listener stays on the view.
     */
    @Override
    public void unbind(final T target) {
        target.etName = null;
        target.ivClear = null;
        target.relativeLayout = null;
        target.tvLineText = null;
    }
}
