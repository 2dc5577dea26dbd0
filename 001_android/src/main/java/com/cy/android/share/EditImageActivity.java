/*
 * Loads the shared temporary image off the UI thread into a TouchDrawView so the user can draw on
 * it, pick a paint colour, undo strokes and then save the result with SaveAsyncTask. Both the
 * hardware back key and the back button open a confirmation dialog only while the view reports
 * drawing steps; otherwise they go straight to doPositiveClick, which finishes. The share fields
 * read from the launching intent are fields of the base activity. EventBus registration in
 * onCreate is paired with unregistering in onDestroy.
 */
package com.cy.android.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;

import com.cy.android.R;
import com.cy.android.fragment.CancelEditPhotoAlertFragment;
import com.cy.android.util.LayoutParamsSizeUtil;
import com.cy.android.util.StoragePathUtil;
import com.cy.android.view.TouchDrawView;
import com.tencent.tauth.Tencent;

import de.greenrobot.event.EventBus;

public class EditImageActivity extends BaseShareFragmentActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	/**
	 * Cleared in onDestroy, so code that can run after destruction checks it for null first.
	 */
	private TouchDrawView touchDrawView;
	private RadioGroup mRadioGroup;

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_edit_image);
		EventBus.getDefault().register(this);
		updateByNightMode(findViewById(R.id.container));
		initProgressLayout();
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.share_do).setOnClickListener(this);

		findViewById(R.id.color_back).setOnClickListener(this);
		mRadioGroup = (RadioGroup) findViewById(R.id.color_radiogroup);
		mRadioGroup.setOnCheckedChangeListener(this);
		touchDrawView = (TouchDrawView) findViewById(R.id.touch_view);
		touchDrawView.setPaintColor(getResources().getColor(R.color.paint_red));
		touchDrawView.setConfig(config);
		touchDrawView.setStrokeWidth(LayoutParamsSizeUtil.getInstance(metrics).getDip3());
		// The file is decoded on a background thread so large images do not block onCreate; the
		// bitmap is handed to the view on the UI thread.
		AsyncTask<Integer, Integer, Bitmap> asyncTask = new AsyncTask<Integer, Integer, Bitmap>() {

			@Override
			protected Bitmap doInBackground(Integer... params) {
				// The same share temp file under the configured download path is what
				// WeiboShareActivity shows for its image share types.
				return BitmapFactory.decodeFile(StoragePathUtil.getInstance().getShareTempFile(EditImageActivity.this.getApplicationContext(), config.getDownload_path()));
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				// onDestroy can null the view before decoding finishes, and a failed decode yields
				// null, so both cases skip setBitmap.
				if (result != null && touchDrawView != null)
					touchDrawView.setBitmap(result);
			}

		};
		asyncTask.execute(0);
		// A missing share_type extra leaves it at 0, and missing strings stay null.
		Intent intent = getIntent();
		if (intent != null) {
			share_type = intent.getIntExtra("share_type", 0);
			comic_name = intent.getStringExtra("comic_name");
			section_name = intent.getStringExtra("section_name");
		}
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if (touchDrawView != null) {
			touchDrawView = null;
		}
		mQQShare = null;
		mTencent = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retValue = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (touchDrawView.hasStep()) {
				DialogFragment newFragment = CancelEditPhotoAlertFragment.newInstance(R.string.cancel_edit_image_title, R.string.cancel_edit_image_message);
				newFragment.show(getSupportFragmentManager(), "dialog");
			} else {
				doPositiveClick();
			}
			retValue = true;
		} else {
			retValue = super.onKeyDown(keyCode, event);
		}
		return retValue;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			if (touchDrawView != null && touchDrawView.hasStep()) {
				DialogFragment newFragment = CancelEditPhotoAlertFragment.newInstance(R.string.cancel_edit_image_title, R.string.cancel_edit_image_message);
				newFragment.show(getSupportFragmentManager(), "dialog");
			} else {
				doPositiveClick();
			}
			break;
		case R.id.share_do:
			if (touchDrawView != null) {
				// The bitmap is read before exit() is called on the view. The save task runs only
				// when the download path has enough free space; otherwise only a toast is shown
				// and nothing is written.
				Bitmap bitmap = touchDrawView.getImage();
				touchDrawView.exit();
				if (StoragePathUtil.getInstance().hasEnoughDiskSpaceOnComic(config.getDownload_path())) {
					new SaveAsyncTask(0).execute(bitmap);
				} else {
					showToast(R.string.disk_no_space_hint);
				}
			}
			break;
		case R.id.color_back:
			// Undo removes one step at a time and is ignored when there is nothing to undo.
			if (touchDrawView.hasStep()) {
				touchDrawView.restoreStep();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Used as the path when no strokes would be lost; after the base handling it closes the
	 * editor.
	 */
	@Override
	public void doPositiveClick() {
		super.doPositiveClick();
		finish();
	}

	@Override
	public void doNegativeClick() {
		super.doNegativeClick();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// An unrecognised checked id leaves 0, which as an ARGB colour is fully transparent.
		int color = 0;
		switch (checkedId) {
		case R.id.color_red:
			color = getResources().getColor(R.color.paint_red);
			break;
		case R.id.color_blue:
			color = getResources().getColor(R.color.paint_blue);
			break;
		case R.id.color_yellow:
			color = getResources().getColor(R.color.paint_yellow);
			break;
		case R.id.color_green:
			color = getResources().getColor(R.color.paint_green);
			break;
		case R.id.color_purple:
			color = getResources().getColor(R.color.paint_purple);
			break;
		default:
			break;
		}
		touchDrawView.setPaintColor(color);
	}
}
