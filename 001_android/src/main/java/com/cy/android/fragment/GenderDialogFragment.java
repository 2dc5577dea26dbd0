/*
 * Shows a single-choice gender list with the given entry checked, and reports the picked index to
 * a parent EditUserProfileFragment.
 */
package com.cy.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.cy.android.user.EditUserProfileFragment;

public class GenderDialogFragment extends DialogFragment {
	private static final CharSequence[] GENDERS = { "男", "女" };

	public static GenderDialogFragment newInstance(int title, int gender) {
		GenderDialogFragment frag = new GenderDialogFragment();
		Bundle args = new Bundle();
		args.putInt("title", title);
		args.putInt("gender", gender);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		int title = getArguments().getInt("title");
		// gender is used directly as the checked index into GENDERS, so 0 checks 男 and 1 checks 女.
		int gender = getArguments().getInt("gender");
		return new AlertDialog.Builder(getActivity()).setTitle(title)
				.setSingleChoiceItems(GENDERS, gender, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Only a parent of type EditUserProfileFragment is told, which needs the
						// dialog to be shown as a child fragment.
						Fragment fragment = getParentFragment();
						if (fragment != null && fragment instanceof EditUserProfileFragment) {
							((EditUserProfileFragment) fragment).updateGender(which);
						}
						// Single-choice clicks leave an AlertDialog open, so it is closed here.
						dialog.dismiss();
					}
				}).create();
	}
}
