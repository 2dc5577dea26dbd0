/*
 * A TextView used as a two-state switch: setChecked stores the state and swaps the background
 * between the open and close drawables.
 */
package com.cy.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cy.android.R;

/**
* setting页面的button按钮
*/
public class SettingButton extends TextView {
	/**
	 * Starts false, but no background is applied until setChecked is first called.
	 */
	boolean mChecked = false;

	public SettingButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SettingButton(Context context) {
		this(context, null);
	}

	public SettingButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public boolean isChecked() {
		return mChecked;
	}

	public void setChecked(boolean checked) {
		mChecked = checked;
		setBackgroundResource(checked ? R.drawable.setting_open : R.drawable.setting_close);
	}
}
