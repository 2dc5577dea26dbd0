/*
 * Offers two image sources and starts the matching picker from the host activity, not from the
 * fragment, so results reach the activity with request code 101 for the camera or 102 for the
 * gallery. The camera intent is built from the Uri that newInstance stores in the arguments.
 */
package com.cy.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.cy.android.util.PickImageUtil;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class PictureDialogFragment extends DialogFragment {
	private static final CharSequence[] items = { "相机拍摄", "手机相册" };

	public static PictureDialogFragment newInstance(Uri uri) {
		PictureDialogFragment frag = new PictureDialogFragment();
		Bundle args = new Bundle();
		args.putParcelable("uri", uri);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Uri uri = getArguments().getParcelable("uri");
		return new AlertDialog.Builder(getActivity()).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Index 1 is 手机相册; the picker is set to one image, with no camera tile and select
				// mode 0.
				if (which == 1) {
					// 选择了手机照片
					try {
						Intent photoPickerIntent = new Intent(getActivity(), MultiImageSelectorActivity.class);
						photoPickerIntent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, false);
						photoPickerIntent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 1);
						photoPickerIntent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, 0);
						getActivity().startActivityForResult(photoPickerIntent, 102);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				} else {
					// The activity is null once the fragment is detached, and then the camera is
					// not started.
					FragmentActivity f = getActivity();
					if (f != null) {
						try {
							Intent takePhotoIntent = PickImageUtil.getTakePhotoIntent(uri);
							f.startActivityForResult(takePhotoIntent, 101);
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}).create();
	}

}
