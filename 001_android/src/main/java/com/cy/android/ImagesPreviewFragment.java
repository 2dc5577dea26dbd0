/*
 * Shows a swipeable gallery of images passed in the fragment arguments, opening at a chosen page.
 * onCreate reads the "images" list and "init_page" and builds the pager adapter. onCreateView
 * inflates the layout and finds the pager. onActivityCreated then attaches the adapter and jumps
 * to the start page, so the adapter already exists when the pager is ready. Each page holds a
 * zoomable image view whose tag is its loading indicator, which the loading listener shows when a
 * load starts and hides when it completes. Tapping an image asks the host activity to go back.
 */
package com.cy.android;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cy.android.manping.ImagesPreviewActivity;
import com.cy.android.model.ThemeHtmlImage;
import com.cy.android.util.ViewUtils;
import com.cy.android.view.CustomViewPager;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ortiz.touch.TouchImageView;

import java.util.List;

public class ImagesPreviewFragment extends BaseFragment {

	private List<ThemeHtmlImage> images;
	private int init_page = 0;
	private CustomViewPager customViewPager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() == null) {
			images = null;
		} else
			images = (List<ThemeHtmlImage>) getArguments().getSerializable(
					"images");

		// With no arguments the gallery opens at page 0, and the default 0 also covers a bundle
		// that lacks the key.
		init_page = getArguments() == null ? 0 : getArguments().getInt(
				"init_page", 0);

		imagePagerAdapter = new ImagePagerAdapter(images);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_images_preview, container,
				false);

		updateByDarkView(v);

		customViewPager = (CustomViewPager) v.findViewById(R.id.viewpager);

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// This runs here rather than in onCreateView so the adapter made in onCreate is attached
		// to a pager that has already been found.
		customViewPager.setAdapter(imagePagerAdapter);
		customViewPager.setCurrentItem(init_page);

	}

	class ImagePagerAdapter extends PagerAdapter {

		private final List<ThemeHtmlImage> data;
		private final LayoutInflater inflater;

		public ImagePagerAdapter(List<ThemeHtmlImage> list) {
			this.data = list;
			inflater = LayoutInflater.from(getActivity());
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the inflated page view itself as the key object, so an
			// identity check is enough.
			return view == object;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			ThemeHtmlImage themeHtmlImage = data.get(position);
			// The title is the image URL, or an empty string when the entry is null or has no URL.
			return themeHtmlImage == null
					|| TextUtils.isEmpty(themeHtmlImage.getU()) ? "" : themeHtmlImage
					.getU();
		}

		@Override
		public int getItemPosition(Object object) {
			// Reporting every page as gone makes the pager destroy and re-create all pages
			// whenever the adapter is notified of a change.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The page is inflated without a parent so it can be added to the pager container by
			// hand below and removed again in destroyItem.
			View v = inflater.inflate(R.layout.item_game_screenshot_preview,
					null, false);

			TouchImageView iv = (TouchImageView) v
					.findViewById(R.id.touch_imageview);

			// the loading indicator is kept as the image view's tag
			iv.setTag(v.findViewById(R.id.loading));

			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// getActivity() is null once the fragment is detached, so a late tap is
					// ignored; otherwise the host is cast to ImagesPreviewActivity.
					FragmentActivity activity = getActivity();
					if (activity != null)
						((ImagesPreviewActivity) activity).back();
				}
			});

			ThemeHtmlImage themeHtmlImage = data.get(position);

			if (themeHtmlImage == null
					|| TextUtils.isEmpty(themeHtmlImage.getU())) {
				// A page without a URL gets no loader request, and the reset also drops the click
				// listener that was just set.
				resetImage(iv);
			} else {

				// imageLoader and previewDisplayImageOptions are not declared in this class; they
				// come from BaseFragment.
				ViewUtils.updateWelfare(iv, themeHtmlImage != null ? themeHtmlImage
						.getU() : null, imageLoader,
						previewDisplayImageOptions, new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {

								Object object = view.getTag();

								if (object != null) {
									ImageView imageView = (ImageView) object;
									imageView.setVisibility(View.VISIBLE);
								}

							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {

								// Only a successful load hides the indicator; failed or cancelled
								// loads leave it as onLoadingStarted set it.
								Object object = view.getTag();

								if (object != null) {
									ImageView imageView = (ImageView) object;
									imageView.setVisibility(View.GONE);
								}

							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
							}

							@Override
							public void onLoadingCompleteFrom(String imageUri,
									View view, Bitmap loadedImage,
									LoadedFrom loadedFrom) {
							}

							@Override
							public void onLoadingFailedFrom(String imageUri,
									View view, FailReason failReason,
									LoadedFrom loadedFrom) {

							}
						});
			}
			container.addView(v);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			View v = (View) object;
			Object obj = v.getTag();
			// If the page view carries a tag, that tag is treated as an ImageView and reset before
			// the page leaves the container.
			if (obj != null) {
				resetImage((ImageView) obj);
			}
			container.removeView(v);
		}

		private void resetImage(ImageView iv) {
			// Clears the click listener, the image and the tag so the view holds no bitmap or back
			// action after its page is gone.
			iv.setOnClickListener(null);
			iv.setImageDrawable(null);
			iv.setTag("");
		}

	}

	private ImagePagerAdapter imagePagerAdapter;
}
