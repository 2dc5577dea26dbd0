/*
 * Builds an empty-state panel in code once inflation finishes: a centred message, an image above
 * it and a button-styled label below it. The views are placed with RelativeLayout rules that refer
 * to the message's generated id. setText and setBelowCLick change the default texts and the
 * label's click action. setLastComicType switches the panel to its finished-comic look.
 */
package com.cy.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cy.android.R;
import com.cy.android.util.ViewIdUtil;

/**
 *显示TextAndButton的特定view
 */
public class TextAndButtonView extends RelativeLayout {
    private TextView tvCenter,tvBelow;
    private RelativeLayout.LayoutParams iv_params,center_params, below_params;
    private ImageView imageView;
    public TextAndButtonView(Context context) {
        super(context);
    }

    public TextAndButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public TextAndButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The message must be created first, because the BELOW and ABOVE rules read tvCenter's id;
        // the other init methods would fail without it.
        initCenterTv();
        initBelowTv();
        initIv();
    }

    private void initIv() {
        imageView = new ImageView(getContext());
        // Each view needs its own id so the relative rules can find it.
        imageView.setId(ViewIdUtil.generateViewId());
        iv_params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iv_params.addRule(RelativeLayout.ABOVE, tvCenter.getId());
        iv_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imageView.setLayoutParams(iv_params);
        imageView.setImageResource(R.drawable.no_follow_group);
        addView(imageView);
    }

    private void initBelowTv() {
        tvBelow = new TextView(getContext());
        tvBelow.setId(ViewIdUtil.generateViewId());
        below_params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        below_params.addRule(RelativeLayout.BELOW,tvCenter.getId());
        below_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // dipToPixels gives the label its 10 dp gap below the message; padding makes the label
        // look like a button on its background.
        below_params.topMargin = dipToPixels(10);
        tvBelow.setBackgroundResource(R.drawable.discover_group);
        tvBelow.setLayoutParams(below_params);
        tvBelow.setPadding(dipToPixels(40), dipToPixels(10), dipToPixels(40), dipToPixels(10));
        tvBelow.setTextSize(16);
        tvBelow.setText("发现小组");
        tvBelow.setTextColor(0xff99cb4b);
        addView(tvBelow);
    }

    private void initCenterTv() {
        tvCenter = new TextView(getContext());
        tvCenter.setId(ViewIdUtil.generateViewId());
        center_params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        center_params.addRule(RelativeLayout.CENTER_IN_PARENT);
        tvCenter.setLayoutParams(center_params);
        tvCenter.setGravity(Gravity.CENTER);
        // This second id replaces the first, but it is set before the other views read
        // tvCenter.getId(), so their rules use the final id.
        tvCenter.setId(ViewIdUtil.generateViewId());
        tvCenter.setTextSize(16);
        tvCenter.setPadding(dipToPixels(20),dipToPixels(20),dipToPixels(20),dipToPixels(20));
        tvCenter.setText("你还没有关注任何小组\n快去寻找你感兴趣的小组吧");
        addView(tvCenter);
    }

    private int dipToPixels(int dipValue) {
        // The cast drops any fraction, e.g. 10 dp at density 1.5 gives 15 px and 3 dp at 1.5 gives
        // 4.
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
    }

    /**
     * 设置tvCenter和tvBelow的文字
     * @param center
     * @param below
     */
    public void setText(String center,String below){
        // The null checks matter for views built with the one-argument constructor, where
        // onFinishInflate never runs and the fields stay null.
        if (tvCenter != null){
            tvCenter.setText(center);
        }
        if (tvBelow != null){
            tvBelow.setText(below);
        }
    }

    /**
     * 设置tvBelow的点击事件
     * @param clickListener
     */
    public void setBelowCLick(OnClickListener clickListener){
        if (tvBelow != null){
            tvBelow.setOnClickListener(clickListener);
        }
    }

    /**
     * 设置完结漫画的特定样式
     */

    public void setLastComicType() {
        // Only the image is null-checked; tvCenter and tvBelow are used directly, so this must run
        // after inflation.
        if (imageView != null){
            imageView.setImageResource(R.drawable.last_comic_finish);
        }
        tvCenter.setTextColor(0xffffffff);
        tvBelow.setText("返回目录");
        tvBelow.setTextColor(0xff99cb4b);
        tvBelow.setBackgroundResource(R.drawable.last_comic_return_no_web);
        tvBelow.setPadding(dipToPixels(40),dipToPixels(6),dipToPixels(40),dipToPixels(6));
        tvCenter.setText(R.string.last_comic_text);
        tvCenter.setPadding(dipToPixels(20),dipToPixels(10),dipToPixels(20),dipToPixels(20));
    }
}
