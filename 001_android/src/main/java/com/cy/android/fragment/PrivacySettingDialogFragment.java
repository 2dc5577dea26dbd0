/*
 * Shows the privacy levels in TITLES as a single-choice list with current checked, then reports
 * the type and the picked index to a parent PrivacySettingFragment. type is never shown; it only
 * rides along so the parent knows which setting the choice belongs to.
 */
package com.cy.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.cy.android.R;
import com.cy.android.settings.PrivacySettingFragment;

/**
 * 隐私设置对话框
 * 
 */
public class PrivacySettingDialogFragment extends DialogFragment {
	/**
	 * Each title's index is what doSelectPrivacySetting receives and what current must match.
	 */
	public static final String[] TITLES = new String[] { "完全公开", "互相关注可见", "完全隐藏" };

	public static PrivacySettingDialogFragment newInstance(int type, int current) {
		PrivacySettingDialogFragment frag = new PrivacySettingDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putInt("current", current);
		frag.setArguments(bundle);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		final int type = bundle.getInt("type");
		final int current = bundle.getInt("current");
		return new AlertDialog.Builder(getActivity()).setTitle(R.string.dialog_title_set_privacy_setting)
				.setSingleChoiceItems(TITLES, current, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Fragment fragment = getParentFragment();
						// Only a parent PrivacySettingFragment is told. The dialog is closed by
						// hand because single-choice clicks keep it open.
						if (fragment != null && fragment instanceof PrivacySettingFragment) {
							((PrivacySettingFragment) fragment).doSelectPrivacySetting(type, which);
						}
						dialog.dismiss();
					}
				}).create();
	}

}
