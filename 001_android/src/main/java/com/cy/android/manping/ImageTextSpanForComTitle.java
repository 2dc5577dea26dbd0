/*
 * An ImageSpan that draws a label over a drawable sized to fit it. getDrawable loads the resource
 * and resizes it to the label's width plus 5dp padding per side, 20dp tall. It recolors the stroke
 * and, when isFull is set, the fill with the given color. draw lets ImageSpan paint the drawable,
 * then writes the label 2dp above the baseline with the span's own paint. setStr must be called
 * before measuring, since getDrawable measures label.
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

public class ImageTextSpanForComTitle extends ImageSpan{
	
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
    
    private int textWidth;

	public ImageTextSpanForComTitle(Context context,int drawableRes,DisplayMetrics metrics,int color,boolean isFull) {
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
			// mutate keeps the recoloring from reaching other drawables loaded from the same
			// resource.
			drawable = context.getResources().getDrawable(mResourceId).mutate();
			if(drawable instanceof GradientDrawable){
				// Without isFull only the 1dp stroke is recolored; the fill stays as the resource
				// defines it.
				if(isFull){
					((GradientDrawable) drawable).setColor(color);
					((GradientDrawable) drawable).setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics), color);
				}else{
					((GradientDrawable) drawable).setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics), color);
				}
				((GradientDrawable) drawable).setSize(textWidth+padding*2, height);
			}
			// Bounds start at 0,0 so ImageSpan's own alignment places the badge; a 40px label at
			// density 2 gives 0,0,60,40.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		} catch (Exception e) {

			// A missing resource or any other failure is logged, and the method returns null or a
			// drawable without bounds.
			Log.e("sms", "Unable to find resource: " + mResourceId);
		} 
		return drawable;
	}
	
	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		super.draw(canvas, text, start, end, x, top, y, bottom, paint);
		// padding here is the value left by the last getDrawable call, so the label starts 5dp
		// inside the badge's left edge.
		canvas.drawText(label, padding + x, y-dipToPx(2), this.paint);
	}
	
	 /**
     * dp转换px
     */
    public int dipToPx(int dip){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, metrics);
    }

}
