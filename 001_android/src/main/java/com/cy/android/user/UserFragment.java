/*
 * Shows a user profile screen with tabs in one of two modes, chosen by the "type" argument: the
 * signed-in user (TYPE_ME) or another user passed as the serializable "user" argument
 * (TYPE_OTHER). onCreate reads the arguments. onCreateView builds the header and adds
 * mode-specific tabs through addTab into a FragmentTabHost of child fragments. onActivityCreated
 * falls back to the stored sign-in user, fills the header with updateInfo and starts a fetch with
 * loadUserInfo, whose result re-renders the header and, in TYPE_ME mode, is written back to
 * account storage. The header and tab-badge helpers share mTabHost, which is nulled in
 * onDestroyView, so they check it before use.
 */
package com.cy.android.user;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cy.android.BaseFragment;
import com.cy.android.CommentsFragment;
import com.cy.android.FavoriteFragment;
import com.cy.android.FavoriteOtherFragment;
import com.cy.android.R;
import com.cy.android.TopicsFragment;
import com.cy.android.event.SignChangedEvent;
import com.cy.android.model.MessageCount;
import com.cy.android.model.User;
import com.cy.android.model.UserInfoResponse;
import com.cy.android.settings.SettingActivity;
import com.cy.android.util.AccountUtil;
import com.cy.android.util.RequestManager;
import com.cy.android.util.SharedPreferencesUtil;
import com.cy.android.util.UmengUtil;
import com.cy.android.util.ViewUtils;
import com.cy.android.view.FragmentTabHost;
import com.google.gson.Gson;
import com.tencent.tauth.Tencent;

import de.greenrobot.event.EventBus;

public class UserFragment extends BaseFragment implements View.OnClickListener, TabHost.OnTabChangeListener {
	/**
	 * Request code matched in onActivityResult to recognise a return from the profile editor.
	 */
	public static final int REQUEST_EDIT_PROFILE = 11;
	public static final int TYPE_OTHER = 1;
	public static final int TYPE_ME = 0;

	/**
	 * Mode read from the arguments; TYPE_ME when there are no arguments at all.
	 */
	private int type;
	/**
	 * Profile being shown; replaced by the signed-in user in onActivityCreated when none was
	 * passed, and again after a profile edit.
	 */
	public User user;
	public User getUser() {
		return user;
	}

