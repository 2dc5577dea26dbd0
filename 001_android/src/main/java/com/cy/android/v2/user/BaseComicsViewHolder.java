/*
 * Binds a category row of the user page: a name, a count, a bubble, divider lines and up to four
 * comic slots, each run by a ComicViewHolderV2. The constructor only stores the image loader,
 * display options and metrics; findByView must then be called with the row view to fill the view
 * fields, since several update methods use them without null checks. updateView puts the category
 * type into the row's tag, and the shared click listener reads it back to open MyComicActivity on
 * a matching tab. dipToPixels converts the dp paddings that updateNewComicLayout applies.
 */
package com.cy.android.v2.user;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cy.android.MyComicActivity;
import com.cy.android.R;
import com.cy.android.model.Category;
import com.cy.android.model.Comic;
import com.cy.android.util.UmengUtil;
import com.cy.android.util.UmengUtilV3;
import com.cy.android.v2.CategoryComics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BaseComicsViewHolder extends RecyclerView.ViewHolder {
	protected ViewGroup viewGroup;
	protected TextView tv_category_name;
	protected TextView tvCount;
	protected TextView tvBubble;
	protected TextView tvLine;
	protected FrameLayout bottomLine;

	protected RelativeLayout category_layout;
	protected LinearLayout four_comic_layout;

	/**
	 * Four slots filled by index 0 to 3; any of them may stay null, and every method here that
	 * forwards to them skips a null one.
	 */
	protected ComicViewHolderV2 comicViewHolder1;
	protected ComicViewHolderV2 comicViewHolder2;
	protected ComicViewHolderV2 comicViewHolder3;
	protected ComicViewHolderV2 comicViewHolder4;

	protected ImageLoader imageLoader;
	protected DisplayImageOptions topicComicCoverDisplayImageOptions;
	protected DisplayMetrics metrics;
	/**
	 * Target of showEmptyView; findByView does not set it, so showEmptyView does nothing until it
	 * is assigned.
	 */
	protected View view;
	private ImageView arrow;

	public BaseComicsViewHolder(View itemView, ImageLoader imageLoader,
			DisplayImageOptions topicComicCoverDisplayImageOptions,
			DisplayMetrics metrics) {
		super(itemView);
		this.imageLoader = imageLoader;
		this.topicComicCoverDisplayImageOptions = topicComicCoverDisplayImageOptions;
		this.metrics = metrics;
	}

	/**
	 * Casts the row to ViewGroup, so v must be one; an id missing from the layout leaves its field
	 * null.
	 */
	protected void findByView(View v) {
		viewGroup = (ViewGroup) v;
		tv_category_name = (TextView) v.findViewById(R.id.category_name);
		tvCount = (TextView) v.findViewById(R.id.count_text);
		tvBubble = (TextView) v.findViewById(R.id.bubble);
		tvLine = (TextView) v.findViewById(R.id.category_line);
		bottomLine = (FrameLayout) v.findViewById(R.id.line);

		category_layout = (RelativeLayout) v
				.findViewById(R.id.category_layout);
		four_comic_layout = (LinearLayout) v
				.findViewById(R.id.four_comic_layout);

		arrow=(ImageView)v.findViewById(R.id.arrow);
	}


	/**
	 * Puts the lock drawable at the left of the count text, or clears it with resource 0; tvCount
	 * must already be bound.
	 */
	public void showLock(boolean showLock) {
		tvCount.setCompoundDrawablesWithIntrinsicBounds(
				showLock ? R.drawable.privacy_tag : 0, 0, 0, 0);
	}

	public void updateLineLayoutParams(LinearLayout.LayoutParams layoutParams) {
		tvLine.setLayoutParams(layoutParams);
	}

	public void showLine(boolean hasNext) {
		if (tvLine != null) {
			tvLine.setVisibility(hasNext ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * A zero count shows empty text, so 0 never appears this way, while 12 shows "12"; the tag set
	 * here is what the click listener switches on, so both must use the same type codes.
	 */
	public void updateView(Category category) {
		tv_category_name.setText(category.getName());
		if (category.getCount() == 0) {
			tvCount.setText("");
		} else {
			tvCount.setText(String.valueOf(category.getCount()));
		}
		viewGroup.setTag(category.getType());
		viewGroup.setOnClickListener(onClickListener);
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The cast needs the tag to be an Integer; a row without a tag is ignored.
			Object object = v.getTag();
			if(object != null){
				int type = (Integer)object;
				// the tag holds the category type; each opens a tab of MyComicActivity
				switch (type){
				// Type 11 opens tab 0, type 0 opens tab 2 and type 10 opens tab 1; any other type
				// does nothing.
				case 11:
					UmengUtil.accountRecent(v.getContext());
					Intent recentIntent = new Intent(v.getContext(),MyComicActivity.class);
					recentIntent.putExtra("tab", 0);
					v.getContext().startActivity(recentIntent);

					break;
				case 0:
					UmengUtil.accountFavorite(v.getContext());
					UmengUtilV3.FavouriteComicClick(v.getContext());

					Intent favoriteIntent = new Intent(v.getContext(),MyComicActivity.class);
					favoriteIntent.putExtra("tab", 2);
					v.getContext().startActivity(favoriteIntent);
					break;
				case 10:
					UmengUtil.accountDownload(v.getContext());
					UmengUtilV3.DownLoadClick(v.getContext());

					Intent downloadIntent = new Intent(v.getContext(),MyComicActivity.class);
					downloadIntent.putExtra("tab", 1);
					v.getContext().startActivity(downloadIntent);
					break;
				}
			}
		}
	};

	/**
	 * Unlike updateView, this prints 0 as "0"; it is skipped while tvCount is not bound.
	 */
	public void updateCount(int count) {
		if (tvCount != null) {
			tvCount.setText(String.valueOf(count));
		}
	}

	public void updateBubble(int count) {
		if (tvBubble != null) {
			// Only a positive count shows; INVISIBLE rather than GONE keeps the bubble's space, so
			// the row does not shift when the count drops to 0.
			if (count > 0) {
				tvBubble.setText(String.valueOf(count));
				tvBubble.setVisibility(View.VISIBLE);
			} else {
				tvBubble.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * @param hasNext 是否有后一个控件
	 */
	protected void updateLowerLayout(boolean hasNext) {
		// Passes the same flag to each bound slot, so all four get the same lower layout.
		if (comicViewHolder1 != null) {
			comicViewHolder1.updateLowerLayout(hasNext);
		}
		if (comicViewHolder2 != null) {
			comicViewHolder2.updateLowerLayout(hasNext);
		}
		if (comicViewHolder3 != null) {
			comicViewHolder3.updateLowerLayout(hasNext);
		}
		if (comicViewHolder4 != null) {
			comicViewHolder4.updateLowerLayout(hasNext);
		}

	}

	public void showEmptyView(boolean showEmpty) {
		if (view != null) {
			view.setVisibility(showEmpty ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * Does nothing in this class; subclasses can override it to fill the slots from a
	 * CategoryComics.
	 */
	protected void update(CategoryComics categoryComics) {

	}


	/**
	 * 更新新的漫画收藏布局
	 */
	public void updateNewComicLayout() {
		//下划线
		if (bottomLine != null) {
			bottomLine.setVisibility(View.GONE);
		}

		//分类名称父布局
		if (category_layout != null) {
			// Paddings are given in dp and converted here: at density 2, 10 dp becomes 20 px, and
			// with null metrics every padding becomes 0.
			category_layout.setPadding(dipToPixels(10),
					dipToPixels(10),
					dipToPixels(10), 0);
		}

		//更新四格漫画布局
		if (four_comic_layout != null) {
			four_comic_layout.setPadding(dipToPixels(5),
					0,
					dipToPixels(5),
					dipToPixels(10));
		}

		// tv_category_name, tvBubble, tvCount and arrow are used below without null checks, unlike
		// the views above, so findByView must have found them.
		RelativeLayout.LayoutParams layoutParams;
		//分类名称布局
		layoutParams = (RelativeLayout.LayoutParams) tv_category_name
				.getLayoutParams();
		// Passing 0 clears the CENTER_VERTICAL rule, so the view no longer centres vertically; the
		// cast requires a RelativeLayout parent, and the change edits the existing params in
		// place.
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);

		//漫画气泡布局
		RelativeLayout.LayoutParams bubbleLayoutParams = (RelativeLayout.LayoutParams) tvBubble
				.getLayoutParams();
		bubbleLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);

		//漫画数量布局
		RelativeLayout.LayoutParams countLayoutParams = (RelativeLayout.LayoutParams) tvCount
				.getLayoutParams();
		countLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);

		//箭头布局
		RelativeLayout.LayoutParams arrowLayoutParams = (RelativeLayout.LayoutParams) arrow
				.getLayoutParams();
		arrowLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
	}

	/**
	 * Index 0 to 3 picks a slot; other indexes and null slots are ignored, while a null comic is
	 * passed on and the slot then shows as invisible.
	 */
	private void updateComics(int index, Comic comic,LinearLayout.LayoutParams layoutParams) {
		switch (index) {
		case 0:
			if(comicViewHolder1 !=null){
				comicViewHolder1.update(comic,layoutParams);
			}
			break;
		case 1:
			if(comicViewHolder2 !=null){
				comicViewHolder2.update(comic,layoutParams);
			}
			break;
		case 2:
			if(comicViewHolder3 !=null){
				comicViewHolder3.update(comic,layoutParams);
			}
			break;
		case 3:
			if(comicViewHolder4 !=null){
				comicViewHolder4.update(comic,layoutParams);
			}
			break;
		}
	}

	protected int dipToPixels(int dip) {
		int pixels = 0;
		if (metrics != null) {
			float px = TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, dip, metrics);
			// The cast truncates, so 10 dp at density 2.75 gives 27.5 and returns 27.
			pixels = (int) px;
		}
		return pixels;
	}
}
