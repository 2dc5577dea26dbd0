/*
 * Shows a tap-region tip overlay for the reader and answers which region a touch falls in. After
 * inflation it looks up three tip layouts (portrait, reversed portrait, landscape) and their child
 * regions; change(type) picks which layout and the overlay itself are visible. The hit methods
 * pick child views using the land flag and isPortRight, then compare the touch point with each
 * child's hit rectangle. onFinishInflate must run before change or any hit test, because until
 * then the layout and region fields are null.
 */
package com.cy.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cy.android.R;

public class RegionTips extends RelativeLayout {
	/**
	 * RIGHT_MODE and LEFT_MODE select the portrait or the reversed portrait layout, LAND_MODE the
	 * landscape one, and HIDE_MODE hides them all.
	 */
	public static final int RIGHT_MODE=0,LEFT_MODE=1,HIDE_MODE=2,LAND_MODE=3;
	private LinearLayout portLayout, portReverseLayout, landLayout;
	private View viewPortPrev, viewPortPrevEx, viewPortNext, viewPortNextEx, viewPortMenu,
			viewPortPrevReverse, viewPortPrevExReverse, viewPortNextReverse, viewPortNextExReverse, viewPortMenuReverse,
			viewLandPrev, viewLandNext, viewLandNextEx, viewLandMenu;
	/**
	 * Tapping the overlay hides only the overlay itself, and INVISIBLE keeps its layout space; the
	 * inner layouts keep whatever visibility change last gave them.
	 */
	RegionTips.OnClickListener clickListener = new RegionTips.OnClickListener() {
		@Override
		public void onClick(View v) {
			setVisibility(View.INVISIBLE);
		}
	};
	/**
	 * The hit tests read this flag separately from mode, so callers keep setLand and setMode
	 * consistent with the type they pass to change.
	 */
	private boolean land;
	public void setMode(int mode) {
		this.mode = mode;
	}
	public void setLand(boolean land) {
		this.land = land;
	}

