/*
 * Shows a two-item list that either copies the string given to newInstance onto the system
 * clipboard or dismisses the dialog. The text travels in the arguments bundle and is read once
 * when the dialog is built. Which clipboard class is used depends on the running API level.
 */
package com.cy.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.ClipboardManager;
import android.widget.TextView;
import android.widget.Toast;

public class CopyDialogFragment extends DialogFragment {
	/**
	 * The order sets the indexes that onClick checks: 0 copies and 1 cancels.
	 */
	private static final CharSequence[] items = { "复制", "取消" };

	public void CopyDialogFragment(TextView tv) {
	}

	public static CopyDialogFragment newInstance(String str) {
		CopyDialogFragment frag = new CopyDialogFragment();
		Bundle args = new Bundle();
		args.putString("text", str);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final String str = getArguments().getString("text");
		return new AlertDialog.Builder(getActivity()).setItems(items, new DialogInterface.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Index 1 is 取消; any other index, which in practice is 0 for 复制, copies the text.
				if (which == 1) {
					CopyDialogFragment.this.dismiss();
				} else {
					// Copying needs the activity for both the clipboard service and the toast, so
					// a detached fragment copies nothing.
					if (getActivity() != null) {
						// Below API 11 only the android.text clipboard class exists; from API 11
						// on, the android.content one is used.
						if (Build.VERSION.SDK_INT < 11) {
							// 低版本
							ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(
									Context.CLIPBOARD_SERVICE);
							clipboardManager.setText(str);
						} else {
							// 高版本
							android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) getActivity()
									.getSystemService(Context.CLIPBOARD_SERVICE);
							clipboardManager.getPrimaryClip();
							clipboardManager.setText(str);// API 11
						}
						Toast.makeText(getActivity(), "内容已复制", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}).create();
	}
}
