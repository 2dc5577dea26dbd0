/*
 * Lets the user draw freehand strokes over a background bitmap on a SurfaceView and export the
 * result. Each touch-down starts a Path with its own Paint, added to the parallel lists savePath
 * and savePaint under mLock, and later moves extend that path. A thread started in surfaceCreated
 * keeps painting white, the bitmap and every stroke until surfaceDestroyed or exit clears
 * mIsRunning. onMeasure swaps in a scaled copy of the bitmap, and getImage scales the strokes back
 * onto a full-size image decoded from the configured path, so setConfig must come before getImage.
 */
package com.cy.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cy.android.model.Config;
import com.cy.android.util.StoragePathUtil;

import java.util.ArrayList;
import java.util.List;

public class TouchDrawView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	private float strokeWidth = 10f;
	private float mposX, mposY;
	private Path mPath;
	/**
	 * Guards savePath and savePaint, which the touch thread changes while the render thread
	 * iterates them.
	 */
	private final Object mLock = new Object();
	Paint mPaint = null;
	Paint mBitmapPaint = null;
	Paint mTextPaint = null;
	private Bitmap bitmap;
	SurfaceHolder mSurfaceHolder = null;
	Canvas mCanvas = null;
	boolean mIsRunning = false;
	private List<Path> savePath;
	private List<Paint> savePaint;
	private int viewWidth;
	private int viewHeight;
	private Config config;
	/**
	 * Original bitmap size from setBitmap, kept after onMeasure replaces the bitmap with a scaled
	 * copy; getImage uses it as the output size.
	 */
	private int w;
	private int h;
	private int paint_color;

	public boolean hasStep() {
		synchronized (mLock) {
			return savePath.size() > 0;
		}
	}

	/**
	 * Removes the latest stroke with no empty check, so callers should confirm hasStep first; on
	 * an empty list remove(-1) throws.
	 */
	public void restoreStep() {
		synchronized (mLock) {
			savePath.remove(savePath.size() - 1);
			savePaint.remove(savePaint.size() - 1);
		}
		invalidate();
	}

	public Bitmap getImage() {
		Bitmap new_bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		Canvas c = new Canvas(new_bitmap);
		c.drawBitmap(BitmapFactory.decodeFile(StoragePathUtil.getInstance().getShareTempFile(getContext(), config.getDownload_path())), 0, 0,
				null);
		float xrate = viewWidth * 1f / w;
		float yrate = viewHeight * 1f / h;
		// Inverts the fit ratio from onMeasure. A 2000x1000 image shown at 1000x500 gives rate
		// 0.5, so the canvas is scaled by 2 and a stroke point at (100,50) lands at (200,100).
		float rate = xrate > yrate ? yrate : xrate;
		c.scale(1f / rate, 1f / rate);
		int i = 0;
		for (Path path : savePath) {
			c.drawPath(path, savePaint.get(i));
			i++;
		}
		c.save(Canvas.ALL_SAVE_FLAG);
		c.restore();
		return new_bitmap;
	}

	public void setConfig(Config config) {
		this.config = config;
	}

	public void setStrokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
	}

	public void setBitmap(Bitmap bm) {
		bitmap = bm;
		w = bm.getWidth();
		h = bm.getHeight();
		requestLayout();
		invalidate();
	}

	public void setPaintColor(int paint_color) {
		this.paint_color = paint_color;
	}

	public TouchDrawView(Context context) {
		this(context, null, 0);
	}

	public TouchDrawView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TouchDrawView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFocusable(true);
		setFocusableInTouchMode(true);
		mSurfaceHolder = getHolder();
		mSurfaceHolder.addCallback(this);
		mCanvas = new Canvas();
		mBitmapPaint = new Paint();
		mBitmapPaint.setAntiAlias(true);
		mBitmapPaint.setDither(true);
		mTextPaint = new Paint();
		mTextPaint.setColor(Color.BLACK);
		mTextPaint.setTextSize(15 * getResources().getDisplayMetrics().density);
		savePath = new ArrayList<Path>();
		savePaint = new ArrayList<Paint>();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
			setMeasuredDimension(1, 1);
			return;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();

		int widthSize;
		int heightSize;

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		widthSize = MeasureSpec.getSize(widthMeasureSpec);
		heightSize = MeasureSpec.getSize(heightMeasureSpec);
		float xrate = widthSize * 1f / w;
		float yrate = heightSize * 1f / h;
		// The smaller ratio makes the whole image fit. A 2000x1000 bitmap under AT_MOST 1080x1920
		// gives rates 0.54 and 1.92, so rate 0.54 and a scaled size of 1080x540.
		float rate = xrate > yrate ? yrate : xrate;
		int scaledWidth = (int) (w * rate);
		int scaledHeight = (int) (h * rate);
		viewWidth = setViewSize(widthMode, scaledWidth, w);
		viewHeight = setViewSize(heightMode, scaledHeight, h);
		// AT_MOST results can't exceed the scaled size, so these checks leave that mode at exactly
		// the scaled size.
		if (viewWidth < scaledWidth) {
			viewWidth = scaledWidth;
		}
		if (viewHeight < scaledHeight) {
			viewHeight = scaledHeight;
		}
		Log.d("", ">>>" + widthSize + ":" + w + "[]" + heightSize + ":" + h);
		Log.d("", ">>>" + viewWidth + ":" + viewHeight);
		setMeasuredDimension(viewWidth, viewHeight);

		fitImageToView(w, h);
	}

	private void fitImageToView(int w, int h) {
		if (w == 0 || h == 0)
			return;
		Matrix matrix = new Matrix();
		float xrate = viewWidth * 1f / w;
		float yrate = viewHeight * 1f / h;
		float rate = xrate > yrate ? yrate : xrate;
		matrix.setScale(rate, rate);
		// Replaces the field with a copy scaled by the same fit ratio, so Draw can paint it
		// unscaled at the origin.
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
	}

	// 设置实际大小
	private int setViewSize(int mode, int size, int w) {
		// Callers pass the scaled size as size, so EXACTLY and unknown modes yield the scaled size
		// rather than the spec size. AT_MOST caps the result at the natural size w, and
		// UNSPECIFIED returns w.
		int result = 0;
		switch (mode) {
		case MeasureSpec.AT_MOST:
			result = Math.min(w, size);
			break;
		case MeasureSpec.UNSPECIFIED:
			result = w;
			break;
		case MeasureSpec.EXACTLY:
			result = size;
			break;

		default:
			result = size;
			break;
		}
		return result;
	}

	private Paint createPaint(int color) {
		Paint mPaint = new Paint();
		mPaint.setColor(color);
		mPaint.setAntiAlias(true);// 是否是抗锯齿模式
		mPaint.setStyle(Paint.Style.STROKE);// 描边模式
		mPaint.setStrokeCap(Paint.Cap.ROUND);// 画笔样式
		mPaint.setStrokeWidth(strokeWidth);// 画笔宽度
		return mPaint;
	}

	/**
	 * 根据触屏事件，绘制路径
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float x = event.getX();
		float y = event.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:// 当屏幕检测到第一个触点按下之后就会触发到这个事件
			mPath = new Path();
			mPath.moveTo(x, y);
			// Each stroke gets a fresh Paint, so later color or width changes do not alter strokes
			// already drawn.
			mPaint = createPaint(paint_color);
			synchronized (mLock) {
				savePath.add(mPath);
				savePaint.add(mPaint);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			synchronized (mLock) {
				// The previous touch point is the control point and the current one the end point,
				// which smooths the line.
				mPath.quadTo(mposX, mposY, x, y);
			}
			break;
		default:
			break;
		}
		mposX = x;
		mposY = y;
		// Returning true consumes ACTION_DOWN, so the rest of the gesture keeps coming here.
		return true;
	}

	/**
	 * 绘制内容
	 */
	private void Draw() {
		if (mCanvas != null) {
			mCanvas.drawColor(Color.WHITE);
			if (bitmap != null) {
				mCanvas.drawBitmap(bitmap, 0, 0, mPaint);
			}
			synchronized (mLock) {
				int i = 0;
				for (Path path : savePath) {
					mCanvas.drawPath(path, savePaint.get(i));
					i++;
				}
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Log.d("", "surfaceChanged " + format + ">>" + width + ":" + height);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.d("", "surfaceCreated >>");
		mIsRunning = true;
		new Thread(this).start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.d("", "surfaceDestroyed >>");
		mIsRunning = false;
	}

	@Override
	public void run() {
		while (mIsRunning) {
			try {
				synchronized (mSurfaceHolder) {
					// lockCanvas returns null when the surface is not ready; Draw and the unlock
					// both skip that case.
					mCanvas = mSurfaceHolder.lockCanvas();
					Draw();
					if (mCanvas != null)
						mSurfaceHolder.unlockCanvasAndPost(mCanvas);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void exit() {
		mIsRunning = false;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mSurfaceHolder.removeCallback(this);
		// Drops every stroke and recycles the bitmap, so getImage called after detach has no
		// strokes to draw.
		savePath.clear();
		savePaint.clear();
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
