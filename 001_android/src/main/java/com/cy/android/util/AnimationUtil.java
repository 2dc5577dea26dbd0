/*
 * Small view animations: a version check for the property animation API, a grow-and-fade pulse,
 * and a slide-in.
 */
package com.cy.android.util;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class AnimationUtil {

	public static boolean canAnimation() {
		// ObjectAnimator and View.setScaleX/setAlpha need API 11 (HONEYCOMB) or later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			return true;
		}
		return false;
	}

	public static void likeAnimation(final View v) {
		ObjectAnimator flower = ObjectAnimator.ofFloat(v, "a", 0f, 1f);
		flower.setDuration(500);
		flower.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// cVal runs from 0 to 1 over 500 ms; at 0.5 the view is drawn at 1.5x scale and
				// half alpha.
				float cVal = (Float) animation.getAnimatedValue();
				v.setScaleX(1f + cVal);
				v.setScaleY(1f + cVal);
				v.setAlpha(1f - cVal);

				// On the last frame the view returns to normal size and full alpha, so it does not
				// stay invisible.
				if (cVal == 1f) {
					v.setScaleX(1f);
					v.setScaleY(1f);
					v.setAlpha(1f);
				}
			}
		});
		flower.start();
	}

	public static void slidInAnimation(View v, Context context, boolean fromLeft) {
		Animation a = AnimationUtils.makeInAnimation(context, fromLeft);
		a.setInterpolator(new AccelerateDecelerateInterpolator());
		a.setDuration(1000);
		v.startAnimation(a);
	}
}
