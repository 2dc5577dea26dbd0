/*
 * A LinearLayout that wraps an array of keywords into rows of clickable chips inflated from
 * item_keyword. A new row starts whenever the running width would pass the screen width minus a
 * 40dp allowance. setKeywords rebuilds only when the new array differs element by element from the
 * current one. Each chip gets the listener stored by setOnClickListener, so the listener must be
 * set before the keywords, because chips already built keep the listener they were given.
 */
package com.cy.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cy.android.R;

import java.util.Arrays;

public class KeyWordsView extends LinearLayout {
    private DisplayMetrics displayMetrics;
    private String[] keywords;

    public void setKeywords(String[] keywords) {
        // Arrays.equals compares contents and treats two nulls as equal, so the same words in a
        // new array cause no rebuild.
        if (!Arrays.equals(this.keywords,keywords)) {
            this.keywords = keywords;
            updateKeyWordsView();
        }
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        // super is not called: the listener is kept for the keyword chips, and the layout itself
        // is not given it.
        this.onClickListener = onClickListener;
    }

    private OnClickListener onClickListener;

    private LayoutInflater layoutInflater;

    public KeyWordsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        if (!isInEditMode()) {
            layoutInflater = LayoutInflater.from(context);
            displayMetrics = getDisplayMetrics();

        }
    }

    private void updateKeyWordsView() {
        removeAllViews();
        if (keywords == null || keywords.length == 0) {
            return;
        }
        LinearLayout linearLayout = new LinearLayout(getContext());
        float w = 0;
        int width = getDisplayMetrics().widthPixels;
        float margin = getTextViewMargin();
        for (int i = 0; i < keywords.length; i++) {
            // Empty entries are skipped. A row left unattached by the loop is attached after it.
            if (TextUtils.isEmpty(keywords[i])) {
                continue;
            }
            // Inflating with a null root drops the root element's layout_* attributes, and that
            // root must be a TextView for the cast.
            TextView tv = (TextView) layoutInflater.inflate(R.layout.item_keyword, null, false);
            tv.setText(keywords[i]);
            tv.setOnClickListener(onClickListener);
            // The estimate counts text width plus right padding only.
            float item_w = getTextViewWidth(tv, keywords[i]);
            w = w + item_w;
            // For example, a screen of 1080 px at density 3 gives a margin of 120, so a row breaks
            // once its total passes 960. The chip that overflows starts the next row, and the
            // count restarts at its width.
            if (w > width - margin) {
                w = item_w;
                // If the first chip alone is too wide, an empty row is attached before it.
                addView(linearLayout);
                linearLayout = new LinearLayout(getContext());
                linearLayout.addView(tv);
                if (i == keywords.length - 1) {
                    addView(linearLayout);
                }
            } else {
                linearLayout.addView(tv);
                if (i == keywords.length - 1) {
                    addView(linearLayout);
                }
            }

        }
        if (linearLayout.getParent() == null && linearLayout.getChildCount() > 0) {
            addView(linearLayout);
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

    /**
     * 20dp doubled, so 40dp in pixels, for example 120 px at density 3.
     */
    private float getTextViewMargin() {
        int dp = 20;
        float px = TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp * 2, getDisplayMetrics());
        return px;
    }

    private float getTextViewWidth(TextView tv, String string) {
        TextPaint paint = tv.getPaint();
        return paint.measureText(string) + tv.getPaddingRight();
    }


}
