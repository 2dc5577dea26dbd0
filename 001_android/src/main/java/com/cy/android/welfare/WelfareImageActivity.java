/*
 * Shows one image full screen. onCreate picks the URL from a Welfare extra, else a TopicContent
 * extra resized to the screen width, else an "h5_url" string. It then loads the image into a
 * zoomable view with a spinner. Tapping the image closes the screen. The user can also save the
 * image to DCIM (one background task at a time), like it (Welfare only, signed in), or open a
 * share grid that saves the shown bitmap before sharing. Credentials are cached in user_id/token
 * and refreshed through EventBus while registered between onCreate and onDestroy.
 */
package com.cy.android.welfare;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cy.android.R;
import com.cy.android.event.SignChangedEvent;
import com.cy.android.event.UpdateWelfareEvent;
import com.cy.android.model.ResultWelfare;
import com.cy.android.model.TopicContent;
import com.cy.android.model.User;
import com.cy.android.model.Welfare;
import com.cy.android.share.BaseShareFragmentActivity;
import com.cy.android.util.AccountUtil;
import com.cy.android.util.AnimationUtil;
import com.cy.android.util.BaseUtil;
import com.cy.android.util.GotoUtil;
import com.cy.android.util.StoragePathUtil;
import com.cy.android.util.RequestManager;
import com.cy.android.util.UmengUtil;
import com.cy.android.util.UmengUtilV3;
import com.cy.android.util.ViewUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ortiz.touch.TouchImageView;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * 福利图片查看大图界面
 * 
 */
public class WelfareImageActivity extends BaseShareFragmentActivity implements View.OnClickListener {

	private TouchImageView touchImageView;
	private ImageView ivLoading;
	/**
	 * Empty when a Welfare has no image, and null when no extras are present. Download is skipped
	 * in both cases.
	 */
	private String url;

	private ViewGroup viewGroup;
	private ViewGroup viewGroupDownload;
	private ViewGroup viewGroupShare;
	private TextView tvLike, tvShare;
	private Welfare welfare;
	private TopicContent topicContent;

	/**
	 * Zero means no signed-in user, so a like tap goes to sign-in.
	 */
	private int user_id;
	private String token;

