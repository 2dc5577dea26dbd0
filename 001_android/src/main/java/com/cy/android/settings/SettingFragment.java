/*
 * Builds the account and settings screen: a header with the signed-in user's name, avatar, comment
 * count and like total, and a list of setting rows whose clicks all go through onClick by view id.
 * The current user is held in signUser. It is read from AccountUtil when the view is built and
 * replaced by EventBus events and by loadUserInfo, which fetches the profile over Volley, stores
 * it and redraws the header through updateUserInfo. Night mode, Wi-Fi auto download and the about
 * red dot are read and written through SharedPreferencesUtil. Measuring and clearing the cache run
 * on AsyncTasks kept in fields, so a tap or restart does not launch a second one while the first
 * is pending, and both are cancelled in onDestroyView. The fragment registers on EventBus in
 * onCreate and unregisters in onDestroy, so its handlers can run for the fragment's whole life,
 * not just its view's.
 */
package com.cy.android.settings;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.cy.android.BaseFragment;
import com.cy.android.FragmentTabs;
import com.cy.android.MyMessageActivity;
import com.cy.android.R;
import com.cy.android.StatisticLikeActivity;
import com.cy.android.checkupdate.UpdateActivity;
import com.cy.android.event.AfterChangeNightModeEvent;
import com.cy.android.event.BindEmailEvent;
import com.cy.android.event.SignChangedEvent;
import com.cy.android.event.UpdateSignUserEvent;
import com.cy.android.fragment.DownloadDirDialogFragment;
import com.cy.android.fragment.SignOutAlertFragment;
import com.cy.android.manping.GuideActivity;
import com.cy.android.model.Config;
import com.cy.android.model.MessageCount;
import com.cy.android.model.ResultUpdateInfo;
import com.cy.android.model.SignResponse;
import com.cy.android.model.User;
import com.cy.android.model.UserInfoResponse;
import com.cy.android.pingfen.FavouriteTabLayoutActivity;
import com.cy.android.user.EditUserProfileActivity;
import com.cy.android.util.AccountUtil;
import com.cy.android.util.BaseUtil;
import com.cy.android.util.FileUtil;
import com.cy.android.util.GotoUtil;
import com.cy.android.util.HintUtils;
import com.cy.android.util.StoragePathUtil;
import com.cy.android.util.RequestManager;
import com.cy.android.util.RequestManagerV3;
import com.cy.android.util.SharedPreferencesUtil;
import com.cy.android.util.UriUtil;
import com.cy.android.util.ViewUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.concurrent.Callable;

public class SettingFragment extends BaseFragment implements View.OnClickListener{
	
	private TextView tvDonwloadDirText;
	private RelativeLayout privacySettingRelativeLayout;
	private RelativeLayout bindEmailSettingRelativeLayout;
	
	private ImageView iv_avatar;
	private TextView tv_user_name;
	private TextView tv_comment_count;
	private TextView tv_get_like;
	
	private RelativeLayout my_message;
	private RelativeLayout my_favourite;
	private LinearLayout linear_comment_like;
	private ImageView iv_about_red;
	private RelativeLayout rl_sign_out;

	private ScrollView scrollView;

	private CheckBox nightModeCheckBox;
	
	/**
	 * Read once in onCreate from the "ngith_mode_key" preference and only used to set the
	 * checkbox's starting state; later changes are written straight to preferences by the checkbox
	 * listener.
	 */
	boolean night_mode;
	private CheckBox autoDwonloadOnWIFICheckBox;
	private TextView tvClearCache;
	private TextView tvClearCacheSize;

	/**
	 * Shared StoragePathUtil instance used for the download directory label, the storage listing,
	 * directory changes, and the cache folder path and size.
	 */
	private StoragePathUtil downloadDirManager;
	
	/**
	 * Kept so onClick can tell whether a clearing run is still pending and onDestroyView can
	 * cancel it; null means none has been started since the view was last destroyed.
	 */
	private ClearCacheAsyncTask clearCacheAsyncTask;
	private AsyncTaskCacheSize asyncTaskCacheSize;
	
