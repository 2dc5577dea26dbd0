/*
 * Wires the two slots of a GeneralizeViewHolder, each made of a LinearLayout, a TextView and an
 * ImageView. bind looks up each of the six required ids in the source, casts the view to the
 * field's type and stores it on the holder. unbind sets the same six fields back to null. A
 * missing id makes findRequiredView fail and report the quoted field name, so the layout given to
 * the holder must contain all six views.
 */
package com.cy.android.v2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cy.android.R;

public class GeneralizeViewHolder$$ViewBinder<T extends com.cy.android.v2.GeneralizeViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_generalize1, "field 'll_generalize1'");
    target.ll_generalize1 = finder.castView(view, R.id.ll_generalize1, "field 'll_generalize1'");
    view = finder.findRequiredView(source, R.id.tv_generalize1, "field 'tv_generalize1'");
    target.tv_generalize1 = finder.castView(view, R.id.tv_generalize1, "field 'tv_generalize1'");
    view = finder.findRequiredView(source, R.id.iv_generalize1, "field 'iv_generalize1'");
    target.iv_generalize1 = finder.castView(view, R.id.iv_generalize1, "field 'iv_generalize1'");
    view = finder.findRequiredView(source, R.id.ll_generalize2, "field 'll_generalize2'");
    target.ll_generalize2 = finder.castView(view, R.id.ll_generalize2, "field 'll_generalize2'");
    view = finder.findRequiredView(source, R.id.tv_generalize2, "field 'tv_generalize2'");
    target.tv_generalize2 = finder.castView(view, R.id.tv_generalize2, "field 'tv_generalize2'");
    view = finder.findRequiredView(source, R.id.iv_generalize2, "field 'iv_generalize2'");
    target.iv_generalize2 = finder.castView(view, R.id.iv_generalize2, "field 'iv_generalize2'");
  }

  /**
   * After this call the holder's view fields are null, so it must be bound again before they are
   * used.
   */
  @Override public void unbind(T target) {
    target.ll_generalize1 = null;
    target.tv_generalize1 = null;
    target.iv_generalize1 = null;
    target.ll_generalize2 = null;
    target.tv_generalize2 = null;
    target.iv_generalize2 = null;
  }
}
