/*
 * Lets the user pick a download directory from parallel path and title arrays, with the entry
 * matching the current directory preselected. newInstance stores the arrays and the current path
 * as arguments. onCreateDialog works out the checked index, and a click passes the chosen path and
 * title to a parent SettingFragment.
 */
package com.cy.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.cy.android.R;
import com.cy.android.settings.SettingFragment;

/**
 * 下载地址选择对话框
 * 
 */
public class DownloadDirDialogFragment extends DialogFragment {

	public static DownloadDirDialogFragment newInstance(String[] paths, String[] titles, String current) {
		DownloadDirDialogFragment frag = new DownloadDirDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putStringArray("paths", paths);
		bundle.putStringArray("titles", titles);
		bundle.putString("current", current);
		frag.setArguments(bundle);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		final String[] paths = bundle.getStringArray("paths");
		final String[] titles = bundle.getStringArray("titles");
		final String current = bundle.getString("current");

		// ii is the index that gets checked; it stays 0 if no path matches, and paths and current
		// must be non-null.
		int i = 0;
		int ii = 0;
		final String[] mrr;
		mrr = new String[paths.length];
		for (String s : paths) {
			// Any path containing current minus "/zhuizhuimanhua" is a candidate, and the last
			// candidate wins. With paths {"/a","/a/b"}, "/a/b/zhuizhuimanhua" selects index 1.
			if (s.indexOf(current.replace("/zhuizhuimanhua", "")) != -1) {
				mrr[i] = s;
				ii = i;
			}
			i++;
		}
		if (mrr.length > 1) {
			for (int j = 0; j < mrr.length; j++) {
				// An exact match overrides a substring match. With paths {"/a","/a/b"},
				// "/a/zhuizhuimanhua" first gives 1, then the exact "/a" resets it to 0.
				if (mrr[j] != null && mrr[j].equals(current.replace("/zhuizhuimanhua", ""))) {
					ii = j;
				}
			}
		}

		return new AlertDialog.Builder(getActivity()).setTitle(R.string.dialog_title_set_download_dir)
				.setSingleChoiceItems(titles, ii, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Fragment fragment = getParentFragment();
						if (fragment != null && fragment instanceof SettingFragment) {
							((SettingFragment) fragment).doSelectDownloadDir(paths[which], titles[which], true);
						}
						// Single-choice clicks leave an AlertDialog open, so it is closed here.
						dialog.dismiss();
					}
				}).create();
	}

}