	/**
	 * Signed-in user, or null when signed out; the rows that need a session check it, and
	 * updateUserInfo(true) reads its fields, so it must be non-null there.
	 */
	private User signUser;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setDont_stop_imageloader(true);
		downloadDirManager = StoragePathUtil.getInstance();
		night_mode = SharedPreferencesUtil.getBoolean(getActivity(), "ngith_mode_key");
		
		// Paired with the unregister in onDestroy, so events keep arriving while the view is
		// recreated.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Clears any views already in the container before inflating, so earlier content does not
		// remain under the new layout.
		if (container.getChildCount() > 0) {
			container.removeAllViews();
		}

		v =  inflater.inflate(R.layout.fragment_setting, container, false);
		
		updateByDarkView(v);
		
		scrollView = (ScrollView) v.findViewById(R.id.scrollview);
		
		initTitleView(v ,this, onTestSettingLongClickListener, "我的");
		
		iv_avatar = (ImageView) v.findViewById(R.id.iv_avatar);
		tv_user_name = (TextView) v.findViewById(R.id.tv_user_name);
		tv_comment_count = (TextView) v.findViewById(R.id.tv_comment_count);
		tv_get_like = (TextView) v.findViewById(R.id.tv_get_like);
		
		my_message = (RelativeLayout) v.findViewById(R.id.my_message);
		my_favourite = (RelativeLayout) v.findViewById(R.id.my_favourite);
		linear_comment_like = (LinearLayout) v.findViewById(R.id.linear_comment_like);
		linear_comment_like.setOnClickListener(this);
		iv_about_red = (ImageView) v.findViewById(R.id.iv_about_red);
		
		v.findViewById(R.id.rl_user_info).setOnClickListener(this);
		//关于页面的红点标记
		boolean showed = SharedPreferencesUtil.getBoolean(getActivity(), 
				"about_red_dot");
		// The dot shows while the stored flag is false; clicking the about row stores true, which
		// hides it on later builds of this view.
		iv_about_red.setVisibility(showed?View.GONE:View.VISIBLE);
		
		//我的收藏
		my_favourite.setOnClickListener(this);
		//消息中心
		my_message.setOnClickListener(this);

		// Looked up before the updateUserInfo call below, which toggles this row and the
		// comment/like card together.
		rl_sign_out = (RelativeLayout) v.findViewById(R.id.sign_out);
		rl_sign_out.setOnClickListener(this);
		
		signUser = AccountUtil.getSignInUser(getActivity());
		// Draws the header from the locally stored user straight away; the server copy is fetched
		// later, in onActivityCreated.
		updateUserInfo(signUser!=null);
		
		View viewBack= v.findViewById(R.id.back);
		viewBack.setVisibility(View.GONE);
		
		v.findViewById(R.id.setting_guide).setOnClickListener(this);

		v.findViewById(R.id.setting_night_mode).setOnClickListener(this);

		privacySettingRelativeLayout = (RelativeLayout) v.findViewById(R.id.setting_privacy);
		privacySettingRelativeLayout.setOnClickListener(this);
		// The privacy row is offered only when a user is signed in at the time the view is built.
		privacySettingRelativeLayout.setVisibility(AccountUtil.getSignInUser(getActivity()) != null ? View.VISIBLE : View.GONE);
		
		bindEmailSettingRelativeLayout = (RelativeLayout) v.findViewById(R.id.setting_bind_email);
		
