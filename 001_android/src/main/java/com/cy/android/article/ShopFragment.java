package com.cy.android.article;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cy.android.R;
import com.cy.android.v2.WebViewFragment;
import com.cy.android.zzshop.ActivityInterface;

/**
 * The shop page: the web page at the shop's "url" (ShopInfo.getUrl()). Shown as the shop tab of
 * FirstTabLayout, or inside ShopWebActivity, where it also gets a title bar whose back button
 * closes the activity.
 */
public class ShopFragment extends WebViewFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		// Only a host that implements ActivityInterface (ShopWebActivity) gets the title bar and
		// its back button. As a tab, the bar's visibility stays as the base fragment set it.
		if (getActivity() instanceof ActivityInterface) {
			// Missing arguments count as not coming from 'my shop', and the title starts empty.
			boolean fromMyShop = getArguments() != null && getArguments().getBoolean("from_my_shop");
			// The page title replaces this once the page has loaded.
			initTitleView(v, null, null, fromMyShop ? "我的小店" : "");
			initTitleBarBack(v, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					close();
				}
			});
			v.findViewById(R.id.title_bar).setVisibility(View.VISIBLE);
		}
		return v;
	}
}
