/*
 * A RelativeLayout that adds just a boolean, false until setObdabex changes it; the shorter
 * constructors chain to the three-argument one with a null attribute set and style 0.
 */
package com.cy.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Holds a single flag set by setObdabex; nothing shown reads it.
 */
public class RelativeLayout4St extends RelativeLayout {
	private boolean isObdabex = false;

	public RelativeLayout4St(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setObdabex(boolean obdabex) {
		isObdabex = obdabex;
	}

	public RelativeLayout4St(Context context) {
		this(context, null);
	}
	public RelativeLayout4St(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
}
