/*
 * Shows a swipeable pager of images and lets the user save or share each one. The "images"
 * argument is an ImagesPreview that supplies the list and the starting index. The setup must run
 * in order: onCreate reads the arguments and builds ImagePagerAdapter, onCreateView inflates the
 * pager, and onActivityCreated attaches the adapter and jumps to init_page. Each page shows a GIF
 * through Glide or a still image through the image loader in a TouchImageView, and tapping either
 * image closes the host. The share button goes through ImagesPreviewActivity, so the host must be
 * that class. All download clicks share one SaveWelfareImage2DCIMAsyncTask field, so only one save
 * started here runs at a time.
 */
package com.cy.android.manping;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cy.android.BaseFragment;
import com.cy.android.R;
import com.cy.android.dialog.SharePopupWindow;
import com.cy.android.model.ImagesPreview;
import com.cy.android.model.TopicContent;
import com.cy.android.util.StoragePathUtil;
import com.cy.android.util.UmengUtil;
import com.cy.android.util.UmengUtilV3;
import com.cy.android.util.ViewUtils;
import com.cy.android.view.CustomViewPager;
import com.cy.android.view.ViewPager;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ortiz.touch.TouchImageView;

import java.util.List;

public class ImagesPreviewFragment extends BaseFragment {
	private List<TopicContent> images;
	private CustomViewPager customViewPager;
	private ImagePagerAdapter imagePagerAdapter;
	/**
	 * Starting index from ImagesPreview.getCurrent(), applied once the adapter is attached.
	 */
	private int init_page = 0;
	/**
	 * Shared across all pages and replaced only after the previous run has reached FINISHED.
	 */
	private SaveWelfareImage2DCIMAsyncTask saveImageAsyncTask;
	/**
	 * Comes from the "type" argument and defaults to 0; only the value 7 turns on the first
	 * page-selected analytics event.
	 */
	private int type;
	/**
	 * Cleared after the first event, so each fragment instance records it at most once.
	 */
	private boolean isFirst = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, images stays null and the host is finished, but the adapter below is
		// still built over null, so getCount returns 0.
		if (getArguments() == null) {
			images = null;
			if (getActivity() == null) {
				return;
			}
			getActivity().finish();
		} else {
			ImagesPreview imagesPreview = (ImagesPreview) (getArguments().getSerializable("images"));
			images = imagesPreview.getList();
			init_page = imagesPreview.getCurrent();
			type = getArguments().getInt("type", 0);
		}
		
