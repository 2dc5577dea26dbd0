/*
 * Draws a rounded, semi-transparent box behind each danmaku. A danmaku whose userId equals the
 * marked user id given at construction gets its own color. The inset and corner radius are
 * converted from dp with the supplied display metrics.
 */
package com.cy.android.article;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;

public class BackgroundCacheStuffer extends SpannedCacheStuffer {

	private DisplayMetrics metrics;
	/**
	 * One Paint is reused for every draw, and its color is set again on each call.
	 */
	final Paint paint = new Paint();
	private static final int BLACK_COLOR = 0xB2000000;

	private int sign_user_id;

	public BackgroundCacheStuffer(DisplayMetrics m, int sign_user_id) {
		metrics = m;
		this.sign_user_id = sign_user_id;
	}

	@Override
	public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
		super.measure(danmaku, paint, fromWorkerThread);
	}

	@Override
	public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
		paint.setAntiAlias(true);
		// 标记用户的弹幕使用单独的背景色
		if (sign_user_id == danmaku.userId && sign_user_id != 0) {

			paint.setColor(0xB299CB4B);
		} else {
			paint.setColor(BLACK_COLOR);
		}
		// The box is inset 6dp on every side of the painted area: for 100x40 px at density 1 it
		// spans left+6 to left+94 and top+6 to top+34.
		RectF rect = new RectF(left + dipToPixels(6), top + dipToPixels(6),
				left + danmaku.paintWidth - dipToPixels(6), top + danmaku.paintHeight
						- dipToPixels(6));
		canvas.drawRoundRect(rect, dipToPixels(15), dipToPixels(15), paint);
	}

	protected float dipToPixels(int dip) {
		// Without metrics every size is 0, so the box fills the whole area with square corners.
		if (metrics != null) {
			final float scale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, metrics);
			return scale;
		}
		return 0;
	}

}
