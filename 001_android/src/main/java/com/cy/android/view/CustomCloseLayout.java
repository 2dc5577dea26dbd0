/*
 * A RelativeLayout that pairs a centred text label with a close icon pinned to its top-right
 * corner. The label comes from addTextView (default style) or setBadgerView (caller's colours),
 * the icon from setClostView. The icon must exist before any listener setter or showClose runs,
 * since those use it without a null check. The listener overloads can tag the icon with a position
 * or string, so one shared listener can tell which item was closed. getLayoutWith sizes the whole
 * layout from the measured label and icon.
 */
package com.cy.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cy.android.R;

public class CustomCloseLayout extends RelativeLayout {

    private ImageView ivClose;
    private TextView textView;
    /**
     * 20dp, computed at field init; used as the label's padding on every side and as the extra
     * width in getLayoutWith.
     */
    private int margin_px = dipToPixels(20);

    public CustomCloseLayout(Context context) {
        this(context, null);
    }

    /**
     * Holds whichever listener was passed to a setter most recently.
     */
    View.OnClickListener onCloseClickListener;

    public View.OnClickListener getOnCloseClickListener() {
        return onCloseClickListener;
    }

    public void setOnCloseClickListener(View.OnClickListener onCloseClickListener) {
        this.onCloseClickListener = onCloseClickListener;
        this.ivClose.setOnClickListener(onCloseClickListener);
    }

    /**
     * The position is stored as the icon's tag (a boxed Integer), so a shared listener can read it
     * back with getTag in onClick.
     */
    public void setOnCloseClickListener(View.OnClickListener onCloseClickListener, int position) {
        this.onCloseClickListener = onCloseClickListener;
        this.ivClose.setTag(position);
        this.ivClose.setOnClickListener(onCloseClickListener);
    }

    public void setOnCloseClickListener(View.OnClickListener onCloseClickListener, String tag) {
        this.onCloseClickListener = onCloseClickListener;
        this.ivClose.setTag(tag);
        this.ivClose.setOnClickListener(onCloseClickListener);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public CustomCloseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * A freshly created ImageView has no layout params until one is set, so both callers get new
     * wrap-content params pinned top-right with a 3dp right margin.
     */
    private RelativeLayout.LayoutParams getUpdateLayout(RelativeLayout.LayoutParams layoutParams) {
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.rightMargin = dipToPixels(3);
        return layoutParams;
    }

    private void addCloseView() {
        ivClose = new ImageView(getContext());
        ivClose.setImageResource(R.drawable.x);

        ivClose.setLayoutParams(getUpdateLayout((RelativeLayout.LayoutParams) ivClose.getLayoutParams()));
        this.addView(ivClose);
    }

    /**
     * Existing children are not removed, so each call adds another TextView, and textView keeps
     * only the newest one for setTxt.
     */
    public void setBadgerView(int textcolor, int textsize, int resid) {
        textView = new TextView(getContext());
        textView.setTextColor(textcolor);
        textView.setTextSize(textsize);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(resid);
        this.addView(textView, createLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void addTextView() {
        textView = new TextView(getContext());
        // Padding is margin_px on all four sides, for example 40 px each at density 2.0.
        textView.setPadding(margin_px, margin_px, margin_px, margin_px);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(12);
        textView.setBackgroundResource(R.drawable.topic_create_tag_bg);
        this.addView(textView, createLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTxt(CharSequence txt) {
        if (textView != null) {
            textView.setText(txt);
        }
    }

    /**
     * Labels are centred in the layout and shifted down by a 20dp top margin.
     */
    private RelativeLayout.LayoutParams createLayoutParams(int w, int h) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, h);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.topMargin = dipToPixels(20);
        return layoutParams;
    }

    public void showClose(boolean show) {
        ivClose.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Each call adds a new ImageView, and ivClose refers only to the latest, so a listener set
     * earlier stays on the earlier icon.
     */
    public void setClostView(int resid) {
        ivClose = new ImageView(getContext());
        ivClose.setImageResource(resid);

        ivClose.setLayoutParams(getUpdateLayout((RelativeLayout.LayoutParams) ivClose.getLayoutParams()));
        this.addView(ivClose);
    }

    private int dipToPixels(int dip) {
        Resources r = getResources();
        float px = TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, r.getDisplayMetrics());
        return (int) px;
    }

    /**
     * Width is measured text width plus the icon's intrinsic width plus margin_px; for example 100
     * + 24 + 40 = 164 px. The label's padding is not added. The layout's own params are replaced
     * with LinearLayout.LayoutParams, so its parent must accept that type. If either view is
     * missing it returns 0 and leaves the layout unchanged.
     */
    public float getLayoutWith() {
        float layoutw = 0;
        if (textView != null && ivClose != null) {
            TextPaint p = textView.getPaint();
            float tv_w = p.measureText(textView.getText().toString());
            int iv_w = ivClose.getDrawable().getIntrinsicWidth();
            layoutw = tv_w + iv_w + margin_px;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) layoutw, LayoutParams.WRAP_CONTENT);
            setLayoutParams(params);
        }
        return layoutw;
    }
}
