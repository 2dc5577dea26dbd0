/*
 * Shows a three-page comics screen whose tab strip and swipeable pager stay in step through the
 * nested TabsAdapter: a tab click moves the pager, and a swipe moves the tab host. The adapter
 * builds each page from a stored fragment class and argument bundle, and forwards every page
 * selection through TabListener to myTabChanged, which resets the edit, clear and back header
 * controls. Analytics begin and end events bracket the time spent on each tab, in onStart, onStop
 * and on each tab switch. The fragment registers with EventBus in onCreate, unregisters in
 * onDestroy, and hides the delete progress when a server-delete event arrives.
 */
package com.cy.android;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.cy.android.event.AfterServerDeleteRecordEvent;
import com.cy.android.util.UmengUtil;
import com.cy.android.util.UmengUtilV3;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MyComicPagerFragment extends BaseFragment implements TabHost.OnTabChangeListener, View.OnClickListener {

	TabHost mTabHost;
	ViewPager mViewPager;
	TabsAdapter mTabsAdapter;
	/**
	 * The order must match the addTab calls in onCreateView, because myTabChanged indexes this
	 * array by pager position; for example, position 2 gives "favorite".
	 */
	private static final String[] TABS = { "recent", "download", "favorite" };
	private ImageView ivBack;
	private TextView tvClear;
	private TextView tvEdit;
	/**
	 * Holds the entry page index, which is also used as a pager position and in the onStart
	 * switch.
	 */
	private int tab = 1; //0.最近浏览 1.下载 2.收藏
	private String last_tabid;
	/**
	 * Drives the header ternaries: true would show 完成 and the clear button and hide back, while
	 * false shows 编辑, hides clear and shows back.
	 */
	private boolean inEdit = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no arguments it falls back to the download page; with arguments but no "tab" key,
		// getInt returns 0, the recent page.
		tab = getArguments() != null ? getArguments().getInt("tab") : 1;
		// Registration is needed for onEventMainThread to receive delete results and is paired
		// with the unregister call in onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_tabs_pager_my_comics, container, false);
		v.findViewById(R.id.back).setOnClickListener(this);
		mTabHost = (TabHost) v.findViewById(android.R.id.tabhost);
		// A TabHost found by id needs setup() before any tab is added, so this must run before the
		// addTab calls below.
		mTabHost.setup();
		initProgressLayout(v);
		updateByDarkView(v);
		mViewPager = (ViewPager) v.findViewById(R.id.pager);
		// The adapter constructor wires both listeners and installs itself as the pager adapter,
		// so it has to exist before addTab uses mTabsAdapter.
		mTabsAdapter = new TabsAdapter(getActivity(), this, mTabHost, mViewPager, tabListener);
		ivBack = (ImageView) v.findViewById(R.id.back);
		ivBack.setOnClickListener(this);
		tvClear = (TextView) v.findViewById(R.id.clear_recent);
		tvClear.setOnClickListener(this);
		tvEdit = (TextView) v.findViewById(R.id.edit_recent);
		tvEdit.setOnClickListener(this);
		// The call order fixes the positions: recent is 0, download is 1 and favorite is 2.
		addTab(ComicShelfFragment.class, "recent", "最近阅读", R.drawable.tab_indicator_left, null, getActivity().getLayoutInflater());
		addTab(ComicShelfFragment.class, "download", "下载", R.drawable.tab_indicator_center, null, getActivity().getLayoutInflater());
		addTab(FavoriteFragment.class, "favorite", "收藏", R.drawable.tab_indicator_right, null, getActivity().getLayoutInflater());
		last_tabid = "recent";
		if (tab == 2) {
			tvEdit.setVisibility(View.INVISIBLE);
		}
		// A limit of 2 keeps all three pages alive, so the fragments that myTabChanged looks up by
		// tag stay attached.
		mViewPager.setOffscreenPageLimit(2);
		// When tab is nonzero, the pager leaves page 0, and onPageSelected then moves the tab host
		// to match.
		mViewPager.setCurrentItem(tab);
		setShowDividersV11();
		return v;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setShowDividersV11() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mTabHost.getTabWidget().setShowDividers(TabWidget.SHOW_DIVIDER_NONE);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState != null) {
			// Restores the tab by the tag that onSaveInstanceState stored.
			mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// mTabHost is nulled in onDestroyView, so the state can be saved after the view is gone.
		if (mTabHost != null) {
			outState.putString("tab", mTabHost.getCurrentTabTag());
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// The begin event follows the entry tab, whereas onStop ends whichever tab is current when
		// the fragment stops.
		switch (tab) { // fragment从外面跳进来
		case 0:
			UmengUtilV3.RecentReadBegin(getActivity());
			break;
		case 1:
			UmengUtilV3.DownLoadBegin(getActivity());
			break;
		case 2:
			UmengUtilV3.FavouriteComicOnMeBegin(getActivity());
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyComics");

		refreshNewTag();
		updateByDarkView(mTabHost);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyComics");
	}

	@Override
	public void onStop() {
		super.onStop();
		int p = mTabHost.getCurrentTab();
		switch (p) {
		case 0:
			// 统计最近浏览tab使用时长
			UmengUtil.RecentTabEnd(getActivity());
			UmengUtilV3.RecentReadEnd(getActivity());
			break;
		case 1:
			UmengUtil.DownloadTabEnd(getActivity());
			UmengUtilV3.DownLoadEnd(getActivity());
			break;
		case 2:
			UmengUtil.FavoriteTabEnd(getActivity());
			UmengUtilV3.FavouriteComicOnMeEnd(getActivity());
			break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mTabHost = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void addTab(Class<?> clss, String tag, String name, int id, Bundle args, LayoutInflater layoutInflater) {
		// Copies the caller's bundle so that adding the "t" tag key does not change it.
		Bundle b = (args != null) ? new Bundle(args) : new Bundle();
		b.putString("t", tag);
		View indicator = layoutInflater.inflate(R.layout.my_custom_tab_indicator, null, false);
		indicator.setBackgroundResource(id);
		TextView tabName = (TextView) indicator.findViewById(R.id.tab_name);
		tabName.setText(name);
		mTabsAdapter.addTab(mTabHost.newTabSpec(tag).setIndicator(indicator), clss, b);
	}

	/**
	 * Keeps one TabInfo per page and acts as listener for both widgets, so the pager and the tab
	 * host drive each other.
	 */
	public static class TabsAdapter extends FragmentPagerAdapter implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {
		private final Context mContext;
		private final TabHost mTabHost;
		private final ViewPager mViewPager;
		private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
		/**
		 * The first tab change only records its position, because onStart has already sent the
		 * begin event for the entry tab.
		 */
		private boolean isFirst = true;
		private int last_position = -1;
		private final TabListener tabListener;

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
		 * Gives the TabHost an empty zero-size view, because the ViewPager shows the real page
		 * content.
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

		public TabsAdapter(FragmentActivity activity, Fragment fragment, TabHost tabHost, ViewPager pager, TabListener tabListener) {
			// The child fragment manager nests the pages inside this fragment, which is what lets
			// myTabChanged find them through getChildFragmentManager.
			super(fragment.getChildFragmentManager());
			mContext = activity;
			mTabHost = tabHost;
			mViewPager = pager;
			mTabHost.setOnTabChangedListener(this);
			mViewPager.setAdapter(this);
			mViewPager.setOnPageChangeListener(this);
			this.tabListener = tabListener;
		}

		public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
			tabSpec.setContent(new DummyTabFactory(mContext));
			String tag = tabSpec.getTag();
			TabInfo info = new TabInfo(tag, clss, args);
			mTabs.add(info);
			mTabHost.addTab(tabSpec);
			// Tells the pager that getCount has grown, so the new page can be shown.
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mTabs.size();
		}

		@Override
		public Fragment getItem(int position) {
			TabInfo info = mTabs.get(position);
			// Builds a fresh fragment from the stored class name and bundle; the pager adapter
			// calls this only when it holds no fragment for that position.
			return Fragment.instantiate(mContext, info.clss.getName(), info.args);
		}

		@Override
		public void onTabChanged(String tabId) {
			// Reads the position from the tab host rather than parsing tabId, so the position
			// lines up with the pager indices.
			int position = mTabHost.getCurrentTab();

			mViewPager.setCurrentItem(position);

			if (isFirst) {
				isFirst = false;
				last_position = position;
			} else {
				//先关闭上次打开的tab，然后再打开另一个
				switch (last_position) {
				case 0:
					UmengUtilV3.RecentReadEnd(mContext);
					break;
				case 1:
					UmengUtilV3.DownLoadEnd(mContext);
					break;
				case 2:
					UmengUtilV3.FavouriteComicOnMeEnd(mContext);
					break;
				}

				switch (position) {
				case 0:
					UmengUtilV3.RecentReadBegin(mContext);
					break;
				case 1:
					UmengUtilV3.DownLoadBegin(mContext);
					break;
				case 2:
					UmengUtilV3.FavouriteComicOnMeBegin(mContext);
					break;
				}
				last_position = position;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Unfortunately when TabHost changes the current tab, it kindly
			// also takes care of putting focus on it when not in touch mode.
			// The jerk.
			// This hack tries to prevent this from pulling focus out of our
			// ViewPager.
			TabWidget widget = mTabHost.getTabWidget();
			// Saves the focus mode, blocks descendant focus while the tab changes, and then
			// restores the saved mode.
			int oldFocusability = widget.getDescendantFocusability();
			widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			mTabHost.setCurrentTab(position);
			widget.setDescendantFocusability(oldFocusability);

			// Hands the new position to the hosting fragment's header logic.
			tabListener.onMyTabChanged(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			FragmentActivity activity = getActivity();
			// The back action runs only when the host activity is a MyComicActivity.
			if (activity != null && activity instanceof MyComicActivity) {
				((MyComicActivity) activity).back();
			}
			break;
		}
	}

	public void refreshNewTag() {
		FragmentActivity activity = getActivity();
		// The favorite badge depends on a counter that is read only when the host is a
		// FragmentTabs; index 2 is the favorite tab.
		if (activity != null && activity instanceof FragmentTabs) {
			FragmentTabs fragmentTabs = (FragmentTabs) activity;
			int favorite_isnew = fragmentTabs.favorite_isnew;
			if (favorite_isnew > 0) {
				showNewTag(2, "");
			} else {
				hideNewTag(2);
			}
		}
	}

	private void showNewTag(int tagNum, String value) {
		if (mTabHost != null) {
			TabWidget tabWidget = mTabHost.getTabWidget();
			if (tabWidget != null) {
				// Child views of the TabWidget are the inflated indicators in tab order, each
				// holding a new_tag image.
				View v = tabWidget.getChildAt(tagNum);
				if (v != null) {
					((ImageView) v.findViewById(R.id.new_tag)).setVisibility(View.VISIBLE);
				}
			}
		}
	}

	private void hideNewTag(int tagNum) {
		if (mTabHost != null) {
			TabWidget tabWidget = mTabHost.getTabWidget();
			if (tabWidget != null) {
				View v = tabWidget.getChildAt(tagNum);
				if (v != null) {
					((ImageView) v.findViewById(R.id.new_tag)).setVisibility(View.GONE);
				}
			}
		}
	}

	interface TabListener {
		public void onMyTabChanged(int postion);
	}

	/**
	 * The field initializer runs before onCreateView, so the listener exists when it is passed to
	 * TabsAdapter.
	 */
	TabListener tabListener = new TabListener() {

		@Override
		public void onMyTabChanged(int postion) {
			myTabChanged(postion);
		}
	};

	/**
	 * 
	 * <br>
	 * 类描述: 显示删除等待框<br>
	 * <br>
	 * 功能详细描述:<br>
	 * 
	 */
	public void showDeleteRecording() {
		// The progress stays on screen until an AfterServerDeleteRecordEvent reaches
		// onEventMainThread.
		showProgress(R.string.delete_record);

	}

	/**
	 * 
	 * <br>
	 * 类描述: 清除后的处理<br>
	 * <br>
	 * 功能详细描述:<br>
	 * 
	 */
	public void cleared() {
		// Leaves edit mode: the label returns to 编辑, clear is hidden and back is shown.
		inEdit = false;
		tvEdit.setText(inEdit ? "完成" : "编辑");
		tvClear.setVisibility(inEdit ? View.VISIBLE : View.GONE);
		ivBack.setVisibility(inEdit ? View.GONE : View.VISIBLE);
	}

	public void showEditButton(boolean show, int tab) {
		// A request from a page that is not current is ignored, so only the visible page controls
		// the header.
		if (tab == mViewPager.getCurrentItem()) {
			tvEdit.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
			tvClear.setVisibility(inEdit ? View.VISIBLE : View.GONE);
			ivBack.setVisibility(inEdit ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * 
	 * <br>
	 * 类描述: 删除记录返回后的处理<br>
	 * <br>
	 * 功能详细描述:<br>
	 * 
	 */
	public void onEventMainThread(AfterServerDeleteRecordEvent event) {
		// EventBus delivers this handler on the main thread, which makes it safe to touch the
		// progress view.
		hideProgress();
	}

	public void doPositiveClick() {

	}

	public void doNegativeClick() {

	}

	public void myTabChanged(int postion) {
		hideSoftInput();
		// postion must lie between 0 and 2; TABS maps it to the tag sent to analytics.
		String tabId = TABS[postion];

		UmengUtil.tabChangedOnMyComic(getActivity(), tabId);

		// The favorite page has no edit mode, so only back stays available.
		if ("favorite".equals(tabId)) {
			this.tvEdit.setVisibility(View.INVISIBLE);
			this.tvClear.setVisibility(View.GONE);
			this.ivBack.setVisibility(View.VISIBLE);
		} else {
			int last_position = getLastPostionByTabId(last_tabid);
			if (last_position != -1) {
				getChildFragmentManager().findFragmentByTag(makeFragmentName(R.id.pager, last_position));
			}
			// The header resets and last_tabid updates only when the page fragment is already
			// attached under its pager tag.
			Fragment fragment = getChildFragmentManager().findFragmentByTag(makeFragmentName(R.id.pager, postion));
			if (fragment != null) {
				inEdit = false;
				tvEdit.setText(inEdit ? "完成" : "编辑");
				this.tvEdit.setVisibility(View.VISIBLE);
				this.tvClear.setVisibility(inEdit ? View.VISIBLE : View.GONE);
				this.ivBack.setVisibility(inEdit ? View.GONE : View.VISIBLE);
				last_tabid = tabId;
			}
		}
	}

	public int getLastPostionByTabId(String tabid) {
		int p = -1;
		// Scans TABS for the current value of last_tabid; for example, "download" gives 1, and a
		// missing match returns -1.
		for (int i = 0; i < TABS.length; i++) {
			if (TABS[i].equals(last_tabid)) {
				p = i;
				break;
			}
		}
		return p;
	}

	@Override
	public void onTabChanged(String tabId) {
		// 暂时不使用
	}
}
