/*
 * Shows one of two static text pages, chosen by the "type" intent extra. Type 0 shows a disclaimer
 * title and text. Any other value shows an about page with the app version name and starts a
 * looping loading animation. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy, reports resume and pause to MobclickAgent, and stops the animation when destroyed.
 */
package com.cy.android.settings;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.android.BaseFragmentActivity;
import com.cy.android.R;
import com.cy.android.util.BaseUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class TextActivity extends BaseFragmentActivity {
	private ImageView iv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text);
		EventBus.getDefault().register(this);
		updateByNightMode(findViewById(R.id.container));

		// A missing extra defaults to 0, so the disclaimer page is shown.
		int type = getIntent().getIntExtra("type", 0);

		if (type == 0) {
			((TextView) findViewById(R.id.title)).setText("免责声明");
			((TextView) findViewById(R.id.content)).setText(R.string.mz);
		} else {
			((TextView) findViewById(R.id.title)).setText("关于");
			((TextView) findViewById(R.id.name)).setText("Android V"+ BaseUtil.getPackageInfo(this).versionName);
			((TextView)findViewById(R.id.content)).setText(R.string.about);

			findViewById(R.id.loading_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.loading_text).setVisibility(View.GONE);
			iv = (ImageView) findViewById(R.id.loading);
			iv.setImageResource(R.drawable.comic_loading);
			iv.setVisibility(View.VISIBLE);

			// The animation is started only if the drawable loaded from comic_loading is an
			// AnimationDrawable; any other drawable is just shown as a still image.
			if (iv.getDrawable() instanceof AnimationDrawable) {
				final AnimationDrawable animationDrawable = (AnimationDrawable) iv.getDrawable();
				if (animationDrawable != null) {
					animationDrawable.start();
				}
			}
		}

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// iv is only assigned in the about branch, so on the disclaimer page it stays null and
		// there is nothing to stop.
		if (iv != null){
			if (iv.getDrawable() instanceof AnimationDrawable) {
				final AnimationDrawable animationDrawable = (AnimationDrawable) iv.getDrawable();
				if (animationDrawable != null) {
					animationDrawable.stop();
				}
			}
		}
	}
}
