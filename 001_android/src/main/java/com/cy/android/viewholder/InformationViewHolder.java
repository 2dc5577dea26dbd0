/*
 * Binds one article row in a list, showing zero to three cover images chosen by a type code, plus
 * like and comment counts or, for ads, the download button from the base class. findView must run
 * first to look up the views and size the layout. update then calls clear to hide the images and
 * reset the type label background, and initLayout makes the images the type needs visible. The
 * type given to update is stored and returned by getType.
 */
package com.cy.android.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cy.android.R;
import com.cy.android.model.Articles;
import com.cy.android.model.NewsAuthorInfo;
import com.cy.android.model.NewsTypeInfo;
import com.cy.android.model.ThemeHtmlImage;
import com.cy.android.util.LayoutParamsSizeUtil;
import com.cy.android.util.ViewUtils;
import com.cy.android.v2.model.ArticleChannel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

@SuppressWarnings("deprecation")
public class InformationViewHolder extends DownloadViewHolder {

	/**
	 * Layout codes passed to findView, update and initLayout; each selects how many cover images
	 * appear and at what size.
	 */
	public final static int NO_IMG = 0;
	public final static int ONE_BIG_IMG = 1;
	public final static int ONE_SMALL_IMG = 2;
	public final static int TWO_SMALL_IMG = 3;
	public final static int THREE_SMALL_IMG = 4;

	private TextView tvTitle, tvType, tvFrom, tvLikeCount, tvBackCount;
	private ImageView ivBack, ivLike, ivContent1, ivContent2, ivContent3, iv_video;
	private LinearLayout linear_img;
	private LinearLayout linear_title;
	private LinearLayout linear_like;
	private int type;
	private ImageLoader imageLoader;
	private LayoutParamsSizeUtil util;
	private DisplayImageOptions displayImageOptions;
	private RelativeLayout relative_bottom;
	private DisplayMetrics metrics;

	public InformationViewHolder(ImageLoader imageLoader, DisplayMetrics metrics, DisplayImageOptions displayImageOptions, Context context) {

		this.imageLoader = imageLoader;
		this.util = LayoutParamsSizeUtil.getInstance(metrics);
		this.displayImageOptions = displayImageOptions;
		this.metrics = metrics;
		this.context = context;
	}

	@Override
	public void findView(View view, int type) {

		// 以下处理广告
		super.findView(view, 38);

		// Stored here as well as in update, so getType is valid after findView alone.
		this.type = type;

		tvLikeCount = (TextView) view.findViewById(R.id.tv_like_count);
		tvBackCount = (TextView) view.findViewById(R.id.tv_back_count);

		tvTitle = (TextView) view.findViewById(R.id.title);
		tvType = (TextView) view.findViewById(R.id.tv_typed);
		tvFrom = (TextView) view.findViewById(R.id.tv_from);

		ivBack = (ImageView) view.findViewById(R.id.iv_back);
		ivLike = (ImageView) view.findViewById(R.id.iv_like);

		ivContent1 = (ImageView) view.findViewById(R.id.iv1);
		ivContent2 = (ImageView) view.findViewById(R.id.iv2);
		ivContent3 = (ImageView) view.findViewById(R.id.iv3);
		iv_video = (ImageView) view.findViewById(R.id.iv_video);

		linear_img = (LinearLayout) view.findViewById(R.id.linear_img);
		relative_bottom = (RelativeLayout) view.findViewById(R.id.relative_bottom);
		linear_title = (LinearLayout) view.findViewById(R.id.linear_title);
		
		linear_like = (LinearLayout) view.findViewById(R.id.linear_like);
		
		
		// linear_title may be absent from the inflated layout, in which case sizing is skipped.
		if (linear_title != null) {

			util.getInformationOneSmallLayoutParams(linear_title);
		}

		// In the big-image layout the download area takes half the screen width and the button
		// text is capped at five eighteenths of it; a 1080 px screen gives 540 px and 300 px.
		if (type == ONE_BIG_IMG) {
			if (download_linear != null) {
				LinearLayout.LayoutParams layout_params = (LinearLayout.LayoutParams) download_linear.getLayoutParams();
				layout_params.width = (metrics.widthPixels / 2);
				download_linear.setLayoutParams(layout_params);
			}

			if (tv_button != null) {
				tv_button.setMaxWidth(metrics.widthPixels * 5 / 18);
			}
		}
	}

