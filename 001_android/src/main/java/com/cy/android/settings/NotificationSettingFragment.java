/*
 * Shows the notification category switches and keeps them in step with the server and with local
 * preferences. On creation every switch is reset to on and the server's settings are fetched. Each
 * returned PrivacySetting sets one switch and writes its preference key, several of which
 * MyPushIntentService reads. A tap flips a switch at once, disables it and posts the new value
 * with its server type; only a successful reply stores the preference, while a rejected reply or a
 * network failure flips the switch back. Server types map as 1 favorite update, 2 system, 3 other
 * comments, 4 favorite topic update and 5 cidian.
 */
package com.cy.android.settings;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.cy.android.BaseFragment;
import com.cy.android.R;
import com.cy.android.model.ErrorCode;
import com.cy.android.model.PrivacySetting;
import com.cy.android.model.ResultPrivacySetting;
import com.cy.android.util.SharedPreferencesUtil;
import com.cy.android.util.UmengUtil;
import com.cy.android.v4.util.RequestManagerV4;
import com.cy.android.view.SettingButton;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 设置通知类型
 */
public class NotificationSettingFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDont_stop_imageloader(true);
        // Night mode is read once at creation and not reassigned afterwards in this class.
        night_mode = SharedPreferencesUtil
                .getBoolean(getActivity(), "ngith_mode_key");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_notification_setting, container, false);
        updateByDarkView(v);
        initProgressLayout(v);
        scrollView = (ScrollView) v.findViewById(R.id.scrollview);
        initTitleView(v, this, onTestSettingLongClickListener, R.string.title_notification_setting);

        v.findViewById(R.id.back).setOnClickListener(this);
        v.findViewById(R.id.setting_favorite_update).setOnClickListener(this);
        // Each row is the click target, and the SettingButton inside it only shows state; onClick
        // routes row ids to updateServerSetting.
        favoriteUpdateCheckBox = (SettingButton) v
                .findViewById(R.id.setting_favorite_update_checkbox);
        v.findViewById(R.id.setting_system).setOnClickListener(this);
        systemCheckBox = (SettingButton) v.findViewById(R.id.setting_system_checkbox);
        v.findViewById(R.id.setting_other_comments).setOnClickListener(this);
        otherCommentsCheckBox = (SettingButton) v.findViewById(R.id.setting_other_comments_checkbox);
        v.findViewById(R.id.setting_cidian).setOnClickListener(this);
        cidianCheckBox = (SettingButton) v.findViewById(R.id.setting_cidian_checkbox);
        v.findViewById(R.id.setting_favorite_topic_update).setOnClickListener(this);
        favoriteTopicUpdateCheckBox = (SettingButton) v.findViewById(R.id.setting_favorite_topic_update_checkbox);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // reset must run before load so that switches start on and server values can then
        // overwrite them; the views exist here because onCreateView has already run.
        reset();
        load();
    }

    private void load() {
        // The response is parsed off the UI thread, and switches and preferences are touched only
        // inside onUiThread. When the request fails or errorCode is non-zero nothing changes, so
        // the switches keep the all-on state from reset.
        RequestManagerV4.loadNotificationSettings(getContext(), new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole response body once; it cannot be read a second time.
                String str = response.body().string();
                resultPrivacySetting = RequestManagerV4.GSON.fromJson(str, ResultPrivacySetting.class);
                if (resultPrivacySetting != null) {
                    if (resultPrivacySetting.getErrorCode() == 0) {
                        onUiThread(new OnUiThread() {
                            @Override
                            public void onDo() {
                                update(resultPrivacySetting.getSettings());
                            }

                            @Override
                            public void onNull() {
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Every switch starts checked, so a category missing from the server's list stays checked.
     */
    private void reset() {
        favoriteUpdateCheckBox.setChecked(true);
        systemCheckBox.setChecked(true);
        otherCommentsCheckBox.setChecked(true);
        cidianCheckBox.setChecked(true);
        favoriteTopicUpdateCheckBox.setChecked(true);
    }

    /**
     * Flips the switch first so the UI responds at once, then disables it until the call ends so a
     * second tap cannot start another request. checked is the value being sent: for example, a
     * switch that was on becomes off and false is posted for type. On success, false is stored
     * under key and hint is shown. A non-zero error code, a null parse result or a network failure
     * flips the switch back to its old value.
     */
    private void updateServerSetting(final SettingButton settingButton, final int type,
                                     final String key, final String hint) {
        settingButton.setChecked(!settingButton.isChecked());
        final boolean checked = settingButton.isChecked();
        settingButton.setEnabled(false);
        try {
            okhttp3.Callback callback = new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    onUiThread(new OnUiThread() {
                        @Override
                        public void onDo() {
                            settingButton.setEnabled(true);
                            // On network failure the switch is put back, matching the stored
                            // preference again.
                            settingButton.setChecked(!checked);
                            showToast("操作失败");
                        }

                        @Override
                        public void onNull() {
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String str = response.body().string();
                    final ErrorCode errorCode = RequestManagerV4.GSON.fromJson(str, ErrorCode.class);
                    onUiThread(new OnUiThread() {
                        @Override
                        public void onDo() {
                            settingButton.setEnabled(true);
                            if (errorCode != null) {
                                if (errorCode.getErrorCode() == 0) {
                                    FragmentActivity activity = getActivity();
                                    // The hint toast and the analytics call happen only when a
                                    // category is switched off.
                                    if (!checked) {
                                        if (activity != null) {
                                            UmengUtil.NotificationFavoriteUpdate(getActivity());
                                        }
                                        showToast(hint);
                                    }
                                    // The preference is written only after the server accepts, and
                                    // only while the fragment is still attached to an activity.
                                    if (activity != null) {
                                        SharedPreferencesUtil.putBoolean(activity,
                                                key, checked);
                                    }
                                } else {
                                    settingButton.setChecked(!checked);
                                    showToast("操作失败");
                                }
                            } else {
                                settingButton.setChecked(!checked);
                                showToast("操作失败");
                            }
                        }

                        @Override
                        public void onNull() {
                        }
                    });
                }
            };
            RequestManagerV4.postNotificationSettings(getContext(), type, checked, callback);
        } catch (Exception e) {
            // If building or sending the request throws, the switch is re-enabled but keeps its
            // flipped state.
            settingButton.setEnabled(true);
            e.printStackTrace();
        }
    }


    /**
     * Applies every setting in list order, so if a type appears twice the last one wins; unknown
     * types are ignored.
     */
    private void update(List<PrivacySetting> list) {
        for (PrivacySetting privacySetting : list) {
            update(privacySetting);
        }
    }

    /**
     * Writes both the switch and its preference, so a server value also replaces the local copy
     * that the push service reads.
     */
    private void update(PrivacySetting setting) {
        if (setting != null) {
            if (setting.getType() == 1) {
                favoriteUpdateCheckBox.setChecked(setting.isOn());
                SharedPreferencesUtil.putBoolean(getActivity(),
                        "notification_favorite_update_key",
                        setting.isOn());
            } else if (setting.getType() == 2) {
                systemCheckBox.setChecked(setting.isOn());
                SharedPreferencesUtil.putBoolean(getActivity(),
                        "notification_system_key",
                        setting.isOn());
            } else if (setting.getType() == 3) {
                otherCommentsCheckBox.setChecked(setting.isOn());
                SharedPreferencesUtil.putBoolean(getActivity(),
                        "notification_other_comments_key",
                        setting.isOn());
            } else if (setting.getType() == 4) {
                favoriteTopicUpdateCheckBox.setChecked(setting.isOn());
                SharedPreferencesUtil.putBoolean(getActivity(),
                        "notification_favorite_topic_update_key",
                        setting.isOn());
            } else if (setting.getType() == 5) {
                cidianCheckBox.setChecked(setting.isOn());
                SharedPreferencesUtil.putBoolean(getActivity(),
                        "notification_cidian_key",
                        setting.isOn());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the title scrolls the settings back to the top.
            case R.id.title:
                if (scrollView != null) {
                    scrollView.smoothScrollTo(0, 0);
                }
                break;
            case R.id.back:
                FragmentActivity activity = getActivity();
                // The instanceof check keeps back() from being called when the fragment is
                // detached or hosted by another activity.
                if (activity != null && activity instanceof NotificationSettingActivity) {
                    ((NotificationSettingActivity) activity).back();
                }
                break;
            case R.id.setting_favorite_update:
                updateServerSetting(favoriteUpdateCheckBox, 1,
                        "notification_favorite_update_key",
                        "再也收不到漫画更新的通知了哟( ╯▽╰)");
                break;
            case R.id.setting_system:
                updateServerSetting(systemCheckBox, 2,
                        "notification_system_key",
                        "再也收不到系统消息的通知了哟( ╯▽╰)");
                break;
            case R.id.setting_other_comments:
                updateServerSetting(otherCommentsCheckBox, 3,
                        "notification_other_comments_key",
                        "再也收不到帖子回复的通知了哟( ╯▽╰)");
                break;
            case R.id.setting_cidian:
                updateServerSetting(cidianCheckBox, 5,
                        "notification_cidian_key",
                        "你可能会错过很多重要的信息哟( ╯▽╰)");
                break;
            case R.id.setting_favorite_topic_update:
                updateServerSetting(favoriteTopicUpdateCheckBox, 4,
                        "notification_favorite_topic_update_key",
                        "再也收不到收藏帖子更新了通知了哟( ╯▽╰)");
                break;
        }
    }

    /**
     * Holds the last fetched settings so the UI-thread callback can still read them after
     * onResponse returns.
     */
    private ResultPrivacySetting resultPrivacySetting;
    private ScrollView scrollView;
    private SettingButton favoriteUpdateCheckBox;
    private SettingButton systemCheckBox;
    private SettingButton otherCommentsCheckBox;
    private SettingButton cidianCheckBox;
    private SettingButton officialCheckBox;
    private SettingButton favoriteTopicUpdateCheckBox;
    boolean night_mode;
}
