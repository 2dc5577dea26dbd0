/*
 * Builds and restyles GradientDrawable backgrounds: rounded rectangles with a stroke in a given
 * color and a full, white or transparent fill, plus a StateListDrawable selector that switches
 * between two of them by view state. Stroke widths are given in dp and converted with dipToPixels,
 * while corner radii go to setCornerRadius as given. The private setters skip a null drawable.
 */
package com.cy.android.util;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

public class GradientDrawableUtil {

	public static Drawable getSelectorDrawable() {

		return null;
	}
	
	/****设置话题类型图标背景****/ 
	public static void setTopicType(GradientDrawable gd, int color,
			DisplayMetrics dis) {
		// Resets the fill to white first, leaving only the colored outline at the width from
		// LayoutParamsSizeUtil.getDip1.
		clearColor(gd);
		setStroke(gd, LayoutParamsSizeUtil.getInstance(dis).getDip1(),
				color);
	}
	
	/****设置话题标签背景****/ 
	public static void setTopicTag(GradientDrawable gd, int color) {
		clearColor(gd);
		setColor(gd, color);
		// Fill and stroke share one color, so the border blends into the fill.
		setStroke(gd, 0, color);
	}

	public static void changeCheckedColor(GradientDrawable gd, int color) {
		if (gd == null) {
			return;
		}
		gd.setColor(color);
	}

	public static void setBackGroundSelector(View v, int checkedcolor,
			int defaultcolor, boolean isfull, DisplayMetrics displayMetrics) {
		// Both drawables get the default radius of 20 because 0 is passed.
		GradientDrawable gdChecked = getInstance(checkedcolor, isfull, 0, displayMetrics);
		GradientDrawable gdDefault = getInstance(defaultcolor, isfull, 0, displayMetrics);
		StateListDrawable stateListDrawable = new StateListDrawable();

		// StateListDrawable uses the first entry that matches, so order matters: checked views get
		// gdDefault, and pressed ones do too unless this first entry (unfocused window, unchecked,
		// enabled) already matched them; every other state gets gdChecked through the empty
		// catch-all set.
		stateListDrawable.addState(new int[] { -android.R.attr.state_window_focused,
				-android.R.attr.state_checked, android.R.attr.state_enabled },
				gdChecked);
		stateListDrawable.addState(new int[] { android.R.attr.state_checked },
				gdDefault);
		stateListDrawable.addState(new int[] { android.R.attr.state_pressed },
				gdDefault);
		stateListDrawable
				.addState(new int[] { -android.R.attr.state_enabled }, gdChecked);
		stateListDrawable.addState(new int[] {}, gdChecked);
		v.setBackgroundDrawable(stateListDrawable);
	}

	public static void setBackGroundSelector(View v, GradientDrawable gdChecked,
			GradientDrawable gdDefault) {
		StateListDrawable stateListDrawable = new StateListDrawable();

		stateListDrawable.addState(new int[] { -android.R.attr.state_window_focused,
				-android.R.attr.state_checked, android.R.attr.state_enabled },
				gdChecked);
		stateListDrawable.addState(new int[] { android.R.attr.state_checked },
				gdDefault);
		stateListDrawable.addState(new int[] { android.R.attr.state_pressed },
				gdDefault);
		stateListDrawable
				.addState(new int[] { -android.R.attr.state_enabled }, gdChecked);
		stateListDrawable.addState(new int[] {}, gdChecked);
		v.setBackgroundDrawable(stateListDrawable);
	}

	private static void setColor(GradientDrawable gd, int color) {
		if (gd != null) {
			gd.setColor(color);
		}
	}

	private static void setStroke(GradientDrawable gd, int width, int color) {
		if (gd != null) {
			gd.setStroke(width, color);
		}
	}

	private static void clearColor(GradientDrawable gd) {
		if (gd != null) {
			gd.setColor(0xFFFFFFFF);
		}
	}
	
