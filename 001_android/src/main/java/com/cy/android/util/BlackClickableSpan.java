/*
 * Clickable text span drawn in opaque color 0xFF5A5A5A without underline; subclasses supply the
 * click action.
 */
package com.cy.android.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public abstract class BlackClickableSpan extends ClickableSpan {
	public void updateDrawState(TextPaint ds) {
		ds.setColor(0xFF5A5A5A);
		ds.setUnderlineText(false);
	}

	@Override
	public abstract void onClick(View widget);
}
