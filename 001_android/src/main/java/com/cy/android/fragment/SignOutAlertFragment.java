package com.cy.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.cy.android.settings.SettingFragment;

/**
 * Asks before signing out. Shown from SettingFragment's child fragment manager, so the answer goes
 * to that parent fragment.
 */
public class SignOutAlertFragment extends DialogFragment {

	/**
	 * Title and message are string resource ids, not text.
	 */
	public static SignOutAlertFragment newInstance(int title, int message) {
		SignOutAlertFragment frag = new SignOutAlertFragment();
		Bundle args = new Bundle();
		args.putInt("title", title);
		args.putInt("message", message);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Both values are resource ids and read 0 without arguments, so build this through
		// newInstance.
		int title = getArguments().getInt("title");
		int message = getArguments().getInt("message");

		return new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					// Nothing happens when the parent is missing or not a SettingFragment.
					public void onClick(DialogInterface dialog, int whichButton) {
						// The parent exists only when the dialog was shown from SettingFragment's
						// child fragment manager.
						Fragment fragment = getParentFragment();
						if (fragment != null && fragment instanceof SettingFragment) {
							((SettingFragment) fragment).doPositiveClick();
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Cancel goes to the parent as well; with any other host, nothing happens.
						Fragment fragment = getParentFragment();
						if (fragment != null && fragment instanceof SettingFragment) {
							((SettingFragment) fragment).doNegativeClick();
						}
					}
				}).create();
	}
}
