/*
 * Builds a two-button alert from the title, message and type that newInstance stores as arguments;
 * the type picks the button labels and decides whether the negative button reports to the caller's
 * listener.
 */
package com.cy.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class CancelTopicCreateFragment extends DialogFragment {
	/**
	 * Held by this instance only; set by newInstance and not restored when the fragment is recreated.
	 */
	private DialogInterface.OnClickListener clickListener;

	public static CancelTopicCreateFragment newInstance(String title, String message, DialogInterface.OnClickListener o, int type) {
		CancelTopicCreateFragment frag = new CancelTopicCreateFragment();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("message", message);
		args.putInt("type", type);
		frag.clickListener = o;
		frag.setArguments(args);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String title = "温馨提示";
		String message = "确定要退出发帖么";
		String s1 = "确定";
		String s2 = "取消";
		// These defaults apply only when no arguments bundle was set.
		int type = 1;
		if (getArguments() != null) {
			title = getArguments().getString("title");
			message = getArguments().getString("message");
			type = getArguments().getInt("type");
		}
		// Types 2 to 5 replace the labels; type 1 or any other value keeps 确定 and 取消.
		if (type == 2) {
			s1 = "保存";
			s2 = "不保存";
		}
		if (type == 3) {
			s1 = "不再关注";
			s2 = "取消";
		}
		if (type == 4) {
			s1 = "安装游戏";
			s2 = "取消";
		}
		if (type == 5) {
			s1 = "去设置";
			s2 = "取消";
		}
		// For types 1 and 3 the negative button has no listener and only closes the dialog. With
		// type 2 both buttons reach the listener, which tells them apart by its which argument.
		return new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message)
				.setPositiveButton(s1, clickListener)
				.setNegativeButton(s2, type != 1 && type != 3 ? clickListener : null).create();
	}
}
