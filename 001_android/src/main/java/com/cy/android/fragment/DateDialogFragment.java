package com.cy.android.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.DatePicker;

import com.cy.android.user.EditUserProfileFragment;

/**
 * Birthday picker for the profile editor. Months are 1-based on both sides (1 = January), while
 * the platform picker counts from 0, so they are shifted here.
 */
public class DateDialogFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

	public static DateDialogFragment newInstance(int year, int month, int day) {
		DateDialogFragment frag = new DateDialogFragment();
		Bundle args = new Bundle();
		args.putInt("year", year);
		args.putInt("month", month);
		args.putInt("day", day);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		int year = getArguments().getInt("year");
		int month = getArguments().getInt("month");
		int day = getArguments().getInt("day");
		// The stored month is 1-based and the picker's is 0-based. Example: July, stored as 7,
		// goes in as 6.
		return new DatePickerDialog(getActivity(), this, year, month - 1, day);
	}

	/**
	 * Hands the date to the parent EditUserProfileFragment, which only shows it until Save.
	 */
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		Fragment fragment = getParentFragment();
		// The parent only exists when the dialog was shown from EditUserProfileFragment's child
		// manager. Example: picking March gives monthOfYear 2, which is passed on as 3.
		if (fragment != null && fragment instanceof EditUserProfileFragment) {
			((EditUserProfileFragment) fragment).updateBirth(year, monthOfYear + 1, dayOfMonth);
		}
	}
}
