/*
 * A RelativeLayout that hosts one TextView badge pinned to its top-right corner. After inflation
 * it adds a white 10sp badge on a bubble background. setBadgerView instead clears all children and
 * adds a badge that fills the layout. showNewTip and showBadgerCount switch between a text-free
 * tip and a count badge by swapping background and size, and the mode they set decides whether
 * updateBadgerText may change the text.
 */
package com.cy.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cy.android.R;

public class CustomBadgerLayout extends RelativeLayout {
    private TextView tvBadger;

    private static final int TYPE_NEW_TIP = 0;
    private static final int TYPE_COUNT = 1;
    /**
     * Only TYPE_COUNT lets updateBadgerText write text, and the layout starts in that mode.
     */
    private int type = TYPE_COUNT;

    /**
     * These run as field initializers, after the RelativeLayout super constructor, so getResources
     * is already usable; 10dp at density 2.0 gives 20 px.
     */
    private int margin_px = dipToPixels(10);
    private int new_tip_px = dipToPixels(10);
    private int badger_px = dipToPixels(10);

    public CustomBadgerLayout(Context context) {
        this(context, null);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The badge is added after the children inflated from XML, so it is the last child and
        // draws over them.
        addBadgerView();
    }

    public CustomBadgerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateBadgerText(String str) {
        if (tvBadger != null && type == TYPE_COUNT) {
            tvBadger.setText(str);
        }
    }

    public void showBadger(boolean show) {
        if (tvBadger != null) {
            tvBadger.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * The badge must exist first, through onFinishInflate or setBadgerView, because tvBadger is
     * read here without the null check the other methods use.
     */
    public boolean isShowing() {
        return tvBadger.getVisibility() == View.VISIBLE;
    }

    public void setBadgerView(int textcolor, int textsize, int resid) {
        // This removes every child, including views inflated from XML, not just an earlier badge.
        this.removeAllViews();
        tvBadger = new TextView(getContext());
        tvBadger.setTextColor(textcolor);
        tvBadger.setTextSize(textsize);
        tvBadger.setGravity(Gravity.CENTER);
        tvBadger.setBackgroundResource(resid);
        this.addView(tvBadger, createLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void addBadgerView() {
        tvBadger = new TextView(getContext());
        tvBadger.setTextColor(Color.WHITE);
        tvBadger.setTextSize(10);
        tvBadger.setGravity(Gravity.CENTER);
        tvBadger.setBackgroundResource(R.drawable.bubble);
        this.addView(tvBadger, createLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void showNewTip() {
        type = TYPE_NEW_TIP;
        if (tvBadger != null) {
            tvBadger.setBackgroundResource(R.drawable.tag_circle);
            tvBadger.setLayoutParams(createLayoutParams(new_tip_px, new_tip_px));
            // Clearing the text leaves the tip as a bare new_tip_px square background.
            tvBadger.setText("");
        }
    }

    public void showBadgerCount() {
        type = TYPE_COUNT;
        if (tvBadger != null) {
            tvBadger.setBackgroundResource(R.drawable.bubble);
            // Text is not restored here; the next updateBadgerText call supplies it.
            tvBadger.setLayoutParams(createLayoutParams(badger_px, badger_px));
        }
    }

    /**
     * Every badge layout is pinned top-right, whatever width and height are passed.
     */
    private RelativeLayout.LayoutParams createLayoutParams(int w, int h) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, h);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        return layoutParams;
    }

    private int dipToPixels(int dip) {
        Resources r = getResources();
        float px = TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, r.getDisplayMetrics());
        // The cast truncates toward zero: 10dp at density 1.33 gives 13.3, stored as 13.
        return (int) px;
    }
}
