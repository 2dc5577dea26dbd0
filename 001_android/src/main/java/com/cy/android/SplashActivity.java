/*
 * Shows the launch splash screen, writes first-launch defaults and per-upgrade preference
 * migrations, then moves on after a delay to the guide, the main tabs or a URL. onCreate queues
 * message 30 on CustomHandler for 3000 ms. The PlaceholderFragment requests the splash list; if an
 * image loads in time it is shown and resetDelay restarts the 3000 ms timer. A click on a shown
 * splash stores its url, id and third-party flag in static fields and calls jumpImmediate. When
 * message 30 runs, the handler reads those statics and the activity's type to choose the next
 * screen, then finishes the activity.
 */
package com.cy.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cy.android.event.DownloadSplashImgEvent;
import com.cy.android.greendao.SplashInfoDao;
import com.cy.android.manping.GuideActivity;
import com.cy.android.model.ErrorCode;
import com.cy.android.model.ResultSetting;
import com.cy.android.model.SplashInfomation;
import com.cy.android.model.SplashTime;
import com.cy.android.statistics.StatisticsAdUtils;
import com.cy.android.util.AccountUtil;
import com.cy.android.util.BaseUtil;
import com.cy.android.util.LayoutParamsSizeUtil;
import com.cy.android.util.RequestManagerV3;
import com.cy.android.util.SharedPreferencesUtil;
import com.cy.android.util.StoragePathUtil;
import com.cy.android.util.UmengUpdateSharePreferences;
import com.cy.android.util.UmengUtil;
import com.cy.android.util.UmengUtilV3;
import com.cy.android.util.UriUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Every route out of this screen goes through message 30 on mHandler, whether it fires from the
 * timer, a reset or a click.
 */
public class SplashActivity extends FragmentActivity{

