/*
 * Shows a confirm/cancel alert about deleting one content-list comment and passes either choice,
 * with its id, to the fragment tagged "topic". newInstance stores string resource ids for the
 * title and message plus the id as arguments; onCreateDialog reads them back, and each button
 * looks up the topic fragment only when clicked.
 */
package com.cy.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.cy.android.TopicFragment;

public class ContentListCommentDeleteConfirmAlertFragment extends DialogFragment {

	public static ContentListCommentDeleteConfirmAlertFragment newInstance(int title, int message, int id) {
		ContentListCommentDeleteConfirmAlertFragment frag = new ContentListCommentDeleteConfirmAlertFragment();
		Bundle args = new Bundle();
		args.putInt("title", title);
		args.putInt("message", message);
		args.putInt("id", id);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The arguments must come from newInstance, since a null bundle would throw here; title
		// and message are used as string resource ids.
		int title = getArguments().getInt("title");
		int message = getArguments().getInt("message");
		final int id = getArguments().getInt("id");

		return new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// The fragment is looked up on every click, not cached. If no
						// TopicFragment is tagged "topic", the click only closes the dialog.
						Fragment fragment = getFragmentManager().findFragmentByTag("topic");
						if (fragment != null && fragment instanceof TopicFragment) {
							((TopicFragment) fragment).doContentListCommentDeletePositiveClick(id);
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Fragment fragment = getFragmentManager().findFragmentByTag("topic");
						if (fragment != null && fragment instanceof TopicFragment) {
							((TopicFragment) fragment).doContentListCommentDeleteNegativeClick(id);
						}
					}
				}).create();
	}
}
