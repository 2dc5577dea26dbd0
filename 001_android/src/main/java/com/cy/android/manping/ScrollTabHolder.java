package com.cy.android.manping;

import android.widget.AbsListView;

/** * 滑动变化接口 */ public interface ScrollTabHolder {
	/**
	 * 顶部ScrollView整个滑动状态监听
	 * 
	 * @param refreshing
	 *            是否是重置ScrollView状态时不对SpringView是否刷新做更改（取决于该字段为true）
	 * @param deltaY
	 *            手指移动的Y坐标绝对值
	 * @param pagerPosition
	 *            ViewPager的ScrollView滑动的当前页面Position
	 */
	void onHeaderScroll(boolean refreshing, int deltaY, int pagerPosition);
	
	/**
	 * 滑动内容的ScrollView监听
	 * 
	 * @param deltaY
	 *            手指抬起的Y坐标
	 * @param pagerPosition
	 *            ViewPager的ScrollView滑动的当前页面Position
	 */
	void onScroll(int deltaY, int pagerPosition);
	
	/**
	 * 改变了内容ScrollView滑动位置
	 * 
	 * @param y
	 *            滑动内容当前的位置
	 */
	void adjustScroll(int y);
	
	/**
	 * 设置placeView的高度
	 * 
	 * @param tabHeight
	 *            设置Fragment中第一个itemView显示为标题栏的高度
	 */
	void setPlaceView(int tabHeight);
	
	/**
	 * Fragment内ListView滑动监听
	 * 
	 * @param view
	 *            Fragment内列表的ListView
	 * @param firstVisibleItem
	 * @param visibleItemCount
	 * @param totalItemCount
	 * @param pagerPosition
	 */
	void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount,int pagerPosition);
	
	/**
	 * Fragment内ScrollView滑动监听
	 * 
	 * @param deltaY
	 *            手指抬起的Y坐标
	 * @param pagerPosition
	 *            ViewPager的ScrollView滑动的当前页面Position
	 */
	public void onTabChildScroll(int deltaY,int pagerPosition);
	
	/**
	 * Fragment内ListView滑动监听
	 * 
	 * @param view
	 *            Fragment内列表的ListView
	 * @param firstVisibleItem
	 * @param visibleItemCount
	 * @param totalItemCount
	 * @param pagerPosition
	 */
	public void onTabChildScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount,int pagerPosition);
	
}
