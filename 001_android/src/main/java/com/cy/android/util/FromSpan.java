/*
 * Character style that recolors text to 0xFFBEBEBE and changes nothing else.
 */
package com.cy.android.util;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

public class FromSpan extends CharacterStyle {
	
	public void updateDrawState(TextPaint tp) {
		tp.setColor(0xFFBEBEBE);
	}

}
