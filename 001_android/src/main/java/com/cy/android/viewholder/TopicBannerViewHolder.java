/*
 * Runs a paged banner carousel of topic banners. update replaces the list, refreshes the pager
 * adapter and the caption, then restarts the carousel. The pager asks instantiateBannerItem for
 * each page's view and getBannerPageTitle for its title. updateBannerTitle reads that title back
 * through the adapter.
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 新专辑banner
 */

public class TopicBannerViewHolder extends BaseBannerViewHolder<TopicBanners> {

	public TopicBannerViewHolder(View rootView, Context context, Handler mHandler,
			View.OnClickListener mBannerClickListener, ImageLoader mImageLoader, DisplayMetrics metrics) {
		// Hands every collaborator to the base class, whose inherited fields (mContext, mMetrics,
		// banner_data and the rest) the methods below use.
		super(rootView, context, mHandler,mBannerClickListener, mImageLoader, metrics, null);
	}

	@Override
	public String getBannerPageTitle(int position) {
		TopicBanners data = banner_data.get(position);
		// A null entry or an empty title yields "" instead of null, so callers always get a
		// string.
		return  (data!=null &&  !TextUtils.isEmpty(data.getTitle())) ? data.getTitle() : "";
	}

	@Override
	public View instantiateBannerItem(int position) {
		// Each page is a wrapper layout holding one image view with id image1, sized by the shared
		// banner layout params.
		RelativeLayout rl = new RelativeLayout(mContext);
		rl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		ImageView iv = new ImageView(mContext);
		iv.setId(R.id.image1);
		
		iv.setLayoutParams(LayoutParamsSizeUtil.getInstance(mMetrics).getNewBannerLayoutParams());
		rl.addView(iv);

		final TopicBanners banner = banner_data.get(position);
		String url = banner.getUrl();
		String cover = banner.getCover();

		// A banner becomes clickable only if it has both a link and a cover. The tag carries a
		// 1-based position (page 0 gives 1) so the shared click listener knows which banner was
		// tapped. Otherwise the image goes through resetImage and gets no tag or listener.
		if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(cover)) {
			UmengBanner mUmengBanner = new UmengBanner(position + 1, banner);
			iv.setTag(mUmengBanner);
			iv.setOnClickListener(mBannerClickListener);
			// The cover URL is first formatted, then matched to the screen width before loading.
			ViewUtils.updateBanner(iv, ImageUrlUtil.getThemeCoverImage(BaseUtil.formatImageUrl(cover), mMetrics.widthPixels), mImageLoader, bannerDisplayImageOptions);
		} else {
			resetImage(iv);
		}

		return rl;
	}

	@Override
	public void update(List<TopicBanners> list) {
		// If the base holder has no list or adapter yet, the data is left untouched, but the
		// carousel is still restarted below.
		if (banner_data != null && bannerPagerAdapter != null) {
			banner_data.clear();
			banner_data.addAll(list);

			bannerPagerAdapter.notifyDataSetChanged();

			// The caption is set from the first banner right away. An empty list resets the
			// banners instead of showing them.
			if (banner_data.size() > 0) {
				TopicBanners banner = banner_data.get(0);
				if (banner != null && tvBannerName != null) {
					tvBannerName.setText(getStrongString(banner.getTitle()));
				}
				showBanners();
			} else {
				resetBanners();
			}
		}

		// Pausing and then resuming restarts the auto-scroll against the newly loaded list.
		pauseCarousel();
		resumeCarousel();
	}
	
	@Override
	public void updateBannerTitle(int position) {
		String banner_title = "";
		try {
			// Any exception here, such as a bad position or a null page title, is logged, and an
			// empty caption is shown instead.
			if(bannerViewPager != null && bannerViewPager.getAdapter() != null){
				banner_title = bannerViewPager.getAdapter().getPageTitle(position).toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		updateBannerTitleText(banner_title);
	}
}