		// The adapter holds the same list reference as images, so the pages and getCurrentUrl read
		// the same data.
		imagePagerAdapter = new ImagePagerAdapter(images);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_images_preview, container,false);
		updateByDarkView(v);
		customViewPager = (CustomViewPager) v.findViewById(R.id.viewpager);
		
		customViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				if (isFirst && type==7) {
					UmengUtilV3.articleDetailLookImg(getActivity());
					isFirst = false;
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
		
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		customViewPager.setAdapter(imagePagerAdapter);
		// Runs after setAdapter, because the pager has no pages to move to before that.
		customViewPager.setCurrentItem(init_page);
	}
	
	
	class ImagePagerAdapter extends PagerAdapter {
		private final List<TopicContent> data;
		private final LayoutInflater inflater;

		public ImagePagerAdapter(List<TopicContent> list) {
			data = list;
			inflater = LayoutInflater.from(getActivity());
		}

		@Override
		public int getCount() {
			// A null list gives zero pages instead of throwing.
			return data == null ? 0 : data.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			TopicContent topicContent = data.get(position);
			return topicContent != null && !TextUtils.isEmpty(topicContent.getUrl()) ? topicContent
					.getUrl() : "";
		}

		@Override
		public int getItemPosition(Object object) {	
			// POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged instead of
			// keeping the existing views.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) 
		{
			// Inflated without a parent and added to the container at the end of this method.
			final View v = inflater.inflate(R.layout.fragment_welfare_image, null,false);
			TouchImageView iv = (TouchImageView) v.findViewById(R.id.touch_imageview);
			ImageView iv_gif = (ImageView) v.findViewById(R.id.iv_gif);
			// The loading indicator is stored as the image view's tag so that the loading listener
			// can show and hide it through view.getTag().
			iv.setTag(v.findViewById(R.id.loading));
			ViewGroup welfareLayout = (ViewGroup) v.findViewById(R.id.welfare_like_layout);
			View view = v.findViewById(R.id.welfare_like);
			view.setVisibility(View.GONE);
			ViewGroup shareLayout = (ViewGroup) v.findViewById(R.id.share_layout);
			shareLayout.setVisibility(View.GONE);
			
			//保存在相册
			ViewGroup viewGroupDownload = (ViewGroup) v.findViewById(R.id.download_welfare_layout);
			// The URL is set as the tag on both the download layout and its icon, and the shared
			// onClickListener reads it back from whichever one was clicked.
			viewGroupDownload.setTag(images.get(position).getUrl());
			viewGroupDownload.setOnClickListener(onClickListener);
			view = v.findViewById(R.id.download_welfare);
			view.setTag(images.get(position).getUrl());
			view.setOnClickListener(onClickListener);
			
			
			TextView pageTextView = (TextView) v.findViewById(R.id.page_show);
			// For example, position 0 of 5 images shows "1/5".
			pageTextView.setText(String.valueOf(position+1) + "/" + String.valueOf(this.getCount()));
			
			iv.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					FragmentActivity activity = getActivity();
					if (activity != null) {
						((ImagesPreviewActivity)activity).back();
					}
				}
			});
			
			iv_gif.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					FragmentActivity activity = getActivity();
					if (activity != null) {
						((ImagesPreviewActivity)activity).back();
					}
				}
			});
			
			TextView welfare_share = (TextView) v.findViewById(R.id.welfare_share);
			final TopicContent topicContent = data.get(position);
			welfare_share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ImagesPreviewActivity activity = (ImagesPreviewActivity) getActivity();
					if (activity != null) {		
						// The URL is stored before the picker opens because the activity reads it
						// only when the picker's result comes back.
						activity.setShare_url(topicContent.getUrl());
						Intent intent = new Intent(activity, SharePopupWindow.class);
						activity.startActivityForResult(intent, ImagesPreviewActivity.REQUEST_CODE_SHARE);
					}
				}
			});
		
			// When there is no URL, the still image view is cleared of its listener, drawable and
			// indicator tag, and nothing is loaded.
			if (topicContent == null || TextUtils.isEmpty(topicContent.getUrl())) {
				resetImage(iv);
			} else {
				if (topicContent.isGif()) {
					iv_gif.setVisibility(View.VISIBLE);
					iv.setVisibility(View.GONE);
					// SOURCE caches the original downloaded data, so the animated GIF can be
					// decoded again without a new fetch.
					Glide.with(ImagesPreviewFragment.this).load(topicContent.getUrl())
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.into(iv_gif);
				} else {
					iv.setVisibility(View.VISIBLE);
					iv_gif.setVisibility(View.GONE);
					ViewUtils.updateWelfare(iv, topicContent == null ? null : topicContent.getUrl(), 
							imageLoader, previewDisplayImageOptions,new ImageLoadingListener() {
								
								@Override
								public void onLoadingStarted(String imageUri, View view) {
									// Shows the loading indicator that instantiateItem stored as
									// this view's tag.
									Object object = view.getTag();
									if (object != null) {
										((ImageView)object).setVisibility(View.VISIBLE);
									}
								}
								
								@Override
								public void onLoadingFailed(String imageUri, View view,FailReason failReason) {}
								
								@Override
								public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
									// Hides the indicator once the bitmap has arrived; on failure
									// it stays as it was.
									Object object = view.getTag();
									if (object != null) {
										((ImageView)object).setVisibility(View.GONE);
									}
								}
								
								@Override
								public void onLoadingCancelled(String imageUri, View view) {}
								
								@Override
								public void onLoadingCompleteFrom(String imageUri,View view, Bitmap loadedImage,LoadedFrom loadedFrom) {}
								
								@Override
								public void onLoadingFailedFrom(String imageUri,View view, FailReason failReason,LoadedFrom loadedFrom) {}
				});
				}
				
			
			
			}
			container.addView(v);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) 
		{
			View v = (View)object;
			Object object2 = v.getTag();
			if (object2 != null) {
				resetImage((ImageView)object2);
			}			
			// Removal is required because instantiateItem added the view to the container itself.
			container.removeView(v);
			
		}
		
		/**
		 * Drops the click listener, the bitmap and the indicator reference so that the recycled
		 * view holds none of them.
		 */
		private void resetImage(ImageView iv) {
			iv.setOnClickListener(null);
			iv.setImageDrawable(null);
			iv.setTag("");
		}
		
		View.OnClickListener onClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Object object = v.getTag();
				if (object != null) {
					String url = (String) object;
					// The download event is logged on every click that has a tag, even when the
					// URL is empty or the save is refused.
					UmengUtil.welfareImageDownload(getActivity());

					if (!TextUtils.isEmpty(url)) {
						int type = StoragePathUtil.getInstance().hasEnoughDiskSpaceOnDCIM(getActivity().getApplicationContext(),config);
						// A result of -1 means there is not enough space; any other value is
						// passed on to the save task as its type.
						if (type == -1) {
							showToast(R.string.disk_no_space_hint);
						} else if (saveImageAsyncTask == null) {	
							saveImageAsyncTask = new SaveWelfareImage2DCIMAsyncTask(getActivity(),type);
							saveImageAsyncTask.execute(url);
						} else if (saveImageAsyncTask.getStatus() == AsyncTask.Status.FINISHED) {
							saveImageAsyncTask = new SaveWelfareImage2DCIMAsyncTask(getActivity(),type);
							saveImageAsyncTask.execute(url);
						} else {
							showToast("图片还在下载中，别心急嘛");
						}
					}   
				}
			}
		};	
	}

	public String getCurrentUrl() {
		// Reads the entry under the pager's current item; a null entry gives an empty string.
		TopicContent topicContent = images.get(customViewPager.getCurrentItem());
		return topicContent != null ? topicContent .getUrl() : "";
	}

}
