/*
 * Shows an image preview screen by putting an ImagesPreviewFragment, built from the launching
 * intent's extras, into R.id.content under the tag "manping_images_preview". Sharing happens in
 * two steps. First, the fragment's share button stores the page's URL through setShare_url and
 * starts SharePopupWindow with REQUEST_CODE_SHARE. When that returns, onActivityResult passes the
 * chosen "position" to onShareItemClick, which records an analytics event for the channel, checks
 * disk space, loads the stored URL and hands the bitmap to SaveAsyncTask(1). share_url is the
 * state that carries over between the click and the later result.
 */
package com.cy.android.manping;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cy.android.R;
import com.cy.android.share.BaseShareFragmentActivity;
import com.cy.android.util.StoragePathUtil;
import com.cy.android.util.UmengUtilV3;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

public class ImagesPreviewActivity extends BaseShareFragmentActivity {
	/**
	 * Stays empty until the fragment calls setShare_url, and onShareItemClick does nothing while
	 * it is empty.
	 */
	private String share_url = "";
	/**
	 * Request code the fragment uses to open the share picker, so that its result can be told
	 * apart here.
	 */
	public static final int REQUEST_CODE_SHARE = 0x0000;
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_placeholder);
		gotoFragment(getIntent().getExtras());
	}
	
	protected void onStart() {
		super.onStart();
	}
	
	protected void onStop()
	{

		super.onStop();
	}
	
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause in onPause so that the analytics session tracks this
		// screen.
		MobclickAgent.onResume(this);
	}
	
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	public void back() {
		ImagesPreviewActivity.this.finish();
	}
	
	private void gotoFragment(Bundle bundle) {
		ImagesPreviewFragment imagesPreviewFragment = new ImagesPreviewFragment();
		imagesPreviewFragment.setArguments(bundle);
		// commitAllowingStateLoss does not throw if the activity state has already been saved, and
		// the tag lets onActivityResult look the fragment up again.
		getSupportFragmentManager().beginTransaction().replace(R.id.content, imagesPreviewFragment,"manping_images_preview").commitAllowingStateLoss();
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results with this request code are passed to the Tencent SDK with a null listener, and
		// there is no return, so the checks below still run.
		if (requestCode == 10104) {
			Tencent.onActivityResultData(requestCode,resultCode,data,null);
		}
		if (resultCode == Activity.RESULT_OK) {
			ImagesPreviewFragment imagesPreviewFragment = (ImagesPreviewFragment)getSupportFragmentManager().findFragmentByTag("manping_images_preview");
			if (requestCode == REQUEST_CODE_SHARE) {
				// If the extra is missing it defaults to 0, which takes the first case of the
				// switch below.
				int poistion = data.getIntExtra("position", 0);
				onShareItemClick(poistion);
			} 
		}
	}
	
	public void onShareItemClick(int position) {
		if (!TextUtils.isEmpty(share_url)) {
			// positions 1 and 2 share through WeChat
			if (position == 1 || (position == 2)) {
				// For positions 1 and 2 the method stops here with a hint unless WeChat is
				// installed and supports the API, so no analytics event is recorded and no
				// download starts.
				if (!(iwxapi.isWXAppInstalled() && iwxapi.isWXAppSupportAPI())) {			
					showLongToast(R.string.weixin_share_hint);
					return;
				}
			}
			// A position outside 0 to 5 records no event but still goes on to the download below.
			switch (position) {
			case 0:
				UmengUtilV3.WelfareShareWeiBo(ImagesPreviewActivity.this);					
				break;
			case 1:
				UmengUtilV3.WelfareShareWeiXin(ImagesPreviewActivity.this);		
				break;
			case 2:
				UmengUtilV3.WelfareShareFriendsCircle(ImagesPreviewActivity.this);
				break;
			case 3:
				UmengUtilV3.WelfareShareQQ(ImagesPreviewActivity.this);
				break;
			case 4:
				UmengUtilV3.WelfareShareQQZone(ImagesPreviewActivity.this);
				break;
			case 5:
				UmengUtilV3.WelfareShareQQWeiBo(ImagesPreviewActivity.this);
				break;
			}	
			
			// The download path is filled in the first time it is needed and reused after that.
			if (TextUtils.isEmpty(config.getDownload_path())) {
				config.setDownload_path(StoragePathUtil.getInstance().getCurrentDownloadPathAndInitConfigIfNotExist(ImagesPreviewActivity.this));
			}
			if (StoragePathUtil.getInstance().hasEnoughDiskSpaceOnWelfare(config.getDownload_path())) {
				// share_type is recorded only when there is enough space, just before the image at
				// share_url is loaded.
				share_type = position;	
				imageLoader.loadImage(share_url, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						// A null bitmap shows a waiting hint instead of starting the save.
						if (loadedImage != null) {
							new SaveAsyncTask(1).execute(loadedImage);							
						} else {
							showToast(R.string.waiting_loading);
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {						
					}

					@Override
					public void onLoadingCompleteFrom(String imageUri,
							View view, Bitmap loadedImage, LoadedFrom loadedFrom) {
						
					}

					@Override
					public void onLoadingFailedFrom(String imageUri, View view,
							FailReason failReason, LoadedFrom loadedFrom) {
						
					}
					
				});
				
			}else {
				showToast(R.string.disk_no_space_hint);
			}	
		}
		
	}
	
	public void setShare_url(String url) {
		this.share_url = url;
	}
}
