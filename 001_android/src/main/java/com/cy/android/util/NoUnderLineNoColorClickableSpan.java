/*
 * Clickable span that only removes the underline. It does not set the colour, so the text keeps
 * the paint's colour; subclasses supply onClick.
 */
package com.cy.android.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public abstract class NoUnderLineNoColorClickableSpan extends ClickableSpan {

	@Override
	public abstract void onClick(View widget);

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setUnderlineText(false);
	}

}