	/**
	 * One handler per activity instance; it holds the activity only weakly, so a delayed message
	 * does not keep a destroyed activity in memory.
	 */
	private final CustomHandler mHandler = new CustomHandler(this);
	/**
	 * Written by the fragment's click listener and read by CustomHandler. onCreate resets it to
	 * null so a click from an earlier launch does not carry into this one. id and third_id are
	 * forwarded only when url is non-empty.
	 */
	private static String url;
	private static int id;
	private static int third_id ;
	/**
	 * Intent extras copied in onCreate and forwarded to FragmentTabs when no splash URL was
	 * clicked; cleared after that launch.
	 */
	private static Bundle bundle;
	/**
	 * Read from the intent extra "type", defaulting to LAUNCH_APP; the handler switches on it to
	 * pick the destination.
	 */
	private int type;
	public static final int LAUNCH_APP = 0;
	public static final int SPLASH = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// On recreation the fragment manager restores the existing fragment, so adding it again
		// would stack a second splash fragment.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, new PlaceholderFragment()).commit();
		}
		// A false value marks the first launch. firstLauncherApp then skips the upgrade migrations
		// below, because the defaults have just been written.
		boolean boo = SharedPreferencesUtil.getBoolean(getApplicationContext(), "un_first_launcher_key");
		boolean firstLauncherApp = false;
		type = (getIntent() == null) ? LAUNCH_APP : getIntent().getIntExtra("type", LAUNCH_APP);
		// Published statically before the fragment's views exist (the commit above runs after
		// onCreate returns), so splashLogic can read it to choose the start or restart interval.
		RequestManagerV3.splash_type = type;//标记马上要去哪里
		RequestManagerV3.application_context = getApplicationContext();
		if(!boo){
			SharedPreferencesUtil.putBoolean(getApplicationContext(), "un_first_launcher_key", true);
			firstLauncherApp = true;
			// The shortcut is removed and then created again.
			BaseUtil.dropShortCut(this);
			BaseUtil.createShortCut(this);
			//第一次启动的话，添加以下默认的全局配置参数
			SharedPreferencesUtil.putInt(getApplicationContext(), "screen_orientation_key", 1);
			SharedPreferencesUtil.putBoolean(getApplicationContext(), "show_reader_info_key", true);
			SharedPreferencesUtil.putBoolean(getApplicationContext(), "need_export_and_load_comic_key", true);
			
			SharedPreferencesUtil.putFloat(getApplicationContext(), "brightness_progress", (float)0.5);
			SharedPreferencesUtil.putBoolean(getApplicationContext(), "user_brightness_key", true);
			
			SharedPreferencesUtil.putBoolean(getApplicationContext(), "first_read_image_merge_key", false);
			SharedPreferencesUtil.putBoolean(getApplicationContext(), "first_read_divide_key", false);
			SharedPreferencesUtil.putBoolean(getApplicationContext(), "show_comic_detail_hint_key", true);
			
			SharedPreferencesUtil.putBoolean(getApplicationContext(), "keep_screen_on_key", true);
			
			SharedPreferencesUtil.putBooleans( getApplicationContext(), true,
					"notification_favorite_update_key", "notification_official_key", "notification_other_comments_key","notification_cidian_key","notification_favorite_topic_update_key","notification_system_key");
			
			SharedPreferencesUtil.putInt(this, "read_mode0_screen_key", 1);
			SharedPreferencesUtil.putInt(this, "read_mode0_read_key", 0);
			SharedPreferencesUtil.initReadMode1(this);//初始化第二个阅读模式
		}
		//初始化下载路径
		StoragePathUtil.getInstance().getCurrentDownloadPathAndInitConfigIfNotExist(this);
		
		// Upgrade migrations run only when the installed version code is above the stored one, and
		// the blocks are cumulative. Example: stored 150 and installed 165 runs the <=158 and
		// <=161 blocks but skips <=94 and every lower one.
		int beforeCode = SharedPreferencesUtil.getInt(getApplicationContext(), "version_code_key");
		int versionCode = BaseUtil.getPackageInfo(getApplicationContext()).versionCode;
		if(versionCode>beforeCode){
			SharedPreferencesUtil.putInt(getApplicationContext(), "version_code_key", versionCode);
			// After any version change the saved update response is reset to false.
			UmengUpdateSharePreferences.saveResponse(getApplicationContext(), false);//每次更新版本后，将UmengResponse中的isUpdate置为false
			
			if(!firstLauncherApp){
				//非第一次启动的话，根据之前的版本号更新旧的设置
				if(beforeCode <= 46){
					SharedPreferencesUtil.putBoolean(getApplicationContext(), "show_reader_info_key", true);
					BaseUtil.dropShortCut(this);//先将原有的删除掉
					BaseUtil.createShortCut(this);//重新添加快捷图标
				}
				if(beforeCode <= 47){
					SharedPreferencesUtil.putBoolean(getApplicationContext(), "need_export_and_load_comic_key", true);
				}
				if(beforeCode <= 59){
					// -0.1 acts as a sentinel default: 0.5 is written only when no brightness was
					// ever stored, so a value the user set is kept.
					float buffer = SharedPreferencesUtil.getFloat(getApplicationContext(), "brightness_progress", (float)-0.1);
					if(buffer==-0.1f) SharedPreferencesUtil.putFloat(getApplicationContext(), "brightness_progress", (float)0.5);
				}
				
				if(beforeCode <= 70){
					SharedPreferencesUtil.putBoolean(getApplicationContext(), "first_read_image_merge_key", false);
					SharedPreferencesUtil.putBoolean(getApplicationContext(), "first_read_divide_key", false);
					SharedPreferencesUtil.putBoolean(getApplicationContext(), "show_comic_detail_hint_key", true);
				}
				
				if(beforeCode <= 75){
					SharedPreferencesUtil.putBoolean(getApplicationContext(), "keep_screen_on_key", true);
				}
				
				if(beforeCode <= 76){
					//将原有的最新消息置为0
					SharedPreferencesUtil.putInt(getApplicationContext(), "new_my_hint_key", 0);
					SharedPreferencesUtil.putBooleans( getApplicationContext(), true,
							"show_comic_detail_hint_key", "notification_favorite_update_key", "notification_official_key", "notification_other_comments_key","notification_system_key");
				}
				// Converts the old single reading mode into the read_mode0 keys.
				if(beforeCode <= 94){
					updateOldSettings();
				}
				if(beforeCode <= 158){
					SharedPreferencesUtil.putBooleans( getApplicationContext(), true,
							"notification_cidian_key", "notification_favorite_topic_update_key");
				}
				
				if(beforeCode <= 161){
					//清除原有保存的 系统消息的未读数
					SharedPreferencesUtil.remove(getApplicationContext(), "system_msg_unread_count");
				}
			}
		}
		
		// The test0_key flag makes the zero-folder report run once per install.
		boolean test0 = SharedPreferencesUtil.getBoolean(getApplicationContext(), "test0_key");
		if(!test0) {
			SharedPreferencesUtil.putBoolean(getApplicationContext(), "test0_key", true);
			
			reportZeroComicFolder();
		}
		
		// 创建zhuizhui相册目录
		File imageFold = new File(StoragePathUtil.getInstance().getZhuizhuiDCIMPath(this));
			// The album directory is created here if it does not exist.
			if (!imageFold.exists()) {
				imageFold.mkdirs();
			}
		// 获取用户mac地址
		BaseUtil.getMacAddress(this);
		// Clears any splash URL left from an earlier instance, because the field is static.
		url = null;
		if(getIntent()!=null){
			if(getIntent().getExtras()!=null){
				// Extras are kept only when present; the handler forwards them when no splash was
				// clicked.
				bundle = getIntent().getExtras();
			}
		}
        // Default path: with no image reset or click, the handler moves on after 3000 ms.
        mHandler.sendEmptyMessageDelayed(30,3000);
        //统计闪屏库达3秒的人数
        UmengUtilV3.splashArrivedLargestTime(getApplicationContext());
	}
	
	
	/**
	 * Reads the old reading mode and orientation and writes them as reading mode 0. Orientation 1
	 * stays 1 (portrait, per the comment); any other value becomes 0. The old read mode is copied
	 * either way, then the second mode is initialised.
	 */
	private void updateOldSettings(){
		int readModeOld = SharedPreferencesUtil.getInt(this, "read_port_mode_key");
		int screenMode = SharedPreferencesUtil.getInt(this, "screen_orientation_key");
		
		if(screenMode == 1){
			//原来是竖屏
			SharedPreferencesUtil.putInt(this, "read_mode0_screen_key", 1);
			SharedPreferencesUtil.putInt(this, "read_mode0_read_key", readModeOld);
		}else{
			SharedPreferencesUtil.putInt(this, "read_mode0_screen_key", 0);//在这里统一初始化为横屏
			SharedPreferencesUtil.putInt(this, "read_mode0_read_key", readModeOld);
		}
		
		SharedPreferencesUtil.initReadMode1(this);//初始化第二个阅读模式
	}
	
	
	/**
	 * Checks storage roots in order and stops at the first one whose comic folder for "0" exists.
	 * It counts that folder's entries, using 0 when list returns null, and reports the count with
	 * the device id. Example: root A has no folder and root B holds 3 entries, so "3" is reported.
	 * Nothing is reported when no root has the folder. Any exception is ignored so startup goes
	 * on.
	 */
	private void reportZeroComicFolder(){
		try{
			boolean flag = false;
			int numberFiles = 0;
			String[] rootDirs = StoragePathUtil.getInstance().getStorageDirectories(this);
			for(String rootDir : rootDirs){
				File zeroComicFolder = new File(StoragePathUtil.getInstance().getComicFolder(rootDir, 0+""));
				String[] files = null;
				if(zeroComicFolder.exists()){
					flag = true;
					files = zeroComicFolder.list();
					if(files != null){
						numberFiles = files.length;
					}
					break;
				}
			}
			if(flag){
				UmengUtil.zero_folder(this, AccountUtil.getDeviceId(this), String.valueOf(numberFiles));
			}
		}catch(Exception e){
			
		}
		
	}

	
	
	/**
	 * Holds the splash image view. startTime and interval are shared between the request callback
	 * and the image-load callbacks that run later.
	 */
	public static class PlaceholderFragment extends BaseFragment{
		
		private ImageView iv_logo;
		private SplashInfoDao splashInfoDao;
		//发起闪屏请求的时间
		private long startTime;
		//超过该时长仍未返回数据则显示默认图片
		private long interval;

		public PlaceholderFragment() {

		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
								 Bundle savedInstanceState) {
			

			View v = inflater.inflate(R.layout.fragment_main, container, false);


			iv_logo = (ImageView) v.findViewById(R.id.logo);
			iv_logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Acts only when the view's tag holds a SplashInfomation, which is set once an image
			// load starts and cleared on timeout. url, id and third_id are assigned before
			// jumpImmediate, so the posted message reads them after this handler returns.
			iv_logo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if(v.getTag()!=null){
						SplashInfomation si = (SplashInfomation) v.getTag();
						url = si.getUrl();
						id = si.getId();
						third_id = si.getIs_third_ad();
						UmengUtilV3.SplashClick(getActivity(),url);
						if(!TextUtils.isEmpty(url)){
							if(getActivity() != null && getActivity() instanceof SplashActivity){
								((SplashActivity) getActivity()).jumpImmediate();
							}
							// Ads report each click-tracking URL. Own splashes report the click by
							// id, and both response callbacks ignore the result.
							if(si.getIs_ad() == 1){
								List<String> click_track_url_list = si.getClick_track_url();
								if(click_track_url_list != null && click_track_url_list.size()>0){
									for(String clickUrl:click_track_url_list){
										uploadAd(clickUrl);
									}
								}
							}else{
								RequestManagerV3.splashInfoClick(getActivity(), si.getId(), new Response.Listener<ErrorCode>() {

									@Override
									public void onResponse(ErrorCode response) {
									}
								}, new Response.ErrorListener(){

									@Override
									public void onErrorResponse(
											VolleyError error) {
									}

								});
							}
						}
					}

					
				}
				
			});
			
			ImageView logo_text = (ImageView) v.findViewById(R.id.logo_text);
			// Sizes the text logo and splash image from the display metrics held by the base
			// fragment.
			LayoutParamsSizeUtil.getInstance(metrics).setDefaultSplashLayoutParam(logo_text);
			LayoutParamsSizeUtil.getInstance(metrics).setDifferentSplashLogoLayoutParam(iv_logo);
			logo_text.setImageResource(R.drawable.splash_text);
			// Starts the splash request as soon as the view is built.
			splashLogic();
			
			return v;
		}

		@Override
		protected String getDiffCover(int is_third_ad, String pureCover) {
			String cover = pureCover;
			if(is_third_ad != 1){
				if(d480){
					cover = pureCover + "_480";
				}else if(d720){
					cover = pureCover + "_720";
				}else if(d1080){
					
				}
			}
			return cover;
		}

		@Override
		public void onDestroyView (){
			super.onDestroyView();

		}

		/**
		 * Loads an image with the splash options. Only loads whose source is the network are
		 * counted, and network failures are also counted as failed downloads.
		 */
		private void loadSplashImage(String url){
			imageLoader.loadImage(url, loadSplashImageDisplayImageOptions, new ImageLoadingListener(){

				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

				}

				@Override
				public void onLoadingComplete(String imageUri,
											  View view, Bitmap loadedImage) {

					
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}

				@Override
					public void onLoadingCompleteFrom(String imageUri,
							View view, Bitmap loadedImage, LoadedFrom loadedFrom) {
					if(LoadedFrom.NETWORK == loadedFrom){
						RequestManagerV3.insideDownloadSplashTimes(getContext());
					}
				}

				@Override
					public void onLoadingFailedFrom(String imageUri, View view,
							FailReason failReason, LoadedFrom loadedFrom) {
					
					
					if(LoadedFrom.NETWORK == loadedFrom){
						RequestManagerV3.insideDownloadSplashTimes(getContext());
						RequestManagerV3.insideDownloadSplashFailed(getContext());
					}
				}
				
			});
		}
		
		/**
		 * Counts the splash as generated and requested, then sends the request. startTime uses
		 * elapsedRealtime, so changes to the wall clock do not affect the timeout maths. The
		 * previous success time is loaded into BaseFragmentActivity.time before the response can
		 * overwrite it.
		 */
		public void splashLogic(){
			//闪屏页生成量
			RequestManagerV3.splashAppearTimesInTheory(getContext());
			//第三方统计
			StatisticsAdUtils.onEvent8(getActivity(), 2, 0, 1);
			//闪屏请求数量
			RequestManagerV3.requestSplashInfoTimes(getContext());
			//从请求发出的时间
			startTime = SystemClock.elapsedRealtime();
			BaseFragmentActivity.time = SharedPreferencesUtil.getLong(getActivity(), "splash_success_time", -1);
			//如果超过interval时间内，没有返回值的话，默认图片直接出来
			RequestManagerV3.fetchOnlySplashList(getActivity(), 0, new Response.Listener<ResultSetting>() {

				@Override
				public void onResponse(ResultSetting response) {
					// A null response counts as a failed request, and the default image stays.
					if(response == null){
						RequestManagerV3.requestSplashInfoFailed(getContext());
					}else{
					try{
						long endTime = 0l;
						if(response.getErrorCode() == 0){
							//时间控制,
							endTime = SystemClock.elapsedRealtime();
							RequestManagerV3.requestSplashInfoSucceed(getContext(), endTime-startTime);
							SplashTime setting_time = response.getSetting_time();
							if(setting_time != null){
								// splash_type 0 (launch) uses the server start time, any other
								// type uses the restart time. A zero value falls back to the
								// stored preference, then to 1000 ms. Example: server 0 and stored
								// 0 gives interval 1000.
								interval = (RequestManagerV3.splash_type == 0) ? setting_time.getSplash_start_time() : setting_time.getSplash_restart_time();
								if(interval == 0){
									interval = SharedPreferencesUtil.getLong(getContext(), (RequestManagerV3.splash_type == 0) ? "launch_app_start_time" : "splash_start_time");
									if(interval == 0){
										interval = 1000;
									}
								}
								//闪屏维持时间
								if(setting_time.getSplash_maintain_time()>0){
									SharedPreferencesUtil.putLong(getActivity(), "splash_interval", setting_time.getSplash_maintain_time()*1000*60);
									BaseFragmentActivity.SPLASH_INTERVAL = setting_time.getSplash_maintain_time()*1000*60;
								}else{
									BaseFragmentActivity.SPLASH_INTERVAL = SharedPreferencesUtil.getLong(getContext(), "splash_interval");
								}
								
							}else{
								//如果值取出错，默认取上次的数据
								interval = SharedPreferencesUtil.getLong(getContext(), (RequestManagerV3.splash_type == 0) ? "launch_app_start_time" : "splash_start_time");
								if(interval == 0){
									interval = 1000;
								}
							}
							//如果当前时间减去请求发起时间，比服务器给定的时间大，直接显示默认图片
							if(endTime-startTime>interval){
								iv_logo.setTag(null);
								UmengUtilV3.SplashDefaultArriveClick(getContext());
								UmengUtilV3.splashRequestFailedBeforeTime(getContext());
								RequestManagerV3.requestSplashInfoTimeOut(getContext(), endTime-startTime);
							}else{
								UmengUtilV3.splashRequestSuccessBeforeTime(getContext());
								//正常流程
								List<SplashInfomation> splash_screens = response.getSplash_screens();
								// Only the first splash entry is used.
								if(splash_screens != null && splash_screens.size()>0){
									final SplashInfomation s = splash_screens.get(0);
									if(s != null){
										String dc = getDiffCover(s.getIs_third_ad(), s.getCover());
										if(!TextUtils.isEmpty(dc)){
											imageLoader.loadImage(dc, loadSplashImageDisplayImageOptions, new ImageLoadingListener(){

												@Override
												public void onLoadingStarted(String imageUri, View view) {

												}

												@Override
												public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

												}

												@Override
												public void onLoadingComplete(String imageUri,
																			  View view, Bitmap loadedImage) {

												}

												@Override
												public void onLoadingCancelled(String imageUri, View view) {

												}

												@Override
												public void onLoadingCompleteFrom(String imageUri,
																				  View view, Bitmap loadedImage, LoadedFrom loadedFrom) {
													// The success time is kept both statically and in
													// preferences; splashLogic reads the stored value
													// back on the next launch.
													BaseFragmentActivity.time = SystemClock.elapsedRealtime();
													//闪屏加载成功,记录时间
													SharedPreferencesUtil.putLong(getActivity(), "splash_success_time", BaseFragmentActivity.time);
													// Network loads count a download. If more than
													// interval has passed since the request, the timeout
													// is counted and the method returns, so the image is
													// not shown and the timer is not reset. Cached loads
													// count an arrival instead.
													if(LoadedFrom.NETWORK == loadedFrom){
														//第一顺位闪屏网络下载一次
														RequestManagerV3.downloadTheFirstRankSplash(getContext());
														//下载成功
														RequestManagerV3.downloadTheFirstRankSplashSucceed(getContext());
														//下载成功，如果超时，那么再统计一次
														long currentTime = SystemClock.elapsedRealtime();
														if(currentTime-startTime>interval){
															//第一顺位闪屏下载超时
															RequestManagerV3.downloadTheFirstRankSplashTimeOut(getContext(),currentTime-startTime);
															return;
														}
														RequestManagerV3.splashArrivedSucceedDownloaded(getContext(),currentTime-startTime);
													}else{
														long currentTime = SystemClock.elapsedRealtime();
														//获取服务器数据，计算成功
														RequestManagerV3.splashArrivedSucceed(getContext(),currentTime-startTime);
													}
													//显示新的闪屏图后重新计算跳转
													FragmentActivity fa = getActivity();
													// Restarts the 3000 ms timer from now, so the new
													// image gets the full display time.
													if(fa != null){
														((SplashActivity) fa).resetDelay();
													}
													
													iv_logo.setImageBitmap(loadedImage);//显示图片
													UmengUtilV3.SplashArriveClick(getContext());
													UmengUtilV3.SplashArriveUrlClick(getContext(), imageUri);
													//统计展示
													if(s.getIs_ad() == 1){//第三方广告上报展示监测地址
														List<String> cover_show_track_url_list = s.getImpression_track_url();
														if(cover_show_track_url_list != null && cover_show_track_url_list.size()>0){
															for(String coverUrl:cover_show_track_url_list){
																uploadAd(coverUrl);
															}
														}
													}else{//自家广告
														RequestManagerV3.splashInfoDisplay(getActivity(), s.getId(), new Response.Listener<ErrorCode>() {

															@Override
															public void onResponse(ErrorCode response) {
															}
														}, new Response.ErrorListener() {

															@Override
															public void onErrorResponse(
																	VolleyError error) {
															}
														});
													}
												}

												@Override
												public void onLoadingFailedFrom(String imageUri, View view, FailReason failReason, LoadedFrom loadedFrom) {
													// Only network failures are counted; the default
													// image remains.
													if(LoadedFrom.NETWORK == loadedFrom){
														//第一顺位闪屏网络下载一次
														RequestManagerV3.downloadTheFirstRankSplash(getContext());
														//下载失败
														RequestManagerV3.downloadTheFirstRankSplashFailed(getContext());
													}
												}
											});
											// The tag is set right after the load starts, before
											// the image arrives.
											iv_logo.setTag(s);
										}else{
											// An empty cover is counted as missing splash info,
											// but the success time is still recorded.
											BaseFragmentActivity.time = SystemClock.elapsedRealtime();
											RequestManagerV3.splashInfoIsNull(getContext());
											SharedPreferencesUtil.putLong(getActivity(), "splash_success_time", BaseFragmentActivity.time);
										}
									}
								}else{
									BaseFragmentActivity.time = SystemClock.elapsedRealtime();
									RequestManagerV3.splashInfoIsNull(getContext());
									SharedPreferencesUtil.putLong(getActivity(), "splash_success_time", BaseFragmentActivity.time);
								}
							}
						}else{
							// A non-zero error code counts as a failed request.
							RequestManagerV3.requestSplashInfoFailed(getContext());
						}
						
					}catch(Exception e){
						// Any exception while handling the response counts as a failed request, so
						// this callback never throws.
						e.printStackTrace();
						RequestManagerV3.requestSplashInfoFailed(getContext());
					}}
				}
				
			}, new   Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					// Network errors are only printed; the 3000 ms timer still moves the user on.
					error.printStackTrace();
				}
			
			});
			
		}

		
	}
	
	/**
	 * Holds the activity weakly and does nothing once it has been collected.
	 */
	static class CustomHandler extends Handler {
		
	    private final WeakReference<FragmentActivity> mActivity;
	    public CustomHandler(FragmentActivity activity) {
	    	mActivity = new WeakReference<FragmentActivity>(activity);
	    }
	    
	    @Override
	    public void handleMessage(Message msg) {
	        super.handleMessage(msg);
	        FragmentActivity activity = mActivity.get();
	        if(activity == null) return;
	        switch(msg.what){
	        case 30:
	        	String key = "guide_key";
        		// The guide is shown when guide_key is not yet set or the stored guide_version is
        		// below 160. This path finishes the activity and skips the type switch.
        		boolean boo = !SharedPreferencesUtil.getBoolean(activity, key);
        		if(boo || SharedPreferencesUtil.getInt(activity, "guide_version")<160){
        			SharedPreferencesUtil.putBoolean(activity, key, true);
        			Intent intent = new Intent(activity.getApplicationContext(),GuideActivity.class);
        			activity.startActivity(intent);
        			activity.finish();
        			break;
        		}
        		// LAUNCH_APP opens FragmentTabs. With a clicked splash URL it passes goto_url,
        		// type_id and third_id; otherwise it forwards the saved extras, from a
        		// notification per the comment. The bundle is cleared afterwards.
        		switch(((SplashActivity) mActivity.get()).type){
        		case LAUNCH_APP:
        			Intent launch_app =  new Intent(activity.getApplicationContext(), FragmentTabs.class);
    				//点击闪屏图标进入的跳转
        			if(!TextUtils.isEmpty(SplashActivity.url)){
        				launch_app.putExtra("goto_url", url);
        				launch_app.putExtra("type_id", id);
        				launch_app.putExtra("third_id", SplashActivity.third_id);
        			}else{
        				//推送点击后的跳转
        				if(bundle!=null)launch_app.putExtras(bundle);
        			}
        			activity.startActivity(launch_app);
        			bundle = null;
        			break;
        		// SPLASH starts no tabs screen. It posts a DownloadSplashImgEvent and opens the
        		// clicked URL if there is one.
        		case SPLASH:
        			EventBus.getDefault().post(new DownloadSplashImgEvent());
        			if(!TextUtils.isEmpty(url)){
        				UriUtil.openUrl(mActivity.get(), url);
        			}
        			break;
        		 default:
	                 break;
				}
        		// The transition override comes right after finish so it applies to this exit.
        		activity.finish();
        		activity.overridePendingTransition(R.anim.activity_splash_down, R.anim.activity_splash_up);
        		break;
	        default:
	        	break;
	        }
	    }
	}
	/**
	 * 按下返回键无任何操作
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is consumed, so the splash can only be left by the handler's navigation.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
    
    
    /**
     * Schedules navigation after 200 ms without removing a message already pending.
     */
    public void gogo(){
    	mHandler.sendEmptyMessageDelayed(30, 200);
    }
    
    /**
     * The pending delayed message is removed first so navigation runs once, then it is posted to
     * run at once.
     */
    public void jumpImmediate(){
    	mHandler.removeMessages(30);
    	mHandler.sendEmptyMessage(30);
    }

    /**
     * Replaces the pending navigation with a fresh 3000 ms delay counted from now.
     */
    public void resetDelay(){
    	mHandler.removeMessages(30);
    	mHandler.sendEmptyMessageDelayed(30, 3000);
    }
	
}
