package com.cy.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.cy.android.share.EditImageActivity;

/**
 * Asks whether to throw away the drawing on a screenshot. Shown from EditImageActivity's own
 * fragment manager, so the answer goes to that activity.
 */
public class CancelEditPhotoAlertFragment extends DialogFragment {

	/**
	 * Title and message are string resource ids, not text.
	 */
	public static CancelEditPhotoAlertFragment newInstance(int title, int message) {
		CancelEditPhotoAlertFragment frag = new CancelEditPhotoAlertFragment();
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
					// Confirming leaves the editor without saving.
					public void onClick(DialogInterface dialog, int whichButton) {
						FragmentActivity activity = getActivity();
						// With a detached dialog or a host other than EditImageActivity,
						// confirming does nothing.
						if (activity != null && activity instanceof EditImageActivity) {
							((EditImageActivity) activity).doPositiveClick();
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Cancel is passed on as well, so the activity decides what it means. With
						// no EditImageActivity host, nothing happens.
						FragmentActivity activity = getActivity();
						if (activity != null && activity instanceof EditImageActivity) {
							((EditImageActivity) activity).doNegativeClick();
						}
					}
				}).create();
	}
}
