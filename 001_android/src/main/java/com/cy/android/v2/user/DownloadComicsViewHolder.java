/*
 * Fills a download-section row with up to four downloaded comics, each drawn by an inner
 * DownloadComicViewHolder bound to one of four fixed child layouts. findByView builds the four
 * slot holders and sets the section header. update takes the download list from a CategoryComics
 * item and hands it to updateDownloadsView, which fills slots in list order and blanks the rest. A
 * null or empty list clears every slot and shows the empty view instead.
 */
package com.cy.android.v2.user;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cy.android.R;
import com.cy.android.model.Category;
import com.cy.android.model.DownloadComic;
import com.cy.android.util.BaseUtil;
import com.cy.android.util.ImageUrlUtil;
import com.cy.android.util.LayoutParamsSizeUtil;
import com.cy.android.util.ViewUtils;
import com.cy.android.v2.CategoryComics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DownloadComicsViewHolder extends BaseComicsViewHolder {

	/**
	 * One listener is shared by all four slots. It is attached to a slot's layout only while that
	 * slot shows an item, and removed when the slot is blanked.
	 */
	private View.OnClickListener onGotoDownloadSectionClickListener;

	public DownloadComicsViewHolder(View itemView, ImageLoader imageLoader,
			DisplayImageOptions topicComicCoverDisplayImageOptions,
			DisplayMetrics displayMetrics,
			View.OnClickListener onGotoDownloadSectionClickListener) {
		super(itemView, imageLoader, topicComicCoverDisplayImageOptions,
				displayMetrics);
		this.onGotoDownloadSectionClickListener = onGotoDownloadSectionClickListener;
	}

	@Override
	protected void findByView(View v) {
		super.findByView(v);
		// 漫画
		comicViewHolder1 = new DownloadComicViewHolder(imageLoader,
				topicComicCoverDisplayImageOptions);
		comicViewHolder2 = new DownloadComicViewHolder(imageLoader,
				topicComicCoverDisplayImageOptions);
		comicViewHolder3 = new DownloadComicViewHolder(imageLoader,
				topicComicCoverDisplayImageOptions);
		comicViewHolder4 = new DownloadComicViewHolder(imageLoader,
				topicComicCoverDisplayImageOptions);
		comicViewHolder1.findByView(v.findViewById(R.id.layout1));
		comicViewHolder2.findByView(v.findViewById(R.id.layout2));
		comicViewHolder3.findByView(v.findViewById(R.id.layout3));
		comicViewHolder4.findByView(v.findViewById(R.id.layout4));

		// The section header gets a fixed title and type value here, once, not on each update.
		Category category = new Category();
		category.setName("下载");
		category.setType(10);
		updateView(category);

		super.updateNewComicLayout();
	}

	/**
	 * Blanks all four slots by passing a null item to each, then calls updateLowerLayout and
	 * showEmptyView with true, the opposite flags to the filled path in updateDownloadsView.
	 */
	public void clearDownloadComicView() {
		for (int i = 0; i < 4; i++) {
			updateDownload(i, null, LayoutParamsSizeUtil.getInstance(
					metrics).getComicLayoutParams(), null, null);
		}
		updateLowerLayout(true);
		showEmptyView(true);
	}

	@Override
	protected void update(CategoryComics item) {
		super.update(item);
		if (item != null) {
			showLock(item.isShow_lock());
			List<DownloadComic> downloadComicList = item.getDownloadComicList();
			showLine(true);
			updateDownloadsView(downloadComicList,
					LayoutParamsSizeUtil.getInstance(metrics)
							.getComicLayoutParams(), null, null);
			updateCount(item.getCount());
			updateBubble(item.getBubble());
		}
	}

	public void updateDownloadsView(List<DownloadComic> downloadComics,
			LinearLayout.LayoutParams linearLp4,
			RelativeLayout.LayoutParams relativeLp4,
			LinearLayout.LayoutParams progressLp) {
		// An empty list clears everything. A list of 2 fills slots 0 and 1, and the second loop
		// blanks slots 2 and 3. With a list of 6, indices 4 and 5 reach updateDownload, which has
		// no case for them, so only the first four show and the second loop does not run.
		if (downloadComics == null || downloadComics.size() == 0) {
			clearDownloadComicView();
		} else {
			updateLowerLayout(false);
			showEmptyView(false);
			int size = downloadComics.size();
			for (int i = 0; i < size; i++) {
				DownloadComic comic = downloadComics.get(i);
				updateDownload(i, comic, linearLp4, relativeLp4, progressLp);
			}
			for (int i = size; i < 4; i++) {
				updateDownload(i, null, linearLp4, relativeLp4, progressLp);
			}

		}

	}

	/**
	 * Maps a list index to one of the four slot holder fields, and any index outside 0 to 3 does
	 * nothing. The null checks skip slots whose holders findByView has not created yet.
	 */
	private void updateDownload(int i, DownloadComic item,
			LinearLayout.LayoutParams linearLp4,
			RelativeLayout.LayoutParams relativeLp4,
			LinearLayout.LayoutParams progressLp) {
		switch (i) {
		case 0:
			if (comicViewHolder1 != null) {
				comicViewHolder1.updateDownloadComic(item, linearLp4,
						relativeLp4, progressLp);
			}
			break;
		case 1:
			if (comicViewHolder2 != null) {
				comicViewHolder2.updateDownloadComic(item, linearLp4,
						relativeLp4, progressLp);
			}
			break;
		case 2:
			if (comicViewHolder3 != null) {
				comicViewHolder3.updateDownloadComic(item, linearLp4,
						relativeLp4, progressLp);

			}
			break;
		case 3:
			if (comicViewHolder4 != null) {
				comicViewHolder4.updateDownloadComic(item, linearLp4,
						relativeLp4, progressLp);
			}
			break;
		}
	}

	private class DownloadComicViewHolder extends ComicViewHolderV2 {
		public DownloadComicViewHolder(ImageLoader imageLoader,
				DisplayImageOptions topicComicCoverDisplayImageOptions) {
			super(imageLoader, topicComicCoverDisplayImageOptions);
		}

		@Override
		protected void updateDownloadComic(DownloadComic item,
				LinearLayout.LayoutParams linearLp,
				RelativeLayout.LayoutParams relativeLp,
				LinearLayout.LayoutParams progressLp) {
			super.updateDownloadComic(item, linearLp, relativeLp, progressLp);
			if (item == null) {
				// An empty slot is made INVISIBLE rather than GONE, so it still takes its space in
				// the row. It also drops its tag and listener, so a tap does nothing.
				viewGroupDownload.setVisibility(View.INVISIBLE);
				layout.setVisibility(View.INVISIBLE);

				layout.setOnClickListener(null);
				layout.setTag(null);
			} else {
				// The download overlay shows only while the finished count differs from the total.
				// For example, count 5 with 3 finished is visible, and count 5 with 5 finished is
				// hidden.
				viewGroupDownload
						.setVisibility(item.getCount() != item
								.getFinishded_count() ? View.VISIBLE
								: View.INVISIBLE);
				viewGroupDownload.setLayoutParams(LayoutParamsSizeUtil
						.getInstance(metrics)
						.getComicCoverRelativeLayoutParams());

				layout.setVisibility(View.VISIBLE);
				layout.setLayoutParams(linearLp);

				DownloadComic.updateDownloadProgress(
						context.getResources(),
						progressBar,
						item.getDownloading_count(),
						item.getFinishded_count(),
						item.getCount());
				DownloadComic.updateDownload(context, tvDownload, true,
						item.getDownloading_count(), item.getFinishded_count(),
						0, item.getCount());

				// The tag and listener are set together, so the listener receives a view carrying
				// this slot's DownloadComic.
				layout.setTag(item);
				layout.setOnClickListener(onGotoDownloadSectionClickListener);
				
				tvName.setText(item.getName());

				/** 图片 **/
				RelativeLayout.LayoutParams relativeLpCover = LayoutParamsSizeUtil
						.getInstance(metrics)
						.getComicCoverRelativeLayoutParams();
				// The cover URL is normalised first, then passed with the screen width in pixels
				// to ImageUrlUtil, and the result is what the image loader fetches.
				String url = BaseUtil.formatImageUrl(item
						.getCover_img());
				url = ImageUrlUtil.getComicCoverImageDivide4(url,
						metrics.widthPixels);

				ViewUtils.updateComicCover(iv, relativeLpCover, url, imageLoader,
						topicComicCoverDisplayImageOptions);
			}
		}
	}

}
