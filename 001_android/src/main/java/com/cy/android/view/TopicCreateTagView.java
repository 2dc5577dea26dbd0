/*
 * Keeps a list of keyword tags and shows each one as a CustomCloseLayout chip. The chips are
 * packed into horizontal rows stacked in this vertical layout, and a new row starts when the
 * running width passes the screen width minus 40dp. Both setKeywords overloads change the list and
 * then call updateKeyWordsView, which discards every child and rebuilds all rows. The click
 * listeners and showClose are read only during that rebuild, so they must be set before the
 * keywords to reach the chips.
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
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cy.android.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TopicCreateTagView extends LinearLayout {
	/**
	 * Only the single-keyword setKeywords enforces this limit; the list overload accepts any size.
	 */
	public static final int TAG_COUNT = 2;
	private List<String> keywords;
	private boolean showClose = true;
	private LayoutInflater layoutInflater;
	private DisplayMetrics displayMetrics;
	private View.OnClickListener onCloseClickListener;
	private View.OnClickListener onChildClickListener;

	public boolean isShowClose() {
		return showClose;
	}

	public void setShowClose(boolean showClose) {
		this.showClose = showClose;
	}

	public void setKeywords(List<String> keywords) {
		// The caller's list is stored as is, so later single-keyword additions append to that same
		// list.
		this.keywords = keywords;
		updateKeyWordsView();
	}

	/**
	 * With no list yet, this starts one holding the keyword without any checks. Otherwise it shows
	 * a toast and refuses once two tags exist or when an equal string is already present, and
	 * appends only when both checks pass.
	 */
	public void setKeywords(String keyword) {
		if (keywords != null) {
			if (keywords.size() >= TAG_COUNT) {
				Toast.makeText(getContext(), "只能添加"+TAG_COUNT+"个哟", Toast.LENGTH_SHORT).show();
				return;
			}
			for (String str : keywords) {
				if (str.equals(keyword)) {
					Toast.makeText(getContext(), "两个标签不能一样哦", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			keywords.add(keyword);
			updateKeyWordsView();
		} else {
			keywords = new ArrayList<String>();
			keywords.add(keyword);
			updateKeyWordsView();
		}
	}

	/**
	 * Returns true whenever the list is non-empty, even if the keyword was absent. The shown chips
	 * stay as they are until the next rebuild.
	 */
	public boolean removeKeyword(String keyword) {
		if (keywords != null && keywords.size() != 0) {
			keywords.remove(keyword);
			return true;
		}
		return false;
	}

	public void setOnCloseClickListener(View.OnClickListener onCloseClickListener) {
		this.onCloseClickListener = onCloseClickListener;
	}

	public void setOnChildClickListener(View.OnClickListener onChildClickListener) {
		this.onChildClickListener = onChildClickListener;
	}

	public TopicCreateTagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// In the layout editor the inflater and metrics stay null and the orientation is left
		// unset.
		if (isInEditMode()) {
			return;
		}
		layoutInflater = LayoutInflater.from(context);
		displayMetrics = getDisplayMetrics();
		setOrientation(LinearLayout.VERTICAL);
	}

	private void updateKeyWordsView() {
		removeAllViews();
		if (keywords == null || keywords.size() == 0)
			return;
		LinearLayout linearLayout = new LinearLayout(getContext());
		float temLenght = 0;
		int viewWidth = getDisplayMetrics().widthPixels;
		float margin = getTextViewMargin();
		// Empty strings are skipped. A row left unattached by the loop is attached after it.
		for (int i = 0; i < keywords.size(); i++) {
			if (TextUtils.isEmpty(keywords.get(i)))
				continue;
			final CustomCloseLayout layout = new CustomCloseLayout(getContext());
			LayoutParams layoutparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layout.setLayoutParams(layoutparams);

			layout.addTextView();
			layout.setClostView(R.drawable.gray_x);
			layout.setTxt(keywords.get(i));
			layout.setOnCloseClickListener(onCloseClickListener, keywords.get(i));
			if (onChildClickListener != null) {
				layout.setOnClickListener(onChildClickListener);
			}
			layout.showClose(showClose);
			layout.setTag(keywords.get(i));

			float lenght = layout.getLayoutWith();
			temLenght = temLenght + lenght;
			// Example: a 1080px screen at density 3 gives a limit of 1080 - 120 = 960px. Chips of
			// 500 and 400 share a row (900). A 300 chip brings the total to 1200, so the row is
			// attached and the 300 chip opens a new one.
			if (temLenght > viewWidth - margin) {
				addView(linearLayout);
				linearLayout = new LinearLayout(getContext());
				linearLayout.addView(layout);
				temLenght = lenght;
				if (i == keywords.size() - 1) {
					addView(linearLayout);
				}
			} else {
				linearLayout.addView(layout);
				if (i == keywords.size() - 1) {
					addView(linearLayout);
				}
			}
		}
		// Adds the last row only when neither branch above attached it, since adding a view that
		// already has a parent throws.
		if (linearLayout.getParent() == null && linearLayout.getChildCount() > 0) {
			addView(linearLayout);
		}
	}

	/**
	 * The metrics are cached after the first call, and system resources are used when there is no
	 * context.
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

	private float getTextViewMargin() {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getDisplayMetrics());
	}

	private float getTextViewWidth(TextView textview, String text) {
		TextPaint textPaint = textview.getPaint();
		return textPaint.measureText(text) + textview.getPaddingRight();
	}

	public List<String> getKeywords() {
		return keywords;
	}
}
