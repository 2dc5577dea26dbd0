package com.cy.android.article;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * ImageSpan drawn centred on the text line instead of sitting on the baseline, e.g. the round
 * avatar in front of a danmaku comment. The drawable must have its bounds set. A gap of 4dp is
 * left between the image and the text after it. When the image is taller than the text, the line
 * grows evenly above and below to fit it.
 */
public class CenteredImageSpan extends ImageSpan {

    private final int gap;

    public CenteredImageSpan(Drawable drawable, DisplayMetrics metrics) {
        super(drawable);
        // 4dp in pixels, e.g. 8 px at density 2.
        gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, metrics);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect rect = getDrawable().getBounds();
        // fm is given when the line height is measured. The line only grows for an image taller
        // than the text.
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int drHeight = rect.bottom - rect.top;
            int fontHeight = fmPaint.descent - fmPaint.ascent;
            if (drHeight > fontHeight) {
                // E.g. ascent -30 and descent 8 give a text height of 38 and centre -11; a 60 px
                // image then gives ascent -41 and descent 19, which is 11 px more on each side.
                int centerY = fmPaint.ascent + fontHeight / 2;
                fm.ascent = centerY - drHeight / 2;
                fm.descent = fm.ascent + drHeight;
            } else {
                fm.ascent = fmPaint.ascent;
                fm.descent = fmPaint.descent;
            }
            fm.top = Math.min(fm.ascent, fmPaint.top);
            fm.bottom = Math.max(fm.descent, fmPaint.bottom);
        }
        // The width is the drawable's right edge plus the gap.
        return rect.right + gap;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Middle of the text on this line, measured from the baseline y.
        int centerY = y + (fm.descent + fm.ascent) / 2;
        // Moves the drawable's own vertical centre onto that line. save/restore keep the shift off
        // the text drawn after it.
        int transY = centerY - (rect.top + rect.bottom) / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