	public static GradientDrawable getInstance(int color, boolean isfull, int radius,
			DisplayMetrics displayMetrics) {
		// A radius of 0 or less falls back to 20; setCornerRadius takes pixels, so this default is
		// not scaled by density.
		int r = 20;
		if (radius > 0) {
			r = radius;
		}

		GradientDrawable gradientDrawable;

		gradientDrawable = new GradientDrawable();
		gradientDrawable.setShape(GradientDrawable.RECTANGLE); // 画框
		// 1 dp stroke, converted for the screen density.
		gradientDrawable.setStroke(dipToPixels(displayMetrics, 1), color); // 边框颜色
		gradientDrawable.setCornerRadius(r);// 圆角
		// isfull fills with the stroke color; otherwise the fill is white, so only the outline
		// shows the color.
		if (isfull) {
			gradientDrawable.setColor(color);
		} else {
			gradientDrawable.setColor(Color.WHITE);
		}

		return gradientDrawable;
	}
	
	public static GradientDrawable getInstance(int color, boolean isfull, int radius,
			DisplayMetrics displayMetrics, int stokewidth) {
		int r = 20;
		if (radius > 0) {
			r = radius;
		}

		GradientDrawable gradientDrawable;
		gradientDrawable = new GradientDrawable();
		gradientDrawable.setShape(GradientDrawable.RECTANGLE); // 画框
		// Same as the first overload, but the caller chooses the stroke width in dp.
		gradientDrawable.setStroke(dipToPixels(displayMetrics, stokewidth), color); // 边框颜色
		gradientDrawable.setCornerRadius(r);// 圆角
		if (isfull) {
			gradientDrawable.setColor(color);
		} else {
			gradientDrawable.setColor(Color.WHITE);
		}
		return gradientDrawable;
	}
	public static GradientDrawable getInstance(int backgroncolor, int color, boolean isfull, int radius,
			DisplayMetrics displayMetrics) {
		int r = 20;
		if (radius > 0) {
			r = radius;
		}
		GradientDrawable gradientDrawable;
		gradientDrawable = new GradientDrawable();
		gradientDrawable.setShape(GradientDrawable.RECTANGLE); // 画框
		gradientDrawable.setStroke(dipToPixels(displayMetrics, 1), color); // 边框颜色
		gradientDrawable.setCornerRadius(r);// 圆角
		if (isfull) {
			// Here the outline and the fill take separate colors: backgroncolor fills and color
			// strokes.
			gradientDrawable.setColor(backgroncolor);
		} else {
			gradientDrawable.setColor(Color.WHITE);
		}

		return gradientDrawable;
	}
	public static GradientDrawable getInstance(int color, boolean isfull, int radius,
			DisplayMetrics displayMetrics , boolean transparent) {
		int r = 20;
		if (radius > 0) {
			r = radius;
		}
		GradientDrawable gradientDrawable;
		gradientDrawable = new GradientDrawable();
		gradientDrawable.setShape(GradientDrawable.RECTANGLE); // 画框
		gradientDrawable.setStroke(dipToPixels(displayMetrics, 1), color); // 边框颜色

		gradientDrawable.setCornerRadius(r);// 圆角
		// isfull wins over transparent; with transparent alone, the fill is 0x00FFFFFF, which has
		// alpha 0.
		if (isfull) {
			gradientDrawable.setColor(color);
		} else if(transparent){
			gradientDrawable.setColor(0x00FFFFFF);
		}else{
			gradientDrawable.setColor(Color.WHITE);
		}
		return gradientDrawable;
	}
	public static int dipToPixels(final DisplayMetrics displayMetrics,
			final int dipvalue) {
		float f = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dipvalue, displayMetrics);
		// The cast truncates: 1 dp at density 1.5 becomes 1.5 and then 1 px, and at density 0.75
		// it becomes 0.
		return (int) f;
	}
}
