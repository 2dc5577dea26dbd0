/*
 * Clickable span without underline whose text color can be set per instance.
 */
package com.cy.android.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public abstract class ComicClickableSpan extends ClickableSpan {
	private int color;

	public void updateDrawState(TextPaint ds) {
		// Color 0 means unset and draws the default 0xFF99CB4B instead.
		if (color != 0) {
			ds.setColor(color);
		} else {
			ds.setColor(0xFF99CB4B);
		}
		ds.setUnderlineText(false);
	}

	@Override
	public abstract void onClick(View widget);

	public void setTextColor(int color) {
		this.color = color;
	}
}
