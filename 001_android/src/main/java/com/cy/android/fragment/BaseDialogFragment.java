/*
 * Adds one helper that joins a view id and an item id into a tag; for example, 5 and 2 give
 * "android:switcher:5:2".
 */
package com.cy.android.fragment;

import android.support.v4.app.DialogFragment;

public class BaseDialogFragment extends DialogFragment {

	protected String makeFragmentName(int viewId, long id) {
		return "android:switcher:" + viewId + ":" + id;
	}

}
