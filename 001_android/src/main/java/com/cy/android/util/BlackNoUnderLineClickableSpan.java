/*
 * Clickable text span drawn in opaque color 0xFF333333 with the underline off; each subclass
 * supplies onClick.
 */
package com.cy.android.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

@SuppressWarnings("hiding")
public abstract class BlackNoUnderLineClickableSpan extends ClickableSpan {
	public void updateDrawState(TextPaint ds) {
		ds.setColor(0xFF333333);
		ds.setUnderlineText(false);
	}

	@Override
	public abstract void onClick(View widget);
	
}
