/*
 * Turns the danmaku entries held by a ModelSource into a Danmakus collection. Each non-null entry
 * becomes one danmaku whose text starts with a placeholder, covered by a round default avatar when
 * Resources are present. Show times come from a running counter that adds 0.8 s per entry. A
 * second overload reads comma-separated attributes from a JSON object. Pixel sizes are converted
 * from dp through the given Resources; without them the sizes are 0.
 */
package com.cy.android.article;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.TypedValue;

import com.cy.android.R;

import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.util.DanmakuUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ZZDanmakuParser extends BaseDanmakuParser {
	private Resources resources;
	/**
	 * Running show time in seconds. It only grows and is never reset, so a second parse on the
	 * same parser continues after the last time of the first.
	 */
	float time = 0;
	private Drawable defaultDrawable;

	public ZZDanmakuParser(Resources resources) {
		this.resources = resources;
	}

	@Override
	public Danmakus parse() {
		if (mDataSource != null) {
			// The data source is cast, so it must be a ModelSource.
			ModelSource mModelSource = (ModelSource) mDataSource;
			return doParse(mModelSource.data());
		}
		return new Danmakus();
	}

	private Danmakus doParse(List<BaseDanmakuData> flatJson) {
		Danmakus result = new Danmakus();
		if (flatJson == null || flatJson.size() == 0) {
			return result;
		}
		for (int i = 0; i < flatJson.size(); i++) {
			BaseDanmakuData json = flatJson.get(i);
			if (json != null)
				result = _parse(json, result);
		}
		return result;
	}

	private Danmakus _parse(BaseDanmakuData json, Danmakus danmakus) {
		if (danmakus == null) {
			danmakus = new Danmakus();
		}
		if (json != null) {
			BaseDanmaku danmaku = mContext.mDanmakuFactory.createDanmaku(
					json.getDanmaType(), mContext);
			if (danmaku != null) {
				SpannableStringBuilder spannable;
				if (resources != null) {
					// The avatar drawable is built once and then reused for every danmaku; the
					// decoded source bitmap is recycled once the scaled copy exists.
					if (defaultDrawable == null) {
						Bitmap mDefaultBitmap = BitmapFactory.decodeResource(
								resources, R.drawable.user_icon);
						defaultDrawable = new CircleDrawable(
								getDefaultBitmap(mDefaultBitmap));
						// It is drawn at 30dp square, though getDefaultBitmap scales the bitmap to
						// 20dp.
						defaultDrawable.setBounds(0, 0, dipToPixels(30),
								dipToPixels(30));
						if (mDefaultBitmap != null
								&& !mDefaultBitmap.isRecycled()) {
							mDefaultBitmap.recycle();
						}
					}
					CenteredImageSpan mCenteredImageSpan = new CenteredImageSpan(
							defaultDrawable, resources.getDisplayMetrics());
					// 占位文字，显示时被头像图片替换
					String bitmapStr = "bitmap";
					spannable = new SpannableStringBuilder(bitmapStr
							+ json.getDanmaText());
					// The span covers the six placeholder characters, so the image is drawn in
					// their place ahead of the text.
					spannable.setSpan(mCenteredImageSpan, 0, bitmapStr.length(),
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				} else {
					String bitmapStr = "bitmap";
					spannable = new SpannableStringBuilder(bitmapStr);
					spannable.append(json.getDanmaText());
				}
				// Each entry shows 0.8 s after the previous one: the first at 800 ms, the second
				// at 1600 ms.
				time = (float) (time + 0.8);
				danmaku.text = spannable;
				danmaku.padding = dipToPixels(12);
				danmaku.priority = 1;// 一定会显示, 一般用于本机发送的弹幕
				danmaku.time = (long) (time * 1000);
				// The text size is 12 times the density minus 0.6: at density 2.0 that gives 12 ×
				// 1.4 = 16.8.
				danmaku.textSize = 12 * (mContext.getDisplayer().getDensity() - 0.6f);
				danmaku.textColor = 0xffffffff;
				danmaku.textShadowColor = 0;
				// userId is what BackgroundCacheStuffer compares to choose the highlight color.
				danmaku.userHash = json.getUserAvater();
				danmaku.userId = json.getUserId();
				danmaku.setTimer(mTimer);
				danmakus.addItem(danmaku);
			}
		}
		return danmakus;
	}

	private Danmakus _parse(JSONObject json, Danmakus danmakus) {
		if (danmakus == null) {
			danmakus = new Danmakus();
		}
		if (json == null || json.length() == 0)
			return danmakus;

		for (int i = 0; i < json.length(); i++) {
			JSONObject obj;
			try {
				obj = json;
				// c must hold at least four comma-separated values: seconds, RGB color, danmaku
				// type and text size.
				String[] c = obj.getString("c").split(",");
				if (c.length <= 0) {
					continue;
				}
				int type = Integer.parseInt(c[2]);
				// type 7 is skipped
				if (type == 7) {
					continue;
				}
				// For c = "1.5,16777215,1,25" the time is 1500 ms and the color becomes opaque
				// white, 0xFFFFFFFF.
				long time = (long) (Float.parseFloat(c[0]) * 1000); // seconds to ms
				int color = Integer.parseInt(c[1]) | 0xFF000000;
				float textSize = Float.parseFloat(c[3]);
				BaseDanmaku item = mContext.mDanmakuFactory.createDanmaku(type,
						mContext);
				if (item == null) {
					continue;
				}
				item.time = time;
				item.textSize = textSize * (mDispDensity - 0.6f);
				item.textColor = color;
				// Because alpha is forced to FF, only pure black is not above Color.BLACK as a
				// signed int, so it alone gets a white shadow; every other color gets a black one.
				item.textShadowColor = color <= Color.BLACK ? Color.WHITE
						: Color.BLACK;
				DanmakuUtils.fillText(item, obj.optString("m", "...."));
				item.index = i;
				item.setTimer(mTimer);
				danmakus.addItem(item);
			} catch (JSONException e) {
			} catch (NumberFormatException e) {
			}
		}
		return danmakus;
	}

	/**
	 * Truncates to an int: 12dp at density 1.33 gives 15, not 15.96.
	 */
	protected int dipToPixels(int dip) {
		if (resources != null) {
			final float scale = TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, dip,
					resources.getDisplayMetrics());
			return (int) scale;
		}
		return 0;
	}

	private Bitmap getDefaultBitmap(Bitmap bitmap) {
		Bitmap mDefaultBitmap = null;
		if (bitmap != null) {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();

			// 计算缩放比例，缩放到20dp
			float scaleWidth = dipToPixelsF(20) / width;
			float scaleHeight = dipToPixelsF(20) / height;

			// 创建操作图片用的矩阵对象
			Matrix matrix = new Matrix();

			// 执行缩放
			matrix.postScale(scaleWidth, scaleHeight);
			mDefaultBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
					matrix, true);
		}
		return mDefaultBitmap;
	}

	protected float dipToPixelsF(int dip) {
		if (resources != null) {
			final float scale = TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, dip,
					resources.getDisplayMetrics());
			return scale;
		}
		return 0;
	}

}
