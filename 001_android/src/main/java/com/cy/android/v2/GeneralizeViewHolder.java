/*
 * Holds two view slots, each a layout, a text and an image, bound by ButterKnife in findView, plus
 * a type fixed at construction; update changes nothing.
 */
package com.cy.android.v2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cy.android.R;

public class GeneralizeViewHolder {
    @Bind(R.id.ll_generalize1)
    LinearLayout ll_generalize1;
    @Bind(R.id.tv_generalize1)
    TextView tv_generalize1;
    @Bind(R.id.iv_generalize1)
    ImageView iv_generalize1;

    @Bind(R.id.ll_generalize2)
    LinearLayout ll_generalize2;
    @Bind(R.id.tv_generalize2)
    TextView tv_generalize2;
    @Bind(R.id.iv_generalize2)
    ImageView iv_generalize2;

    private int type;

    public GeneralizeViewHolder(int type) {
        this.type = type;
    }

    /**
     * Must be called with a view containing all six ids before any field is read.
     */
    public void findView(View view) {
        ButterKnife.bind(this, view);
    }

    public void update() {
    }
}