		nightModeCheckBox = (CheckBox) v.findViewById(R.id.setting_night_mode_checkbox);
		// The stored state is applied before the listener is attached, so restoring it does not
		// write the preference, show the toast or post AfterChangeNightModeEvent.
		nightModeCheckBox.setChecked(night_mode);
		nightModeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Each change, whether from the box or from the row click that toggles it, stores
				// the flag, re-themes this view and posts AfterChangeNightModeEvent so subscribers
				// can follow.
				SharedPreferencesUtil.putBoolean(getActivity(), "ngith_mode_key", isChecked);
				showToast(HintUtils.getNightModeHint(isChecked));
				updateByNightMode(isChecked, v, getActivity());
				EventBus.getDefault().post(new AfterChangeNightModeEvent(isChecked));
			}
		});

		v.findViewById(R.id.setting_auto_download_on_wifi).setOnClickListener(this);
		autoDwonloadOnWIFICheckBox = (CheckBox)v.findViewById(R.id.setting_auto_download_on_wifi_checkbox);
		autoDwonloadOnWIFICheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only stores the flag; onResume reloads the box from the same key.
				SharedPreferencesUtil.putBoolean(getActivity(), "auto_download_on_wifi_key", isChecked);
			}
		});

		v.findViewById(R.id.setting_read).setOnClickListener(this);
		v.findViewById(R.id.setting_notification).setOnClickListener(this);
		v.findViewById(R.id.setting_auto_download_on_wifi).setOnClickListener(this);
        v.findViewById(R.id.setting_load_download_comic).setOnClickListener(this);
        v.findViewById(R.id.setting_export_download_comic).setOnClickListener(this);
		v.findViewById(R.id.setting_download_dir_select).setOnClickListener(this);
		tvDonwloadDirText = (TextView) v.findViewById(R.id.setting_download_dir_select_text);			
		getActivity().registerForContextMenu(v.findViewById(R.id.setting_download_dir_select));

		v.findViewById(R.id.setting_clear_cache).setOnClickListener(this);
		tvClearCache = (TextView) v.findViewById(R.id.setting_clear_cache_text);	
		tvClearCacheSize = (TextView) v.findViewById(R.id.setting_clear_cache_size);	
		
		v.findViewById(R.id.setting_feedback).setOnClickListener(this);
		v.findViewById(R.id.setting_qq_qun).setOnClickListener(this);

		v.findViewById(R.id.setting_check_update).setOnClickListener(this);
		
		tvItemTag = (TextView) v.findViewById(R.id.item_tag);
		
		((TextView) v.findViewById(R.id.text_check_update)).setText("检测更新（V" + BaseUtil.getPackageInfo(getActivity()).versionName + "）");	
		
		v.findViewById(R.id.setting_disclaimers).setOnClickListener(this);
		v.findViewById(R.id.setting_disclaimers).setOnLongClickListener(onTestMetricsLongClickListener);

		v.findViewById(R.id.setting_about).setOnClickListener(this);
		v.findViewById(R.id.setting_about).setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				Intent intent = new Intent(getActivity(), CheckInfoActivity.class);
				startActivity(intent);
				return true;
			}
		});

		AccountUtil.getSignInUser(getActivity());
		initProgressLayout(v);
		return v;
	}

	/**
	 * Shows the bind-email row only for a signed-in user, reading the stored user first if
	 * signUser is still null. An unbound account gets the click handler that opens the binding
	 * page; a bound one hides the arrow and prompt and shows the bound address in their place.
	 */
	private void updateBindEmail() {
		if (signUser == null) {
			signUser  = AccountUtil.getSignInUser(getActivity());
		}
		if (signUser == null) {
			bindEmailSettingRelativeLayout.setVisibility(View.GONE);
		} else {
			bindEmailSettingRelativeLayout.setVisibility(View.VISIBLE);
			if (!signUser.isEmailBinded()) {//未绑定邮箱时才可点击去绑定
				bindEmailSettingRelativeLayout.setOnClickListener(this);
			} else {
				v.findViewById(R.id.iv_tag).setVisibility(View.GONE);
				v.findViewById(R.id.tv_goto_bind).setVisibility(View.GONE);
				TextView tv_bind_email = (TextView)v.findViewById(R.id.tv_bind_email);
				tv_bind_email.setText("登录邮箱" + signUser.getEmail() + "已绑定");
			}
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// This runs after onCreateView, so tvItemTag and the views used by updateBindEmail already
		// exist. With a user, the profile is fetched and the result stored (updateUser true).
		tvItemTag.setText("1");
		updateBindEmail();
		
		if (signUser != null) {
			loadUserInfo(true, signUser.getId());
		}
	}
	
	/**
	 * Marks the in-memory user as bound (email_binded 1) with the address from the event and
	 * redraws the row; when signed out the event is ignored.
	 */
	public void onEventMainThread(BindEmailEvent event) {
		if (signUser != null) {
			signUser.setEmail(event.getEmail());
			signUser.setEmail_binded(1);
			updateBindEmail();
		}
	}
	
	public void onEventMainThread(UpdateSignUserEvent event) {
		// A null user in the event is ignored, so this event cannot switch the header to the
		// signed-out state.
		if (event.getUser() != null) {
			signUser = event.getUser();
			updateUserInfo(true);
		}
	}
	
	//异步通知: 消息通知，跨页通信 更新用户信息
	public void onEvent(SignChangedEvent event) {
		//此时已经更新了user信息，再次更新UI
		signUser = event.getUser();
		// Unlike the onEventMainThread handlers, onEvent runs on the posting thread. A null user,
		// as posted by doPositiveClick and by loadUserInfo, switches the header to the signed-out
		// state; otherwise the profile is fetched and stored for the new user.
		if (signUser==null) {
			updateUserInfo(false);
		} else {
			loadUserInfo(true, signUser.getId());
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// Measured again on every start, so the shown size reflects cache changes made while the
		// screen was away.
		loadCacheSize();
		
		// Any directory dialog left from a previous start is dismissed, since the storage state
		// may have changed while away. showDownloadDirDialog shows it in getChildFragmentManager.
		DialogFragment dialogFragment = (DialogFragment) getChildFragmentManager().findFragmentByTag("download dir dialog");
		if (dialogFragment != null) {
			dialogFragment.dismiss();
		}
		
		// The result of checkSDCard picks the follow-up: 0 refreshes the label from the current
		// setting, 1 tells the user the directory was switched automatically, and any other value
		// leaves the label alone here.
		int status = StoragePathUtil.getInstance().checkSDCard(getActivity(), tvDonwloadDirText);
		switch (status) {
		case 0:
			tvDonwloadDirText.setText(downloadDirManager.getSettingLabel(getActivity(), ""));
			break;
		case 1:
			showToast(R.string.auto_change_dir_toast);
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();

		refreshUpdateTagAndItemTag(true);
		
		boolean auto_download_on_wifi = com.cy.android.util.SharedPreferencesUtil.getBoolean(getActivity(), "auto_download_on_wifi_key");
		// setChecked fires the listener from onCreateView only when the state differs, and then it
		// just writes the same value back.
		autoDwonloadOnWIFICheckBox.setChecked(auto_download_on_wifi);
	}	
	
	@Override
	public void onPause() {
		super.onPause();
		
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so neither task writes
		// to the destroyed views. Nulling the fields lets the guards in loadCacheSize and the
		// clear-cache click start fresh tasks.
		if (asyncTaskCacheSize != null) {
			asyncTaskCacheSize.cancel(true);
			asyncTaskCacheSize = null;
		}
		
		if (clearCacheAsyncTask != null) {
			clearCacheAsyncTask.cancel(true);
			clearCacheAsyncTask = null;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Pairs with the register in onCreate.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onClick(View v) {
		// Every clickable row uses this fragment as its listener, so the view id picks the action;
		// an id with no case does nothing.
		switch (v.getId()) {
		case R.id.title:
			if (scrollView != null) {
				scrollView.smoothScrollTo(0, 0);
			}
			break;
			
		case R.id.back:
			if (getActivity()!=null) {
				((SettingActivity)getActivity()).back();
			}
			break;
		case R.id.sign_out:
			DialogFragment newFragment = SignOutAlertFragment.newInstance(
	                R.string.sign_out_title, R.string.sign_out_message);
			newFragment.show(getChildFragmentManager(), "dialog");
			break;
		case R.id.setting_night_mode:
			// Toggling fires the checkbox's change listener, so a row click and a direct tap on
			// the box share one code path.
			nightModeCheckBox.toggle();
			break;

		case R.id.setting_clear_cache:
			// A new task is built each time because an AsyncTask instance can execute only once. A
			// run that is still pending just logs, so repeated taps do not start parallel clears.
			if (clearCacheAsyncTask == null) {
				clearCacheAsyncTask = new ClearCacheAsyncTask();
				clearCacheAsyncTask.execute(0);
			}else {
				if (clearCacheAsyncTask.getStatus() == AsyncTask.Status.FINISHED) {
					clearCacheAsyncTask = new ClearCacheAsyncTask();
					clearCacheAsyncTask.execute(0);
				} else {
					Log.d("", "处理中...");
				}
			}
			break;
		case R.id.rl_user_info:
			// Rows that need a session send a signed-out user to sign-in instead of opening their
			// page.
			if (signUser == null) {
				//未登录，跳转登录页面
				GotoUtil.gotoSignIn(getActivity());
			} else {
				//用户信息设置页面
				Intent intent = new Intent(getActivity(), EditUserProfileActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.my_message:
			if (signUser == null) {
				//未登录，跳转登录页面
				GotoUtil.gotoSignIn(getActivity());
			} else {
				startActivity(new Intent(getActivity(), MyMessageActivity.class));
			}
			break;
		case R.id.my_favourite:
			if (signUser == null) {
				//未登录，跳转登录页面
				GotoUtil.gotoSignIn(getActivity());
			} else {
				Intent intent = new Intent(getActivity(), FavouriteTabLayoutActivity.class);
				intent.putExtra("type", 5);
				intent.putExtra("user_id", 0);
				intent.putExtra("tab", 0);
				startActivity(intent);
			}
			break;
		case R.id.linear_comment_like:
			// 收到的赞统计卡片
			startActivity(new Intent(getActivity(), StatisticLikeActivity.class).putExtra("user", signUser));
			break;
		case R.id.setting_about:
			Intent intent = new Intent(getActivity(), TextActivity.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			// 关于页面的红点标记
			iv_about_red.setVisibility(View.GONE);
			SharedPreferencesUtil.putBoolean(getActivity(), 
					"about_red_dot",
					true);
			break;
			
		case R.id.setting_read:
			intent = new Intent(getActivity(), ReadSettingActivity.class);
			startActivity(intent);
			break;
		case R.id.setting_notification:
			intent = new Intent(getActivity(), NotificationSettingActivity.class);
			startActivity(intent);
			break;
		case R.id.setting_privacy:
			intent = new Intent(getActivity(), PrivacySettingActivity.class);
			startActivity(intent);
			break;
		case R.id.setting_bind_email:
			if (signUser == null) {
				showToast("没有用户信息");
			} else {
				UriUtil.openUrl(getActivity(), "http://account.example/users/bind_email");
			}
			break;
		case R.id.setting_auto_download_on_wifi:
			// As with night mode, toggling fires the box's listener, which stores the preference.
			autoDwonloadOnWIFICheckBox.toggle();
			break;
		case R.id.setting_download_dir_select:
            // Each storage directory gets a dialog title built from its path and index. The dialog
            // then opens with the configured download path as the current choice.
            final String[] paths = downloadDirManager.getStorageDirectories(getActivity());
            String[] titles = new String[paths.length];
            if (paths != null && paths.length > 0) {
                for (int i = 0; i < paths.length; i ++) {
                    titles[i] = downloadDirManager.getDialogSelectTitle(getActivity(),
                            paths[i], i);
                }
                Config config = downloadDirManager.getConfig(getActivity());
                showDownloadDirDialog(paths, titles, config.getDownload_path());
            }
			break;
		case R.id.setting_feedback:
			 // The transaction and the feedback fragment are created now, but the replace into
			 // R.id.content and the commit happen only when the feedback SDK calls the callback.
			 FragmentManager fm = this.getActivity().getSupportFragmentManager();
		     final FragmentTransaction transaction = fm.beginTransaction();
		     final Fragment feedback = FeedbackAPI.getFeedbackFragment();
		 	 FeedbackAPI.setFeedbackFragment(new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					transaction.replace(R.id.content, feedback);
					transaction.commit();
					return null;
				}
			},null);
			break;
			
		case R.id.setting_qq_qun:
			intent = new Intent(getActivity(), AppListActivity.class);
			startActivity(intent);
			break;
		
		case R.id.setting_check_update:
			// The progress indicator is hidden in the response's finally block and in the error
			// listener.
			showProgress("版本检测中...");
			RequestManagerV3.checkUpdate(getActivity(),new Response.Listener<ResultUpdateInfo>() {
				@Override
				public void onResponse(ResultUpdateInfo resultUpdateInfo) {
					if (resultUpdateInfo != null) {
						try {
							// Error code 0 means the check succeeded: need_update 1 opens
							// UpdateActivity with the update info, and any other value reports
							// that the app is current. A non-zero code shows the server's errors
							// text when there is one.
							if (resultUpdateInfo.getErrorCode() == 0) {
								if(resultUpdateInfo.getNeed_update() == 1){
									Intent intent = new Intent(getActivity(), UpdateActivity.class);
									intent.putExtra("update", resultUpdateInfo.getUpdate_info());
									startActivity(intent);
								}else{
									showToast("已经是最新版本啦");
								}
							} else if (TextUtils.isEmpty(resultUpdateInfo.getErrors())) {
								showToast("");
							} else {
								showToast(resultUpdateInfo.getErrors());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}finally {
							hideProgress();
						}
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					 volleyError.printStackTrace();
					 hideProgress();
				}
			});
			
			break;
		case R.id.setting_guide:
			intent = new Intent(getActivity(), GuideActivity.class);
			startActivity(intent);
			break;
		case R.id.setting_disclaimers:
			intent = new Intent(getActivity(), TextActivity.class);
			intent.putExtra("type", 0);
			startActivity(intent);
			break;

		}
	}

	/**
	 * Signs out without waiting for the server: the request is fired, local sign-in data is
	 * cleared at once, and a SignChangedEvent with a null user is posted, which this fragment's
	 * onEvent turns into the signed-out header. user_id stays 0 when no stored user exists. When
	 * the host is a SettingActivity, its backResultOk is called last.
	 */
	public void doPositiveClick() {
		String device_id = AccountUtil.getDeviceId(getActivity());
		User user = AccountUtil.getSignInUser(getActivity());
		int user_id = 0;
		if (user != null) {
			user_id = user.getId();
		}
		RequestManager.postSignOutV2(getActivity(),
				user_id,
				device_id,
				new Response.Listener<SignResponse>() {
					@Override
					public void onResponse(SignResponse arg0) {
						// Only a successful response updates the shop display setting; errors
						// change nothing, since local data is already cleared.
						if (arg0.getErrorCode() == 0){
							updateShopInfo(arg0.getShop_display_setting());
						}
					}						
				}, 
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
					}
				});
		
		BaseUtil.clearSignedInfo(getActivity());
		EventBus.getDefault().post(new SignChangedEvent(true, null));
		
		//返回上一级
		FragmentActivity fragmentActivity = getActivity();
		if (fragmentActivity != null && fragmentActivity instanceof SettingActivity){
			((SettingActivity)fragmentActivity).backResultOk();
		}
	}
	
	/**
	 * Dismissing the sign-out dialog leaves the session as it is.
	 */
	public void doNegativeClick() {
	}

	/**
	 * The tag must match the one onStart looks up, or a leftover dialog would not be dismissed on
	 * restart.
	 */
	private void showDownloadDirDialog(String[] paths, String[] titles, String user_choice) {
		DialogFragment newFragment = DownloadDirDialogFragment.newInstance(paths, titles, user_choice);
		newFragment.show(getChildFragmentManager(), "download dir dialog");
	}
	
	public void doSelectDownloadDir(String path, String title, boolean haveSdCard) {
		// changeDownloadDir receives the label view along with the choice; the success toast shows
		// only when it returns true.
		if (downloadDirManager.changeDownloadDir(getActivity(), tvDonwloadDirText, path, haveSdCard)) {
			showToast(R.string.set_download_dir_success);
		}
	}
	
	// cache
	class ClearCacheAsyncTask extends AsyncTask<Integer, Integer, Integer>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			showProgress("清除缓存中...");
		}
		
		@Override
		protected Integer doInBackground(Integer... params)
		{
			try {
				// Clears the image loader's disk cache, then empties the picture temp folder under
				// the configured download path while keeping the folder itself. Any exception
				// makes the result 0 instead of 1.
				ImageLoader.getInstance().clearDiskCache();
		         File file_dir = new File(downloadDirManager.getPicTempFolder(getActivity(), config.getDownload_path()));
		         FileUtil.clearCacheFolderKeepDir(file_dir);
				return 1;
			} catch (Exception e) {
				e.printStackTrace();
				return 0;
			}
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			// Whether doInBackground returned 1 or 0, the progress indicator is hidden, the toast
			// is shown and the size is measured again.
			super.onPostExecute(result);
			hideProgress();
			showToast("缓存已清除");
			loadCacheSize();
		}
		
	}
    public class AsyncTaskCacheSize extends AsyncTask<Integer, Integer, Long>
    {
		@Override
		protected Long doInBackground(Integer... params)
		{
			try {
				// Only the image loader's disk cache directory is measured, so the temp pictures
				// that ClearCacheAsyncTask also removes are not counted; -1 marks a failed
				// measurement.
				long size1 = downloadDirManager.cacheFolderSize(ImageLoader.getInstance().getDiskCache().getDirectory());
				return size1;
			} catch (Exception e) {
				e.printStackTrace();
				return (long) -1;
			}
		}

		@Override
		protected void onPostExecute(Long result)
		{
			super.onPostExecute(result);
			// A failed measurement (-1) blanks the size text; otherwise Formatter renders the byte
			// count with a unit for the device's locale.
			if (result == -1) {
				tvClearCache.setText("清除缓存");
				tvClearCacheSize.setText("");
			}else {
				tvClearCache.setText("清除缓存");
				tvClearCacheSize.setText(Formatter.formatFileSize(getActivity(), result));
			}
		}
    }
    
    /**
     * Same guard as the clear-cache click: a fresh task when none exists or the last one finished,
     * otherwise only a log line.
     */
    private void loadCacheSize() {
		if (asyncTaskCacheSize == null) {
			asyncTaskCacheSize = new AsyncTaskCacheSize();
			asyncTaskCacheSize.execute(0);
		} else {
			if (asyncTaskCacheSize.getStatus() == AsyncTask.Status.FINISHED) {
				asyncTaskCacheSize = new AsyncTaskCacheSize();
				asyncTaskCacheSize.execute(0);
			} else{
				Log.d("", "计算中...");
			}
		}
	}
    
    private void loadUserInfo(final boolean updateUser, int user_id) {
    	// user_id selects the profile to fetch, while id and token identify the requester; with no
    	// session they stay 0 and an empty token.
    	int id = 0;
    	String token = "";
		if (signUser != null) {
			id = signUser.getId();
			token = signUser.getToken();
		}
    	RequestManager.fetchUserInfoV2(getActivity(), user_id, id, token
    			, new Response.Listener<UserInfoResponse>(){
    		@Override
    		public void onResponse(UserInfoResponse userInfoResponse) {
    			// Runs on both the success and error paths, so the refresh indicator always stops.
    			onSwipeRefreshComplete();
    			if (userInfoResponse != null) {
    				try {
    					if (userInfoResponse.getErrorCode() == 0){
    						//记录检测结果，避免重复设置提示消息气泡
    						MessageCount messageCount = SharedPreferencesUtil.getMessageCount(getActivity());
    						// When the stored message total differs from the server's, and the
    						// host is FragmentTabs, the internal unread counter is reset to 0 and
    						// the tabs are asked to refresh the unread count with the user's id
    						// and token.
    						if (messageCount.getTotal() != userInfoResponse.getMsg_total()) {
    							//服务器有消息，但是手机上没检测到，尝试重置回表
    							FragmentActivity activity = getActivity();
    							if (activity != null && activity instanceof FragmentTabs) {
    								SharedPreferencesUtil.putLong(getActivity(), "unread_count_internal_key", 0);
    								((FragmentTabs)activity).updateUnreadMessageCount(getActivity(), 60000L, signUser.getId()
    										, signUser.getToken());
    							}
    						}
    						// The stored total is updated either way, so the reset above fires
    						// again only after the server total changes.
    						messageCount.setTotal(userInfoResponse.getMsg_total());
    						Gson gson = new Gson();
    						SharedPreferencesUtil.putString(getActivity(), 
    								"unread_message_count_key", 
    								gson.toJson(messageCount));
    						
    						int fan_offsets = SharedPreferencesUtil.getInt(getActivity(), "user_followers_count_key");
    						if (userInfoResponse.getUser()!=null && signUser!=null) {
    							//通知新粉丝
    							if (userInfoResponse.getUser().getFan_count() <= 0) {
    								SharedPreferencesUtil.putInt(getActivity(), "user_followers_count_key", 0);
    							} else {
    								// New followers accumulate in the stored counter. For example,
    								// with 3 stored, 10 followers on the local user and 14 from
    								// the server, offsets is 4 and 7 is stored. A server count of
    								// 0 or less resets the counter to 0.
    								int offsets = userInfoResponse.getUser().getFan_count() - signUser.getFan_count();
    								if (offsets > 0) {
    									fan_offsets += offsets;
    									SharedPreferencesUtil.putInt(getActivity(), "user_followers_count_key", fan_offsets);
    								}
    							}
    						}
    						
    						if (updateUser) {
	    						User user = AccountUtil.getSignInUser(getActivity());
	    						User responseUser = userInfoResponse.getUser();
	    						// The server user replaces both the stored user and signUser, but
	    						// the local token and access_token are copied onto it first so the
	    						// session carries over. With no stored user the response user is
	    						// saved as it came.
	    						if (user != null) {
	    							//保留本地的token
	    							responseUser.setToken(user.getToken());
	    							responseUser.setAccess_token(user.getAccess_token());
	    						}
	    						Gson gsonStr = new Gson();
								String userInfo = gsonStr.toJson(responseUser).toString(); 
								AccountUtil.updateUser(getActivity(), userInfo);
	    						signUser = responseUser;	    						
    						}
    					} else if (TextUtils.isEmpty(userInfoResponse.getErrors())) {
    						showToast(getUserInfoLoadError());
    					} else {
    						showToast(userInfoResponse.getErrors());
    					}
    				} catch (Exception e) {
    					e.printStackTrace();
    					showToast(getUserInfoLoadError());
    				} finally {
    					// The header is redrawn even after an error. A null user also posts a
    					// SignChangedEvent with no user, which reaches onEvent and draws the
    					// signed-out state again.
    					if (signUser != null) {
    						updateUserInfo(true);
    					} else {
    						updateUserInfo(false);
    						EventBus.getDefault().post(new SignChangedEvent(true, null));
    					}
					}
    			}
    		}
    	}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				onSwipeRefreshComplete();
				onLoadUserInfoErrorResponse(arg0);
			}
		});
    }
    
	/**
	 * Signed in shows the tagged name, large avatar, like total, comment count and sign-out row.
	 * Signed out restores the default icon and the sign-in prompt and hides the comment/like card
	 * and the sign-out row; the card's texts are left as they were.
	 */
	private void updateUserInfo(boolean sign) {
		if (sign) {
			linear_comment_like.setVisibility(View.VISIBLE);
			//封装用户名字
			tv_user_name.setText(signUser.getNameWithTag(getContext(),metrics,2,true));
			ViewUtils.updateUserAvatarBig(iv_avatar, signUser.getAvatar(),imageLoader,pingfenomicCoverDisplayImageOptions);
			tv_get_like.setText(signUser.getPassive_up_all_total_text());
			tv_comment_count.setText("评论" + signUser.getA_comment_count());
			rl_sign_out.setVisibility(View.VISIBLE);
		} else {
			iv_avatar.setImageResource(R.drawable.user_icon_big);
			tv_user_name.setText("立即登录/注册");
			linear_comment_like.setVisibility(View.GONE);
			rl_sign_out.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides the progress indicator when an update check reports that it is complete.
	 */
	private class MyUICheckUpdateCallback implements UICheckUpdateCallback {
		@Override
		public void onCheckComplete() {
			hideProgress();
		}
		
	}
}
