package com.cy.android.article;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Drawable that shows a bitmap cut to a circle (round avatars). The bitmap is scaled to cover the
 * drawable's bounds, centred, and the circle fills the smaller side of the bounds. A null bitmap
 * draws nothing.
 */
public class CircleDrawable extends Drawable {

    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final BitmapShader shader;
    private final Matrix shaderMatrix = new Matrix();

    public CircleDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap != null) {
            // CLAMP repeats the edge pixels. With the cover scale below, the circle never reaches
            // past the bitmap.
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(shader);
        } else {
            shader = null;
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // shader is null only for a null bitmap, so this returns before bitmap is read.
        if (shader == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return;
        }
        // The larger scale covers both sides and cuts the overflow. E.g. 200x100 into 50x50: scale
        // 0.5 gives 100x50, and dx is left - 25.
        float scale = Math.max(bounds.width() * 1.0f / bitmap.getWidth(),
                bounds.height() * 1.0f / bitmap.getHeight());
        // Shader coordinates are canvas coordinates, so the offset includes bounds.left and top,
        // as the circle does.
        float dx = bounds.left + (bounds.width() - bitmap.getWidth() * scale) / 2f;
        float dy = bounds.top + (bounds.height() - bitmap.getHeight() * scale) / 2f;
        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate(dx, dy);
        shader.setLocalMatrix(shaderMatrix);
    }

    @Override
    public void draw(Canvas canvas) {
        // A recycled bitmap cannot be drawn.
        if (shader == null || bitmap.isRecycled()) {
            return;
        }
        Rect bounds = getBounds();
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 means no intrinsic size.
        return bitmap == null ? -1 : bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap == null ? -1 : bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Everything outside the circle stays transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
