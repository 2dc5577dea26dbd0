/*
 * Overlays a badge on a single content child; the count bubble wraps its text instead of taking a
 * fixed square. After inflation the first child gets a 10dp margin on each side, and the badge
 * TextView is appended on top. createLayoutParams anchors the badge to the parent's top-right with
 * a 4dp top and 1dp right margin. showNewTip switches the shared type field to a 10dp dot with
 * wider margins, and showBadgerCount switches back to the wrapping bubble.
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

public class BadgerLayoutForManPingAdd extends RelativeLayout
{
	/**
	 * Count mode by default; updateBadgerText writes only in this mode.
	 */
	private int type = TYPE_COUNT;
	private static final int TYPE_NEW_TIP = 0;
	private static final int TYPE_COUNT = 1;// 显示数字，默认

	private int marginPx;
	private int newTipPx;
	private int badgerPx;

	private TextView tvBadger;

	public BadgerLayoutForManPingAdd(Context context, AttributeSet attrs)
	{
		super(context, attrs);


		marginPx = dipToPixels(10);
		newTipPx = dipToPixels(10);
		badgerPx = dipToPixels(20);
	}

	public BadgerLayoutForManPingAdd(Context context)
	{
		this(context, null);
	}

	@Override
	public void onFinishInflate()
	{
		super.onFinishInflate();

		if (getChildCount() > 0)
		{
			final View view = getChildAt(0);
			if (view != null)
			{
				// The cast relies on the first child carrying RelativeLayout.LayoutParams, as
				// children inflated into this layout do.
				RelativeLayout.LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
				layoutParams.leftMargin = marginPx;
				layoutParams.topMargin = marginPx;
				layoutParams.rightMargin = marginPx;
				layoutParams.bottomMargin = marginPx;
				view.setLayoutParams(layoutParams);
			}
		}

		// Runs only after XML inflation. When the layout is built in code, the badge stays null
		// and the guarded methods do nothing.
		addBadgerView();
	}

	/**
	 * 更新Badger显示count
	 *
	 * @param text
	 */
	public void updateBadgerText(String text)
	{
		if (tvBadger != null && type == TYPE_COUNT)
		{
			tvBadger.setText(text);
		}
	}

	/**
	 * show or hide badger
	 *          无badger是，badger部分将占用View其它内容显示时的位置，不可见
	 *
	 * @param isShow
	 */
	public void showBadger(boolean isShow)
	{
		if (tvBadger != null)
		{
			tvBadger.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/**
	 * badger 是否显示
	 *
	 * @return
	 */
	public boolean isShowing()
	{
		// No null check, so call this only after onFinishInflate has created the badge.
		return tvBadger.getVisibility() == View.VISIBLE;
	}

	private void addBadgerView()
	{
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
	public void showNewTip()
	{
		type = TYPE_NEW_TIP;

		if (tvBadger != null)
		{
			tvBadger.setBackgroundResource(R.drawable.tag_circle);
			// Overrides the default 1dp right and 4dp top margins with 6dp and 10dp, so the dot
			// sits further in from the corner than the count bubble.
			LayoutParams p= createLayoutParams(newTipPx, newTipPx);
			p.rightMargin=dipToPixels(6);
			p.topMargin=dipToPixels(10);
			tvBadger.setLayoutParams(p);
			tvBadger.setText("");
		}
	}

	/**
	 * 显示计数
	 */
	public void showBadgerCount()
	{
		type = TYPE_COUNT;

		if (tvBadger != null)
		{
			tvBadger.setBackgroundResource(R.drawable.bubble);
			// Wrap-content size lets the bubble grow with the count text, and the gravity is set
			// again to keep that text centred.
			tvBadger.setLayoutParams(createLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			tvBadger.setGravity(Gravity.CENTER);
		}
	}

	private RelativeLayout.LayoutParams createLayoutParams(int width, int height)
	{
		// Each call builds fresh params, so setting them on the badge replaces any margins set
		// earlier.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layoutParams.topMargin=dipToPixels(4);
		layoutParams.rightMargin=dipToPixels(1);
		return layoutParams;
	}

	private int dipToPixels(int paramInt)
	{
		Resources resources = getResources();
		float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paramInt, resources.getDisplayMetrics());

		return (int) pixels;
	}
}
