package com.cy.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cy.android.view.NoContentView;

/**
 * The "recent" and "download" tabs of my comics (MyComicPagerFragment.TABS; the tab's tag comes
 * in the "t" argument). This app reads and downloads no comics itself, so neither shelf has
 * anything on it: the tab shows its empty text.
 */
public class ComicShelfFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		NoContentView v = new NoContentView(getActivity());
		// With no arguments or no "t", the tag is "" or null, so any tag other than "recent" shows
		// the download text.
		String tag = getArguments() == null ? "" : getArguments().getString("t");
		v.setText("recent".equals(tag) ? "还没有阅读记录" : "还没有下载的漫画");
		return v;
	}
}
