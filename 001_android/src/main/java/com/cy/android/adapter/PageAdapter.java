/*
 * Feeds a fixed list of fragments to a pager, with a parallel list of tab titles looked up by the
 * same position.
 */
package com.cy.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class PageAdapter extends FragmentPagerAdapter {
	private List<Fragment> data;
	private List<String> listTitle;

	public PageAdapter(FragmentManager fm, List<Fragment> data,
			List<String> listTitle) {
		super(fm);
		this.data = data;
		this.listTitle = listTitle;
	}

	@Override
	public Fragment getItem(int i) {
		return data.get(i);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		String name = "";
		// Titles are optional: a null or empty title list, or a null entry, yields an empty title.
		// Once the list is non-empty, though, it must hold an entry for every position.
		if (listTitle != null && listTitle.size() != 0) {
			if (listTitle.get(position) != null) {
				name = listTitle.get(position);
			}
		}
		return name;
	}
}
