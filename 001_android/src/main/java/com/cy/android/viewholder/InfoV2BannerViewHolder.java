/*
 * Feeds a list of TopicBanners into the shared carousel base class, builds one page view per
 * banner and reacts when a page becomes current. Each page is a RelativeLayout tagged with its
 * position, holding an ImageView with id image1 that carries a UmengBanner tag and the shared
 * click listener. onBannerPageSelected matches that position tag to register the current ad view
 * with the static advancedApi. updateBannerTitle reports the position to the listener and uploads
 * impression URLs for ad banners, while update replaces banner_data and restarts the carousel.
 */
package com.cy.android.viewholder;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cy.android.R;
import com.cy.android.model.TopicBanners;
import com.cy.android.model.UmengBanner;
import com.cy.android.util.BaseUtil;
import com.cy.android.util.ImageUrlUtil;
import com.cy.android.util.LayoutParamsSizeUtil;
import com.cy.android.util.ViewUtils;
import com.cy.android.v2.InformationFragmentV2;
import com.obdabex.sdk.AdvancedApi;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class InfoV2BannerViewHolder extends BaseBannerViewHolder<TopicBanners> {

	/**
	 * Optional callback; while it is null, page changes neither register ad views nor report
	 * positions or impressions.
	 */
	private InfoBannerListener infoBannerListener;

	public InfoV2BannerViewHolder(View convert_view, Context context, Handler mHandler, View.OnClickListener mBannerClickListener, ImageLoader imageLoader, DisplayMetrics metrics, AdvancedApi advancedApi) {

		super(convert_view, context, mHandler, mBannerClickListener, imageLoader, metrics, advancedApi);

	}

	@Override
	public String getBannerPageTitle(int position) {

		// Assumes position is inside banner_data; a null entry or an empty title yields the empty
		// string.
		TopicBanners banner = banner_data.get(position);

		if (banner != null && !TextUtils.isEmpty(banner.getTitle())) {

			return banner.getTitle();

		}

		return "";

	}

	@Override
	public View instantiateBannerItem(int position) {

		RelativeLayout rootView = new RelativeLayout(mContext);

		// onBannerPageSelected reads this tag back as an Integer to find the page for the selected
		// index.
		rootView.setTag(position); // 把position设置为tag

		android.view.ViewGroup.LayoutParams rlParams = new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rootView.setLayoutParams(rlParams);

		ImageView iv = new ImageView(mContext);
		iv.setId(R.id.image1);

		ViewGroup.LayoutParams params = LayoutParamsSizeUtil.getInstance(mMetrics).getNewBannerLayoutParams();

		iv.setLayoutParams(params);
		rootView.addView(iv);

		TopicBanners banner = banner_data.get(position);
		String url = banner.getUrl();
		String cover = banner.getCover();

		// The stored position is one-based, so the first banner is recorded as 1.
		UmengBanner umeng_data = new UmengBanner(position + 1, banner);

		iv.setTag(umeng_data);
		iv.setOnClickListener(mBannerClickListener);

		// Ad banners load the raw cover even when url is empty, with the base class's tag view
		// added over the image.
		if (banner.is_obdabex_ad()) {

			rootView.addView(getAdTagView());

			ViewUtils.updateBanner(iv, cover, mImageLoader, bannerDisplayImageOptions);
		} else {

			if (TextUtils.isEmpty(url) || TextUtils.isEmpty(cover)) {

				resetImage(iv);

			} else {

				// Other covers are formatted and sized to the screen width before loading; a
				// missing url or cover shows the reset image instead.
				String cover_url = ImageUrlUtil.getThemeCoverImage(BaseUtil.formatImageUrl(cover), mMetrics.widthPixels);

				ViewUtils.updateBanner(iv, cover_url, mImageLoader, bannerDisplayImageOptions);
			}
		}

		return rootView;
	}

	public void setInfoBannerListener(InfoBannerListener infoBannerListener) {

		this.infoBannerListener = infoBannerListener;

	}

	@Override
	public void update(List<TopicBanners> result) {

		if (banner_data != null && bannerPagerAdapter != null) {

			banner_data.clear();

			banner_data.addAll(result);

			bannerPagerAdapter.notifyDataSetChanged();

			if (banner_data.size() > 0) {

				TopicBanners banner = banner_data.get(0);

				if (banner != null) {

					if (tvBannerName != null) {

						tvBannerName.setText(getStrongString(banner.getTitle()));

					}
				}

				showBanners();

			} else {

				resetBanners();
			}

		}

		// Pausing before resuming restarts automatic paging after the data changed, even when no
		// data was replaced.
		pauseCarousel();

		resumeCarousel();
	}

	
	@Override
	protected void onBannerPageSelected(int index) {

		super.onBannerPageSelected(index);

		if (infoBannerListener != null && infoBannerListener.isBannerVisible() && banner_data != null && banner_data.size() > 0) {

			TopicBanners tempBanner = banner_data.get(index);
			if (tempBanner.is_obdabex_ad()) {

				// The pager holds several pages as children in no fixed order, so the child whose
				// position tag equals index is the current page; a child without image1 ends the
				// scan.
				for (int i = 0; i < bannerViewPager.getChildCount(); i++) {
					
					View childView = bannerViewPager.getChildAt(i);

					if (childView != null) {

						View adView = childView.findViewById(R.id.image1);
						if (adView == null) {

							return;
						}

						int p = (Integer) childView.getTag();
						if (p == index && InformationFragmentV2.advancedApi != null) {

							InformationFragmentV2.advancedApi.register(mContext, adView);
						}
					}
				}
			}
		}
	}

	@Override
	public void updateBannerTitle(int index) {

		String banner_title = "";

		try {

			if (bannerViewPager != null && bannerViewPager.getAdapter() != null) {

				// Any exception in this block is printed and swallowed, so the title text below is
				// still updated.
				banner_title = bannerViewPager.getAdapter().getPageTitle(index).toString();
			}

			if (infoBannerListener != null && infoBannerListener.isBannerVisible() && banner_data != null && banner_data.size() > 0) {

				TopicBanners tempBanner = banner_data.get(index);

				infoBannerListener.showBannerPosition(index);

				// 以下处理统计
				if (tempBanner != null && tempBanner.getIs_ad() == 1) {

					// Every impression URL is uploaded each time this page's title updates while
					// the banner is visible and is_ad is 1.
					List<String> imp_track_urls = tempBanner.getImpression_track_url();

					if (imp_track_urls != null && imp_track_urls.size() > 0) {

						for (String url : imp_track_urls) {

							uploadAd(url);
						}
					}
				}
			}

		} catch (Exception e) {

			e.printStackTrace();
		}

		updateBannerTitleText(banner_title);
	}
}
