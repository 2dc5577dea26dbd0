/*
 * Sets up services for the whole app once per process: the HTTP request manager, the shared
 * Universal Image Loader singleton, Glide's view tag id and the feedback SDK with its app key.
 */
package com.cy.android;

import android.support.multidex.MultiDexApplication;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.bumptech.glide.request.target.ViewTarget;
import com.cy.android.util.RequestManager;
import com.cy.android.util.local.CustomImageDownloader;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class MainApplication extends MultiDexApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		initHttp();
		init();

		// Glide keeps its request on a view under this id instead of the plain view tag, which
		// other code uses to hold its own objects. It must be set before any Glide request is
		// made.
		ViewTarget.setTagId(R.id.glide_tag);
		
		// 意见反馈初始化
		FeedbackAPI.init(this, DEFAULT_APPKEY);
	}

	public void init() {
		// Keeps one cached size per image in memory, names disk cache files by the MD5 of the URI,
		// fetches through CustomImageDownloader and runs load tasks first in, first out.
		ImageLoaderConfiguration imageLoaderConfiguration = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.imageDownloader(new CustomImageDownloader(getApplicationContext())).tasksProcessingOrder(QueueProcessingType.FIFO).build();
		ImageLoader imageLoader = ImageLoader.getInstance();

		// The loader is a singleton for the whole process, so a repeated call to init() keeps the
		// first configuration.
		if (!imageLoader.isInited())
			imageLoader.init(imageLoaderConfiguration);
	}

	public void initHttp() {
		RequestManager.init(this);
	}
	
	public static final String DEFAULT_APPKEY = "YOUR_APP_KEY";
}
