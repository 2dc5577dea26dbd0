/*
 * Fills the favorites row with up to four favorited comics, each drawn by an inner
 * FavoriteComicViewHolder bound to one of four fixed child layouts. It uses the same slot scheme
 * as the download row. update pulls the Comic list from a CategoryComics item, and
 * updateFavoritesView fills slots in order and blanks the rest. A null or empty list clears all
 * slots and shows the empty view.
 */
package com.cy.android.v2.user;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cy.android.R;
import com.cy.android.model.Category;
import com.cy.android.model.Comic;
import com.cy.android.util.BaseUtil;
import com.cy.android.util.ImageUrlUtil;
import com.cy.android.util.LayoutParamsSizeUtil;
import com.cy.android.util.ViewUtils;
import com.cy.android.v2.CategoryComics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FavoriteComicsViewHolder extends BaseComicsViewHolder {

	private View.OnClickListener onFavoriteClickListener;

	public FavoriteComicsViewHolder(View itemView, ImageLoader imageLoader,
			DisplayImageOptions topicComicCoverDisplayImageOptions,
			DisplayMetrics displayMetrics,
			View.OnClickListener onFavoriteClickListener) {
		super(itemView, imageLoader, topicComicCoverDisplayImageOptions,
				displayMetrics);
		this.onFavoriteClickListener = onFavoriteClickListener;
	}

	@Override
	protected void findByView(View v) {
		super.findByView(v);

		// 漫画
		comicViewHolder1 = new FavoriteComicViewHolder(imageLoader,
				topicComicCoverDisplayImageOptions);
		comicViewHolder2 = new FavoriteComicViewHolder(imageLoader,
				topicComicCoverDisplayImageOptions);
		comicViewHolder3 = new FavoriteComicViewHolder(imageLoader,
				topicComicCoverDisplayImageOptions);
		comicViewHolder4 = new FavoriteComicViewHolder(imageLoader,
				topicComicCoverDisplayImageOptions);
		comicViewHolder1.findByView(v.findViewById(R.id.layout1));
		comicViewHolder2.findByView(v.findViewById(R.id.layout2));
		comicViewHolder3.findByView(v.findViewById(R.id.layout3));
		comicViewHolder4.findByView(v.findViewById(R.id.layout4));

		Category category = new Category();
		category.setName("收藏");
		// The header type is 0 here, against 10 in the download row, and the value goes through
		// updateView as is.
		category.setType(0);
		updateView(category);

		super.updateNewComicLayout();
	}

	public void clearFavoriteView() {
		for (int i = 0; i < 4; i++) {
			// Clearing passes a null item with the standard slot params and a null cover param.
			// The overriding updateFavorite uses neither param when the item is null.
			updateFavorite(i, null, LayoutParamsSizeUtil.getInstance(
					metrics).getComicLayoutParams(), null);
		}
		updateLowerLayout(true);
		showEmptyView(true);
	}

	@Override
	protected void update(CategoryComics item) {
		super.update(item);
		if (item != null) {
			showLock(item.isShow_lock());
			List<Comic> comicList = item.getList();
			showLine(true);
			// Both sets of params come from LayoutParamsSizeUtil for the current display metrics:
			// the slot size first, then the cover size.
			updateFavoritesView(comicList, LayoutParamsSizeUtil.getInstance(
					metrics).getComicLayoutParams(),
					LayoutParamsSizeUtil.getInstance(metrics)
							.getComicCoverLayoutParams());
			updateCount(item.getCount());
			updateBubble(item.getBubble());
		}
	}

	public void updateFavoritesView(List<Comic> comics,
			LinearLayout.LayoutParams linearLp,
			LinearLayout.LayoutParams avatarLp) {
		// As in the download row, only the first four comics reach a slot. A list of 3 fills slots
		// 0 to 2 and blanks slot 3.
		if (comics == null || comics.size() == 0) {
			clearFavoriteView();
		} else {
			updateLowerLayout(false);
			showEmptyView(false);
			int size = comics.size();
			for (int i = 0; i < size; i++) {
				Comic comic = comics.get(i);
				updateFavorite(i, comic, linearLp, avatarLp);
			}
			for (int i = size; i < 4; i++) {
				updateFavorite(i, null, linearLp, avatarLp);
			}

		}

	}
	
	/**
	 * Dispatches an index to one slot holder. Indices above 3 match no case and are dropped, and
	 * holders not yet created by findByView are skipped.
	 */
	private void updateFavorite(int i, Comic item,
			LinearLayout.LayoutParams linearLp, LinearLayout.LayoutParams avatarLp) {
		switch (i) {
		case 0:
			if (comicViewHolder1 != null) {
				comicViewHolder1.updateFavorite(item, linearLp, avatarLp);
			}
			break;
		case 1:
			if (comicViewHolder2 != null) {
				comicViewHolder2.updateFavorite(item, linearLp, avatarLp);
			}
			break;
		case 2:
			if (comicViewHolder3 != null) {
				comicViewHolder3.updateFavorite(item, linearLp, avatarLp);

			}
			break;
		case 3:
			if (comicViewHolder4 != null) {
				comicViewHolder4.updateFavorite(item, linearLp, avatarLp);
			}
			break;
		}
	}
	private class FavoriteComicViewHolder extends ComicViewHolderV2 {

		public FavoriteComicViewHolder(ImageLoader imageLoader,
				DisplayImageOptions topicComicCoverDisplayImageOptions) {
			super(imageLoader, topicComicCoverDisplayImageOptions);
		}

		/**
		 * 收藏
		 * 
		 * @param item
		 * @param linearLp
		 * @param avatarLp
		 */
		@Override
		public void updateFavorite(Comic item, LinearLayout.LayoutParams linearLp,
				LinearLayout.LayoutParams avatarLp) {
			// This override does not call the base updateFavorite, so no base behaviour runs for
			// these slots.
			if (item == null) {
				// Empty slots stay INVISIBLE, so the row keeps its four places, and they lose
				// their tag and listener, so taps are ignored.
				layout.setVisibility(View.INVISIBLE);
				layout.setOnClickListener(null);
				layout.setTag(null);
			} else {
				layout.setVisibility(View.VISIBLE);
				layout.setTag(item);
				layout.setLayoutParams(linearLp);
				layout.setOnClickListener(onFavoriteClickListener);

				tvName.setText(item.getName());
				// The tag view is visible only for comics whose isNew() returns true.
				tvTag.setVisibility(item.isNew() ? View.VISIBLE
						: View.INVISIBLE);
				/** 图片 **/
				RelativeLayout.LayoutParams relativeLpCover = LayoutParamsSizeUtil
						.getInstance(metrics)
						.getComicCoverRelativeLayoutParams();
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
