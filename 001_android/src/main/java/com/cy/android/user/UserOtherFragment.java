/*
 * Shows another user's profile: a header with avatar, name and profile text, and a TabHost kept in
 * step with a ViewPager whose pages come from the nested TabsAdapter. The user arrives as a
 * serializable "user" argument and falls back to the signed-in account in onActivityCreated. The
 * header is filled at once from that object and again when fetchUserInfoV2 answers. TabsAdapter
 * turns tab clicks into page changes and page swipes into tab changes, and reports tab begin and
 * end events to UmengUtil; onStop closes the event for the tab then showing. onCreateView must run
 * before onActivityCreated, since the latter uses mTabHost and the header views that the former
 * sets up.
 */
package com.cy.android.user;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cy.android.BaseFragment;
import com.cy.android.FavoriteOtherFragment;
import com.cy.android.R;
import com.cy.android.event.SignChangedEvent;
import com.cy.android.model.User;
import com.cy.android.model.UserInfoResponse;
import com.cy.android.settings.SettingActivity;
import com.cy.android.util.AccountUtil;
import com.cy.android.util.RequestManager;
import com.cy.android.util.UmengUtil;
import com.cy.android.util.ViewUtils;
import com.google.gson.Gson;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class UserOtherFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Request code checked in onActivityResult; any result other than RESULT_CANCELED for it makes
	 * the fragment reread the signed-in account.
	 */
	public static final int REQUEST_EDIT_PROFILE = 11;

	/**
	 * Page index from the "tab" argument, applied once in onCreateView; 0 when there are no
	 * arguments.
	 */
	private int tab = 0;
	/**
	 * Profile drawn in the header; it is replaced by the signed-in account in onActivityCreated
	 * only if still null, and again after an edit-profile result.
	 */
	public User user;

	TabsAdapter mTabsAdapter;
	TabHost mTabHost;
	ViewPager mViewPager;

	private ImageView ivAvatar;
	private ImageView ivArrow;
	private TextView tvName, tvTitle, tvUserContent, tvTitleRightButton;
	/**
	 * Built once in onCreate and set on tvName, placing the name to the right of the avatar.
	 */
	private RelativeLayout.LayoutParams layoutParams;

	public User getUser() {
		return user;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tab = getArguments() != null ? getArguments().getInt("tab") : 0;
		user = (User) (getArguments() == null ? null : getArguments()
				.getSerializable("user"));

		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The 6 dp margin is converted to pixels with the inherited metrics; at a density of 2.0
		// it becomes 12 px.
		layoutParams.leftMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 6, metrics);
		layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.avatar);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_user_other, container, false);
		v.findViewById(R.id.back).setOnClickListener(this);

		updateByDarkView(v);
		initViews(v);

		tvTitle.setText("TA的");
		mTabHost = (TabHost) v.findViewById(android.R.id.tabhost);
		// A TabHost found by id must have setup() called before any tab is added.
		mTabHost.setup();
		mViewPager = (ViewPager) v.findViewById(R.id.pager);
		// The adapter registers itself on both the host and the pager, so it has to exist before
		// addTab below.
		mTabsAdapter = new TabsAdapter(getActivity(), this, mTabHost, mViewPager);

		tvName.setLayoutParams(layoutParams);
		v.findViewById(R.id.back).setVisibility(View.VISIBLE);
		v.findViewById(R.id.back).setOnClickListener(this);

		tvTitleRightButton.setVisibility(View.INVISIBLE);
		tvTitleRightButton.setOnClickListener(null);

		ivArrow.setVisibility(View.INVISIBLE);

		Bundle bundle = new Bundle();
		// The favorites page receives the user id as "id", so user must already be non-null here,
		// as only the arguments have been read at this point.
		bundle.putInt("id", user.getId());

		// Only one tab is added, so calls for tab index 1 in updateInfo find no indicator view and
		// return early.
		addTab(FavoriteOtherFragment.class, "favorites", "收藏",
				R.drawable.tab_indicator_zhuizhui, bundle);
		// ViewPager clamps an index past the last page, so any tab value above 0 lands on the
		// single page.
		mViewPager.setCurrentItem(tab);

		setShowDividersV11();

		return v;
	}

	private void initViews(View v) {
		tvTitle = (TextView) v.findViewById(R.id.title);
		tvTitleRightButton = (TextView) v
				.findViewById(R.id.title_bar_right_button);
		initSettingBubble(v);
		v.findViewById(R.id.user_layout).setOnClickListener(this);

		ivAvatar = (ImageView) v.findViewById(R.id.avatar);
		ivArrow = (ImageView) v.findViewById(R.id.arrow);
		tvName = (TextView) v.findViewById(R.id.user_name);
		tvUserContent = (TextView) v.findViewById(R.id.user_content);
	}

	private void refreshUserInfo(User user) {
		tvTitle.setText(getStrongString(user.getName()));
		tvUserContent.setText("性别：" + EmptyString(user.getGender()) + "      "
				+ "生日：" + EmptyString(user.getBirthday()) + "\n" + "来自："
				+ EmptyString(user.getFrom()) + "\n" + "签名："
				+ EmptyStringNote(user.getNote()));
	}

	@TargetApi(11)
	private void setShowDividersV11() {
		// The divider setting exists only from API 11; older TabWidgets keep their default
		// dividers.
		if (Build.VERSION.SDK_INT >= 11) {
			mTabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState != null) {
			// Restores the tab by the tag written in onSaveInstanceState.
			mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
		}

		if (user == null) {
			User signin_user = AccountUtil.getSignInUser(getActivity());
			if (signin_user != null) {
				user = signin_user;
			}
		}
		// The header is drawn from the local object first, then loadUserInfo refreshes it from the
		// server without rewriting the stored account, because updateUser is false.
		updateInfo(0, user);
		loadUserInfo(false, user.getId());

	}

	@Override
	public void onStop() {
		super.onStop();
		// Closes the analytics event opened by TabsAdapter.onTabChanged for the visible tab: tab 0
		// pairs with the topics event and tab 1 with the favorites event.
		int currentTab = mTabHost.getCurrentTab();
		if (currentTab == 0) {
			UmengUtil.OtherUserTopicsEnd(getActivity());
		} else if (currentTab == 1) {
			UmengUtil.OtherUserFavEnd(getActivity());
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("tab", mTabHost.getCurrentTabTag());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page timing under "Day" starts here and ends in onPause.
		MobclickAgent.onPageStart("Day");
		refreshUpdateTagAndItemTag(false);
		// The new-item marker on the first tab indicator is hidden on every resume.
		hideNewTag(0);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Day");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pending requests are cancelled through RequestManager with the activity; clearing
		// mTabHost makes updateTabName and hideNewTag return early.
		RequestManager.cancelAll(getActivity());
		mTabHost = null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any non-cancelled result repaints the header; for an edit-profile result, a missing
		// signed-in account posts a sign-out SignChangedEvent, otherwise that account becomes the
		// shown user.
		if (resultCode != Activity.RESULT_CANCELED) {
			if (requestCode == REQUEST_EDIT_PROFILE) {
				User signin_user = AccountUtil.getSignInUser(getActivity());
				if (signin_user == null) {
					EventBus.getDefault().post(new SignChangedEvent(true, null));
				} else {
					user = signin_user;
				}
			}
			updateInfo(0, user);
		}
	}

	/**
	 * Sets the label of the tab indicator at index, returning silently when the host, the widget,
	 * the child view or its tab_name text view is absent.
	 */
	public void updateTabName(int index, String value) {
		if (mTabHost == null) {
			return;
		}
		final TabWidget tabWidget = mTabHost.getTabWidget();
		if (tabWidget == null) {
			return;
		}
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB
				&& index > 0) {
			// Below API 11 the index is doubled, so index 1 reads child 2 and index 2 reads child
			// 4, as if a divider view sat between each pair of tabs; index 0 is unchanged.
			index += index;
		}
		View v = tabWidget.getChildAt(index);
		if (v == null) {
			return;
		}
		TextView tv = (TextView) v.findViewById(R.id.tab_name);
		if (tv == null) {
			return;
		}
		tv.setText(value);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.back:
			// The back button closes the screen only when hosted by UserOtherActivity; under any
			// other host the click does nothing.
			if (getActivity() instanceof UserOtherActivity) {
				((UserOtherActivity) getActivity()).back();
			}
			break;
		case R.id.title_bar_right_button:
			UmengUtil.setting(getActivity());
			intent = new Intent(getActivity(), SettingActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	/**
	 * 用用户资料填充名字、简介、头像和标签页
	 */
	private void updateInfo(int code, User user) {
		// A null user, as passed after a network error, leaves every view as it was; code is never
		// read.
		if (user != null) {
			tvName.setText(getStrongString(user.getName()));
			ViewUtils.updateIsOfficialView(tvName, user.isOfficial(),
					user.getTempTag());
			tvUserContent.setText("性别：" + EmptyString(user.getGender()) + "      "
					+ "生日：" + EmptyString(user.getBirthday()) + "\n" + "来自："
					+ EmptyString(user.getFrom()) + "\n" + "签名："
					+ EmptyStringNote(user.getNote()));
			ViewUtils.updateUserAvatar(ivAvatar, user.getAvatar(), imageLoader,
					userDisplayImageOptions);
			updateTabName(0, getFavoriteCountContent(user.getComic_favorite_count()));
			updateTabName(1, getTopicCountContent(user.getTopic_count()));
		}
	}

	/**
	 * Sign-out path: clears the stored account, logs out the Tencent session, then posts
	 * SignChangedEvent(true, null) so subscribers see the signed-out state.
	 */
	public void doPositiveClick() {
		AccountUtil.clearUser(getActivity());
		Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity()
				.getApplicationContext());
		mTencent.logout(getActivity());
		EventBus.getDefault().post(new SignChangedEvent(true, null));
	}

	public void doNegativeClick() {

	}

	/**
	 * On errorCode 0 the header is repainted from the response; when updateUser is true the
	 * response user is also stored as the signed-in account, first copying the local token and
	 * access_token into it. A non-zero code shows the server's errors text, or the generic message
	 * when that text is empty; a null response is ignored.
	 */
	private void loadUserInfo(final boolean updateUser, final int user_id) {
		RequestManager.fetchUserInfoV2(getActivity(), user_id, 0, "",
				new Response.Listener<UserInfoResponse>() {
					@Override
					public void onResponse(UserInfoResponse userInfoResponse) {
						if (userInfoResponse != null) {
							try {
								int errorCode = userInfoResponse.getErrorCode();
								if (errorCode == 0) {
									/**
									 * 自己更新本地用户数据
									 */
									if (updateUser) {
										/**
										 * 获取本地用户
										 */
										User user = AccountUtil
												.getSignInUser(getActivity());
										User responseUser = userInfoResponse
												.getUser();
										/**
										 * 如果本地用户不为空，保留token和access_token
										 */
										if (user != null) {
											responseUser
													.setToken(user.getToken());
											responseUser
													.setAccess_token(user
															.getAccess_token());
										}
										Gson gson = new Gson();
										String json = gson
												.toJson(responseUser)
												.toString();
										AccountUtil.updateUser(getActivity(),
												json);
									}
									updateInfo(0,
											userInfoResponse.getUser());
								} else {
									if (TextUtils.isEmpty(userInfoResponse
											.getErrors())) {
										showToast(getUserInfoLoadError());
									} else {
										showToast(userInfoResponse.getErrors());
									}
								}
							} catch (Exception e) {
								// Any exception while reading the response, such as a null user
								// when updateUser is true, falls back to the generic load error.
								e.printStackTrace();
								showToast(getUserInfoLoadError());
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						onLoadUserInfoErrorResponse(volleyError);
						// Passing null leaves the header as drawn from the local user.
						updateInfo(0, null);
					}
				});
	}

	/**
	 * Keeps one TabInfo per tab in the order added, so a tab index equals its page index; it is
	 * the pager's adapter and listens to both views to mirror a selection in either direction.
	 */
	public static class TabsAdapter extends FragmentPagerAdapter implements
			TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {
		private final Context mContext;
		private final TabHost mTabHost;
		private final ViewPager mViewPager;
		/**
		 * True until the first tab change, which has no earlier analytics event to close.
		 */
		private boolean isFirst = true;

		private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();

		static final class TabInfo {
			private final String tag;
			private final Class<?> clss;
			private final Bundle args;

			TabInfo(String _tag, Class<?> _class, Bundle _args) {
				tag = _tag;
				clss = _class;
				args = _args;
			}
		}

		/**
		 * Gives each tab an empty zero-size content view, because the ViewPager shows the real
		 * page.
		 */
		static class DummyTabFactory implements TabHost.TabContentFactory {
			private final Context mContext;

			public DummyTabFactory(Context context) {
				mContext = context;
			}

			@Override
			public View createTabContent(String tag) {
				View v = new View(mContext);
				v.setMinimumWidth(0);
				v.setMinimumHeight(0);
				return v;
			}
		}

		public TabsAdapter(FragmentActivity activity, Fragment fragment,
				TabHost tabHost, ViewPager pager) {
			// The child fragment manager nests the page fragments inside the owning fragment.
			super(fragment.getChildFragmentManager());
			mContext = activity;
			mTabHost = tabHost;
			mViewPager = pager;
			mTabHost.setOnTabChangedListener(this);
			mViewPager.setAdapter(this);
			mViewPager.setOnPageChangeListener(this);
		}

		public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
			tabSpec.setContent(new DummyTabFactory(mContext));
			String tag = tabSpec.getTag();

			TabInfo info = new TabInfo(tag, clss, args);
			mTabs.add(info);
			mTabHost.addTab(tabSpec);
			// Tells the pager that the page count has grown.
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mTabs.size();
		}

		@Override
		public Fragment getItem(int position) {
			TabInfo info = mTabs.get(position);
			// FragmentPagerAdapter asks for an item only when no fragment exists yet for that
			// position, so a new instance is built from the class name and the tab's arguments.
			return Fragment.instantiate(mContext, info.clss.getName(), info.args);
		}

		@Override
		public void onTabChanged(String tabId) {
			// The position comes from the host, not tabId; setCurrentItem then fires
			// onPageSelected, which sets the same tab again, and TabHost ignores a tab that is
			// already current.
			int position = mTabHost.getCurrentTab();
			mViewPager.setCurrentItem(position);
			// Example: moving from tab 1 to tab 0 ends the favorites event and begins the topics
			// event, while the very first call only begins one.
			if (position == 0) {
				if (isFirst) {
					isFirst = false;
				} else {
					UmengUtil.OtherUserFavEnd(mContext);
				}
				UmengUtil.OtherUserTopicsBegin(mContext);
			} else if (position == 1) {
				if (isFirst) {
					isFirst = false;
				} else {
					UmengUtil.OtherUserTopicsEnd(mContext);
				}
				UmengUtil.OtherUserFavBegin(mContext);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			TabWidget widget = mTabHost.getTabWidget();
			// Blocking descendant focus while switching keeps the tab widget from taking focus
			// away from the pager; the earlier setting is restored afterwards.
			int oldFocusability = widget.getDescendantFocusability();
			widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			mTabHost.setCurrentTab(position);
			widget.setDescendantFocusability(oldFocusability);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	private void hideNewTag(int index) {
		if (mTabHost == null) {
			return;
		}
		final TabWidget tabWidget = mTabHost.getTabWidget();
		if (tabWidget == null) {
			return;
		}
		// The indicator layout is expected to contain a new_tag image view.
		View v = tabWidget.getChildAt(index);
		if (v == null) {
			return;
		}
		final ImageView new_tag = (ImageView) v.findViewById(R.id.new_tag);
		new_tag.setVisibility(View.INVISIBLE);
	}

	private void addTab(Class<?> fragment, String tag, String name, int resId,
			Bundle args) {
		Bundle bundle;
		// Copies args so the caller's bundle is not changed when the tag is added under "t".
		if (args != null) {
			bundle = new Bundle(args);
		} else {
			bundle = new Bundle();
		}
		bundle.putString("t", tag);
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.my_custom_user_tab_indicator, null, false);
		view.setBackgroundResource(resId);
		((TextView) view.findViewById(R.id.tab_name)).setText(name);
		mTabsAdapter.addTab(mTabHost.newTabSpec(tag).setIndicator(view), fragment,
				bundle);
	}

}
