/*
 * An ImageSpan that draws a label inside a badge. getDrawable loads the drawable resource and
 * sizes it to the label's measured width plus 5dp padding on each side, 20dp tall. It fills the
 * badge with the given color or with white, then shifts its bounds by a per-type offset. draw
 * rebuilds that drawable, moves the canvas to x and a fixed per-type vertical offset, paints it,
 * and writes the label with the span's own paint. setStr must be called before the span is
 * measured or drawn, because getDrawable measures label and draw writes it.
 */
package com.cy.android.manping;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

public class ImageTextSpan extends ImageSpan{
	
	/**
	 * Text paint for the label; its color comes from setStr, not from the badge color.
	 */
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
    
    public static final int COMMUNITY_TITLE=1;
    
    public static final int COMMUNITY_CONTENT=2;
    
    public static final int MANPING_TITLE=3;
    
    public static final int MANPING_CONTENT=4;
    
    public static final int USER=5;
    
    public static final int USER_TO_ME=6;
    
    public static final int LIKE_USER=7;
    
    public static final int INSIDE_FLOOR=8;
    
    /**
     * Selects the offsets used in getDrawable and draw; with the default 0, draw paints nothing.
     */
    private int text_type=0;

	public ImageTextSpan(Context context,int drawableRes,DisplayMetrics metrics,int color,boolean isFull,int text_type) {
		super(context,drawableRes);
		// 10sp converted to pixels, for example 20px at a scaled density of 2.
		textSize=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, metrics);
		this.color=color;
		paint.setTextSize(textSize);
		mResourceId = drawableRes;
		this.context = context;
		this.metrics = metrics;
		this.isFull=isFull;
		this.text_type=text_type;
	}
	
	public void setTextSize(int textSize){
		// Changes only the paint; the textSize field keeps the constructor value.
		paint.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, metrics));
	}
	
	public void setStr(String text,int color){
		paint.setColor(color);
		label=text;
	}
	
	@Override
	public Drawable getDrawable() {
		Drawable drawable = null;
		textWidth=(int) paint.measureText(label);
		// padding is set only here, and draw reads it only after calling getDrawable.
		padding=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, metrics);
		height=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, metrics);
		try {
			// mutate gives this span its own drawable state, so recoloring it does not change
			// other drawables loaded from the same resource.
			drawable = context.getResources().getDrawable(mResourceId).mutate();
			if(drawable instanceof GradientDrawable){
				// isFull fills the badge with color; otherwise the fill is white and only the 1dp
				// stroke takes color.
				if(isFull){
					((GradientDrawable) drawable).setColor(color);
					((GradientDrawable) drawable).setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics), color);
				}else{
					((GradientDrawable) drawable).setColor(Color.WHITE);
					((GradientDrawable) drawable).setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics), color);
				}
				((GradientDrawable) drawable).setSize(textWidth+padding*2, height);
			}
			if(drawable!=null){
				switch (text_type) {
				case INSIDE_FLOOR:
					// Negative offsets lift the badge above its origin. At density 2 the top is
					// -38 and the bottom is 40-48 = -8, giving INSIDE_FLOOR a 30px box.
					drawable.setBounds(0, dipToPx(-19), drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()+dipToPx(-24));
					break;
				case USER:
					// USER, USER_TO_ME and LIKE_USER share this box: at density 2 the top is -40
					// and the bottom is 40-50 = -10.
					drawable.setBounds(0, dipToPx(-20), drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()+dipToPx(-25));
					break;
				case USER_TO_ME:
					drawable.setBounds(0, dipToPx(-20), drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()+dipToPx(-25));
					break;
				case LIKE_USER:
					drawable.setBounds(0, dipToPx(-20), drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()+dipToPx(-25));
					break;
				case COMMUNITY_TITLE:
					// The two community and two manping types keep the full 20dp height: at
					// density 2 the top is -42 and the bottom is 40-42 = -2.
					drawable.setBounds(0, dipToPx(-21), drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()+dipToPx(-21));
					break;
				case COMMUNITY_CONTENT:
					drawable.setBounds(0, dipToPx(-21), drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()+dipToPx(-21));
					break;
				case MANPING_CONTENT:
					drawable.setBounds(0, dipToPx(-21), drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()+dipToPx(-21));
					break;
				case MANPING_TITLE:
					drawable.setBounds(0, dipToPx(-21), drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()+dipToPx(-21));
					break;
				// Other types keep the bounds the drawable was loaded with.
				default:
					break;
				}
			}
		} catch (Exception e) {
			// After logging, the method still returns: null if loading failed, or the drawable as
			// far as it was set up.
			e.printStackTrace();
			Log.e("sms", "Unable to find resource: " + mResourceId);
		} 
		return drawable;
	}
	
	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		Drawable b;
		switch (text_type) {
		case COMMUNITY_TITLE:
			b = getDrawable();
			canvas.save();
			// The vertical shift is a fixed dp value, not top or y, so the badge position is this
			// translate plus the bounds top: 22dp - 21dp leaves it 1dp below the current origin.
			canvas.translate(x, dipToPx(22));
			b.draw(canvas);
			canvas.restore();
			canvas.drawText(label, padding + x, y-dipToPx(2), this.paint);
			break;
		case COMMUNITY_CONTENT:
			b = getDrawable();
			canvas.save();
			canvas.translate(x, dipToPx(21));
			b.draw(canvas);
			canvas.restore();
			canvas.drawText(label, padding + x, y-dipToPx(2), this.paint);
			break;
		case MANPING_CONTENT:
			b = getDrawable();
			canvas.save();
			canvas.translate(x, dipToPx(21));
			b.draw(canvas);
			canvas.restore();
			canvas.drawText(label, padding + x, y-dipToPx(3), this.paint);
			break;
		case MANPING_TITLE:
			b = getDrawable();
			canvas.save();
			canvas.translate(x, dipToPx(24));
			b.draw(canvas);
			canvas.restore();
			canvas.drawText(label, padding + x, y-dipToPx(3), this.paint);
			break;
		case USER:
			b = getDrawable();
			canvas.save();
			canvas.translate(x, dipToPx(21));
			b.draw(canvas);
			canvas.restore();
			canvas.drawText(label, padding + x, y-dipToPx(2), this.paint);
			break;
		case USER_TO_ME:
			b = getDrawable();
			canvas.save();
			canvas.translate(x, dipToPx(23));
			b.draw(canvas);
			canvas.restore();
			canvas.drawText(label, padding + x, y-dipToPx(3), this.paint);
			break;
		case LIKE_USER:
			b = getDrawable();
			canvas.save();
			canvas.translate(x, dipToPx(22));
			b.draw(canvas);
			canvas.restore();
			// The extra -1 is in raw pixels, not dp.
			canvas.drawText(label, padding + x, y-dipToPx(2)-1, this.paint);
			break;
		case INSIDE_FLOOR:
			b = getDrawable();
			canvas.save();
			canvas.translate(x, dipToPx(21));
			b.draw(canvas);
			canvas.restore();
			// Here the 3 is raw pixels rather than converted dp.
			canvas.drawText(label, padding + x, y-3, this.paint);
			break;

		default:
			break;
		}
	}
	
	 /**
     * dp转换px
     */
    public int dipToPx(int dip){
        // Casting truncates toward zero; for example, -19dp at density 1.5 is -28.5 and becomes
        // -28.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, metrics);
    }

}
