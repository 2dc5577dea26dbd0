/*
 * An ImageSpan that writes a label onto a resized badge drawable. getDrawable measures the label,
 * loads and mutates the resource, and sets it to the label width plus two 5dp paddings by 20dp. It
 * recolors the 1dp stroke, and the fill only when isFull is set. draw lets ImageSpan place and
 * paint the drawable, then draws the label 2dp above the baseline with this span's paint. setStr
 * has to run first, because label is measured here and drawn later.
 */
package com.cy.android.manping;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

public class ImageTextSpanForTops extends ImageSpan{
	
	Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG);

	String label;

	int mResourceId;

	Context context;
	
	private DisplayMetrics metrics;
	
    private int color;
    
    private int textSize;
    
    private boolean isFull;
    
    private int padding;
    
    private int height;
    
    /**
     * Label width in pixels, refreshed on each getDrawable call and used to size the badge.
     */
    private int textWidth;

	public ImageTextSpanForTops(Context context,int drawableRes,DisplayMetrics metrics,int color,boolean isFull) {
		super(context,drawableRes);
		textSize=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, metrics);
		this.color=color;
		paint.setTextSize(textSize);
		mResourceId = drawableRes;
		this.context = context;
		this.metrics = metrics;
		this.isFull=isFull;
	}
	
	public void setStr(String text,int color){
		paint.setColor(color);
		label=text;
	}
	
	@Override
	public Drawable getDrawable() {
		Drawable drawable = null;
		textWidth=(int) paint.measureText(label);
		padding=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, metrics);
		height=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, metrics);
		try {
			drawable = context.getResources().getDrawable(mResourceId).mutate();
			if(drawable instanceof GradientDrawable){
				// The full style paints fill and stroke alike; the outline style recolors the
				// stroke only and keeps the resource's fill.
				if(isFull){
					((GradientDrawable) drawable).setColor(color);
					((GradientDrawable) drawable).setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics), color);
				}else{
					((GradientDrawable) drawable).setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics), color);
				}
				((GradientDrawable) drawable).setSize(textWidth+padding*2, height);
			}
			// Zero-based bounds leave vertical placement to ImageSpan's alignment rather than a
			// per-type shift.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		} catch (Exception e) {

			// On failure the error is logged, and null or an unbounded drawable is returned.
			Log.e("sms", "Unable to find resource: " + mResourceId);
		} 
		return drawable;
	}
	
	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		super.draw(canvas, text, start, end, x, top, y, bottom, paint);
		// The label is drawn after super.draw, so it sits on top of the badge.
		canvas.drawText(label, padding + x, y-dipToPx(2), this.paint);
	}
	
	 /**
     * dp转换px
     */
    public int dipToPx(int dip){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, metrics);
    }

}
