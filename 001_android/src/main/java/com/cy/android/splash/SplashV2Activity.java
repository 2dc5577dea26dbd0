package com.cy.android.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.cy.android.FragmentTabs;
import com.cy.android.R;
import com.cy.android.event.DownloadSplashImgEvent;
import com.cy.android.util.RequestManagerV3;
import com.cy.android.util.UriUtil;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

/**
 * Splash host of SplashV4Fragment (own splash image, then the third-party SDKs), in the same role
 * as SplashActivity. BaseFragmentActivity.onStart opens it with type 1 when the app comes back from
 * the background after the splash interval; type 0 (the default) is a launch splash.
 *
 * Message 30 is the only exit: it is sent 3000 ms after onCreate, restarted by resetDelay() when
 * the fragment shows an image, sent at once by jumpImmediate(), and cancelled by resetForThirdAD()
 * while a third-party ad owns the screen. On 30, type 0 opens FragmentTabs (with the tapped splash
 * url, type_id and third_id), type 1 posts DownloadSplashImgEvent and opens the tapped url; both
 * then finish.
 */
public class SplashV2Activity extends FragmentActivity {
	/**
	 * Values of the "type" extra; anything else is treated as LAUNCH_APP in jump().
	 */
	private static final int LAUNCH_APP = 0;
	private static final int SPLASH = 1;
	private static final int MSG_JUMP = 30;
	private static final long DELAY = 3000;

	/**
	 * The tapped splash's target, written by the fragments just before they jump. Static, so they
	 * are cleared in onCreate to keep an earlier splash's tap from steering this one.
	 */
	static String url;
	static int type_id;
	static int third_id;

	private final CustomHandler mHandler = new CustomHandler(this);
	private int type;
	private boolean jumped = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		url = null;
		type_id = 0;
		third_id = 0;
		type = getIntent() == null ? LAUNCH_APP : getIntent().getIntExtra("type", LAUNCH_APP);
		// The fragments' splash requests read these to pick the start or restart interval.
		RequestManagerV3.splash_type = type;
		RequestManagerV3.application_context = getApplicationContext();

		// After a recreation the restored fragment is reused.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, new SplashV4Fragment(), "splash").commit();
		}
		// Also posted after a recreation: onDestroy removed the old instance's message, and jumped
		// starts false again in the new one.
		mHandler.sendEmptyMessageDelayed(MSG_JUMP, DELAY);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this, a splash destroyed by rotation or by the system would still navigate when
		// the delayed message fired.
		mHandler.removeMessages(MSG_JUMP);
	}

	/**
	 * Leaves now, replacing any pending jump.
	 */
	public void jumpImmediate() {
		mHandler.removeMessages(MSG_JUMP);
		mHandler.sendEmptyMessage(MSG_JUMP);
	}

	/**
	 * Leaves now unless a jump is already pending or done; used when a third-party ad's landing
	 * page finishes, which may come after the splash already moved on.
	 */
	public void jumpImmediateOne() {
		// The hasMessages check keeps a jump that is already pending, such as one restarted by
		// resetDelay(), from being cut short. jumped covers a jump that already ran.
		if (!jumped && !mHandler.hasMessages(MSG_JUMP)) {
			mHandler.sendEmptyMessage(MSG_JUMP);
		}
	}

	/**
	 * Cancels the pending jump: a third-party ad now owns the screen and ends the splash from its
	 * own callbacks.
	 */
	public void resetForThirdAD() {
		mHandler.removeMessages(MSG_JUMP);
	}

	/**
	 * Restarts the wait, so an image just shown stays its full 3000 ms.
	 */
	public void resetDelay() {
		mHandler.removeMessages(MSG_JUMP);
		mHandler.sendEmptyMessageDelayed(MSG_JUMP, DELAY);
	}

	private void jump() {
		// Several callbacks may ask to leave; only the first one navigates.
		if (jumped) {
			return;
		}
		jumped = true;
		switch (type) {
			case SPLASH:
				// The app's own screens are still underneath, so finishing uncovers them and no
				// FragmentTabs is started.
				EventBus.getDefault().post(new DownloadSplashImgEvent());
				if (!TextUtils.isEmpty(url)) {
					UriUtil.openUrl(this, url);
				}
				break;
			case LAUNCH_APP:
			default:
				Intent intent = new Intent(getApplicationContext(), FragmentTabs.class);
				// type_id and third_id only go along with a url; without one, FragmentTabs opens
				// plainly.
				if (!TextUtils.isEmpty(url)) {
					intent.putExtra("goto_url", url);
					intent.putExtra("type_id", type_id);
					intent.putExtra("third_id", third_id);
				}
				startActivity(intent);
				break;
		}
		finish();
		// Only takes effect when called right after finish() or startActivity(), so it stays the
		// last step.
		overridePendingTransition(R.anim.activity_splash_down, R.anim.activity_splash_up);
	}

	/**
	 * Back is consumed, so the splash cannot be left before message 30.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Holds the activity weakly, so a delayed message does not keep a finished splash alive.
	 */
	static class CustomHandler extends Handler {
		private final WeakReference<SplashV2Activity> mActivity;

		CustomHandler(SplashV2Activity activity) {
			mActivity = new WeakReference<SplashV2Activity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			SplashV2Activity activity = mActivity.get();
			// Null once the activity has been collected; the message is then dropped.
			if (activity != null && msg.what == MSG_JUMP) {
				activity.jump();
			}
		}
	}
}
