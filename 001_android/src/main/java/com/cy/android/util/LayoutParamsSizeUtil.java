/*
 * Computes pixel sizes for views from the screen's DisplayMetrics and hands out LayoutParams for
 * LinearLayout, RelativeLayout and AbsListView parents. The constructor fixes w as the shorter and
 * h as the longer screen side, and fills a table of dp-to-pixel values. Most getters derive their
 * sizes from w with fixed ratios, such as 3:4 covers or 280/640 banners. Many getters build their
 * LayoutParams once, keep it in a field and return that same object on later calls, so every view
 * given it shares one instance. Others write new sizes into the view's own LayoutParams, which
 * must be of the type they cast to. getInstance keeps one shared instance, built from the first
 * DisplayMetrics passed in.
 */
package com.cy.android.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 设置屏幕宽度，缩放图片专用
 */
public class LayoutParamsSizeUtil {

	/**
	 * Held in a volatile field so the double-checked locking in getInstance publishes a fully
	 * constructed object to other threads.
	 */
	private static volatile LayoutParamsSizeUtil instance;

	/**
	 * Returns the single shared instance, building it on the first call. The dm given on any later
	 * call is ignored, so sizes stay those of the first DisplayMetrics even after a rotation or
	 * configuration change.
	 */
	public static LayoutParamsSizeUtil getInstance(DisplayMetrics dm) {
		// The outer null check skips the lock once the instance is built. The inner check, run
		// under the class lock, stops two threads that both saw null from each creating an
		// instance.
		if (instance == null) {
			synchronized (LayoutParamsSizeUtil.class) {
				if (instance == null) {
					instance = new LayoutParamsSizeUtil(dm);
				}
			}
		}
		return instance;
	}

	private static final int LIMIT_WIDTH = 400;
	private static final int LIMIT_H = 280;

	/**
	 * h is the longer and w the shorter screen side in pixels, set by the constructor whatever the
	 * orientation. Both stay 0 when the constructor gets null.
	 */
	int h, w;
	int size = 0; // 正方形边长
	int sizeH = 0; // 长方形长边
	/**
	 * Each dipN field is the pixel count of N dp at the screen density, truncated toward zero. At
	 * density 3, dip3dot5 is 10 (10.5 truncated) and dip53 is 159.
	 */
	int dip1 = 0;
	int dip2 = 0;
	int dip3 = 0;
	int dip3dot5 = 0;
	int dip4 = 0;
	int dip5 = 0;
	int dip6 = 0;
	int dip6dot5 = 0;
	int dip8 = 0;
	int dip9 = 0;
	int dip10 = 0;
	int dip16 = 0;
	int dip20 = 0;
	int dip24 = 0;
	int dip25 = 0;
	int dip30 = 0;
	int dip32 = 0;
	int dip40 = 0;
	int dip50 = 0;
	int dip53 = 0;
	int dip60 = 0;
	int dip62 = 0;
	int dip100 = 0;
	int dip160 = 0;
	int dip200 = 0;
	/**
	 * Pixels per 1 dp as a float, for example 1.5, 2.0 or 3.0. Several methods compare it against
	 * exact values or cast it to int.
	 */
	float dip_base = 0;
	/**
	 * Cache field. Its getter stores the LayoutParams it builds on first use and returns that same
	 * object afterwards, so all views given it share one instance.
	 */
	private LinearLayout.LayoutParams comicCoverOnUserLayoutParams;
	private LinearLayout.LayoutParams comicCoverLayoutParams;
	private RelativeLayout.LayoutParams comicCoverOnUserRelativeLayoutParams;
	private RelativeLayout.LayoutParams comicCoverRelativeLayoutParams;
	private LinearLayout.LayoutParams line5LayoutParams;
	private LinearLayout.LayoutParams line10LayoutParams;
	private LinearLayout.LayoutParams emptyLayoutParams;
	private LinearLayout.LayoutParams emptyLowerLayoutParams;
	private LinearLayout.LayoutParams infoComicLayoutParams;
	private RelativeLayout.LayoutParams lastComicRelativeLayoutParams;
	private LinearLayout.LayoutParams recentComicCoverLayoutParams;
	private LinearLayout.LayoutParams avatar40LayoutParams;
	private RelativeLayout.LayoutParams avatar40RelativeLayoutParams;
	private LinearLayout.LayoutParams downloadComicCoverLayoutParams;
	LinearLayout.LayoutParams threeComicCoverLayoutParams;
	RelativeLayout.LayoutParams threeComicCoverRelativeLayoutParams;
	private LinearLayout.LayoutParams bannerLayoutParams;
	private LinearLayout.LayoutParams subjectGridLayoutParams;
	private LinearLayout.LayoutParams subjectInfoGridLayoutParams;
	private LinearLayout.LayoutParams topicMultiImageLayoutParams;
	private LinearLayout.LayoutParams infoComicNameLayoutParams;
	private LinearLayout.LayoutParams comicInfoTopOnComicInfoLayoutParams;
	private RelativeLayout.LayoutParams downloadComicRelativeLaoutParams;
	private AbsListView.LayoutParams mudFooterLayoutParams;;
	private AbsListView.LayoutParams topicsFooterBottomLayoutParams;
	private AbsListView.LayoutParams topicsFooterLayoutParams;
	private AbsListView.LayoutParams bannerAbsLayoutParams;
	private RelativeLayout.LayoutParams comicCoverOnComicInfoLayoutParams;
	private AbsListView.LayoutParams gameBannerAbsLayoutParams;

	private LinearLayout.LayoutParams comicLayoutOnUserLayoutParams;
	private RelativeLayout.LayoutParams rankingComicCoverRelativeLayoutParams;
	private RelativeLayout.LayoutParams listviewComicCoverRelativeLayoutParams;
	private RelativeLayout.LayoutParams searchResultComicCoverRelativeLayoutParams;
	private LinearLayout.LayoutParams oneSmallImageInformationLayoutParams;
	private LinearLayout.LayoutParams twoSmallImageInformationLayoutParams;
	private LinearLayout.LayoutParams oneSmallRelativeInformationLayoutParams;
	private RelativeLayout.LayoutParams twoSmallImageInformationRelativeLayoutParams;
	private RelativeLayout.LayoutParams oneSmallImageInformationRelativeLayoutParams;
	private LinearLayout.LayoutParams oneSmallRelativeInformationLinearLayoutParams;
	private LinearLayout.LayoutParams exceptOneSmallRelativeInformationLayoutParams;
	private RelativeLayout.LayoutParams oneBigImageInformationLayoutParams;
	private RelativeLayout.LayoutParams postPicRelativeLayoutParams;
	RelativeLayout.LayoutParams manPingfourComicCoverRelativeLayoutParams;;
	private RelativeLayout.LayoutParams contentListDetailComicCoverRelativeLayoutParams;
	// 四列专用
	LinearLayout.LayoutParams fourSmallComicCoverLayoutParams;
	RelativeLayout.LayoutParams fourSmallComicCoverRelativeLayoutParams;
	private LinearLayout.LayoutParams recommendGoodsIVLayoutParams;
	private LinearLayout.LayoutParams SearchBannerLayoutParams;
	LinearLayout.LayoutParams imageGridLayoutParams;
	LinearLayout.LayoutParams managerImageGridLayoutParams;
	private RelativeLayout.LayoutParams grouprlLayoutParams;
	private LinearLayout.LayoutParams groupllLayoutParams;
	private LinearLayout.LayoutParams gameCenterLayoutParams;
	private LinearLayout.LayoutParams gridRightLayoutParams;
	private LinearLayout.LayoutParams gridMiddleLayoutParams;
	private LinearLayout.LayoutParams gridLeftLayoutParams;
	LinearLayout.LayoutParams threeComicCoverForGridRightLayoutParams;
	LinearLayout.LayoutParams threeComicCoverForGridLeftLayoutParams;
	LinearLayout.LayoutParams threeComicCoverForGridMiddleLayoutParams;
	AbsListView.LayoutParams threeComicCoverAbsListViewLayoutParams;

