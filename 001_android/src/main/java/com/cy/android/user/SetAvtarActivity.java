/*
 * Lets the signed-in user pick an avatar, crop it and upload it, or skip. Tapping the image checks
 * disk space and opens a picker dialog for the chosen folder. Results 101 and 102 each start a
 * crop as request 103, whose output sets current_file. Submit uploads that file, stores the
 * returned user with the old tokens, posts UpdateSignUserEvent and closes. selected_path is kept
 * in saved state because every file URI is built from it.
 */
package com.cy.android.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cy.android.BaseFragmentActivity;
import com.cy.android.R;
import com.cy.android.event.UpdateSignUserEvent;
import com.cy.android.fragment.AvatarDialogFragment;
import com.cy.android.model.SignResponse;
import com.cy.android.model.User;
import com.cy.android.util.AccountUtil;
import com.cy.android.util.PickImageUtil;
import com.cy.android.util.RequestManager;
import com.cy.android.util.StoragePathUtil;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SetAvtarActivity extends BaseFragmentActivity implements View.OnClickListener{
	private User user;
	private TextView tvTitleRight;
	private String selected_path;//选择的路径
	private ImageView image;//头像
	private String current_file;//选择头像 路径
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_avtar);
		updateByNightMode(findViewById(R.id.container));
		
		initProgressLayout();
		
		((TextView) findViewById(R.id.title)).setText("上传头像");
		
		image = (ImageView)findViewById(R.id.image);
		image.setOnClickListener(this);
		
		tvTitleRight = (TextView)findViewById(R.id.title_bar_right_button);
		tvTitleRight.setText("跳过");
		tvTitleRight.setOnClickListener(this);
		findViewById(R.id.submit).setOnClickListener(this);
		findViewById(R.id.back).setVisibility(View.GONE);
		
		EventBus.getDefault().register(this);
		// Read once here; submit refuses to upload when this is null.
		user = AccountUtil.getSignInUser(this);
		// Later activity results rebuild file URIs from this folder, so it is restored after the
		// activity is recreated.
		if (savedInstanceState != null) {
			selected_path = savedInstanceState.getString("selected_path");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("selected_path", selected_path);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or crop leaves the earlier choice unchanged.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		
		switch (requestCode) {			
			// The file at getTempAvatarAfterCropUri is cropped into the avatar file from
			// getAvatarFileUri, both under selected_path.
			case 101:{//选自相机
	            startActivityForResult(PickImageUtil.getInstance(this).getCropFileImageIntent(StoragePathUtil.getInstance().getTempAvatarAfterCropUri(this, selected_path), StoragePathUtil.getInstance().getAvatarFileUri(this, selected_path)),
	                103);
			}
			break;
			case 102: { //选自相册
				// With no returned intent the preview falls back to the default icon.
				if (data == null) {
					image.setImageResource(R.drawable.user_icon);
				} else {
					Uri uri = data.getData();
					Intent intent = PickImageUtil.getInstance(this).getCropImageIntent(uri, StoragePathUtil.getInstance().getAvatarFileUri(this, selected_path));
					startActivityForResult(intent, 103);
				}
			}
			break;
			case 103: {
				// A crop result marks the avatar file as chosen and previews it; without data
				// current_file is cleared, so submit reports that no avatar was chosen.
				if (data != null) {
					current_file = StoragePathUtil.getInstance().getAvatarFileUri(this, selected_path).toString();
					imageLoader.displayImage(current_file, image, modifyUserDisplayImageOptions);
				} else {
					current_file = "";
				}
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image:{
			StoragePathUtil storagePathUtil = StoragePathUtil.getInstance();
			// The folder is created if absent, and the picker opens only when enough space is
			// reported for an avatar.
			selected_path = storagePathUtil.getCurrentDownloadPathAndInitConfigIfNotExist(this);
			if (storagePathUtil.hasEnoughDiskSpaceOnAvatar(selected_path)) {
				File file = new File(selected_path);
				if (!file.exists()) {
					file.mkdirs();
				}
				showAvatarDialog();
			} else {
				showToast(R.string.disk_no_space_hint);
			}
		}
		break;
		case R.id.submit:{
			if(user == null){
				showToast("用户未登录");
				break;
			}
			boolean update_avatar = false;
			Map<String, String> map = new HashMap<String, String>();
			
			// Only a non-empty current_file, set by a finished crop, allows the upload; the field
			// map stays empty, so the avatar file is the only change sent.
			if (!TextUtils.isEmpty(current_file)) {
				update_avatar = true;
			}
			if (update_avatar) {
				postAvatar(user.getId(), user.getToken(), map, true);
			} else {
				showToast("没有选择头像");
				break;
			}
		}
		break;
		case R.id.title_bar_right_button:{
			finish();
		}
		break;
		default:{
			break;
		}
		}
	}
	
	/**
	 * Progress shows and the skip button hides while the request runs, and both callbacks bring
	 * the button back. On error code 0 the returned user takes the stored token and access token
	 * before it is saved as JSON and posted. Other codes show the server's error text or a generic
	 * failure, as does any exception here. A null response only ends the progress.
	 */
	private void postAvatar(int id, final String token, Map<String, String> userMap, boolean update_avatar){
		showProgress("个人资料修改中...");
		tvTitleRight.setVisibility(View.INVISIBLE);
		RequestManager.postUserInfoV2(this, String.valueOf(id), token, userMap, 
				update_avatar, StoragePathUtil.getInstance().getAvatarFile(this, selected_path),
				new Response.Listener<SignResponse>(){

					@Override
					public void onResponse(SignResponse signResponse) {
						tvTitleRight.setVisibility(View.VISIBLE);
						hideProgress();
						
						if(signResponse!=null){
							try {
								if(signResponse.getErrorCode() == 0){
									User user = AccountUtil.getSignInUser(SetAvtarActivity.this);
									User responseUser = signResponse.getUser();
									if(user != null){
										responseUser.setToken(user.getToken());
										responseUser.setAccess_token(user.getAccess_token());
									}
									Gson gson = new Gson();
									AccountUtil.updateUser(SetAvtarActivity.this, gson.toJson(signResponse.getUser()).toString());
									EventBus.getDefault().post(new UpdateSignUserEvent(responseUser));
									finish();
								}else if(TextUtils.isEmpty(signResponse.getErrors())){
									showToast("修改资料失败");
								}else{
									showToast(signResponse.getErrors());
								}
							} catch (Exception e) {
								e.printStackTrace();
								showToast("修改资料失败");
							}
						}
					}
		}, new Response.ErrorListener(){

			@Override
			public void onErrorResponse(VolleyError arg0) {
				tvTitleRight.setVisibility(View.VISIBLE);
				onUpdateUserInfoErrorResponse(arg0);
				hideProgress();
			}
			
		});
	}
	
	/**
	 * The dialog gets selected_path, the folder from which the later results build their file
	 * URIs.
	 */
	private void showAvatarDialog() {
		DialogFragment newFragment = AvatarDialogFragment.newInstance(selected_path);
		newFragment.show(getSupportFragmentManager(), "dialog");
	}

}