	/**
	 * The bundle should carry "type" and, for TYPE_OTHER, a serializable "user".
	 */
	static UserFragment newInstance(Bundle arg) {
		UserFragment f = new UserFragment();
		f.setArguments(arg);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If arguments exist but lack "type", getInt returns 0, which is also TYPE_ME.
		type = getArguments() == null ? TYPE_ME : getArguments().getInt("type");
		user = (User) (getArguments() == null ? null : getArguments().getSerializable("user"));
		// Built once and applied to the name view only in TYPE_OTHER mode, placing it right of the
		// avatar with a 6dp left margin converted to pixels through the base class's metrics.
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, metrics);
		layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.avatar);
	}

	private FragmentTabHost mTabHost;
	private ImageView ivAvatar, ivArrow;
	private TextView tvTitle, tvTitleRightButton, tvName, tvUserContent;
	private RelativeLayout.LayoutParams layoutParams;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Clears views left in the container so the new layout is not stacked on top of them.
		if (container.getChildCount() > 0)
			container.removeAllViews();
		View v = inflater.inflate(R.layout.fragment_user, container, false);

		mTabHost = (FragmentTabHost) v.findViewById(android.R.id.tabhost);
		// Must run before any addTab call; each tab hosts a child fragment inside realtabcontent.
		mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);
		mTabHost.setOnTabChangedListener(this);

		tvTitle = (TextView) v.findViewById(R.id.title);
		tvTitleRightButton = (TextView) v.findViewById(R.id.title_bar_right_button);

		initSettingBubble(v);
		v.findViewById(R.id.user_layout).setOnClickListener(this);

		ivAvatar = (ImageView) v.findViewById(R.id.avatar);
		ivArrow = (ImageView) v.findViewById(R.id.arrow);
		tvName = (TextView) v.findViewById(R.id.user_name);
		tvUserContent = (TextView) v.findViewById(R.id.user_content);

		// The tab set depends on the mode: three tabs for TYPE_ME, two for TYPE_OTHER, and none
		// when TYPE_OTHER arrives without a user.
		if (type == TYPE_ME) {
			v.findViewById(R.id.back).setVisibility(View.INVISIBLE);

			tvTitleRightButton.setBackgroundResource(R.drawable.tab_indicator_setting);
			tvTitleRightButton.setOnClickListener(this);
			tvTitleRightButton.setVisibility(View.VISIBLE);
			tvTitle.setText("\u4e2a\u4eba\u4e2d\u5fc3");

			tvUserContent.setText("");
			ivArrow.setVisibility(View.VISIBLE);

			addTab(CommentsFragment.class, "comments", "\u56de\u590d", R.drawable.tab_indicator_zhuizhui, null);
			Bundle bundle = new Bundle();
			// These extras are merged into the topics tab's arguments by addTab.
			bundle.putInt("type", 0);
			bundle.putInt("id", -1);
			addTab(TopicsFragment.class, "topics", "\u5410\u69fd", R.drawable.tab_indicator_zhuizhui, bundle);
			addTab(FavoriteFragment.class, "favorites", "\u6536\u85cf", R.drawable.tab_indicator_zhuizhui, null);
		} else if (type == TYPE_OTHER && user != null) {
			// Other-user mode repositions the name, shows back, and hides the settings button and
			// removes its listener.
			tvName.setLayoutParams(layoutParams);

			v.findViewById(R.id.back).setVisibility(View.VISIBLE);
			v.findViewById(R.id.back).setOnClickListener(this);

			tvTitleRightButton.setVisibility(View.INVISIBLE);
			tvTitleRightButton.setOnClickListener(null);
			
			ivArrow.setVisibility(View.INVISIBLE);

			// Fills the title and detail text from the passed user before network data arrives.
			refreshUserInfo(user);

			Bundle bundle = new Bundle();
			// In both modes the topics tab ends up at index 1, which updateInfo relabels with the
			// topic count.
			bundle.putInt("id", user.getId());
			addTab(FavoriteOtherFragment.class, "favorites", "\u6536\u85cf", R.drawable.tab_indicator_zhuizhui, bundle);
			
			Bundle bundle1 = new Bundle();
			bundle1.putInt("type", 2);
			bundle1.putInt("id", user.getId());
			addTab(TopicsFragment.class, "topics", "\u5410\u69fd", R.drawable.tab_indicator_zhuizhui, bundle1);
		}
		return v;
	}

	/**
	 * Puts the name in the title bar and builds the multi-line detail text, passing each field
	 * through the base class's EmptyString or EmptyStringNote.
	 */
	private void refreshUserInfo(User user) {
		tvTitle.setText(getStrongString(user.getName()));
		tvUserContent.setText("\u6027\u522b\uff1a" + EmptyString(user.getGender()) + "      \u751f\u65e5\uff1a"
				+ EmptyString(user.getBirthday()) + "\n\u6765\u81ea\uff1a" + EmptyString(user.getFrom())
				+ "\n\u7b7e\u540d\uff1a" + EmptyStringNote(user.getNote()));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Without a passed user, the stored signed-in account is used; updateInfo skips its work
		// when the user is null.
		if (user == null) {
			User signin_user = AccountUtil.getSignInUser(getActivity());
			if (signin_user != null)
				user = signin_user;
		}
		updateInfo(type, user);
		// Only TYPE_ME asks loadUserInfo to persist the fetched user.
		loadUserInfo(type == TYPE_ME, user.getId());
	}

	@Override
	public void onResume() {
		super.onResume();

		refreshUpdateTagAndItemTag(type == TYPE_ME ? true : false);

		// -1 makes refreshUnreadTag read the stored message count; on another user's profile the
		// tab 0 badge is always hidden.
		if (type == TYPE_ME)
			refreshUnreadTag(-1);
		else {
			hideNewTag(0);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels pending requests through RequestManager; with mTabHost nulled, the tab helpers
		// become no-ops.
		RequestManager.cancelAll(getActivity());
		mTabHost = null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any non-cancelled result re-renders the header for every request code. After a profile
		// edit the stored account is reloaded; if none is stored any more, a sign-out event is
		// posted and the old user stays shown.
		if (resultCode != Activity.RESULT_CANCELED) {
			switch (requestCode) {
			case REQUEST_EDIT_PROFILE:
				User signin_user = AccountUtil.getSignInUser(getActivity());
				if (signin_user == null) {
					EventBus.getDefault().post(new SignChangedEvent(true, null));
				} else {
					this.user = signin_user;
				}
				break;
			}
			updateInfo(type, user);
		}
	}

	/**
	 * Each tab gets its tag under "t", merged with the optional extra bundle, and a custom
	 * indicator with the given background and label.
	 */
	private void addTab(Class<?> fragment, String tag, String name, int resId, Bundle map) {
		Bundle bundle = new Bundle();
		bundle.putString("t", tag);
		if (map != null)
			bundle.putAll(map);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.my_custom_user_tab_indicator, null, false);
		view.setBackgroundResource(resId);
		((TextView) view.findViewById(R.id.tab_name)).setText(name);
		mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(view), fragment, bundle);
	}

	/**
	 * Does nothing when the host, widget, tab at index or label is missing, so it can be called
	 * before the tabs exist or after onDestroyView.
	 */
	public void updateTabName(int index, String value) {
		if (mTabHost != null) {
			TabWidget tabWidget = mTabHost.getTabWidget();
			if (tabWidget != null) {
				View v = tabWidget.getChildAt(index);
				if (v != null) {
					TextView tv = (TextView) v.findViewById(R.id.tab_name);
					if (tv != null) {
						tv.setText(value);
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Back only works inside UserActivity; in any other host the tap is ignored.
			if (getActivity() instanceof UserActivity) {
				((UserActivity) getActivity()).back();
			}
			break;
		case R.id.title_bar_right_button: {
			UmengUtil.setting(getActivity());
			Intent intent = new Intent(getActivity(), SettingActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.user_layout:
			// Only the own profile (0 is TYPE_ME) opens the editor, whose result returns as
			// REQUEST_EDIT_PROFILE.
			if (type == 0) {
				Intent intent = new Intent(getActivity(), EditUserProfileActivity.class);
				startActivityForResult(intent, REQUEST_EDIT_PROFILE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * A null user leaves every view unchanged. The detail text is rewritten only for TYPE_OTHER,
	 * so the own profile keeps the empty text set in onCreateView.
	 */
	private void updateInfo(int type, User user) {
		if (user != null) {
			tvName.setText(getStrongString(user.getName()));
			ViewUtils.updateIsOfficialView(tvName, user.isOfficial(), user.getTempTag());
			if (type == TYPE_OTHER)
				tvUserContent.setText("\u6027\u522b\uff1a" + EmptyString(user.getGender()) + "      \u751f\u65e5\uff1a"
						+ EmptyString(user.getBirthday()) + "\n\u6765\u81ea\uff1a" + EmptyString(user.getFrom())
						+ "\n\u7b7e\u540d\uff1a" + EmptyStringNote(user.getNote()));
			ViewUtils.updateUserAvatar(ivAvatar, user.getAvatar(), imageLoader, userDisplayImageOptions);
			updateTabName(1, getTopicCountContent(user.getTopic_count()));
		}
	}

	/**
	 * Sign-out: clears the stored account, logs out the Tencent SDK session, then posts a
	 * SignChangedEvent for listeners.
	 */
	public void doPositiveClick() {
		AccountUtil.clearUser(getActivity());
		Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity().getApplicationContext());
		mTencent.logout(getActivity());
		EventBus.getDefault().post(new SignChangedEvent(true, null));
	}

	public void doNegativeClick() {
	}

	/**
	 * Fetches the user by id; on success, when updateUser is true, it first stores the response as
	 * the signed-in account, then refreshes the header.
	 */
	private void loadUserInfo(final boolean updateUser, int user_id) {
		RequestManager.fetchUserInfoV2(getActivity(), user_id, 0, "", new Response.Listener<UserInfoResponse>() {

			@Override
			public void onResponse(UserInfoResponse userInfoResponse) {
				// A null response is ignored; a non-zero error code shows the server's errors
				// text, or the default message when that text is empty.
				if (userInfoResponse != null) {
					try {
						if (userInfoResponse.getErrorCode() == 0) {
							if (updateUser) {
								User user = AccountUtil.getSignInUser(getActivity());
								User responseUser = userInfoResponse.getUser();
								if (user != null) {
									// keep the stored tokens, the response does not carry them
									responseUser.setToken(user.getToken());
									responseUser.setAccess_token(user.getAccess_token());
								}
								Gson gson = new Gson();
								// Serialized to JSON because AccountUtil.updateUser stores the
								// account as a string.
								String json = gson.toJson(responseUser).toString();
								AccountUtil.updateUser(getActivity(), json);
							}
							updateInfo(UserFragment.this.type, userInfoResponse.getUser());
						} else {
							if (TextUtils.isEmpty(userInfoResponse.getErrors())) {
								showToast(getUserInfoLoadError());
							} else {
								showToast(userInfoResponse.getErrors());
							}
						}
					} catch (Exception e) {
						// Any exception while handling the response ends in the default load-error
						// toast.
						e.printStackTrace();
						showToast(getUserInfoLoadError());
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				// Base-class error handling; the following updateInfo call with null changes
				// nothing on screen.
				onLoadUserInfoErrorResponse(arg0);
				updateInfo(UserFragment.this.type, null);
			}
		});
	}

	/**
	 * -1 means read the count from storage; if nothing is stored it stays -1 and the badge is
	 * hidden. Example: a stored unread count of 3 shows the tab 0 badge, while 0 hides it.
	 */
	public void refreshUnreadTag(int unread_count) {
		if (unread_count == -1) {
			MessageCount messageCount = SharedPreferencesUtil.getMessageCount(getActivity());
			if (messageCount != null)
				unread_count = messageCount.getUnread();
		}
		if ((unread_count > 0)) {
			showNewTag(0, "");
		} else {
			hideNewTag(0);
		}
	}

	/**
	 * Makes the new_tag image visible on the tab at index, skipping when the host, widget or tab
	 * is missing.
	 */
	private void showNewTag(int index, String value) {
		if (mTabHost != null) {
			TabWidget tabWidget = mTabHost.getTabWidget();
			if (tabWidget != null) {
				View v = tabWidget.getChildAt(index);
				if (v != null) {
					ImageView iv = (ImageView) v.findViewById(R.id.new_tag);
					iv.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Counterpart of showNewTag; INVISIBLE keeps the badge's space in the layout.
	 */
	private void hideNewTag(int index) {
		if (mTabHost != null) {
			TabWidget tabWidget = mTabHost.getTabWidget();
			if (tabWidget != null) {
				View v = tabWidget.getChildAt(index);
				if (v != null) {
					ImageView iv = (ImageView) v.findViewById(R.id.new_tag);
					iv.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * setShowDividers exists from API 11, so the runtime check keeps older devices from calling
	 * it.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setShowDividersV11() {
		if (Build.VERSION.SDK_INT >= 11) {
			mTabHost.getTabWidget().setShowDividers(0);
		}
	}

	@Override
	public void onTabChanged(String tabId) {
		UmengUtil.tabChangedOnMy(getActivity(), tabId);
	}
}