	private LinearLayout.LayoutParams merchantIvLayoutParams;
	private LinearLayout.LayoutParams merchantTvLayoutParams;

	/**
	 * Public as well as called by getInstance, so a caller may build a separate instance with
	 * other metrics.
	 */
	public LayoutParamsSizeUtil(DisplayMetrics dm) {
		if (dm != null) {
            // Taking the larger and the smaller of width and height makes w the portrait width. On
            // a 1920x1080 landscape screen, h becomes 1920 and w becomes 1080.
            h = dm.widthPixels > dm.heightPixels ? dm.widthPixels
                    : dm.heightPixels;
            w = dm.widthPixels > dm.heightPixels ? dm.heightPixels
                    : dm.widthPixels;
            // Converting 1 dp through TypedValue gives the density scale factor, which every dipN
            // value below is multiplied from.
            dip_base = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    1, dm);

            dip1 = (int) (dip_base * 1);
            dip2 = (int) (dip_base * 2);
            dip3 = (int) (dip_base * 3);
            dip3dot5 = (int) (dip_base * 3.5);
            dip4 = (int) (dip_base * 4);
            dip5 = (int) (dip_base * 5);
            dip6 = (int) (dip_base * 6);
            dip6dot5 = (int) (dip_base * 6.5);
            dip8 = (int) (dip_base * 8);
            dip9 = (int) (dip_base * 9);
            dip16 = (int) (dip_base * 16);
            dip20 = (int) (dip_base * 20);
            dip24 = (int) (dip_base * 24);
            dip25 = (int) (dip_base * 25);
            dip32 = (int) (dip_base * 32);
            dip10 = (int) (dip_base * 10);
            dip30 = (int) (dip_base * 30);
            dip40 = (int) (dip_base * 40);
            dip50 = (int) (dip_base * 50);
            dip60 = (int) (dip_base * 60);
            dip62 = (int) (dip_base * 62);
            dip100 = (int) (dip_base * 100);
            dip160 = (int) (dip_base * 160);
            dip200 = (int) (dip_base * 200);
            dip53 = (int) (dip_base * 53);
            // size fits four covers across the short side after 50 dp of gaps. At 1080 px wide and
            // density 3, (1080 - 150) / 4 = 232, and sizeH = 232 * 4 / 3 = 309, a 3:4 portrait
            // cover.
            size = (w - dip50) / 4;
            sizeH = size * 4 / 3;
        }
	}

	/**
	 * Returns the cached size x sizeH cover (232 x 309 in the example), stored in
	 * comicCoverOnUserLayoutParams.
	 */
	public LinearLayout.LayoutParams getComicCoverLayoutParams() {
		if (comicCoverOnUserLayoutParams == null) {
			comicCoverOnUserLayoutParams = new LinearLayout.LayoutParams(
					this.size, this.sizeH);
		}
		return comicCoverOnUserLayoutParams;
	}

	/**
	 * Width is size + dip5 with a dip5 left margin, so the cell is one cover plus its gap. A
	 * height of -2 is WRAP_CONTENT.
	 */
	public LinearLayout.LayoutParams getComicLayoutParams() {
		if (comicLayoutOnUserLayoutParams == null) {
			comicLayoutOnUserLayoutParams = new LinearLayout.LayoutParams(size
					+ dip5, -2);
			comicLayoutOnUserLayoutParams.leftMargin = dip5;
		}
		return comicLayoutOnUserLayoutParams;
	}

	public LinearLayout.LayoutParams getLine5LayoutParams() {
		if (line5LayoutParams == null) {
			line5LayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, dip5);
		}
		return line5LayoutParams;
	}

	public LinearLayout.LayoutParams getLine10LayoutParams() {
		if (line10LayoutParams == null) {
			line10LayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, dip10);
		}
		return line10LayoutParams;
	}

	/**
	 * Builds a new 50 dp square on each call instead of caching one, so callers may change it
	 * freely.
	 */
	public LinearLayout.LayoutParams getFollowListAvatarLayoutParams() {
		return new LinearLayout.LayoutParams(dip50, dip50);
	}

	public LinearLayout.LayoutParams getEmptyLayoutParams() {
		if (emptyLayoutParams == null) {
			emptyLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		return emptyLayoutParams;
	}

	/**
	 * Full width with zero height, a row that takes no vertical space.
	 */
	public LinearLayout.LayoutParams getEmptyLowerLayoutParams() {
		if (emptyLowerLayoutParams == null) {
			emptyLowerLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 0);
		}
		return emptyLowerLayoutParams;
	}

	/**
	 * The banner is 280/640 of the width minus 24 dp. At w 1080 and density 3, (1080 - 72) * 280 /
	 * 640 = 441.
	 */
	public LinearLayout.LayoutParams getBannerLayoutParams() {
		if (bannerLayoutParams == null) {
			bannerLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, (w - this.dip24)
							* 280 / 640);
		}
		return bannerLayoutParams;
	}

	/**
	 * Two cells across with 32 dp of total gap, each 7:16. A 1080 px screen gives (1080 - 96) / 2
	 * = 492 wide and 492 * 7 / 16 = 215 high.
	 */
	public LinearLayout.LayoutParams getSubjectGridLayoutParams() {
		if (subjectGridLayoutParams == null) {
			int newW = (w - dip32) / 2;
			subjectGridLayoutParams = new LinearLayout.LayoutParams(newW,
					newW * 7 / 16);
		}
		return subjectGridLayoutParams;
	}

	/**
	 * Same 7:16 two-column cell as getSubjectGridLayoutParams but with 30 dp of gap, giving 495 x
	 * 216 on the example screen.
	 */
	public LinearLayout.LayoutParams getSubjectInfoGridLayoutParams() {
		if (subjectInfoGridLayoutParams == null) {
			int newW = (w - dip30) / 2;
			subjectInfoGridLayoutParams = new LinearLayout.LayoutParams(newW,
					newW * 7 / 16);
		}
		return subjectInfoGridLayoutParams;
	}

	/**
	 * A sixth of the width at 3:4, so 1080 gives 180 x 240.
	 */
	public LinearLayout.LayoutParams getRecentComicCoverLayoutParams() {
		if (recentComicCoverLayoutParams == null) {
			int newW = w / 6;
			int newH = newW * 4 / 3;
			recentComicCoverLayoutParams = new LinearLayout.LayoutParams(newW,
					newH);
		}
		return recentComicCoverLayoutParams;
	}

	/**
	 * Three covers across with 40 dp of gap, at 3:4. At 1080 px and density 3 this gives 320 x 426
	 * after integer truncation.
	 */
	public LinearLayout.LayoutParams getInfoComicLayoutParams() {
		if (infoComicLayoutParams == null) {
			int newW = (w - dip40) / 3;
			int newH = newW * 4 / 3;
			infoComicLayoutParams = new LinearLayout.LayoutParams(newW, newH);
		}
		return infoComicLayoutParams;
	}

	/**
	 * Two ninths of the width, 240 x 320 on a 1080 px screen.
	 */
	public RelativeLayout.LayoutParams getLastComicLayoutParams() {
		if (lastComicRelativeLayoutParams == null) {
			int newW = w * 2 / 9;
			int newH = newW * 4 / 3;
			lastComicRelativeLayoutParams = new RelativeLayout.LayoutParams(
					newW, newH);
		}
		return lastComicRelativeLayoutParams;
	}

	/**
	 * Same column width as the three-cover cells, so the name lines up under its cover. Height
	 * fills the parent, and a 1 dp top margin separates it.
	 */
	public LinearLayout.LayoutParams getInfoComicNameLayoutParams() {
		if (infoComicNameLayoutParams == null) {
			int newW = (w - dip40) / 3;
			infoComicNameLayoutParams = new LinearLayout.LayoutParams(newW,
					LayoutParams.MATCH_PARENT);
			infoComicNameLayoutParams.topMargin = dip1;
		}
		return infoComicNameLayoutParams;
	}

	public LinearLayout.LayoutParams getComicInfoTopOnComicInfoLayoutParams() {
		if (comicInfoTopOnComicInfoLayoutParams == null) {
			int newW = w / 4;
			int newH = newW * 4 / 3;
			// This is an exact float comparison, so only density 1.5 gets the larger 30 dp extra.
			// Every other density, 3.0 included, adds 20 dp, giving 360 + 60 = 420 on the example
			// screen.
			if (dip_base == 1.5) {
				newH = newH + dip30;
			} else {
				newH = newH + dip20;
			}
			comicInfoTopOnComicInfoLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, newH);
		}
		return comicInfoTopOnComicInfoLayoutParams;
	}

	public LinearLayout.LayoutParams getDownloadComicCoverLayoutParams() {
		if (downloadComicCoverLayoutParams == null) {
			int newW = w / 6;
			int newH = newW * 4 / 3;
			downloadComicCoverLayoutParams = new LinearLayout.LayoutParams(
					newW, newH);
		}
		return downloadComicCoverLayoutParams;
	}

	/**
	 * Builds the cached three-cover params if needed, then reads their width, (w - 40 dp) / 3 + 5
	 * dp. On the example screen that is 320 + 15 = 335.
	 */
	public int getThreeComicCoverLayoutParamsWidth() {
		return threeComicCoverLayoutParams == null ? getThreeComicCoverLayoutParams().width
				: threeComicCoverLayoutParams.width;
	}

	/**
	 * Width adds dip5 on top of the cover column, the same amount that is given as left margin,
	 * following the cover-plus-gap pattern of getComicLayoutParams.
	 */
	public LinearLayout.LayoutParams getThreeComicCoverLayoutParams() {
		if (threeComicCoverLayoutParams == null) {
			int newW = (w - dip40) / 3;
			threeComicCoverLayoutParams = new LinearLayout.LayoutParams(newW
					+ dip5, LayoutParams.WRAP_CONTENT);
			threeComicCoverLayoutParams.leftMargin = dip5;
		}
		return threeComicCoverLayoutParams;
	}

	/**
	 * The three grid column variants share the width (w - 40 dp) / 3 and differ only in left
	 * margin: 9 dp for the left column, 6 dp for the middle and 3 dp for the right.
	 */
	public LinearLayout.LayoutParams getThreeComicCoverForGridLeftLayoutParams() {
		if (threeComicCoverForGridLeftLayoutParams == null) {
			int newW = (w - dip40) / 3;
			threeComicCoverForGridLeftLayoutParams = new LinearLayout.LayoutParams(
					newW, LayoutParams.WRAP_CONTENT);
			threeComicCoverForGridLeftLayoutParams.leftMargin = dip9;
			threeComicCoverForGridLeftLayoutParams.gravity = Gravity.LEFT;
		}
		return threeComicCoverForGridLeftLayoutParams;
	}

	public LinearLayout.LayoutParams getThreeComicCoverForGridRightLayoutParams() {
		if (threeComicCoverForGridRightLayoutParams == null) {
			int newW = (w - dip40) / 3;
			threeComicCoverForGridRightLayoutParams = new LinearLayout.LayoutParams(
					newW, LayoutParams.WRAP_CONTENT);
			threeComicCoverForGridRightLayoutParams.leftMargin = dip3;
			threeComicCoverForGridRightLayoutParams.gravity = Gravity.LEFT;
		}
		return threeComicCoverForGridRightLayoutParams;
	}

	public LinearLayout.LayoutParams getThreeComicCoverForGridMiddleLayoutParams() {
		if (threeComicCoverForGridMiddleLayoutParams == null) {
			int newW = (w - dip40) / 3;
			threeComicCoverForGridMiddleLayoutParams = new LinearLayout.LayoutParams(
					newW, LayoutParams.WRAP_CONTENT);
			threeComicCoverForGridMiddleLayoutParams.leftMargin = dip6;
			threeComicCoverForGridMiddleLayoutParams.gravity = Gravity.LEFT;
		}
		return threeComicCoverForGridMiddleLayoutParams;
	}

	public RelativeLayout.LayoutParams getThreeComicCoverRelativeLayoutParams() {
		if (threeComicCoverRelativeLayoutParams == null) {
			int newW = (w - dip40) / 3;
			threeComicCoverRelativeLayoutParams = new RelativeLayout.LayoutParams(
					newW, LayoutParams.WRAP_CONTENT);
		}
		return threeComicCoverRelativeLayoutParams;
	}

	/**
	 * A third of the full short side with no gap allowance, 360 px at 1080, for cells placed
	 * directly in a list or grid view.
	 */
	public AbsListView.LayoutParams getThreeComicCoverAbsListViewLayoutParams() {
		if (threeComicCoverAbsListViewLayoutParams == null) {
			int newW = w / 3;
			threeComicCoverAbsListViewLayoutParams = new AbsListView.LayoutParams(
					newW, LayoutParams.WRAP_CONTENT);
		}
		return threeComicCoverAbsListViewLayoutParams;
	}

	LinearLayout.LayoutParams fourComicCoverLayoutParams;

	/**
	 * Four covers across with 40 dp of gap, 240 px each on the example screen. Each is laid out
	 * 255 wide (cover plus 5 dp) and 320 high.
	 */
	public LinearLayout.LayoutParams getFourComicCoverLayoutParams() {
		if (fourComicCoverLayoutParams == null) {
			int newW = (w - dip40) / 4;
			fourComicCoverLayoutParams = new LinearLayout.LayoutParams(newW
					+ dip5, newW * 4 / 3);
			fourComicCoverLayoutParams.leftMargin = dip5;
		}
		return fourComicCoverLayoutParams;
	}

	RelativeLayout.LayoutParams fourComicCoverRelativeLayoutParams;

	/**
	 * Same lazy read as getThreeComicCoverLayoutParamsWidth, giving 255 px in the example.
	 */
	public int getFourComicCoverRelativeLayoutParamsWidth() {
		return fourComicCoverRelativeLayoutParams == null ? getFourComicCoverRelativeLayoutParams().width
				: fourComicCoverRelativeLayoutParams.width;
	}

	public int getSmallFourComicCoverRelativeLayoutParamsWidth() {
		return fourSmallComicCoverRelativeLayoutParams == null ? getSmallFourComicCoverRelativeLayoutParams().width
				: fourSmallComicCoverRelativeLayoutParams.width;
	}

	public RelativeLayout.LayoutParams getFourComicCoverRelativeLayoutParams() {
		if (fourComicCoverRelativeLayoutParams == null) {
			int newW = (w - dip40) / 4;
			fourComicCoverRelativeLayoutParams = new RelativeLayout.LayoutParams(
					newW + dip5, LayoutParams.WRAP_CONTENT);
			fourComicCoverRelativeLayoutParams.leftMargin = dip5;
		}
		return fourComicCoverRelativeLayoutParams;
	}

	/**
	 * Divides by five, not four, so the small variant is 960 / 5 + 15 = 207 px wide in the
	 * example.
	 */
	public RelativeLayout.LayoutParams getSmallFourComicCoverRelativeLayoutParams() {
		if (fourSmallComicCoverRelativeLayoutParams == null) {
			int newW = (w - dip40) / 5;
			fourSmallComicCoverRelativeLayoutParams = new RelativeLayout.LayoutParams(
					newW + dip5, LayoutParams.WRAP_CONTENT);
			fourSmallComicCoverRelativeLayoutParams.leftMargin = dip5;
		}
		return fourSmallComicCoverRelativeLayoutParams;
	}

	/**
	 * Clears the cache so the next getImageGridLayoutParams call recomputes from the width it is
	 * passed. Without this, later widths are ignored.
	 */
	public void resetImageGridLayoutParams() {
		imageGridLayoutParams = null;
	}

	public void resetManagerImageGridLayoutParams() {
		managerImageGridLayoutParams = null;
	}

	/**
	 * 六宫格排版
	 */

	public LinearLayout.LayoutParams getImageGridLayoutParams(int w) {
		// The parameter w shadows the screen-width field, and only the first call after a reset
		// uses it. With w 1000 at density 3, (1000 - 48) / 2 = 476 wide and 634 high, with 2 dp on
		// every side.
		if (imageGridLayoutParams == null) {
			int newW = (w - dip16) / 2;
			int newH = newW * 4 / 3;
			imageGridLayoutParams = new LinearLayout.LayoutParams(newW, newH);
			imageGridLayoutParams.leftMargin = dip2;
			imageGridLayoutParams.topMargin = dip2;
			imageGridLayoutParams.rightMargin = dip2;
			imageGridLayoutParams.bottomMargin = dip2;
		}
		return imageGridLayoutParams;
	}

	/**
	 * 管理后台中的六宫格排版
	 */
	public LinearLayout.LayoutParams getManagerImageGridLayoutParams(int w) {
		if (managerImageGridLayoutParams == null) {
			int newW = (w - dip16) / 2;
			int newH = newW * 4 / 3;
			managerImageGridLayoutParams = new LinearLayout.LayoutParams(newW,
					newH);
			managerImageGridLayoutParams.leftMargin = dip2;
			managerImageGridLayoutParams.topMargin = dip2;
			managerImageGridLayoutParams.rightMargin = dip2;
			managerImageGridLayoutParams.bottomMargin = dip2;
		}
		return managerImageGridLayoutParams;
	}

	/**
	 * Same two-column 3:4 cell with 2 dp margins as getImageGridLayoutParams, but cached in
	 * fourSmallComicCoverLayoutParams. Nothing in this class clears that field, so the first w
	 * passed fixes the size.
	 */
	public LinearLayout.LayoutParams getSmallImageGridLayoutParams(int w) {
		if (fourSmallComicCoverLayoutParams == null) {
			int newW = (w - dip16) / 2;
			int newH = newW * 4 / 3;
			fourSmallComicCoverLayoutParams = new LinearLayout.LayoutParams(
					newW, newH);
			fourSmallComicCoverLayoutParams.leftMargin = dip2;
			fourSmallComicCoverLayoutParams.topMargin = dip2;
			fourSmallComicCoverLayoutParams.rightMargin = dip2;
			fourSmallComicCoverLayoutParams.bottomMargin = dip2;
		}
		return fourSmallComicCoverLayoutParams;
	}

	/**
	 * 六宫格中的每个格子排版
	 */
	public int getGridMarginLeft() {
		return dip8;
	}

	public int getGridMarginMiddle() {
		return dip6;
	}

	/**
	 * The grid margins shrink from 8 dp on the left, through 6 dp in the middle, to 2 dp on the
	 * right.
	 */
	public int getGridMarginRight() {
		return dip2;
	}

	/**
	 * A 3:4 grid cell at (w - 40 dp) / 3, 320 x 426 on the example screen. The left cell adds a 4
	 * dp left margin, the right cell a 4 dp right margin, and the middle cell none.
	 */
	public LinearLayout.LayoutParams getGridLeftLayoutParams() {
		if (gridLeftLayoutParams == null) {
			int newW = (w - dip40) / 3;
			int newH = newW * 4 / 3;
			gridLeftLayoutParams = new LinearLayout.LayoutParams(newW, newH);
			gridLeftLayoutParams.leftMargin = dip4;
		}
		return gridLeftLayoutParams;
	}

	public LinearLayout.LayoutParams getGridMiddleLayoutParams() {
		if (gridMiddleLayoutParams == null) {
			int newW = (w - dip40) / 3;
			int newH = newW * 4 / 3;
			gridMiddleLayoutParams = new LinearLayout.LayoutParams(newW, newH);
		}
		return gridMiddleLayoutParams;

	}

	public LinearLayout.LayoutParams getGridRightLayoutParams() {
		if (gridRightLayoutParams == null) {
			int newW = (w - dip40) / 3;
			int newH = newW * 4 / 3;
			gridRightLayoutParams = new LinearLayout.LayoutParams(newW, newH);
			gridRightLayoutParams.rightMargin = dip4;
		}
		return gridRightLayoutParams;

	}

	/**
	 * topMargin is rewritten on every call, which undoes any change a caller made to the shared
	 * cached object. The size is 40 x 53 dp, 120 x 159 px at density 3.
	 */
	public LinearLayout.LayoutParams getTopicsComicCover() {
		if (comicCoverLayoutParams == null) {
			comicCoverLayoutParams = new LinearLayout.LayoutParams(dip40,
					dip53);
		}
		comicCoverLayoutParams.topMargin = dip6;
		return comicCoverLayoutParams;
	}

	public LinearLayout.LayoutParams getTopicsAvatarLayoutParams() {
		if (avatar40LayoutParams == null) {
			avatar40LayoutParams = new LinearLayout.LayoutParams(dip40, dip40);
		}
		avatar40LayoutParams.topMargin = dip6;
		return avatar40LayoutParams;
	}

	/**
	 * Mutates and returns the params passed in rather than creating new ones. The caller must
	 * still apply them to the view.
	 */
	public LinearLayout.LayoutParams getUpMessageAvatarLinearLayoutParams(
			LinearLayout.LayoutParams avatar) {
		avatar.height = dip40;
		avatar.width = dip40;
		return avatar;
	}

	public RelativeLayout.LayoutParams getUpMessageAvatarRelativeLayoutParams(
			RelativeLayout.LayoutParams avatar) {
		avatar.height = dip40;
		avatar.width = dip40;
		return avatar;
	}

	private RelativeLayout.LayoutParams emptyRelativeLayoutParams;

	public RelativeLayout.LayoutParams getEmptyRelativeLayoutParams() {
		if (emptyRelativeLayoutParams == null) {
			emptyRelativeLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		return emptyRelativeLayoutParams;
	}

	private RelativeLayout.LayoutParams emptyRelativeLowerLayoutParams;

	public RelativeLayout.LayoutParams getEmptyLowerRelativeLayoutParams() {
		if (emptyRelativeLowerLayoutParams == null) {
			emptyRelativeLowerLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, 0);
		}
		return emptyRelativeLowerLayoutParams;
	}

	public RelativeLayout.LayoutParams getDownloadComicLayoutParams() {
		if (downloadComicRelativeLaoutParams == null) {
			downloadComicRelativeLaoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
		}
		return downloadComicRelativeLaoutParams;
	}

	/**
	 * RelativeLayout version of getComicCoverLayoutParams, with the same size x sizeH.
	 */
	public RelativeLayout.LayoutParams getComicCoverRelativeLayoutParams() {
		if (comicCoverOnUserRelativeLayoutParams == null) {
			comicCoverOnUserRelativeLayoutParams = new RelativeLayout.LayoutParams(
					size, sizeH);
		}
		return comicCoverOnUserRelativeLayoutParams;
	}

	/**
	 * Three across with 62 dp of gap: (1080 - 186) / 3 = 298 wide and 397 high.
	 */
	public RelativeLayout.LayoutParams useOnRankingListView() {
		if (rankingComicCoverRelativeLayoutParams == null) {
			int newW = (w - dip62) / 3;
			int newH = newW * 4 / 3;
			rankingComicCoverRelativeLayoutParams = new RelativeLayout.LayoutParams(
					newW, newH);
		}
		return rankingComicCoverRelativeLayoutParams;
	}

	public RelativeLayout.LayoutParams getPostPicRelativeLayoutParams() {
		if (postPicRelativeLayoutParams == null) {
			int newW = (w - dip62) / 3;
			int newH = newW * 4 / 3;
			postPicRelativeLayoutParams = new RelativeLayout.LayoutParams(newW,
					newH);
		}
		return postPicRelativeLayoutParams;
	}

	/**
	 * The branch is chosen once. The first call's density decides it and the result is cached, so
	 * metrics passed later are ignored. Density 2 or more gets the w/5 cover; lower densities get
	 * the w/4.5 cover.
	 */
	public RelativeLayout.LayoutParams useWhichLayoutOnListView(
			DisplayMetrics metric) {
		if (listviewComicCoverRelativeLayoutParams == null) {
			// The field stores the very object the other getter returned, so it is the same
			// instance as the content-list or search-result cache, and a change to one shows in
			// the other.
			if (metric.density >= 2) {
				listviewComicCoverRelativeLayoutParams = contentListDetailComicCoverRelativeLayoutParams();
			} else {
				listviewComicCoverRelativeLayoutParams = getSearchResultComicCoverLayoutParams();
			}
		}
		return listviewComicCoverRelativeLayoutParams;
	}

	public RelativeLayout.LayoutParams getSearchResultComicCoverLayoutParams() {
		if (searchResultComicCoverRelativeLayoutParams == null) {
            // Divides in floating point, then truncates: 1080 / 4.5 = 240 wide and 320 high.
            int search_result_size = (int) (w / 4.5);
			searchResultComicCoverRelativeLayoutParams = new RelativeLayout.LayoutParams(
					search_result_size, search_result_size * 4 / 3);
		}
		return searchResultComicCoverRelativeLayoutParams;
	}

	public RelativeLayout.LayoutParams contentListDetailComicCoverRelativeLayoutParams() {
		if (contentListDetailComicCoverRelativeLayoutParams == null) {
			// A fifth of the width, 216 x 288 at 1080.
			int search_result_size = w / 5;
			contentListDetailComicCoverRelativeLayoutParams = new RelativeLayout.LayoutParams(
					search_result_size, search_result_size * 4 / 3);
		}
		return contentListDetailComicCoverRelativeLayoutParams;
	}

	public RelativeLayout.LayoutParams getTopicsAvatarRelativeLayoutParams() {
		if (avatar40RelativeLayoutParams == null) {
			avatar40RelativeLayoutParams = new RelativeLayout.LayoutParams(
					dip40, dip40);
		}
		avatar40RelativeLayoutParams.topMargin = dip6;
		return avatar40RelativeLayoutParams;
	}

	public RelativeLayout.LayoutParams getTopicsComicCoverRelativeLayoutParams() {
		if (comicCoverRelativeLayoutParams == null) {
			comicCoverRelativeLayoutParams = new RelativeLayout.LayoutParams(
					dip40, dip53);
		}
		comicCoverRelativeLayoutParams.topMargin = dip6;
		return comicCoverRelativeLayoutParams;
	}

	public RelativeLayout.LayoutParams getComicCoverOnComicInfoLayoutParams() {
		if (comicCoverOnComicInfoLayoutParams == null) {
			int newW = w / 4;
			int newH = newW * 4 / 3;
			comicCoverOnComicInfoLayoutParams = new RelativeLayout.LayoutParams(
					newW, newH);
		}
		return comicCoverOnComicInfoLayoutParams;
	}

	/**
	 * This overload writes w/4 at 3:4 into the given params, 270 x 360 at 1080, and leaves their
	 * margins and rules untouched.
	 */
	public RelativeLayout.LayoutParams getComicCoverOnComicInfoLayoutParams(
			RelativeLayout.LayoutParams comicCoverOnComicInfoLayoutParams) {
		int newW = w / 4;
		int newH = newW * 4 / 3;
		comicCoverOnComicInfoLayoutParams.width = newW;
		comicCoverOnComicInfoLayoutParams.height = newH;
		return comicCoverOnComicInfoLayoutParams;
	}

	public AbsListView.LayoutParams getTopicsFooterLayoutParams() {
		if (topicsFooterLayoutParams == null) {
			topicsFooterLayoutParams = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, dip60);
		}
		return topicsFooterLayoutParams;
	}

	/**
	 * h - bottom is computed only on the first call, and later calls return that cached height
	 * whatever bottom they pass. With h 1920 and bottom 300, the footer is 1620 px.
	 */
	public AbsListView.LayoutParams getTopicsFooterLayoutParams(int bottom) {

		if (topicsFooterBottomLayoutParams == null) {
			topicsFooterBottomLayoutParams = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, h - bottom);
		}
		return topicsFooterBottomLayoutParams;
	}

	public AbsListView.LayoutParams getMudFooterLayoutParams() {
		if (mudFooterLayoutParams == null) {
			mudFooterLayoutParams = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, dip60);
		}
		return mudFooterLayoutParams;
	}

	/**
	 * A full-width banner at 280/640 of w with no side gap: 1080 * 280 / 640 = 472.
	 */
	public AbsListView.LayoutParams getBannerAbsLayoutParams() {
		if (bannerAbsLayoutParams == null) {
			bannerAbsLayoutParams = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, w * 280 / 640);
		}
		return bannerAbsLayoutParams;
	}

	public AbsListView.LayoutParams getGameBannerAbsLayoutParams() {
		if (gameBannerAbsLayoutParams == null) {
			gameBannerAbsLayoutParams = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, w * 280 / 640);
		}
		return gameBannerAbsLayoutParams;
	}

	/**
	 * Creates a fresh object on each call. The local name only shadows the AbsListView field of
	 * the same name.
	 */
	public RelativeLayout.LayoutParams getNewBannerLayoutParams() {
		RelativeLayout.LayoutParams bannerAbsLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, w * 280 / 640);
		return bannerAbsLayoutParams;
	}

	/**
	 * A 0 x 0 size collapses the banner area while still supplying a RelativeLayout params object.
	 */
	public RelativeLayout.LayoutParams getEmptyNewBannerLayoutParams() {
		RelativeLayout.LayoutParams bannerLayoutParams = new RelativeLayout.LayoutParams(
                0, 0);
		return bannerLayoutParams;
	}

	/**
	 * Sets wrap size, bottom-center alignment and a 10 dp bottom gap on the passed params. addRule
	 * adds to what is there, so any earlier rules remain.
	 */
	public RelativeLayout.LayoutParams getLayoutParams(
			RelativeLayout.LayoutParams layoutParams) {
		layoutParams.width = LayoutParams.WRAP_CONTENT;
		layoutParams.height = LayoutParams.WRAP_CONTENT;
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.bottomMargin = dip10;

		return layoutParams;
	}

	/**
	 * Sizes a topic thumbnail to a square a quarter of metric.widthPixels wide, 270 px at 1080,
	 * and center-crops it. Params that are not LinearLayout params are cast to RelativeLayout
	 * params.
	 */
	public void setMultiImageOnTopic(ImageView iv, int w, int h,
			DisplayMetrics metric) {
		if (iv == null) {
			return;
		}
		if (iv.getLayoutParams() instanceof LinearLayout.LayoutParams) {
			// The first LinearLayout-parented view's own params object is cached and then set on
			// every later such view, so those views share one object.
			if (topicMultiImageLayoutParams == null) {
				topicMultiImageLayoutParams = (LinearLayout.LayoutParams) iv
						.getLayoutParams();
				topicMultiImageLayoutParams.width = metric.widthPixels / 4;
				topicMultiImageLayoutParams.height = metric.widthPixels / 4;
			}
			iv.setLayoutParams(topicMultiImageLayoutParams);
			iv.setScaleType(ScaleType.CENTER_CROP);
		} else {
			RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) iv
					.getLayoutParams();
			p.width = metric.widthPixels / 4;
			p.height = metric.widthPixels / 4;

			iv.setLayoutParams(p);
			iv.setScaleType(ScaleType.CENTER_CROP);
		}
	}

	/**
	 * Fits the image inside a square half the screen width wide, keeping its aspect ratio and
	 * never scaling it up.
	 */
	public void setSingleImageOnTopic(ImageView iv, int w, int h,
			DisplayMetrics metric) {
		if (iv == null) {
			return;
		}
		int will_w = 0;
		int will_h = 0;
		will_w = metric.widthPixels / 2;
		will_h = will_w;
		int result_w = 0, result_h = 0;
		// A wide image (ratio above 1) is capped by width; anything else is capped by height. With
		// a limit of 540, 800x600 becomes 540 x 405 and 300x900 becomes 180 x 540. A 400x400
		// square falls into the height branch and stays 400 x 400.
		if (w * 1f / h > 1f) {
			if (w > will_w) {
				result_w = will_w;
				result_h = h * result_w / w;
			} else {
				result_w = w;
				result_h = h;
			}
		} else {
			if (h > will_h) {
				result_h = will_h;
				result_w = w * result_h / h;
			} else {
				result_w = w;
				result_h = h;
			}
		}

		// The view's existing params object is edited in place, so iv must already have params.
		ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
		layoutParams.width = result_w;
		layoutParams.height = result_h;
		iv.setLayoutParams(layoutParams);
	}

	/**
	 * Width is w - 20 dp and height is 15/34 of that, giving 1020 x 450 at 1080 and density 3.
	 * There is no null check here, unlike the other topic setters.
	 */
	public void setSingleImageOnTopicAD(ImageView iv) {
		ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
		layoutParams.width = w - dip20;
		layoutParams.height = layoutParams.width * 15 / 34;
		iv.setLayoutParams(layoutParams);
		iv.setScaleType(ScaleType.CENTER_CROP);
	}

	/**
	 * Scales the image's pixel size by the density and shrinks it to screen_w while keeping the
	 * aspect ratio.
	 */
	public void setImageOnTopicDetail(ImageView iv, int w, int h, int screen_w) {
		if (iv == null) {
			return;
		}
		int hope_w = 0, hope_h = 0;
		// (int) dip_base truncates the factor, so density 1.5 multiplies by 1 and 2.75 multiplies
		// by 2. At density 3, a 400x200 image becomes 1200 x 600, then is capped to 1080 x 540.
		hope_h = h * (int) dip_base;
		hope_w = w * (int) dip_base;
		if (hope_w > screen_w) {
			hope_w = screen_w;
			hope_h = h * hope_w / w;
		}
		RelativeLayout.LayoutParams topicImageLayoutParams = (RelativeLayout.LayoutParams) iv
				.getLayoutParams();
		topicImageLayoutParams.width = hope_w;
		topicImageLayoutParams.height = hope_h;
		iv.setLayoutParams(topicImageLayoutParams);
	}

	/**
	 * Same conversion as the dipN fields, using the given Resources and truncating. It is static,
	 * so it needs no instance.
	 */
	public static int dipToPixels(Resources res, int val) {
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, val,
				res.getDisplayMetrics());
		return (int) px;
	}

	/**
	 * Static, so it uses the constant 280 directly as a pixel size, with no density scaling.
	 */
	public static void setImageOnCommunity(ImageView iv, int with, int high,
			int screen_w) {
		if (iv == null) {
			return;
		}
		int iv_w = 0;
		int iv_h = 0;
		int w = with;
		int h = high;
		int max_w = LIMIT_H;
		// 宽图占满屏宽，其余按 280 的长边等比缩放
		if (w * 1.0 / h > 2 && w > 600) {
			iv_w = screen_w;
			iv_h = screen_w * h / w;
		} else {
			// Otherwise the longer side becomes 280: 600x400 gives 280 x 186 and 300x600 gives 140
			// x 280. A square goes to the else branch and becomes 280 x 280.
			if (w > h) {
				iv_w = max_w;
				iv_h = h * max_w / w;
			} else {
				iv_h = max_w;
				iv_w = w * max_w / h;
			}
		}
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv
				.getLayoutParams();
		params.width = iv_w;
		params.height = iv_h;
		iv.setLayoutParams(params);
	}

	/**
	 * Creates a new object on every call, 2/13 of the width at 3:4: 166 x 221 at 1080.
	 */
	public RelativeLayout.LayoutParams getManPingComicCoverLayoutParams() {
		int newW = w * 2 / 13;
		int newH = newW * 4 / 3;
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(newW,
				newH);

		return p;
	}

	/**
	 * Uses a fixed 90 dp height rather than a cover ratio, giving 255 x 270 with a 5 dp left
	 * margin at density 3. The field is replaced by a new object on each call.
	 */
	public RelativeLayout.LayoutParams getManPingFourComicCoverRelativeLayoutParams() {
		int newW = (w - dip40) / 4;
		int newH = (int) (90 * dip_base);
		manPingfourComicCoverRelativeLayoutParams = new RelativeLayout.LayoutParams(
				newW + dip5, newH);
		manPingfourComicCoverRelativeLayoutParams.leftMargin = dip5;
		return manPingfourComicCoverRelativeLayoutParams;
	}

	/**
	 * Edits the view's own RelativeLayout params to w/4 at 3:4 (270 x 360) and returns them
	 * without applying them, so the caller must set them on the view.
	 */
	public RelativeLayout.LayoutParams getPingFenComicCoverLayoutParams(
			ImageView iv) {
		int newW = w / 4;
		int newH = newW * 4 / 3;
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) iv
				.getLayoutParams();// 获得要修改图片的layout属性
		p.height = newH;
		p.width = newW;

		return p;
	}

	/**
	 * 7/24 of the width at 3:4, 315 x 420 at 1080.
	 */
	public RelativeLayout.LayoutParams getPingFenHeaderComicCoverLayoutParams(
			ImageView iv) {
		int newW = w * 7 / 24;
		int newH = newW * 4 / 3;
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) iv
				.getLayoutParams();// 获得要修改图片的layout属性
		p.height = newH;
		p.width = newW;
		return p;
	}

	/**
	 * Five across with 40 dp of gap: a 192 px cover at 3:4 (256 high), laid out 207 wide with the
	 * extra 5 dp.
	 */
	public LinearLayout.LayoutParams getMessagePingFenComicCoverLayoutParams(
			ImageView iv) {
		int newW = (w - dip40) / 5;
		int newH = newW * 4 / 3;
		LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) iv
				.getLayoutParams();// 获得要修改图片的layout属性
		p.height = newH;
		p.width = newW + dip5;
		return p;
	}

	/**
	 * b is a fraction of the short side; 0.25 on a 1080 px screen gives 270 x 360, with the cast
	 * truncating.
	 */
	public LinearLayout.LayoutParams getCustomLinearLayoutParams(View iv,
			double b) {
		int newW = (int) (w * b);
		int newH = newW * 4 / 3;
		LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) iv
				.getLayoutParams();
		p.height = newH;
		p.width = newW;
		return p;
	}

	/**
	 * Only the width is written here, so the height keeps whatever value the params already held.
	 */
	public RelativeLayout.LayoutParams getCustomRelativeLayoutParams(View iv,
			double b) {
		int newW = (int) (w * b);
		int newH = newW * 4 / 3;
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) iv
				.getLayoutParams();
		p.width = newW;

		return p;
	}

	// 设置动态的margin边距
	public RelativeLayout.LayoutParams setRelativeLayoutParamsMargin(View iv,
			int left, int top, int right, int bottom) {
		// Writes all four margins into the view's existing params and returns them. Nothing is
		// applied to the view here.
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) iv
				.getLayoutParams();
		p.leftMargin = left;
		p.rightMargin = right;
		p.topMargin = top;
		p.bottomMargin = bottom;
		return p;
	}

	/**
	 * Builds new RelativeLayout params on every call and replaces the view's own, so any rules or
	 * margins it had are lost. The result is 1008 x 440 at 1080 and density 3 (1008 * 480 / 1098,
	 * truncated).
	 */
	public ImageView getInformationOneBigLayoutParams(ImageView iv, int with,
			int high) {
		int newW = w - dip20 - dip4;
		int newH = newW * 480 / 1098;
		oneBigImageInformationLayoutParams = new RelativeLayout.LayoutParams(
				newW, newH);
		iv.setLayoutParams(oneBigImageInformationLayoutParams);
		return iv;
	}

	/**
	 * Three thumbnails across with 32 dp of gap. newW / 3 is divided before the * 2, so 984 / 3 =
	 * 328 gives 109 * 2 = 218 rather than 218.67.
	 */
	public ImageView getInformationOneSmallLayoutParams(ImageView iv, int with,
			int high) {
		if (oneSmallImageInformationLayoutParams == null) {
			int newW = (w - dip20 - dip10 - dip2) / 3;
			int newH = newW / 3 * 2;
			// The first view's own params object is cached and set on every later view, so all of
			// them share it. Its size depends only on the screen.
			oneSmallImageInformationLayoutParams = (LinearLayout.LayoutParams) iv
					.getLayoutParams();// 获得要修改图片的layout属性
			oneSmallImageInformationLayoutParams.width = newW;
			oneSmallImageInformationLayoutParams.height = newH;
			oneSmallImageInformationLayoutParams.leftMargin = dip2;
			oneSmallImageInformationLayoutParams.rightMargin = dip2;
		}
		iv.setLayoutParams(oneSmallImageInformationLayoutParams);
		iv.setScaleType(ScaleType.CENTER_CROP);
		return iv;
	}

	public ImageView getInformationOneSmallRelativeLayoutParams(ImageView iv,
			int with, int high) {
		if (oneSmallImageInformationRelativeLayoutParams == null) {
			int newW = (w - dip20 - dip10 - dip2) / 3;
			int newH = newW / 3 * 2;
			oneSmallImageInformationRelativeLayoutParams = (RelativeLayout.LayoutParams) iv
					.getLayoutParams();// 获得要修改图片的layout属性
			oneSmallImageInformationRelativeLayoutParams.width = newW;
			oneSmallImageInformationRelativeLayoutParams.height = newH;
			oneSmallImageInformationRelativeLayoutParams.leftMargin = dip2;
			oneSmallImageInformationRelativeLayoutParams.rightMargin = dip2;
		}
		iv.setLayoutParams(oneSmallImageInformationRelativeLayoutParams);
		iv.setScaleType(ScaleType.CENTER_CROP);
		return iv;
	}

	/**
	 * Two across with 28 dp of gap: (1080 - 84) / 2 = 498 wide and 498 / 3 * 2 = 332 high. A new
	 * object is built on each call.
	 */
	public ImageView getInformationTwoSmallLayoutParams(ImageView iv, int with,
			int high) {
		int newW = (w - dip20 - dip8) / 2;
		int newH = newW / 3 * 2;
		twoSmallImageInformationLayoutParams = new LinearLayout.LayoutParams(
				newW, newH);
		twoSmallImageInformationLayoutParams.leftMargin = dip2;
		twoSmallImageInformationLayoutParams.rightMargin = dip2;
		iv.setLayoutParams(twoSmallImageInformationLayoutParams);
		return iv;
	}

	/**
	 * The Relative version is cached, and the same object is set on every view passed in.
	 */
	public ImageView getInformationTwoSmallRelatvieLayoutParams(ImageView iv,
			int with, int high) {
		if (twoSmallImageInformationRelativeLayoutParams == null) {
			int newW = (w - dip20 - dip8) / 2;
			int newH = newW / 3 * 2;
			twoSmallImageInformationRelativeLayoutParams = new RelativeLayout.LayoutParams(
					newW, newH);
			twoSmallImageInformationRelativeLayoutParams.leftMargin = dip2;
			twoSmallImageInformationRelativeLayoutParams.rightMargin = dip2;
		}
		iv.setLayoutParams(twoSmallImageInformationRelativeLayoutParams);
		return iv;
	}

	/**
	 * The overloads are chosen by argument type, RelativeLayout or LinearLayout. Both cast the
	 * view's params to LinearLayout params, so the container must sit in a LinearLayout.
	 */
	public RelativeLayout getInformationOneSmallLayoutParams(RelativeLayout rl) {
		if (oneSmallRelativeInformationLayoutParams == null) {
			int newW = (w - dip20) * 2 / 3;
			int newH = newW / 11 * 7;
			oneSmallRelativeInformationLayoutParams = (LinearLayout.LayoutParams) rl
					.getLayoutParams();
			oneSmallRelativeInformationLayoutParams.width = newW;
			oneSmallRelativeInformationLayoutParams.height = LayoutParams.WRAP_CONTENT;
			// Density 2 and above gets a 13 dp top margin; lower densities get 8 dp. setGravity
			// runs only on the first call, so later containers keep their own gravity.
			if (dip_base >= 2) {
				oneSmallRelativeInformationLayoutParams.topMargin = dip10
						+ dip3;
			} else {
				oneSmallRelativeInformationLayoutParams.topMargin = dip8;
			}
			rl.setGravity(Gravity.BOTTOM);
		}
		rl.setLayoutParams(oneSmallRelativeInformationLayoutParams);
		return rl;
	}

	/**
	 * Two thirds of (w - 20 dp) wide and a third of that high, giving 680 x 226 at 1080 and
	 * density 3.
	 */
	public LinearLayout getInformationOneSmallLayoutParams(LinearLayout ll) {
		if (oneSmallRelativeInformationLinearLayoutParams == null) {
			int newW = (w - dip20) * 2 / 3;
			int newH = newW * 1 / 3;
			oneSmallRelativeInformationLinearLayoutParams = (LinearLayout.LayoutParams) ll
					.getLayoutParams();
			oneSmallRelativeInformationLinearLayoutParams.width = newW;
			oneSmallRelativeInformationLinearLayoutParams.height = newH;
		}
		ll.setLayoutParams(oneSmallRelativeInformationLinearLayoutParams);
		return ll;
	}

	/**
	 * Width w - 26 dp, wrap height and an 8 dp top margin, cached from the first view's params.
	 */
	public RelativeLayout getInformationExceptOneSmallLayoutParams(
			RelativeLayout rl) {
		if (exceptOneSmallRelativeInformationLayoutParams == null) {
			int newW = w - dip20 - dip6;
			int newH = newW / 11 * 7;
			exceptOneSmallRelativeInformationLayoutParams = (LinearLayout.LayoutParams) rl
					.getLayoutParams();
			exceptOneSmallRelativeInformationLayoutParams.width = newW;
			exceptOneSmallRelativeInformationLayoutParams.height = LayoutParams.WRAP_CONTENT;
			exceptOneSmallRelativeInformationLayoutParams.topMargin = dip8;
		}
		rl.setLayoutParams(exceptOneSmallRelativeInformationLayoutParams);
		return rl;
	}

	/**
	 * Same size as getSubjectInfoGridLayoutParams (495 x 216), but held in a separate cached
	 * object.
	 */
	public LinearLayout.LayoutParams getSearchBannerLayoutParams() {
		if (SearchBannerLayoutParams == null) {
			int newW = (w - dip30) / 2;
			SearchBannerLayoutParams = new LinearLayout.LayoutParams(newW,
					newW * 7 / 16);
		}
		return SearchBannerLayoutParams;
	}

	/**
	 * A square a sixth of the width, 180 px at 1080, for RelativeLayout; getGroupIconLinear gives
	 * the same size for LinearLayout.
	 */
	public RelativeLayout.LayoutParams getGroupIcon() {
		if (grouprlLayoutParams == null) {
			int newW = w / 6;
			grouprlLayoutParams = new RelativeLayout.LayoutParams(newW, newW);
		}
		return grouprlLayoutParams;
	}

	public LinearLayout.LayoutParams getGroupIconLinear() {
		if (groupllLayoutParams == null) {
			int newW = w / 6;
			groupllLayoutParams = new LinearLayout.LayoutParams(newW, newW);
		}
		return groupllLayoutParams;
	}

	/**
	 * A square of w / b, built new on each call. A b of 0 throws ArithmeticException from the
	 * integer division.
	 */
	public RelativeLayout.LayoutParams getGroupIconTD(int b) {
		RelativeLayout.LayoutParams params;
		int newW = w / b;
		params = new RelativeLayout.LayoutParams(newW, newW);
		return params;
	}

	/**
	 * Full width with a 60:137 height: 1080 * 60 / 137 = 472.
	 */
	public LinearLayout.LayoutParams getGameCenterLayoutParams() {
		if (gameCenterLayoutParams == null) {
			int newW = w;
			gameCenterLayoutParams = new LinearLayout.LayoutParams(newW,
					newW * 60 / 137);
		}
		return gameCenterLayoutParams;
	}

	public int getDip1() {
		return dip1;
	}

	public int getDip3() {
		return dip3;
	}

	public int getDip3dot5() {
		return dip3dot5;
	}

	public int getDip4() {
		return dip4;
	}

	public int getDip5() {
		return dip5;
	}

	public int getDip6dot5() {
		return dip6dot5;
	}

	public int getDip10() {
		return dip10;
	}

	public int getDip30() {

		return dip30;
	}

	public int getDip60() {

		return dip60;
	}

	public int getDip100() {

		return dip100;
	}

	/**
	 * 150 dp when isX1, otherwise 232 dp, summed from the cached pixel values: 450 or 696 px at
	 * density 3.
	 */
	public int getGameImageDip(boolean isX1) {
		return isX1 ? (dip160 - dip10) : (dip200 + dip32);
	}

	public int getDip200() {

		return dip200;
	}

	/**
	 * Converts any dp count at the cached density, truncating the result; 3 dp at density 1.5
	 * gives 4.
	 */
	public int getDip(int size) {
		return (int) (dip_base * size);
	}

	/**
	 * Insets both sides by a fifth of the width, 216 px at 1080, leaving the middle three fifths.
	 */
	public RelativeLayout.LayoutParams getTablayoutParam(
			RelativeLayout.LayoutParams params) {
		params.leftMargin = w / 5;
		params.rightMargin = w / 5;
		return params;
	}

	/**
	 * Full width, with a height of 25/108 of it: 1080 x 250.
	 */
	public void setDefaultSplashLayoutParam(ImageView iv) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv
				.getLayoutParams();
		params.width = w;
		params.height = (w * 25) / 108;
		iv.setLayoutParams(params);
		iv.setScaleType(ScaleType.CENTER_CROP);
	}

	/**
	 * Full width with a 16:9 height, 1080 x 1920.
	 */
	public void setDifferentSplashLogoLayoutParam(ImageView iv) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv
				.getLayoutParams();
		params.width = w;
		params.height = (w * 16) / 9;
		iv.setLayoutParams(params);
	}

	/**
	 * With isLand, the local w and h swap so that h is the screen height in that orientation.
	 * Landscape caps at two thirds of the short side (720 at 1080); portrait caps at half the long
	 * side (960 at 1920).
	 */
	public void setLastComicAdParam(ImageView iv, boolean isLand) {
		int w = isLand ? this.h : this.w;
		int h = isLand ? this.w : this.h;
		int max_h;
		if (isLand) {
			max_h = h * 2 / 3;
		} else {
			max_h = h / 2;
		}

		// ImageView applies the maxHeight limit only while adjustViewBounds is true, so both calls
		// are needed for the cap to hold.
		iv.setAdjustViewBounds(true);
		iv.setMaxHeight(max_h);
	}

	/**
	 * Width w - 20 dp with a 280/640 height, giving 1020 x 446 at 1080 and density 3,
	 * center-cropped.
	 */
	public void setArticleDetailAdParam(ImageView iv) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv
				.getLayoutParams();
		params.width = w - dip20;
		params.height = params.width * 280 / 640;
		iv.setLayoutParams(params);
		iv.setScaleType(ScaleType.CENTER_CROP);
	}

	/**
	 * A square of size + 5 dp with 5 dp margins on each side: 247 px with 15 px margins on the
	 * example screen.
	 */
	public LinearLayout.LayoutParams getHomePageMerchantIvLayoutParams() {
		if (merchantIvLayoutParams == null) {
			merchantIvLayoutParams = new LinearLayout.LayoutParams(size + dip5,
					size + dip5);
			merchantIvLayoutParams.leftMargin = dip5;
			merchantIvLayoutParams.rightMargin = dip5;
		}
		return merchantIvLayoutParams;
	}

	/**
	 * The text cell matches the image cell width so labels line up under it, and it is centered
	 * horizontally.
	 */
	public LinearLayout.LayoutParams getHomePageMerchantTvLayoutParams() {
		if (merchantTvLayoutParams == null) {
			merchantTvLayoutParams = new LinearLayout.LayoutParams(size + dip5,
					LayoutParams.WRAP_CONTENT);
			merchantTvLayoutParams.leftMargin = dip5;
			merchantTvLayoutParams.rightMargin = dip5;
			merchantTvLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		}
		return merchantTvLayoutParams;
	}

	/**
	 * Square cells a third of (w - 40 dp), 320 x 320 on the example screen.
	 */
	public LinearLayout.LayoutParams getRecommendGoodsIvLayoutParams() {
		if (recommendGoodsIVLayoutParams == null) {
			int newW = (w - dip40) / 3;
			recommendGoodsIVLayoutParams = new LinearLayout.LayoutParams(newW,
					newW);
		}
		return recommendGoodsIVLayoutParams;
	}

	public void adjustSizeForImg(ImageView iv, int with, int high,
			boolean isLand, boolean isLastComic) {
		// The computed height keeps the image's aspect ratio at the params' current width, so that
		// width must already be a concrete pixel size.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv
				.getLayoutParams();
		// With a width of 1020 and an 800x1600 image, hope_h = 1020 * 1600 / 800 = 2040. A with of
		// 0 throws ArithmeticException.
		int hope_h = layoutParams.width * high / with;
		// For the last comic, landscape caps the height at two thirds of the short side (720) and
		// portrait at half the long side (960).
		if (isLastComic) {
			int screen_h;
			if (isLand) {
				screen_h = Math.min(w, h);
			} else {
				screen_h = Math.max(w, h);
			}
			int max_h;
			if (isLand) {
				max_h = screen_h * 2 / 3;
			} else {
				max_h = screen_h / 2;
			}
			if (hope_h > max_h) {
				layoutParams.height = max_h;
			} else {
				layoutParams.height = hope_h;
			}
		} else {
			// Other images are uncapped in landscape. In portrait they stop at 70 percent of the
			// long side, 1344 at 1920.
			if (isLand) {
				layoutParams.height = hope_h;
			} else {
				int screen_h = Math.max(h, w);
				int max_h;
				max_h = screen_h * 7 / 10;
				if (hope_h > max_h) {
					layoutParams.height = max_h;
				} else {
					layoutParams.height = hope_h;
				}
			}
		}
		iv.setLayoutParams(layoutParams);
	}

	/**
	 * Width is w - 24 dp and the height follows the image ratio computed in float: a 500x250 image
	 * at 1008 wide gets 504. A with of 0 does not throw, because the float ratio becomes infinite
	 * and the cast then yields Integer.MAX_VALUE when high is positive.
	 */
	public void adjustSizeForJessgoImg(ImageView iv, int with, int high) {
		int max_w = w - dip20 - dip4;
		ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
		layoutParams.width = max_w;
		layoutParams.height = (int) ((max_w * 1f / with) * high);
		iv.setLayoutParams(layoutParams);
	}

}
