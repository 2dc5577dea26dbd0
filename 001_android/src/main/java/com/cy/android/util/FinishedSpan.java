/*
 * Character style that only changes the text color, to 0xFF99CB4B.
 */
package com.cy.android.util;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

public class FinishedSpan extends CharacterStyle {
	
	public void updateDrawState(TextPaint tp) {
		tp.setColor(0xFF99CB4B);
	}

}
