/*
 * Feeds shop home-page banners into the shared carousel base class, with no ad API. Each page is a
 * RelativeLayout holding an ImageView with id image1; only banners with both a link and a cover
 * get a UmengBanner tag, the click listener and the loaded cover. update swaps in new data,
 * refreshes the adapter, shows or resets the banners and restarts the carousel. updateBannerTitle
 * shows the adapter's page title for the current index.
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
import com.cy.android.util.LayoutParamsSizeUtil;
import com.cy.android.util.ViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShopHomePageBannerViewHolder extends BaseBannerViewHolder<TopicBanners> {

	public ShopHomePageBannerViewHolder(View convert_view, Context context, Handler mHandler, View.OnClickListener mBannerClickListener, ImageLoader imageLoader, DisplayMetrics metrics) {

		// Passes null for the ad API, which this class never uses.
		super(convert_view, context, mHandler, mBannerClickListener, imageLoader, metrics, null);
	}

	@Override
	public String getBannerPageTitle(int position) {

		TopicBanners banner = banner_data.get(position);

		if (banner != null && !TextUtils.isEmpty(banner.getTitle())) {

			return banner.getTitle();

		}

		return "";

	}

	@Override
	public View instantiateBannerItem(int position) {

		RelativeLayout rootView = new RelativeLayout(mContext);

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

		// A banner missing url or cover gets the reset image and no tag or click listener.
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(cover)) {

			resetImage(iv);

		} else {
			
			// The stored position is one-based, so the first banner is recorded as 1.
			UmengBanner umeng_data = new UmengBanner(position + 1, banner);
			iv.setTag(umeng_data);
			iv.setOnClickListener(mBannerClickListener);

			// The cover is loaded as given, without the width-based sizing used in the information
			// banner.
			ViewUtils.updateBanner(iv, cover, mImageLoader, bannerDisplayImageOptions);
		}

		return rootView;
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

		// The carousel is restarted even when banner_data or the adapter is missing.
		pauseCarousel();

		resumeCarousel();
	}

	@Override
	public void updateBannerTitle(int index) {

		String banner_title = "";

		try {

			if (bannerViewPager != null && bannerViewPager.getAdapter() != null) {

				// An exception while reading the title is printed, and the empty title is shown
				// instead.
				banner_title = bannerViewPager.getAdapter().getPageTitle(index).toString();
			}

		} catch (Exception e) {

			e.printStackTrace();
		}

		updateBannerTitleText(banner_title);
	}
}
