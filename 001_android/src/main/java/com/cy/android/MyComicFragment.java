/*
 * Builds a tabbed screen as a FragmentTabHost of child fragments, with back, edit and clear
 * controls in its header. onCreate reads the starting tab from the arguments. onCreateView builds
 * the host and its tabs and selects that tab, and onResume refreshes the new-item badge from the
 * host activity. The inEdit flag is shared by onTabChanged, cleared and showEditButton, which keep
 * the edit label, the clear button and the back button in step: in edit mode clear shows and back
 * hides. The badge helpers check mTabHost for null because onDestroyView drops it.
 */
package com.cy.android;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.cy.android.util.UmengUtil;
import com.cy.android.view.FragmentTabHost;

public class MyComicFragment extends Fragment implements
		TabHost.OnTabChangeListener, View.OnClickListener {

	/**
	 * 编辑模式
	 */
	private boolean inEdit = false;

	private TextView tvEdit;
	private TextView tvClear;
	private ImageView ivBack;

	/**
	 * Each tab's fragment receives its tag under the key "t" in its arguments, and its indicator
	 * is a custom view with the given background and title.
	 */
	private void addTab(Class<?> clx, String tabTag, String title, int bgRes) {

		Bundle args = new Bundle();
		args.putString("t", tabTag);

		View view = getActivity().getLayoutInflater().inflate(
				R.layout.my_custom_tab_indicator, null, false);
		view.setBackgroundResource(bgRes);
		((TextView) view.findViewById(R.id.tab_name)).setText(title);
		mTabHost.addTab(mTabHost.newTabSpec(tabTag).setIndicator(view), clx,
				args);
	}

	private FragmentTabHost mTabHost;

	private String last_tabid;

	/**
	 * Tab 的标签
	 */
	private int tab = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without arguments the start tab is 1; with arguments but no "tab" key, getInt yields 0.
		tab = getArguments() == null ? 1 : getArguments().getInt("tab");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Clears any views already in the container before this layout is inflated into it.
		if (container.getChildCount() > 0) {
			container.removeAllViews();
		}

		View v = inflater.inflate(R.layout.fragment_tabs_mycomics, container,
				false);

		mTabHost = (FragmentTabHost) v.findViewById(android.R.id.tabhost);
		mTabHost.setup(getActivity(), getChildFragmentManager(),
				R.id.realtabcontent);
		
		setShowDividersV11();

		ivBack = (ImageView) v.findViewById(R.id.back);
		ivBack.setOnClickListener(this);

		tvClear = (TextView) v.findViewById(R.id.clear_recent);
		tvClear.setOnClickListener(this);

		tvEdit = (TextView) v.findViewById(R.id.edit_recent);
		tvEdit.setOnClickListener(this);

		addTab(FavoriteFragment.class, "favorite", "收藏",
				R.drawable.tab_indicator_left);

		last_tabid = "recent";

		// Tab 0 starts with the edit button hidden, as onTabChanged does for the favorite tab. The
		// listener is only attached below, so it does not run for this first selection.
		if (tab == 0) {
			tvEdit.setVisibility(View.INVISIBLE);
		}

		mTabHost.setCurrentTab(tab);

		mTabHost.setOnTabChangedListener(this);

		return mTabHost;
	}

	@Override
	public void onResume() {
		super.onResume();

		refreshNewTag();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mTabHost = null;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:
			FragmentActivity activity = getActivity();
			if (activity != null && activity instanceof MyComicActivity)
				((MyComicActivity) activity).back();
			break;
		}
	}

	public void refreshNewTag() {
		FragmentActivity activity = getActivity();
		if (activity != null && activity instanceof FragmentTabs) {
			int favorite_isnew = ((FragmentTabs) activity).favorite_isnew;

			// Any positive count from the host FragmentTabs shows the badge on tab 0; zero or less
			// hides it.
			if (favorite_isnew > 0) {
				showNewTag(0, "");
			} else {
				hideNewTag(0);
			}

		}
	}

	/**
	 * 展示new字面
	 * 
	 * @param pos
	 *            0 收藏
	 */
	private void showNewTag(int pos, String msg) {

		// mTabHost is null between onDestroyView and the next onCreateView, and a tab position
		// with no child view leaves the badge untouched.
		if (mTabHost != null) {

			TabWidget tabWidget = mTabHost.getTabWidget();
			if (tabWidget != null) {
				View v = tabWidget.getChildAt(pos);
				if (v != null) {
					ImageView tag = (ImageView) v.findViewById(R.id.new_tag);
					tag.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	private void hideNewTag(int pos) {
		if (mTabHost != null) {
			TabWidget tabWidget = mTabHost.getTabWidget();
			if (tabWidget != null) {
				View v = tabWidget.getChildAt(pos);
				if (v != null) {
					ImageView tag = (ImageView) v.findViewById(R.id.new_tag);
					tag.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * 清理记录成功
	 */
	public void cleared() {
		// Leaving edit mode after a clear sets the label to "编辑", hides the clear button and shows
		// back again.
		inEdit = false;
		tvEdit.setText(inEdit ? "完成" : "编辑");
		tvClear.setVisibility(inEdit ? View.VISIBLE : View.GONE);
		ivBack.setVisibility(inEdit ? View.GONE : View.VISIBLE);
	}

	public void showEditButton(boolean enabled) {
		// INVISIBLE keeps the edit button's space in the header. The clear button hides whatever
		// the argument is, and back shows unless in edit mode.
		tvEdit.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);

		tvClear.setVisibility(View.GONE);
		ivBack.setVisibility(inEdit ? View.GONE : View.VISIBLE);
	}

	public void doPositiveClick() {

	}

	public void doNegativeClick() {

	}

	@Override
	public void onTabChanged(String tabId) {

		UmengUtil.tabChangedOnMyComic(getActivity(), tabId);

		// The favorite tab never offers editing, so it hides edit and clear and shows back without
		// touching inEdit or last_tabid.
		if ("favorite".equals(tabId)) {
			tvEdit.setVisibility(View.INVISIBLE);
			tvClear.setVisibility(View.GONE);
			ivBack.setVisibility(View.VISIBLE);
		} else {
			if (inEdit) {

				getChildFragmentManager().findFragmentByTag(last_tabid);
				Fragment fragment2 = getChildFragmentManager()
						.findFragmentByTag(tabId);
				// If the new tab's fragment is not yet in the child fragment manager, edit mode
				// and last_tabid stay as they were.
				if (fragment2 == null)
					return;

				inEdit = false;
				tvEdit.setText(inEdit ? "完成" : "编辑");
				tvClear.setVisibility(inEdit ? View.VISIBLE : View.GONE);
				ivBack.setVisibility(inEdit ? View.GONE : View.VISIBLE);
			}
			// Remembered for the next switch; it starts as "recent" in onCreateView.
			last_tabid = tabId;
		}
	}
	
	/**
	 * 控制tab分割线
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setShowDividersV11() {
		// setShowDividers exists only from API 11, hence the runtime check alongside @TargetApi.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mTabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
		}
	}
}
