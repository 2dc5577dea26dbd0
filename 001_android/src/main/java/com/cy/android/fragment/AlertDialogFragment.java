package com.cy.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Plain notice with a single OK button, e.g. the "存储空间不足" hint; nothing is called back.
 */
public class AlertDialogFragment extends DialogFragment {

	/**
	 * message is a string resource id, not text.
	 */
	public static AlertDialogFragment newInstance(int message) {
		AlertDialogFragment frag = new AlertDialogFragment();
		Bundle args = new Bundle();
		args.putInt("message", message);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// getInt gives 0 when the key is missing, and 0 is not a resource, so build this through
		// newInstance.
		int message = getArguments().getInt("message");
		// A null listener just closes the dialog.
		return new AlertDialog.Builder(getActivity()).setTitle("温馨提示").setMessage(message)
				.setPositiveButton("确定", null).create();
	}
}
