/*
 * Clickable span drawn in opaque red without an underline, with the click action left to
 * subclasses.
 */
package com.cy.android.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public abstract class NoticeClickableSpan extends ClickableSpan {

	@Override
	public abstract void onClick(View widget);

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(0xFFFF0000);
		ds.setUnderlineText(false);
	}

}
