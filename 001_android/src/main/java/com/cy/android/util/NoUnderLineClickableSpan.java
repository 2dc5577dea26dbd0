/*
 * Clickable text span drawn without an underline, in a colour given by the caller or a fixed
 * default. Subclasses supply onClick.
 */
package com.cy.android.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public abstract class NoUnderLineClickableSpan extends ClickableSpan {

	/**
	 * 0 marks no colour given, so fully transparent 0x00000000 cannot be requested; it falls back
	 * to 0xFF99CB4B.
	 */
	private int color = 0;

	public NoUnderLineClickableSpan() {
	}

	public NoUnderLineClickableSpan(int color) {
		this.color = color;
	}

	@Override
	public abstract void onClick(View widget);

	@Override
	public void updateDrawState(TextPaint ds) {
		// 未指定颜色时使用默认颜色
		if (color == 0) {
			ds.setColor(0xFF99CB4B);
		} else {
			ds.setColor(color);
		}

		ds.setUnderlineText(false);
	}

}
