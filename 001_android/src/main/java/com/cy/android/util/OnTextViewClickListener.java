/*
 * Callback pair for styling a clickable text link and handling clicks on its URL.
 */
package com.cy.android.util;

import android.text.TextPaint;

public interface OnTextViewClickListener {

	public abstract void setStyle(TextPaint paint);
	
	public abstract void clickTextView(String url);
	
}