	private GridView shareGridView;
	private SimpleAdapter shareAdapter;
	/**
	 * Kept so that a download tap while a save is running is refused instead of starting a
	 * parallel save.
	 */
	private SaveWelfareImage2DCIMAsyncTask saveImageAsyncTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_welfare_image);
		// Paired with unregister in onDestroy. Without that, onEvent would keep receiving
		// sign-change events after the screen is gone.
		EventBus.getDefault().register(this);
		updateByNightMode(findViewById(R.id.container));

		welfare = getIntent() == null ? null : (Welfare) getIntent().getSerializableExtra("welfare");
		topicContent = getIntent() == null ? null : (TopicContent)getIntent().getSerializableExtra("topic_content");

		if (welfare != null) {
			if (welfare.getImg() == null) {
				url = "";
			} else {
				url = welfare.getImg().getU();
			}
		} else {
			if(topicContent != null){
				url = topicContent.getMainPingResizeUrl(metrics.widthPixels) ;
			}
			else{
				url = getIntent() == null ? null:getIntent().getStringExtra("h5_url");
			}
		}
		touchImageView = (TouchImageView) findViewById(R.id.touch_imageview);
		touchImageView.setOnClickListener(this);

		ivLoading = (ImageView)findViewById(R.id.loading);

		viewGroup = (ViewGroup) findViewById(R.id.welfare_like_layout);
		viewGroup.setOnClickListener(this);
		viewGroupDownload = (ViewGroup) findViewById(R.id.download_welfare_layout);
		viewGroupDownload.setOnClickListener(this);

		BaseUtil.expandViewTouchDelegate(viewGroup, 50, 50, 50, 50);

		tvLike = (TextView) findViewById(R.id.welfare_like);
		tvLike.setOnClickListener(this);

		// Likes exist only for Welfare items. INVISIBLE hides the button but keeps its layout
		// space.
		if (welfare == null) {
			tvLike.setVisibility(View.INVISIBLE);
		} else {
			tvLike.setVisibility(View.VISIBLE);
			updateLike();			
		}

		tvShare = (TextView) findViewById(R.id.welfare_share);
		tvShare.setOnClickListener(this);

		initShareLayout();
		initProgressLayout();

		// Starting values for the credentials; onEvent replaces them after a sign-in change.
		User user = AccountUtil.getSignInUser(this);
		if (user != null) {
			user_id = user.getId();
			token = user.getToken();
		}

		ViewUtils.updateWelfare(touchImageView, url, imageLoader, welfareDisplayImageOptions, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				// The spinner is hidden only in onLoadingComplete.
				ivLoading.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				ivLoading.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}

			@Override
			public void onLoadingCompleteFrom(String imageUri, View view, Bitmap bitmap, LoadedFrom loadedFrom) {
			}

			@Override
			public void onLoadingFailedFrom(String imageUri, View view, FailReason failReason, LoadedFrom loadedFrom) {
			}
		});
	}

	public void back() {
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void onEvent(SignChangedEvent event) {
		// Only a changed event carrying a non-null user updates the credentials. A null user
		// leaves the previous values in place.
		if(event.isChanged()){
			User user = event.getUser();
			if (user != null) {
				user_id = user.getId();
				token = user.getToken();
			}
		}
	}

	private void initShareLayout(){
		initShareList(false, false);

		findViewById(R.id.cancel_share).setOnClickListener(this);

		viewGroupShare = (ViewGroup) findViewById(R.id.share_layout);

		// Each shareList entry is a map. Its icon and name fill a grid cell, and its id selects
		// the share target below.
		shareAdapter = new SimpleAdapter(getApplicationContext(), shareList,
				R.layout.list_item_share, new String[]{"icon", "name"},
				new int[]{R.id.image, R.id.text});

		shareGridView = (GridView) findViewById(R.id.share_gridview);
		shareGridView.setAdapter(shareAdapter);

		shareGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Ids 0 to 5 each record their platform's analytics event; other ids record
				// nothing but still continue to the save step.
				int share_id = (Integer) ((Map) shareList.get(position)).get("id");

				switch (share_id) {
				case 0:

					UmengUtilV3.WelfareShareWeiBo(WelfareImageActivity.this);

					break;
				case 1:

					UmengUtilV3.WelfareShareWeiXin(WelfareImageActivity.this);

					break;
				case 2:

					UmengUtilV3.WelfareShareFriendsCircle(WelfareImageActivity.this);

					break;
				case 3:

					UmengUtilV3.WelfareShareQQ(WelfareImageActivity.this);

					break;
				case 4:

					UmengUtilV3.WelfareShareQQZone(WelfareImageActivity.this);

					break;
				case 5:

					UmengUtilV3.WelfareShareQQWeiBo(WelfareImageActivity.this);

					break;
				default:
					break;
				}

				// Ids 1 and 2 (the WeiXin targets) need WeChat installed and API-supported;
				// otherwise only a hint is shown.
				if ((share_id == 1 || share_id == 2)
						&& (!iwxapi.isWXAppInstalled() || !iwxapi
								.isWXAppSupportAPI())) {

					showLongToast(R.string.weixin_share_hint);

				} else {

					// The download path is initialised lazily, before free space is checked
					// against it.
					if (TextUtils.isEmpty(config.getDownload_path())) {
						config.setDownload_path(StoragePathUtil.getInstance().getCurrentDownloadPathAndInitConfigIfNotExist(WelfareImageActivity.this));
					}

					if (StoragePathUtil.getInstance().hasEnoughDiskSpaceOnWelfare(config.getDownload_path()) ) {

						slideOutFromBottom(viewGroupShare);

						Bitmap              bitmap = null;
						// A NinePatchDrawable is treated as the image not yet loaded, so the user
						// is asked to wait instead of sharing.
						if((touchImageView.getDrawable() instanceof NinePatchDrawable)){
							showToast(R.string.waiting_loading);
						}
						else{
							bitmap = ((BitmapDrawable)touchImageView.getDrawable()).getBitmap();
						}
						if(bitmap != null){

							// The chosen target is recorded before the shown bitmap is handed to
							// SaveAsyncTask.
							share_type = share_id;
							new SaveAsyncTask(1).execute(bitmap);
						}
						else{
							showToast(R.string.waiting_loading);
						}

					} else {
						showToast(R.string.disk_no_space_hint);
					}

				}
			}
		});
	}

	private void updateLike() {

		if(welfare == null){
			tvLike.setText("0");
			tvLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.welfare_image_unlike, 0, 0, 0);
		}
		else{
			tvLike.setText(String.valueOf(welfare.getUp_count()));
			// upped == 1 means already liked. Any other value shows the unliked icon.
			tvLike.setCompoundDrawablesWithIntrinsicBounds((welfare.getUpped() == 1 ? R.drawable.welfare_image_like : R.drawable.welfare_image_unlike), 0, 0, 0);
		}
	}

	@Override
	public void onClick(final View v) {

		switch (v.getId()) {
		// Tapping the image closes the screen. Both download ids share the same handling.
		case R.id.touch_imageview:

			back();

			break;
		case R.id.download_welfare_layout:
		case R.id.download_welfare:
			UmengUtil.welfareImageDownload(this);
			
			// U - DA - 图片下载  WelfareDownloadImgClick
			UmengUtilV3.WelfareDownloadImgClick(WelfareImageActivity.this);

			if(TextUtils.isEmpty(url) == false){
				// -1 means not enough space. Any other value is passed to the save task as the
				// storage type.
				int type = StoragePathUtil.getInstance().hasEnoughDiskSpaceOnDCIM(getApplicationContext(), config);
				if(type == -1){
					showToast(R.string.disk_no_space_hint);
				}else{
					// A new task starts only if there is none or the last one is FINISHED. A
					// pending or running task triggers the wait toast.
					if(saveImageAsyncTask == null){
						saveImageAsyncTask = new SaveWelfareImage2DCIMAsyncTask(this, type);
						saveImageAsyncTask.execute(url);
					}
					else{
						if(saveImageAsyncTask.getStatus() == AsyncTask.Status.FINISHED){
							saveImageAsyncTask = new SaveWelfareImage2DCIMAsyncTask(this, type);
							saveImageAsyncTask.execute(url);
						}
						else{
							showToast("图片还在下载中，别心急嘛");
						}
					}

				}
			}

			break;
		case R.id.welfare_like:

			if (user_id == 0) {
				GotoUtil.gotoSignIn(this);
				return;
			}


			if (welfare != null) {

				// Items already liked are not posted again; only a toast is shown.
				if(welfare.getUpped() == 1){
					showToast(R.string.liked);
				}
				else{
					RequestManager.postWelfareUpV2(this, welfare.getId(), user_id, token, new Response.Listener<ResultWelfare>() {

						@Override
						public void onResponse(ResultWelfare response) {

							// Error code 0 with a Welfare: copy the new count, mark it liked, post
							// UpdateWelfareEvent so other screens can sync, then refresh the
							// button. A non-zero code with an error message shows that message.
							if (welfare != null && response != null) {


								if(response.getErrorCode() == 0){
									Welfare welfareNew = response.getWelfare();

									if(welfareNew != null){

										if(AnimationUtil.canAnimation()){
											// Animates the tapped view v, which is why the click
											// parameter is final.
											AnimationUtil.likeAnimation(v);
										}

										welfare.setUp_count(welfareNew.getUp_count());
										welfare.setUpped(1);
										EventBus.getDefault().post(new UpdateWelfareEvent(welfare));
										updateLike();
									}
								}
								else if(!TextUtils.isEmpty(response.getErrors())){
									showToast(response.getErrors());
								}
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {

							error.printStackTrace();

							// getWelfareUpError produces the text shown for a network failure.
							String errorInfo = getWelfareUpError(error);
							showToast(errorInfo);
						}
					});
				}
			}

			break;
		case R.id.welfare_share:

			UmengUtilV3.WelfareShareMenuClick(this);

			toggleShare();
			break;

		case R.id.cancel_share:
			slideOutFromBottom(viewGroupShare);

			break;
		default:
			break;
		}
	}

	/**
	 * Opens the share grid only when the view holds a real bitmap. A NinePatchDrawable or a null
	 * bitmap gives the wait toast. A null drawable does nothing.
	 */
	private void toggleShare(){

		if(touchImageView != null && touchImageView.getDrawable() != null){
			if((touchImageView.getDrawable() instanceof NinePatchDrawable)){
				showToast(R.string.waiting_loading);
			}
			else{
				if(((BitmapDrawable)touchImageView.getDrawable()).getBitmap() != null){
					slideInFromBottom(viewGroupShare);
				}
				else{
					showToast(R.string.waiting_loading);
				}
			}
		}
	}
}
