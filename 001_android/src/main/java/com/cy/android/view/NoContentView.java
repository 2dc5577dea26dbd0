/*
 * An empty-state view showing a placeholder image with a message. The text is either centred below
 * the image or placed near the bottom with the image above it. The one-argument constructor builds
 * the children at once, while inflated views build them in onFinishInflate. Each setText variant
 * re-applies a placement before changing the text.
 */
package com.cy.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cy.android.R;
import com.cy.android.util.ViewIdUtil;

public class NoContentView extends RelativeLayout {

    private RelativeLayout.LayoutParams layoutParamsTv;
    private RelativeLayout.LayoutParams layoutParamsIv;

    private TextView tv;
    private ImageView iv;
    /**
     * Cleared once the children exist, so a second initTvIv call adds no duplicates.
     */
    private boolean isFirst = true;
    public NoContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoContentView(Context context) {
        super(context);
        initTvIv();
    }

    public NoContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initTvIv();
    }

    private void initTvIv() {
        if (isFirst) {
            iv = new ImageView(getContext());
            tv = new TextView(getContext());
            // The generated ids let the BELOW and ABOVE rules refer to the sibling view.
            iv.setId(ViewIdUtil.generateViewId());
            tv.setId(ViewIdUtil.generateViewId());

            iv.setImageResource(R.drawable.no_content_pic);
            tv.setText(R.string.no_comment);
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            addView(iv);
            addView(tv);
            // Placement runs after both views exist, because the text's rule needs the image's id.
            updateCenter();
            isFirst = false;
        }
    }

    private void updateCenter() {
        // clear only drops the stored references; the views keep the params already set on them
        // until new ones replace them.
        clear();
        createIvLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, iv);
        createTvLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, tv);
    }

    private void createIvLayoutParams(int w, int h, final ImageView iv) {
        layoutParamsIv = new RelativeLayout.LayoutParams(w, h);
        layoutParamsIv.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv.setLayoutParams(layoutParamsIv);
    }

    private void createTvLayoutParams(int w, int h, final TextView tv) {
        layoutParamsTv = new RelativeLayout.LayoutParams(w, h);
        layoutParamsTv.addRule(RelativeLayout.BELOW, iv.getId());
        layoutParamsTv.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tv.setLayoutParams(layoutParamsTv);
    }


    /**
     * Always re-centres, so text set after a bottom placement moves back to the centre.
     */
    public void setText(String text) {
        updateCenter();
        if (tv != null) {
            tv.setText(text);
        }
    }

    public void setText(int text) {
        updateCenter();
        if (tv != null) {
            tv.setText(text);
        }
    }

    /**
     * center false selects the bottom placement instead.
     */
    public void setText(int text,boolean center) {
        if(center){
            updateCenter();
        }else{
            updateBottom();
        }
        if (tv != null) {
            tv.setText(text);
        }
    }

    private void updateBottom() {
        clear();
        layoutParamsTv = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsTv.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParamsTv.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // px is 1dp in pixels, so (int) px < 2 means density below 2.0; density 1.5 gives 1 and a
        // 30dp margin, density 3 gives 3 and an 80dp margin.
        float px = TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getContext().getResources().getDisplayMetrics());
        // Smaller bottom margin on low-density screens
        if ((int)px< 2) {
            layoutParamsTv.bottomMargin = (int) TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getContext().getResources().getDisplayMetrics());
        }else{
            layoutParamsTv.bottomMargin = (int) TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getContext().getResources().getDisplayMetrics());
        }
        tv.setLayoutParams(layoutParamsTv);

        layoutParamsIv = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The image is anchored above the text, so the text's position decides where the image
        // goes.
        layoutParamsIv.addRule(RelativeLayout.ABOVE,tv.getId());
        layoutParamsIv.addRule(RelativeLayout.CENTER_HORIZONTAL);
        iv.setLayoutParams(layoutParamsIv);
    }

    private void clear() {
        this.layoutParamsIv = null;
        this.layoutParamsTv = null;
    }

    /**
     * GONE rather than INVISIBLE, so the hidden image takes no space.
     */
    public void showIv(boolean visible) {
        if (iv != null) {
            iv.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
