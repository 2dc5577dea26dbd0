package com.cy.android.settings;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cy.android.BaseFragmentActivity;
import com.cy.android.R;
import com.cy.android.model.User;
import com.cy.android.statistics.StatisticsLog;
import com.cy.android.util.AccountUtil;
import com.cy.android.util.SharedPreferencesUtil;

/**
 * Debug screen behind a long press on the settings' about row: lists, as plain text, the app,
 * account and device facts that support needs to check (version, channel, the ids the server knows
 * this install by, the signed-in user, push alias state, device and network).
 */
public class CheckInfoActivity extends BaseFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_info);

		((TextView) findViewById(R.id.title)).setText("检查信息");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.check_info_text)).setText(buildInfo());
	}

	/**
	 * Built once in onCreate; the text is not refreshed if a value changes while the screen is
	 * open.
	 */
	private String buildInfo() {
		StringBuilder sb = new StringBuilder();
		PackageInfo packageInfo = StatisticsLog.getPackageInfo(this);
		// Without package info the version line is left out rather than shown as "-".
		if (packageInfo != null) {
			line(sb, "版本", packageInfo.versionName + " (" + packageInfo.versionCode + ")");
		}
		line(sb, "包名", getPackageName());
		line(sb, "渠道", StatisticsLog.getUmengChannel(this));

		line(sb, "device_id", AccountUtil.getDeviceId(this));
		line(sb, "zzid", AccountUtil.getStoreZZID(this));
		User user = AccountUtil.getSignInUser(this);
		// Only the user id is shown, never the token.
		line(sb, "用户", user == null ? "未登录" : String.valueOf(user.getId()));
		// Shown as set only when the stored flag is true.
		line(sb, "推送别名", SharedPreferencesUtil.getBoolean(this, "umeng_message_alias_key") ? "已设置" : "未设置");

		line(sb, "android_id", StatisticsLog.getAndroidId(this));
		line(sb, "mac", AccountUtil.getStoreMacAddress(this));
		line(sb, "机型", StatisticsLog.getManufacturer() + " " + StatisticsLog.getModel());
		line(sb, "系统", "Android " + StatisticsLog.getSdkVersion() + " (API " + StatisticsLog.getSdkVersionCode() + ")");
		line(sb, "分辨率", StatisticsLog.getResolution(this));
		line(sb, "网络", StatisticsLog.getNetworking(this));
		return sb.toString();
	}

	/**
	 * Empty values are shown as "-" so a missing id stands out.
	 */
	private static void line(StringBuilder sb, String name, String value) {
		// One line per fact, e.g. "zzid: -" when the id is missing or empty.
		sb.append(name).append(": ").append(TextUtils.isEmpty(value) ? "-" : value).append('\n');
	}
}
