/*
 * Overlays a close-button ImageView on the top-right corner of a single content child. After XML
 * inflation, onFinishInflate gives the first child a 10dp margin on every side and appends the
 * button last, so it draws over the content inside that margin. Callers then attach a click
 * listener, optionally tagging the button with a position, and toggle the button with showClose.
 */
package com.cy.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cy.android.R;

/**
 * 在第一个子view的右上角显示关闭按钮
 */
public class CloseLayout extends RelativeLayout
{
	private int marginPx;

	private ImageView ivClose;
	/**
	 * Kept so getOnCloseClickListener can return whichever listener was attached last.
	 */
	View.OnClickListener onCloseClickListener;


	public CloseLayout(Context context)
	{
		this(context, null);
	}

	public CloseLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		marginPx = dipToPixels(10);
	}

	public View.OnClickListener getOnCloseClickListener()
	{
		return onCloseClickListener;
	}

	public void setOnCloseClickListener(View.OnClickListener onCloseClickListener)
	{
		this.onCloseClickListener = onCloseClickListener;
		// Call only after inflation has created the button, since ivClose is dereferenced here
		// without a check.
		ivClose.setOnClickListener(onCloseClickListener);
	}

	public void setOnCloseClickListener(View.OnClickListener onCloseClickListener,int position)
	{
		this.onCloseClickListener = onCloseClickListener;
		// The position is boxed into the button's tag. One listener shared by several rows can
		// then read it back from the clicked view with getTag.
		ivClose.setTag(position);
		ivClose.setOnClickListener(onCloseClickListener);
	}

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

		if (getChildCount() > 0)
		{
			final View view = getChildAt(0);
			if (view != null)
			{
				RelativeLayout.LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
				layoutParams.leftMargin = marginPx;
				layoutParams.topMargin = marginPx;
				layoutParams.rightMargin = marginPx;
				layoutParams.bottomMargin = marginPx;
				view.setLayoutParams(layoutParams);
			}
		}

		addCloseView();
	}

	private RelativeLayout.LayoutParams getUpdateLayout(RelativeLayout.LayoutParams layoutParams)
	{
		// A freshly created ImageView has no layout params yet, so wrap-content params are made
		// here before the alignment rules are added.
		if (layoutParams == null) {
			layoutParams = new RelativeLayout.LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		return layoutParams;
	}

	private void addCloseView()
	{
		ivClose = new ImageView(getContext());
		ivClose.setImageResource(R.drawable.x);

		ivClose.setLayoutParams(getUpdateLayout((RelativeLayout.LayoutParams) ivClose.getLayoutParams()));

		addView(ivClose);
	}

	public void showClose(boolean isShow)
	{
		// INVISIBLE keeps the button's space in the layout while it is hidden.
		ivClose.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
	}

	private int dipToPixels(int paramInt)
	{
		Resources resources = getResources();
		float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paramInt, resources.getDisplayMetrics());

		return (int) pixels;
	}
}
