/*
 * Base fragment for pages that pass scroll positions on to a parent. It gives empty defaults for
 * the ScrollTabHolder callbacks except adjustScroll, which concrete subclasses must supply.
 * onTabChildScroll first runs this fragment's own onScroll and then the parent fragment's onScroll
 * when that parent is also a ScrollTabHolderFragment.
 */
package com.cy.android.manping;

import android.support.v4.app.Fragment;
import android.widget.AbsListView;

import com.cy.android.BaseAccountFragment;

/** * 滑动配合Fragment实现类 * */ 
public abstract class ScrollTabHolderFragment extends BaseAccountFragment implements ScrollTabHolder {
	/** 滑动距离 */
	protected int y;
	/** 可滑动的MAX距离 */
	protected int slideHeight;
	protected int recyclerY;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount, int pagerPosition) {
	}

	@Override
	public void onHeaderScroll(boolean isChange, int y, int pagerPosition) {
	}

	@Override
	public void onScroll(int y, int pagerPosition) {
	}

	@Override
	public void setPlaceView(int tabHeight) {
	}

	@Override
	public void onTabChildScroll(int deltaY, int pagerPosition) {
		onScroll(deltaY, pagerPosition);
		Fragment parentFragment = getParentFragment();
		// The parent's onScroll is called rather than its onTabChildScroll, so the event climbs
		// one level only; a grandparent never sees it.
		if(parentFragment instanceof ScrollTabHolderFragment){
			((ScrollTabHolderFragment)parentFragment).onScroll(deltaY, pagerPosition);
		}
	}

	@Override
	public void onTabChildScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount, int pagerPosition) {
		onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount,pagerPosition);
		Fragment parentFragment = getParentFragment();
		if(parentFragment instanceof ScrollTabHolderFragment){
			((ScrollTabHolderFragment)parentFragment).onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount,pagerPosition);
		}
	}
}
