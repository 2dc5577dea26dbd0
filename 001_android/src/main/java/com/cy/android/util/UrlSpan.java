/*
 * Clickable text span that hands each click, with its construction key, and each redraw's paint to
 * one listener, which decides the action and the style.
 */
package com.cy.android.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * [类的描述：] 一个clickableSpan，监听和style。
 */
public class UrlSpan extends ClickableSpan {
	private OnTextViewClickListener listener;
	private String key;

	public UrlSpan(OnTextViewClickListener listener, String key) {
		this.listener = listener;
		this.key = key;
	}

	@Override
	public void onClick(View widget) {
		listener.clickTextView(key);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		listener.setStyle(ds);
	}
}
