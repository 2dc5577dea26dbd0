package com.cy.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.cy.android.util.PickImageUtil;
import com.cy.android.util.StoragePathUtil;

/**
 * Avatar source picker: camera (request 101) or album (request 102). The pick is started from the
 * fragment that showed the dialog (EditUserProfileFragment, through its child fragment manager) or
 * else from the activity (SetAvtarActivity), so the result reaches their onActivityResult, which
 * crops it (103).
 */
public class AvatarDialogFragment extends DialogFragment {
	/**
	 * Index 0 takes a photo and index 1 picks from the album; onClick depends on this order.
	 */
	private static final CharSequence[] items = { "相机拍摄", "手机相册" };

	/**
	 * path is the folder the avatar files live in; the camera writes the temporary avatar file
	 * there, which the 101 result then crops.
	 */
	public static AvatarDialogFragment newInstance(String path) {
		AvatarDialogFragment frag = new AvatarDialogFragment();
		Bundle args = new Bundle();
		args.putString("path", path);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final String path = getArguments().getString("path");
		return new AlertDialog.Builder(getActivity()).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				FragmentActivity activity = getActivity();
				// A click can arrive after the dialog is detached; then no picker is started.
				if (activity == null) {
					return;
				}
				try {
					// which is the index into items. Any value other than 1 takes a photo.
					if (which == 1) {
						// The callers read the picked image from data.getData().
						Intent pickIntent = new Intent(Intent.ACTION_PICK);
						pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
						startForResult(activity, pickIntent, 102);
					} else {
						// The camera writes into the folder given as path, where the 101 result
						// looks for the photo to crop.
						Intent takePhotoIntent = PickImageUtil.getTakePhotoIntent(
								StoragePathUtil.getInstance().getTempAvatarAfterCropUri(activity, path));
						startForResult(activity, takePhotoIntent, 101);
					}
				} catch (ActivityNotFoundException e) {
					// With no camera or gallery app the dialog just closes.
					e.printStackTrace();
				}
			}
		}).create();
	}

	private void startForResult(FragmentActivity activity, Intent intent, int requestCode) {
		// A parent fragment is only there when the dialog was shown through a child fragment
		// manager. The result then goes to that fragment's onActivityResult instead of the
		// activity's.
		Fragment parent = getParentFragment();
		if (parent != null) {
			parent.startActivityForResult(intent, requestCode);
		} else {
			activity.startActivityForResult(intent, requestCode);
		}
	}
}