	/**
	 * Only isPortRight reads mode, so any value other than RIGHT_MODE, including LAND_MODE and
	 * HIDE_MODE, sends portrait hit tests to the reversed views.
	 */
	private int mode;
	public RegionTips(Context context) {
		this(context, null);
	}
	public RegionTips(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public RegionTips(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void change(int type) {
		// An unknown type falls through with every value INVISIBLE, the same result as HIDE_MODE;
		// v4 sets this overlay, so LEFT_MODE, for example, shows the reversed portrait layout
		// together with the overlay.
		int v1 = View.INVISIBLE, v2 = View.INVISIBLE, v3 = View.INVISIBLE, v4 = View.INVISIBLE;
		switch (type){
			case RIGHT_MODE:
				v1 = View.VISIBLE;
				v2 = View.INVISIBLE;
				v3 = View.INVISIBLE;
				v4 = View.VISIBLE;
				break;
			case LEFT_MODE:
				v1 = View.INVISIBLE;
				v2 = View.VISIBLE;
				v3 = View.INVISIBLE;
				v4 = View.VISIBLE;
				break;
			case LAND_MODE:
				v1 = View.INVISIBLE;
				v2 = View.INVISIBLE;
				v3 = View.VISIBLE;
				v4 = View.VISIBLE;
				break;
			case HIDE_MODE:
				v1 = View.INVISIBLE;
				v2 = View.INVISIBLE;
				v3 = View.INVISIBLE;
				v4 = View.INVISIBLE;
				break;
		}
		portLayout.setVisibility(v1);
		portReverseLayout.setVisibility(v2);
		landLayout.setVisibility(v3);
		setVisibility(v4);
	}
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The three layout fields are null from here on, so change must not run after detach
		// unless the view is inflated again.
		setOnClickListener(null);
		portLayout = null;
		portReverseLayout = null;
		landLayout = null;
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The overlay starts hidden and appears only after change is called with a type other than
		// HIDE_MODE.
		setVisibility(View.INVISIBLE);
		portLayout = (LinearLayout) findViewById(R.id.portTips);
		portReverseLayout = (LinearLayout) findViewById(R.id.portReverseTips);
		landLayout = (LinearLayout) findViewById(R.id.landTips);
		viewPortPrev = findViewById(R.id.portPrev);
		viewPortPrevEx = findViewById(R.id.portPrevEx);
		viewPortMenu = findViewById(R.id.portMenu);
		viewPortNext = findViewById(R.id.portNext);
		viewPortNextEx = findViewById(R.id.portNextEx);

		viewPortPrevReverse = findViewById(R.id.portPrevReverse);
		viewPortPrevExReverse = findViewById(R.id.portPrevExReverse);
		viewPortMenuReverse = findViewById(R.id.portMenuReverse);
		viewPortNextReverse = findViewById(R.id.portNextReverse);
		viewPortNextExReverse = findViewById(R.id.portNextExReverse);

		viewLandPrev = findViewById(R.id.landPrev);
		viewLandNext = findViewById(R.id.landNext);
		viewLandNextEx = findViewById(R.id.landNextEx);
		viewLandMenu = findViewById(R.id.landMenu);

		setOnClickListener(clickListener);
	}
	/**
	 * getHitRect reports a child's bounds in its parent's coordinates. A child of a nested row is
	 * therefore shifted by that row's left edge: for example, bounds 0..100 inside a row whose
	 * left is 300 become 300..400. The reversed portrait layout counts its Next views as the left
	 * region.
	 */
	public boolean hitLeftRegion(MotionEvent e) {
		Rect rect = new Rect();
		if (land) {
			viewLandPrev.getHitRect(rect);
			if (rect.contains((int) e.getX(), (int) e.getY())) {
				return true;
			}
		} else if (isPortRight()) {
			viewPortPrev.getHitRect(rect);
			if (rect.contains((int) e.getX(), (int) e.getY())) {
				return true;
			}
			viewPortPrevEx.getHitRect(rect);
			// 换算到父布局所在的坐标
			rect.left += ((LinearLayout) viewPortPrevEx.getParent()).getLeft();
			rect.right += ((LinearLayout) viewPortPrevEx.getParent()).getLeft();
			if (rect.contains((int) e.getX(), (int) e.getY())) {
				return true;
			}
		} else {
			viewPortNextReverse.getHitRect(rect);
			if (rect.contains((int) e.getX(), (int) e.getY())) {
				return true;
			}

			viewPortNextExReverse.getHitRect(rect);
			rect.left += ((LinearLayout) viewPortNextExReverse.getParent()).getLeft();
			rect.right += ((LinearLayout) viewPortNextExReverse.getParent()).getLeft();
			if (rect.contains((int) e.getX(), (int) e.getY())) {
				return true;
			}
		}

		return false;
	}
	/**
	 * Landscape shifts the menu rectangle down by its parent's top. Both portrait branches shift
	 * it sideways by the left edge of the layout that holds viewPortPrevEx.
	 */
	public boolean hitMenuRegion(MotionEvent e) {
		Rect rect = new Rect();
		if (land) {
			viewLandMenu.getHitRect(rect);
			rect.top += ((LinearLayout) viewLandMenu.getParent()).getTop();
			rect.bottom += ((LinearLayout) viewLandMenu.getParent()).getTop();
			if (rect.contains((int) e.getX(), (int) e.getY())) {
				return true;
			}
		} else if (isPortRight()) {
			viewPortMenu.getHitRect(rect);
			rect.left += ((LinearLayout) viewPortPrevEx.getParent()).getLeft();
			rect.right += ((LinearLayout) viewPortPrevEx.getParent()).getLeft();
			if (rect.contains((int) e.getX(), (int) e.getY())) {
				return true;
			}
		} else {
			viewPortMenuReverse.getHitRect(rect);
			rect.left += ((LinearLayout) viewPortPrevEx.getParent()).getLeft();
			rect.right += ((LinearLayout) viewPortPrevEx.getParent()).getLeft();
			if (rect.contains((int) e.getX(), (int) e.getY())) {
				return true;
			}
		}

		return false;
	}
	/**
	 * Landscape tests two views, each shifted by its own parent's top; the reversed portrait
	 * layout uses its Prev views for the right region.
	 */
	public boolean hitRightRegion(MotionEvent e) {
		Rect rect = new Rect();
		if (land) {
			viewLandNext.getHitRect(rect);
			rect.top += ((LinearLayout) viewLandNext.getParent()).getTop();
			rect.bottom += ((LinearLayout) viewLandNext.getParent()).getTop();
			if (rect.contains((int) e.getX(), (int) e.getY())) {
				return true;
			}

			viewLandNextEx.getHitRect(rect);
			rect.top += ((LinearLayout) viewLandNextEx.getParent()).getTop() ;
			rect.bottom += ((LinearLayout) viewLandNextEx.getParent()).getTop() ;
			if (rect.contains((int) e.getX(), (int) e.getY())) {
				return true;
			}
		} else if (isPortRight()) {
			viewPortNext.getHitRect(rect);
			if (rect.contains((int) e.getX(), (int) e.getY())) {
				return true;
			}
			viewPortNextEx.getHitRect(rect);
			rect.left += ((LinearLayout) viewPortNextEx.getParent()).getLeft();
			rect.right += ((LinearLayout) viewPortNextEx.getParent()).getLeft();
			if (rect.contains((int) e.getX(), (int) e.getY())) {
				return true;
			}
		} else {
			viewPortPrevReverse.getHitRect(rect);
			if (rect.contains((int) e.getX(), (int) e.getY())) {
				return true;
			}

			viewPortPrevExReverse.getHitRect(rect);
			rect.left += ((LinearLayout) viewPortPrevExReverse.getParent()).getLeft();
			rect.right += ((LinearLayout) viewPortPrevExReverse.getParent()).getLeft();
			if (rect.contains((int) e.getX(), (int) e.getY())) {
				return true;
			}
		}

		return false;
	}

	boolean isPortRight() {
		return mode == RIGHT_MODE;
	}
}