	public void findView(View view, int type, boolean hasPlay) {

		findView(view, type);

		// Needs iv_video in the layout; hasPlay picks which play icon is drawn.
		iv_video.setImageResource(hasPlay ? R.drawable.more_video_play : R.drawable.video_play);
	}

	private void initLayout(int type, List<ThemeHtmlImage> covers) {

		// Null covers are accepted only for NO_IMG; any other type returns before touching a view,
		// so the images stay hidden by clear.
		if (covers == null && type != 0) {

			return;
		}
		// All layouts except ONE_SMALL_IMG size relative_bottom the same way; ONE_SMALL_IMG sizes
		// it in its own case.
		if (type != ONE_SMALL_IMG) {

			util.getInformationExceptOneSmallLayoutParams(relative_bottom);
		}

		switch (type) {

		case NO_IMG:
			linear_img.setVisibility(View.GONE);
			break;

		case ONE_BIG_IMG:
			ivContent1.setVisibility(View.VISIBLE);
			if (covers.size() >= 1 && covers.get(0) != null) {
				// The big image is sized from the first cover's width and height, then
				// center-cropped to fill that box.
				ViewUtils.updateComicCover(util.getInformationOneBigLayoutParams(ivContent1, covers.get(0).getW(), covers.get(0).getH()),
						covers.get(0).getArticleResizeUrl(type), imageLoader, displayImageOptions);

				ivContent1.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			break;

		case ONE_SMALL_IMG:
			
			util.getInformationOneSmallLayoutParams(relative_bottom);

			if (covers.size() >= 1 && covers.get(0) != null) {

				ivContent1.setVisibility(View.VISIBLE);
				ViewUtils.updateComicCover(util.getInformationOneSmallRelativeLayoutParams(ivContent1, 0, 0), covers.get(0).getArticleResizeUrl(type), imageLoader,
						displayImageOptions);
				ivContent1.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			break;

		case TWO_SMALL_IMG:
			ivContent1.setVisibility(View.VISIBLE);
			ivContent2.setVisibility(View.VISIBLE);

			// When a cover is missing its slot is still sized, so the row keeps its shape with no
			// image loaded there.
			if (covers.size() >= 1 && covers.get(0) != null) {

				ViewUtils.updateComicCover(util.getInformationTwoSmallRelatvieLayoutParams(ivContent1, 0, 0), covers.get(0).getArticleResizeUrl(type), imageLoader,
						displayImageOptions);
				ivContent1.setScaleType(ImageView.ScaleType.CENTER_CROP);
			} else {

				util.getInformationTwoSmallRelatvieLayoutParams(ivContent1, 0, 0);
			}

			if (covers.size() >= 2 && covers.get(1) != null) {

				ViewUtils
						.updateComicCover(util.getInformationTwoSmallLayoutParams(ivContent2, 0, 0), covers.get(1).getArticleResizeUrl(type), imageLoader, displayImageOptions);
				ivContent2.setScaleType(ImageView.ScaleType.CENTER_CROP);
			} else {

				util.getInformationTwoSmallLayoutParams(ivContent2, 0, 0);
			}
			break;

		case THREE_SMALL_IMG: // 有3个图

			ivContent1.setVisibility(View.VISIBLE);

			// Three-image rows size the first image with the relative-layout variant and the other
			// two with the linear variant.
			if (covers.size() >= 1 && covers.get(0) != null) {

				ViewUtils.updateComicCover(util.getInformationOneSmallRelativeLayoutParams(ivContent1, 0, 0), covers.get(0).getArticleResizeUrl(type), imageLoader,
						displayImageOptions);
				ivContent1.setScaleType(ImageView.ScaleType.CENTER_CROP);
			} else {

				util.getInformationOneSmallRelativeLayoutParams(ivContent1, 0, 0);
			}

			ivContent2.setVisibility(View.VISIBLE);

			if (covers.size() >= 2 && covers.get(1) != null) {

				ViewUtils
						.updateComicCover(util.getInformationOneSmallLayoutParams(ivContent2, 0, 0), covers.get(1).getArticleResizeUrl(type), imageLoader, displayImageOptions);
				ivContent2.setScaleType(ImageView.ScaleType.CENTER_CROP);
			} else {

				util.getInformationOneSmallLayoutParams(ivContent2, 0, 0);
			}

			ivContent3.setVisibility(View.VISIBLE);

			if (covers.size() >= 3 && covers.get(2) != null) {

				ViewUtils
						.updateComicCover(util.getInformationOneSmallLayoutParams(ivContent3, 0, 0), covers.get(2).getArticleResizeUrl(type), imageLoader, displayImageOptions);
				ivContent3.setScaleType(ImageView.ScaleType.CENTER_CROP);
			} else {

				util.getInformationOneSmallLayoutParams(ivContent3, 0, 0);
			}
			break;
		}
	}

	/**
	 * Does nothing for a null item; otherwise every shown view is set again, so a recycled row
	 * keeps nothing from its previous article.
	 */
	public void update(Articles item, View.OnClickListener onUpOrDownClickListener, int type) {

		if (item != null) {

			clear();

			List<ThemeHtmlImage> covers = item.getCovers();

			this.type = type;
			initLayout(type, covers);

			tvTitle.setText(item.getTitle());

			tvLikeCount.setText(item.getUp_count() + "");

			tvBackCount.setText(item.getComment_count() + "");

			ivLike.setTag(item);
			ivLike.setOnClickListener(onUpOrDownClickListener);
			ivLike.setImageResource(item.getUpped() == 1 ? R.drawable.article_like : R.drawable.article_unlike);

			NewsAuthorInfo tempNewsAuthor = item.getNewsauthor_info();

			if (tempNewsAuthor != null && !TextUtils.isEmpty(tempNewsAuthor.getContent())) {

				tvFrom.setVisibility(View.VISIBLE);
				// The author text is passed through limitWords with a limit of 12.
				tvFrom.setText(limitWords(tempNewsAuthor.getContent(), 12));

			} else {

				tvFrom.setVisibility(View.GONE);
			}

			ArticleChannel tempArticleChannel = item.getArticlemedia_info();

			if (tempArticleChannel != null && !TextUtils.isEmpty(tempArticleChannel.getName())) {

				tvType.setVisibility(View.VISIBLE);
				tvType.setText(tempArticleChannel.getName());
				tvType.setTextColor(Color.GRAY);

			} else {

				tvType.setVisibility(View.GONE);
			}

			// The download area is hidden for every item; ads show tv_button instead, with
			// updateProgress filling in its state.
			if (download_linear != null) {

				download_linear.setVisibility(View.GONE);
			}

			// Ad rows replace the channel name in tvType with the news type label, hide the like
			// area and need tv_button in the layout.
			if (item.getIs_ad() == 1) {

				NewsTypeInfo tempNewsType = item.getNewstype_info();

				if (tempNewsType != null && !TextUtils.isEmpty(tempNewsType.getContent())) {

					tvType.setVisibility(View.VISIBLE);
					tvType.setText(tempNewsType.getContent());
					// A missing or malformed background string keeps the default background.
					if (!TextUtils.isEmpty(tempNewsType.getBg())) {
						try {
							tvType.setBackgroundColor(Color.parseColor(tempNewsType.getBg()));
						} catch (IllegalArgumentException e) {
							// keep the background set by clear()
						}
					}
				} else {

					tvType.setVisibility(View.GONE);
				}

				tv_button.setVisibility(View.VISIBLE);
				linear_like.setVisibility(View.GONE);
				tv_button.setText(item.getButton());

				updateProgress(item, false);
			} else {

				if (tv_button != null) {

					tv_button.setVisibility(View.GONE);
				}

				if (linear_like != null) {

					linear_like.setVisibility(View.VISIBLE);
				}
			}

			// Only category 1 shows the iv_video icon; all others hide it.
			if (item.getCategory() == 1) {
				iv_video.setVisibility(View.VISIBLE);
			} else {
				iv_video.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Sets fixed text in the type and source labels after clear; images and counts keep their
	 * previous values.
	 */
	public void updateGroupComic() {

		clear();

		tvType.setText("小组热帖");
		tvFrom.setText("海贼王小组");
	}

	/**
	 * Runs before each bind so initLayout only has to make the needed images visible again; the
	 * white background undoes any ad color.
	 */
	private void clear() {

		if (linear_img != null) {
			linear_img.setVisibility(View.VISIBLE);
		}

		if (ivContent1 != null) {
			ivContent1.setVisibility(View.GONE);
		}

		if (ivContent2 != null) {
			ivContent2.setVisibility(View.GONE);
		}

		if (ivContent3 != null) {
			ivContent3.setVisibility(View.GONE);
		}

		// tvType must exist here, unlike the views checked above.
		tvType.setBackgroundColor(Color.WHITE);
	}

	public int getType() {

		return type;
	}
}
