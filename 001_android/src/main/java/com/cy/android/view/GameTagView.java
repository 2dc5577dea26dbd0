/*
 * A vertical LinearLayout that shows tag strings as coloured chips in one horizontal row.
 * updateGameTags rebuilds the row on every call, estimating each chip's width and stopping once
 * the running total exceeds the screen width. Pixel sizes come from cached display metrics, which
 * stay null in edit mode, so dipToPixels then yields 0.
 */
package com.cy.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cy.android.util.GradientDrawableUtil;

import java.util.List;

public class GameTagView extends LinearLayout {

    private DisplayMetrics displayMetrics;
    private LayoutInflater layoutInflater;

    private List<String> tags;

    public GameTagView(Context context) {
        super(context);
        init(context);
    }

    public GameTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GameTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public GameTagView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        if (!isInEditMode()) {
            layoutInflater = LayoutInflater.from(context);
            displayMetrics = getDisplayMetrics();
            setOrientation(LinearLayout.VERTICAL);
        }
    }

    private DisplayMetrics getDisplayMetrics() {
        if (displayMetrics == null) {
            Context c = getContext();
            Resources r;
            if (c == null) {
                r = Resources.getSystem();
            } else {
                r = c.getResources();
            }
            displayMetrics = r.getDisplayMetrics();
        }
        return displayMetrics;
    }

    public void updateGameTags(List<String> tags) {
        // Clearing first means a null or empty list leaves the view empty.
        removeAllViews();
        if (tags == null || tags.size() == 0) {
            return;
        }
        LinearLayout linearLayout = new LinearLayout(getContext());
        int w = 0;
        for (int i = 0; i < tags.size(); i++) {
            TextView textView = new TextView(getContext());
            textView.setText(tags.get(i));
            textView.setTextColor(0xFFFF6F6F);
            textView.setPadding(dipToPixels(10), dipToPixels(2), dipToPixels(10), dipToPixels(2));
            // The chip background comes from GradientDrawableUtil, built with the same colour as
            // the text.
            textView.setBackgroundDrawable(GradientDrawableUtil.getInstance(0xFFFF6F6F, false, dipToPixels(10), displayMetrics, 1));
            LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = dipToPixels(10);
            textView.setLayoutParams(params);
            Paint paint = textView.getPaint();
            float text_w = paint.measureText(textView.getText().toString());
            // Estimate = 10dp left margin + text width + 20dp of horizontal padding; at density 2
            // with 60 px of text, that is 20 + 60 + 40 = 120 px.
            int item_w = (int) (dipToPixels(10) + text_w + dipToPixels(20));
            w = w + item_w;
            // Only one row is shown; tags that no longer fit are dropped
            if (w > displayMetrics.widthPixels) {
                // If even the first tag overflows, the row is attached empty.
                addView(linearLayout);
                return;
            }

            linearLayout.addView(textView);
            // The row is attached exactly once, either here after the last tag or on overflow.
            if (i == tags.size() - 1) {
                addView(linearLayout);
            }
        }
    }

    /**
     * Returns 0 without display metrics; fractional pixels are truncated.
     */
    protected int dipToPixels(int dip) {
        int px = 0;
        if (displayMetrics != null) {
            float floatPx = TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, displayMetrics);
            px = (int) floatPx;
        }
        return px;
    }
}
