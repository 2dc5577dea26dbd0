package com.cy.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.cy.android.TopicFragment;

/**
 * Asks before deleting a topic. The answer goes to the TopicFragment tagged "topic" in the
 * fragment manager that shows this dialog.
 */
public class TopicDeleteConfirmAlertFragment extends DialogFragment {

	/**
	 * Title and message are string resource ids, not text.
	 */
	public static TopicDeleteConfirmAlertFragment newInstance(int title, int message) {
		TopicDeleteConfirmAlertFragment frag = new TopicDeleteConfirmAlertFragment();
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
					// Finds the host by the "topic" tag, so nothing happens if that fragment is
					// absent or of another type.
					public void onClick(DialogInterface dialog, int whichButton) {
						// getFragmentManager is the manager showing this dialog, so the
						// TopicFragment has to be added there under the tag "topic".
						Fragment fragment = getFragmentManager().findFragmentByTag("topic");
						if (fragment != null && fragment instanceof TopicFragment) {
							((TopicFragment) fragment).doPositiveClick();
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Cancel uses the same lookup; with no matching fragment, nothing happens.
						Fragment fragment = getFragmentManager().findFragmentByTag("topic");
						if (fragment != null && fragment instanceof TopicFragment) {
							((TopicFragment) fragment).doNegativeClick();
						}
					}
				}).create();
	}
}
