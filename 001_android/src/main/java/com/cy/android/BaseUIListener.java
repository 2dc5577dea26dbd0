package com.cy.android;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Base for QQ SDK callbacks: an error or a cancel is shown as a toast on the given activity, and
 * subclasses handle the result in onComplete. The SDK may call back off the main thread, so the
 * toasts go through runOnUiThread.
 */
public abstract class BaseUIListener implements IUiListener {
	private final Activity mActivity;

	public BaseUIListener(Activity activity) {
		mActivity = activity;
	}

	@Override
	public void onError(UiError e) {
		// The SDK's detail text wins over its message; a null error, or both texts empty, leaves
		// only the bare failure text.
		String detail = e == null ? "" : (TextUtils.isEmpty(e.errorDetail) ? e.errorMessage : e.errorDetail);
		showToast("操作失败" + (TextUtils.isEmpty(detail) ? "" : ": " + detail));
	}

	@Override
	public void onCancel() {
		showToast("操作已取消");
	}

	private void showToast(final String message) {
		// A closed or closing page gets no toast, since the callback can arrive after the activity
		// is finishing.
		if (mActivity == null || mActivity.isFinishing()) {
			return;
		}
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
