/*
 * Fills a banner carousel with Banner items. Each page is built in code as a layout holding one
 * image, and the image URL depends on the banner's ad flags. update replaces the shared
 * banner_data list, refreshes the pager, shows or collapses the banner block, and restarts the
 * auto-scroll timer. When a page is selected, the base class calls updateBannerTitle and then
 * onBannerPageSelected. Both report to the listener, and the second registers selected ad pages
 * with an AdvancedApi, only while the listener says the banner is visible.
 */
package com.cy.android.viewholder;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.android.InfoFragment;
import com.cy.android.R;
import com.cy.android.model.Banner;
import com.cy.android.model.ThemeInfo;
import com.cy.android.model.UmengBanner;
import com.cy.android.util.BaseUtil;
import com.cy.android.util.ImageUrlUtil;
import com.cy.android.util.LayoutParamsSizeUtil;
import com.cy.android.util.ViewUtils;
import com.cy.android.view.RelativeLayout4St;
import com.obdabex.sdk.AdvancedApi;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BannerViewHolder extends BaseBannerViewHolder<Banner>{
    /**
     * Supplies visibility checks and position callbacks. While it is null, selection handling and
     * impression reporting are skipped.
     */
    private InfoBannerListener infoBannerListener;
    /**
     * True until the first non-empty update, which is the only update that calls
     * updateBannerTitle(0) directly.
     */
    private boolean isFirst = true;

    public BannerViewHolder(View v, Context context, Handler handler, View.OnClickListener clickListener,
                            ImageLoader imageLoader, DisplayMetrics metrics, AdvancedApi advancedApi) {
        super(v, context, handler, clickListener, imageLoader, metrics, advancedApi);
    }

    @Override
    public View instantiateBannerItem(int position){
        RelativeLayout4St rootView = new RelativeLayout4St(mContext);
        rootView.setTag(position);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView iv = new ImageView(mContext);
        iv.setId(R.id.image1);
        iv.setLayoutParams(LayoutParamsSizeUtil.getInstance(mMetrics).getNewBannerLayoutParams());
        rootView.addView(iv);
        Banner b = banner_data.get(position);
        ThemeInfo theme = b.getTheme_info();
        if (theme != null) {
            // The click tag carries a 1-based slot, so page 0 becomes 1.
            UmengBanner ub = new UmengBanner((position + 1), b);
            iv.setTag(ub);
            iv.setOnClickListener(mBannerClickListener);
            // Flagged ad pages get the ad label overlay and load the cover URL as given. Other
            // pages go through formatImageUrl.
            if (b.is_obdabex_ad()) {
                rootView.setObdabex(true);
                TextView tv = getAdTagView();
                rootView.addView(tv);
                ViewUtils.updateBanner(iv, theme.getCover(), mImageLoader, bannerDisplayImageOptions);
            } else {
                // Third-party ads (getIs_third_ad() == 1) keep the formatted URL. Regular themes
                // get a cover URL sized to the screen width in pixels.
                ViewUtils.updateBanner(iv, b.getIs_third_ad() == 1 ? BaseUtil.formatImageUrl(theme.getCover()) : ImageUrlUtil.getThemeCoverImage(BaseUtil.formatImageUrl(theme.getCover()), mMetrics.widthPixels),
                        mImageLoader, bannerDisplayImageOptions);
            }
        } else {
            // With no theme, the image, click listener and tag are cleared, so the page stays
            // blank and unclickable.
            resetImage(iv);
        }
        return rootView;
    }

    public void setInfoBannerListener(InfoBannerListener infoBannerListener) {
        this.infoBannerListener = infoBannerListener;
    }

    @Override
    public String getBannerPageTitle(int position) {
        Banner b = banner_data.get(position);
        // A null entry yields an empty title rather than a null page title.
        return b != null ? b.getContent() : "";
    }

    @Override
    protected void onBannerPageSelected(int position) {
        super.onBannerPageSelected(position);
        if (infoBannerListener == null || !infoBannerListener.isBannerVisible())
            return;
        if (banner_data == null || banner_data.size() <= 0)
            return;
        Banner b = banner_data.get(position);
        // Only the pager's attached children are scanned, each matched by its position tag. The
        // scan stops entirely at the first child that lacks image1.
        if (b.is_obdabex_ad()) {
            for (int i = 0; i < bannerViewPager.getChildCount(); i++) {
                final View v = bannerViewPager.getChildAt(i);
                if (v != null) {
                    View iv = v.findViewById(R.id.image1);
                    if (iv == null) return;
                    int p = (int) v.getTag();
                    if (p == position && InfoFragment.advancedApi != null) {
                        // Registration uses InfoFragment's static AdvancedApi, and only when one
                        // is set.
                        InfoFragment.advancedApi.register(mContext, iv);
                    }
                }
            }
        }
    }

    @Override
    public void update(List<Banner> list){
        // Items are copied into the existing list because the adapter reads banner_data directly.
        // getItemPosition returns POSITION_NONE, so every page is rebuilt.
        if (banner_data != null && bannerPagerAdapter != null) {
            banner_data.clear();
            banner_data.addAll(list);
            bannerPagerAdapter.notifyDataSetChanged();
            if (banner_data.size() > 0) {
                Banner b = banner_data.get(0);
                if (b != null && tvBannerName != null) {
                    // Shows the first banner's text at once, with null content shown as empty.
                    tvBannerName.setText(getStrongString(b.getContent()));
                }
                if (isFirst) {
                    updateBannerTitle(0);
                    isFirst = false;
                }
                // showBanners restores the block size. An empty list collapses it through
                // resetBanners instead.
                showBanners();
            } else {
                resetBanners();
            }
        }
        // Cancels any pending advance and schedules a fresh one, so the next auto-scroll comes a
        // full delay after this call. This runs even when the list was not applied.
        pauseCarousel();
        resumeCarousel();
    }

    @Override
    public void updateBannerTitle(int position) {
        String banner_title = "";
        try {
            if (bannerViewPager != null && bannerViewPager.getAdapter() != null) {
                // The title comes from the adapter, which calls getBannerPageTitle.
                banner_title = bannerViewPager.getAdapter().getPageTitle(position).toString();
            }
            if (infoBannerListener != null && infoBannerListener.isBannerVisible()
                    && banner_data != null && banner_data.size() > 0) {
                Banner b = banner_data.get(position);
                infoBannerListener.showBannerPosition(position);
                if (b != null) {
                    // For ad banners, every impression-tracking URL is requested once per
                    // selection. Empty URLs are skipped inside uploadAd.
                    if (b.getIs_ad() == 1) {
                        List<String> list = b.getImpression_track_url();
                        if (list != null && list.size() > 0) {
                            for (String url : list) {
                                uploadAd(url);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as an out-of-range position, is printed, and the title text is
            // still set below, possibly as empty.
            e.printStackTrace();
        }
        updateBannerTitleText(banner_title);
    }
}
