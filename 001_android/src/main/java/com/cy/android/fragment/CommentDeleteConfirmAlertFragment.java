/*
 * Shows a confirm/cancel alert about deleting one comment and passes either choice, with the
 * comment id, to the fragment tagged "topic". newInstance stores string resource ids for the title
 * and message plus the comment id as arguments; onCreateDialog reads them back, and each button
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

public class CommentDeleteConfirmAlertFragment extends DialogFragment {

	public static CommentDeleteConfirmAlertFragment newInstance(int title, int message, int comment_id) {
		CommentDeleteConfirmAlertFragment frag = new CommentDeleteConfirmAlertFragment();
		Bundle args = new Bundle();
		args.putInt("title", title);
		args.putInt("message", message);
		args.putInt("comment_id", comment_id);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The arguments must come from newInstance, since a null bundle would throw here; title
		// and message are used as string resource ids.
		int title = getArguments().getInt("title");
		int message = getArguments().getInt("message");
		final int comment_id = getArguments().getInt("comment_id");

		return new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// The fragment is looked up on every click, not cached. If no
						// TopicFragment is tagged "topic", the click only closes the dialog.
						Fragment fragment = getFragmentManager().findFragmentByTag("topic");
						if (fragment != null && fragment instanceof TopicFragment) {
							((TopicFragment) fragment).doCommentDeletePositiveClick(comment_id);
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Fragment fragment = getFragmentManager().findFragmentByTag("topic");
						if (fragment != null && fragment instanceof TopicFragment) {
							((TopicFragment) fragment).doCommentDeleteNegativeClick(comment_id);
						}
					}
				}).create();
	}
}
