/*
 * Lays out string tags as wrapped rows: each tag becomes an inflated TextView, and each row is a
 * horizontal LinearLayout added to this view. updateTagsView adds up each tag's measured width and
 * starts a new row when the total passes the screen width minus the margin. setTags rebuilds only
 * when the array contents change, and toggleShowOneLine always rebuilds. setMargin, setShowOneLine
 * and setOnItemClickListener do not rebuild, so they take effect at the next rebuild.
 */
package com.cy.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cy.android.R;

import java.util.Arrays;

/**
 * 用于设置标签的值
 */
public class TagsView extends LinearLayout {
    private LayoutInflater layoutInflater;
    private DisplayMetrics displayMetrics;
    private String[] tags;
    private boolean showOneLine = false;
    /**
     * Smallest width a tag may take, read from the background bitmap; it stays 0 in edit mode or
     * when the drawable is not a BitmapDrawable.
     */
    private int min_w;
    private boolean showClose = false;
    /**
     * In dp; getViewMargin converts it to pixels for each rebuild.
     */
    private int margin = 20;
    private OnClickListener onItemClickListener;

    public TagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setTags(String[] tags) {
        // Arrays.equals compares element by element and treats two nulls as equal, so passing
        // equal contents does not rebuild.
        if (!Arrays.equals(this.tags, tags)) {
            this.tags = tags;
            updateTagsView();
        }
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public void setShowOneLine(boolean showOneLine) {
        this.showOneLine = showOneLine;
    }

    public void setShowClose(boolean showClose) {
        this.showClose = showClose;
    }

    public void toggleShowOneLine() {
        this.showOneLine = !this.showOneLine;
        updateTagsView();
    }

    public void setOnItemClickListener(OnClickListener onClickListener) {
        this.onItemClickListener = onClickListener;
    }

    private void init(Context context) {
        if (!isInEditMode()) {
            layoutInflater = LayoutInflater.from(context);
            displayMetrics = getDisplayMetrics();

            Drawable d = getResources().getDrawable(R.drawable.color_blue_normal);
            if (d instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
                min_w = bitmap.getWidth();
            }
        }
    }

    private void updateTagsView() {
        this.removeAllViews();
        // A null or empty array leaves the view with no children.
        if (tags == null || tags.length == 0) {
            return;
        }
        LinearLayout linearLayout = new LinearLayout(getContext());
        float item_w = 0;
        float current_w = 0;
        // The width budget is the full screen width, not this view's measured width.
        int max_w = getDisplayMetrics().widthPixels;
        int current_line = 0;
        float margin = getViewMargin();
        for (int i = 0; i < tags.length; i++) {
            if (TextUtils.isEmpty(tags[i])) {
                continue;
            }
            // tag_view item
            if (showOneLine && current_line >= 1) {
                break;
            }
            TextView tv = (TextView) layoutInflater.inflate(R.layout.item_tag, null, false);
            tv.setText(tags[i]);
            tv.setBackgroundResource(R.drawable.color_blue_normal);
            tv.setOnClickListener(onItemClickListener);

            item_w = getTextViewWidth(tv, tags[i]);
            current_w += item_w;

            // With a 1080 px screen and 20 dp at density 3 (60 px), the budget is 1020; tags of
            // 400, 400 and 300 px put the third on a new row, since 1100 > 1020. If the first tag
            // alone passes the budget, an empty row is added ahead of it.
            if (current_w > max_w - margin) {
                // switch to another line
                current_w = item_w;
                addView(linearLayout);
                linearLayout = new LinearLayout(getContext());
                linearLayout.addView(tv);
                // The last row is added once no non-empty tag follows, since trailing empty tags
                // are skipped.
                if (isLastTag(i)) {
                    addView(linearLayout);
                }
                current_line++;
            } else {
                linearLayout.addView(tv);
                if (isLastTag(i)) {
                    addView(linearLayout);
                }
            }
        }
    }

    /**
     * True when every later entry is null or empty, which makes tag i the last one placed.
     */
    private boolean isLastTag(int i) {
        for (int j = i + 1; j < tags.length; j++) {
            if (!TextUtils.isEmpty(tags[j])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Caches the metrics on first use and falls back to system resources when there is no context.
     */
    private DisplayMetrics getDisplayMetrics() {
        if (displayMetrics == null) {
            Context context = getContext();
            Resources resources;
            if (context == null) {
                resources = Resources.getSystem();
            } else {
                resources = context.getResources();
            }
            displayMetrics = resources.getDisplayMetrics();
        }
        return displayMetrics;
    }

    private float getViewMargin() {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margin, getDisplayMetrics());
    }

    private float getTextViewWidth(TextView textView, String text) {
        TextPaint paint = textView.getPaint();
        float dimension = paint.measureText(text) + textView.getPaddingLeft() + textView.getPaddingRight();
        // Short tags are widened to the bitmap width: for example, 30 px of text plus 20 px of
        // padding against min_w 80 gives 80.
        if (dimension < min_w) {
            dimension = min_w;
        }
        return dimension;
    }

}
