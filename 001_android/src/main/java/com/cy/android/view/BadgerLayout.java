/*
 * Overlays a small white-text badge on a single content child, either as a count or as a plain
 * "new" dot. After XML inflation, onFinishInflate gives the first child a 10dp margin on every
 * side and then appends the badge TextView. The badge is therefore the last child, drawn over the
 * content and anchored to the layout's top-right corner inside that margin. The type field holds
 * the shared mode: showNewTip and showBadgerCount switch it and resize the badge, and
 * updateBadgerText writes text only while in count mode.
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

/**
 * 在第一个子view的右上角显示计数或"新"提示
 */
public class BadgerLayout extends RelativeLayout {

    /**
     * Current badge mode. It starts in count mode, so updateBadgerText works before either show
     * method is called.
     */
    private int type = TYPE_COUNT;
    private static final int TYPE_NEW_TIP = 0;
    private static final int TYPE_COUNT = 1;// 显示数字，默认

    private int marginPx;
    private int newTipPx;
    private int badgerPx;

    private TextView tvBadger;

    public BadgerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // All three sizes are 10dp converted to whole pixels. At density 1.5 each becomes 15px.
        marginPx = dipToPixels(10);
        newTipPx = dipToPixels(10);
        badgerPx = dipToPixels(10);
    }

    public BadgerLayout(Context context) {
        this(context, null);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Only the first child gets the margins. The cast relies on its params being
        // RelativeLayout.LayoutParams, which children inflated inside a RelativeLayout carry.
        if (getChildCount() > 0) {
            final View view = getChildAt(0);
            if (view != null) {
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
                layoutParams.leftMargin = marginPx;
                layoutParams.topMargin = marginPx;
                layoutParams.rightMargin = marginPx;
                layoutParams.bottomMargin = marginPx;
                view.setLayoutParams(layoutParams);
            }
        }

        // onFinishInflate runs only after XML inflation. A layout built with the one-argument
        // constructor therefore never creates the badge, and the null-guarded methods below do
        // nothing.
        addBadgerView();
    }

    /**
     * 更新Badger显示count
     *
     * @param text
     */
    public void updateBadgerText(String text) {
        if (tvBadger != null && type == TYPE_COUNT) {
            tvBadger.setText(text);
        }
    }

    /**
     * show or hide badger
     * 无badger是，badger部分将占用View其它内容显示时的位置，不可见
     *
     * @param isShow
     */
    public void showBadger(boolean isShow) {
        if (tvBadger != null) {
            tvBadger.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * badger 是否显示
     *
     * @return
     */
    public boolean isShowing() {
        // Call only after onFinishInflate has created the badge, since this method dereferences it
        // without a null check.
        return tvBadger.getVisibility() == View.VISIBLE;
    }

    private void addBadgerView() {
        tvBadger = new TextView(getContext());
        tvBadger.setTextColor(Color.WHITE);
        tvBadger.setTextSize(10f);
        tvBadger.setGravity(Gravity.CENTER);
        tvBadger.setBackgroundResource(R.drawable.bubble);

        addView(tvBadger, createLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 显示"新"提示
     */
    public void showNewTip() {
        type = TYPE_NEW_TIP;

        if (tvBadger != null) {
            tvBadger.setBackgroundResource(R.drawable.tag_circle);
            tvBadger.setLayoutParams(createLayoutParams(newTipPx, newTipPx));
            // The dot carries no text. Switching back with showBadgerCount does not restore the
            // count, so call updateBadgerText again afterwards.
            tvBadger.setText("");
        }
    }

    /**
     * 显示计数
     */
    public void showBadgerCount() {
        type = TYPE_COUNT;

        if (tvBadger != null) {
            tvBadger.setBackgroundResource(R.drawable.bubble);
            tvBadger.setLayoutParams(createLayoutParams(badgerPx, badgerPx));
        }
    }

    /**
     * Each call builds fresh params anchored to the parent's top and right edges. Setting them on
     * the badge replaces whatever params it had before.
     */
    private RelativeLayout.LayoutParams createLayoutParams(int width, int height) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        return layoutParams;
    }

    private int dipToPixels(int paramInt) {
        Resources resources = getResources();
        float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paramInt, resources.getDisplayMetrics());

        return (int) pixels;
    }
}
