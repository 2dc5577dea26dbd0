/*
 * Stores per-comic download counters (finished, downloading and total counts, plus byte sizes) on
 * top of Comic, and provides three static helpers that render download state into views. The
 * helpers never read the instance fields; callers pass the counts as arguments, so the same logic
 * works for any source of numbers. updateDownload writes the status line, updateSecondContent
 * writes the occupied-space line, and updateDownloadProgress fills a ProgressBar. When
 * isUserInfoItem is true, text is forced to white and the helpers also set visibility; otherwise
 * the view's visibility is left to the caller.
 */
package com.cy.android.model;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cy.android.R;

public class DownloadComic extends Comic {

	private static final long serialVersionUID = 1L;
	
	// 已下载数量
	private int finishded_count = 0;
	// 已下载大小
	private int finishded_size_count = 0;
	// 下载中数量
	private int downloading_count = 0;
	// 下载中大小
	private int downloading_size_count = 0;
	// 总数量
	private int count = 0;
	// 总大小
	private int size_count = 0;
	
	public int getFinishded_count() {
		return finishded_count;
	}
	public void setFinishded_count(int finishded_count) {
		this.finishded_count = finishded_count;
	}
	public int getDownloading_count() {
		return downloading_count;
	}
	public void setDownloading_count(int downloading_count) {
		this.downloading_count = downloading_count;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public int getFinishded_size_count() {
		return finishded_size_count;
	}
	public void setFinishded_size_count(int finishded_size_count) {
		this.finishded_size_count = finishded_size_count;
	}
	public int getDownloading_size_count() {
		return downloading_size_count;
	}
	public void setDownloading_size_count(int downloading_size_count) {
		this.downloading_size_count = downloading_size_count;
	}
	public int getSize_count() {
		return size_count;
	}
	public void setSize_count(int size_count) {
		this.size_count = size_count;
	}
	
	/**
	 *  更新下载状态 USER_INFO_ITEM
	 * @param context
	 * @param textview
	 * @param isUserInfoItem
	 */
	public static void updateDownload(Context context, TextView textview, boolean isUserInfoItem, int downloading_count, int finishded_count, int finishded_size_count, int count) {
		// The defaults are overwritten by every branch below, so the text and colour always come
		// from one of the four outcomes.
		int textcolor = 0 ;
		String viewText = "";
		int visible = View.VISIBLE;
		final Resources mResources = context.getResources();
		
		// The checks run in a fixed order, and an active download wins first: downloading 2,
		// finished 3, count 10 gives "下载中3/10". With nothing downloading, zero finished means
		// paused, which is checked before the equality test, so finished 0 and count 0 shows "已暂停"
		// and not "已完成". Finished equal to count shows completion; any other partial count is
		// paused.
		if (downloading_count == 0) {
			if (finishded_count == 0) {
				// 已暂停
				viewText = "已暂停";
				textcolor = mResources.getColor(R.color.updated);
			} else if (finishded_count == count) {
				// GONE only takes effect for user-info items, because visibility is applied only
				// in that case.
				visible = View.GONE;
				// 已完成
				if (finishded_size_count == 0) {
					viewText = "已完成:" + count + "章节";
				} else {
					viewText = "已完成:" + count + "章节";
				}
				textcolor = mResources.getColor(R.color.gray);
			} else {
				// 已暂停
				viewText = "已暂停";
				textcolor = mResources.getColor(R.color.updated);
			}
		} else {
			// 下载中
			viewText = "下载中" + finishded_count + "/" + count;
			textcolor = mResources.getColor(R.color.updated);
		}
		
		textview.setText(viewText);
		// The user-info layout always uses white text, so the state colour computed above is
		// ignored there.
		if (isUserInfoItem) {
			textview.setTextColor(Color.WHITE);
		} else {
			textview.setTextColor(textcolor);
		}
		// Outside user-info items, visibility is never touched, so a view hidden earlier stays
		// hidden.
		if (isUserInfoItem) {
			textview.setVisibility(visible);
		}
	}
	
	// 更新 占用空间
	public static void updateSecondContent(Context context, TextView textview, boolean isUserInfoItem, int downloading_count, int finishded_count, int finishded_size_count, int count) {
		String viewText = "";
		int textcolor = 0 ;
		int visible = View.VISIBLE;
		final Resources mResources = context.getResources();
		// The space line is filled only when nothing is downloading and every chapter is finished
		// (a non-zero count equal to the total). In every other case the text becomes empty and
		// the colour stays 0, which is a fully transparent colour value.
		if (downloading_count == 0 && finishded_count != 0) {
			if (finishded_count == count) {
				visible = View.GONE;
				if (finishded_size_count == 0) {
					viewText = "";
				} else {
					// The size is treated as a byte count and turned into a human-readable unit
					// string for the context's locale.
					viewText ="占用空间:" + Formatter.formatFileSize(context, finishded_size_count);
				}
				textcolor = mResources.getColor(R.color.gray);
			}
		}
		
		textview.setText(viewText);
		if (isUserInfoItem) {
			textview.setTextColor(Color.WHITE);
		} else {
			textview.setTextColor(textcolor);
		}
		if (isUserInfoItem) {
			textview.setVisibility(visible);
		}
	}
	
	// 更新progress
	public static void updateDownloadProgress(Resources mResources, ProgressBar progressbar, int downloading_count, int finishded_count, int count) {
		// The bar's range is the chapter count, so count 10 with finished 4 fills four tenths of
		// it.
		progressbar.setMax(count);
		progressbar.setProgress(finishded_count);
		// The drawable swap runs only on API level 11 and above. The idle drawable is used when
		// nothing is downloading, and the downloading drawable otherwise.
		if (Build.VERSION.SDK_INT > 10) {
			if (downloading_count == 0) {
				progressbar.setProgressDrawable(mResources.getDrawable(R.drawable.progress_drawable));
			} else {
				progressbar.setProgressDrawable(mResources.getDrawable(R.drawable.downloading_progress_drawable));
			} 
		}
		// The bar hides once finished equals count, including when both are 0, but keeps its
		// layout space because it uses INVISIBLE rather than GONE.
		progressbar.setVisibility(count == finishded_count ? View.INVISIBLE : View.VISIBLE);
	}
}
