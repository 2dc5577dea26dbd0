/*
 * Base holder for a banner carousel in a RecyclerView row. It owns the ViewPager, its adapter, the
 * circle indicator and the auto-scroll timer, and leaves page content to subclasses through hooks
 * that default to empty results. The adapter reads the shared banner_data list directly, so
 * subclasses fill that list and then notify the adapter. Page changes reach onPageSelected through
 * the indicator, which calls updateBannerTitle and then onBannerPageSelected. Auto-scroll is a
 * self-rescheduling message: resumeCarousel posts it, gotoNextAd advances one page and posts it
 * again, and pauseCarousel removes it.
 */
package com.cy.android.viewholder;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cy.android.R;
import com.cy.android.util.LayoutParamsSizeUtil;
import com.cy.android.util.RequestManagerV3;
import com.cy.android.view.CustomViewPager;
import com.cy.android.view.ViewPager;
import com.obdabex.sdk.AdvancedApi;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BaseBannerViewHolder<T> extends RecyclerView.ViewHolder implements ViewPager.OnPageChangeListener{
    protected Context mContext;
    protected Handler mHandler1;
    protected View.OnClickListener mBannerClickListener;
    protected LinearLayout bannerLinearLayout;
    protected CustomViewPager bannerViewPager;
    protected DisplayImageOptions bannerDisplayImageOptions;
    protected TextView tvBannerName;
    /**
     * Inner view hidden when there are no banners and shown again by showBanners.
     */
    protected View bannerLayoutForVisibilityView;
    protected CirclePageIndicator circlePageIndicator;
    /**
     * Drives auto-scroll and holds this holder only weakly.
     */
    private CustomHandler mHandler = new CustomHandler(this);
    /**
     * Shared with the adapter and subclasses. getCount returns its size.
     */
    protected List<T> banner_data = new ArrayList<>();
    protected BaseBannerViewHolder<T>.BannerPagerAdapter bannerPagerAdapter = new BannerPagerAdapter();
    protected AdvancedApi mAdvancedApi;
    protected DisplayMetrics mMetrics;
    protected ImageLoader mImageLoader;

    public BaseBannerViewHolder(View v, Context context, Handler handler, View.OnClickListener clickListener,
                                ImageLoader imageLoader, DisplayMetrics metrics, AdvancedApi advancedApi) {
        super(v);
        mContext = context;
        mHandler1 = handler;
        mBannerClickListener = clickListener;
        mImageLoader = imageLoader;
        mMetrics = metrics;
        mAdvancedApi = advancedApi;
        // Images show banner_holder while loading, are cached in memory and on disk, wait 50 ms
        // before loading, and decode as RGB_565.
        bannerDisplayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.banner_holder).resetViewBeforeLoading(true)
                .cacheInMemory(true).delayBeforeLoading(50).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // Expects the item view to be a LinearLayout containing adviewpager, titles and ad_name
        // views of the cast types. Otherwise a cast or null access throws here.
        findViews(v);
    }

    public void setLayoutId(int resId){

    }

    private void findViews(View v) {
        //加载item主布局
        bannerLayoutForVisibilityView = v.findViewById(R.id.banner_layout_for_visibility);
        // The row root itself is what showBanners and resetBanners resize.
        bannerLinearLayout = (LinearLayout) v;
        //加载item控件
        tvBannerName = (TextView) v.findViewById(R.id.ad_name);
        bannerViewPager = (CustomViewPager) v.findViewById(R.id.adviewpager);
        bannerViewPager.setAdapter(bannerPagerAdapter);
        // Finger down stops auto-scroll. Finger up cancels and reposts, so the next advance waits
        // the full delay after release.
        bannerViewPager.setMonTouch(new ViewPager.onTouch() {
            @Override
            public void onUp() {
                pauseCarousel();
                resumeCarousel();
            }

            @Override
            public void onDown() {
                pauseCarousel();
            }
        });
        circlePageIndicator = (CirclePageIndicator) v.findViewById(R.id.titles);
        circlePageIndicator.setViewPager(bannerViewPager);
        // The indicator forwards the pager's page changes to this holder.
        circlePageIndicator.setOnPageChangeListener(this);
    }

    public void updateBannerTitleText(String banner_title) {
        tvBannerName.setText(banner_title);
    }

    /**
     * Static with a weak reference so pending messages do not keep the holder alive. Once the
     * holder is collected, a message does nothing and the cycle ends.
     */
    static class CustomHandler extends Handler{
        private WeakReference<BaseBannerViewHolder> viewHolderWeakReference;
        public CustomHandler(BaseBannerViewHolder viewHolder){
            viewHolderWeakReference = new WeakReference<BaseBannerViewHolder>(viewHolder);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseBannerViewHolder baseBannerViewHolder = viewHolderWeakReference.get();
            if (baseBannerViewHolder != null){
                // Any message that reaches the handler advances the pager. Only code 10 is posted
                // here.
                baseBannerViewHolder.gotoNextAd();
            }
        }
    }

    /**
     * Pages come from instantiateBannerItem, so a subclass must override it to return a real view.
     */
    class BannerPagerAdapter extends PagerAdapter {

        public BannerPagerAdapter() {
            super();
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return banner_data.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The page object returned by instantiateItem is the view itself.
            return arg0 == arg1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getBannerPageTitle(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page is treated as gone, so each notifyDataSetChanged makes the pager destroy
            // and recreate all attached pages.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = instantiateBannerItem(position);
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Expects each page to be a RelativeLayout holding an image1 view. Its image, click
            // listener and tag are cleared before removal.
            RelativeLayout rl = (RelativeLayout) object;
            ImageView iv = (ImageView) rl.findViewById(R.id.image1);
            resetImage(iv);
            container.removeView(rl);
        }
    }

    public String getStrongString(String content) {
        return TextUtils.isEmpty(content) ? "" : content;
    }


    public String getBannerPageTitle(int position) {
        return "";
    }

    public View instantiateBannerItem(int position) {
        return null;
    }

    public void update(List<T> list) {

    }


    public void resetImage(ImageView iv) {
        iv.setOnClickListener(null);
        iv.setImageDrawable(null);
        // The empty-string tag replaces any click payload left from an earlier bind.
        iv.setTag("");
    }

    /**
     * 恢复轮播
     */
    public void resumeCarousel() {
        // Posts message 10 after 3000 ms. Calling this twice without a pause queues two advances.
        mHandler.sendEmptyMessageDelayed(10, 3000);
    }

    /**
     * 暂停轮播
     */
    public void pauseCarousel() {
        // Removes every pending advance, so a pause followed by a resume leaves exactly one.
        mHandler.removeMessages(10);
    }

    /**
     * 轮播下一位
     */
    public void gotoNextAd() {
        if (bannerViewPager == null)
            return;
        // Empty data ends the cycle without reposting.
        if (banner_data == null || banner_data.size() <= 0)
            return;
        int cur = bannerViewPager.getCurrentItem();
        cur++;
        // Wraps to the first page after the last one. With 3 banners, current 2 becomes 3, which
        // exceeds 2, so it goes to 0.
        if (cur > (banner_data.size() - 1)) {
            cur = 0;
        }
        bannerViewPager.setCurrentItem(cur, true);
        // Reposts the next advance, so the cycle continues until paused.
        resumeCarousel();
    }

    protected void resetBanners() {
        if (bannerPagerAdapter != null) {
            bannerPagerAdapter.notifyDataSetChanged();
        }
        if (bannerLinearLayout != null) {
            // Collapsing to 0 by 0 AbsListView params hides the row inside its list.
            bannerLinearLayout
                    .setLayoutParams(new AbsListView.LayoutParams(0, 0));
        }
        if (bannerLayoutForVisibilityView != null) {
            bannerLayoutForVisibilityView.setVisibility(View.GONE);
        }
    }

    protected void showBanners() {
        if (bannerLinearLayout != null) {
            // Restores the banner size from LayoutParamsSizeUtil, computed from the display
            // metrics.
            bannerLinearLayout
                    .setLayoutParams(LayoutParamsSizeUtil.getInstance(mMetrics)
                            .getBannerAbsLayoutParams());
        }
        if (bannerLayoutForVisibilityView != null) {
            bannerLayoutForVisibilityView.setVisibility(View.VISIBLE);
        }
    }

    public void notifyDataSetChanged() {
        if (bannerPagerAdapter != null) {
            bannerPagerAdapter.notifyDataSetChanged();
        }
    }

    // 将 dp 值转 px 值
    private int dx2px(float dx) {
        // Converts dp to whole pixels. At density 2.0, 10 dp gives 20 px, with the fraction
        // truncated.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dx,
                mMetrics);
    }

    public TextView getAdTagView() {
        // Builds a new ad label on each call: white 12 sp text with 10 dp by 3 dp padding on a
        // translucent dark background, aligned to the parent's right edge.
        TextView tv = new TextView(mContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tv.setPadding(dx2px(10), dx2px(3), dx2px(10), dx2px(3));
        tv.setLayoutParams(lp);
        tv.setText("广告");
        tv.setTextColor(Color.parseColor("#ffffff"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv.setBackgroundColor(Color.parseColor("#aa000000"));
        return tv;
    }

    /**
     * 上报广告监控URL地址
     */
    protected void uploadAd(String action_url) {
        // Null or empty URLs are ignored. Others are handed to RequestManagerV3.
        if (!TextUtils.isEmpty(action_url)) {
            RequestManagerV3.requestUrl(mContext, action_url);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Title update and reporting run before the subclass's selection hook.
        updateBannerTitle(arg0);
        onBannerPageSelected(arg0);
    }

    /**
     * These hooks do nothing unless a subclass overrides them.
     */
    protected void updateBannerTitle(int position) {
    }

    protected void onBannerPageSelected(int position) {
    }
}
