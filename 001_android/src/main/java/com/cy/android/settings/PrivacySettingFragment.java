/*
 * Shows a signed-in user's six privacy settings, fetches them from the server once the activity
 * exists, and lets the user change each one through a dialog. Each row pairs a type code from 1 to
 * 6 with a current index into PrivacySettingDialogFragment.TITLES. Clicking a row opens the dialog
 * with that pair, and the chosen value comes back through doSelectPrivacySetting. A change is
 * posted to the server first; only a zero error code updates the stored index, the row label and
 * the value cached in SharedPreferences. load and updateCurrentByType write the same per-type
 * preference keys, so the two must stay in step.
 */
package com.cy.android.settings;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cy.android.BaseFragment;
import com.cy.android.R;
import com.cy.android.fragment.PrivacySettingDialogFragment;
import com.cy.android.model.ErrorCode;
import com.cy.android.model.PrivacySetting;
import com.cy.android.model.ResultPrivacySetting;
import com.cy.android.model.User;
import com.cy.android.util.AccountUtil;
import com.cy.android.util.RequestManager;
import com.cy.android.util.SharedPreferencesUtil;

import java.util.List;

/**
 * @description 隐私--设置
 */
public class PrivacySettingFragment extends BaseFragment implements View.OnClickListener {
    // 隐私类型
    private static final int TYPE_FAVORITE = 1;
    /**
     * The values 1 to 6 are the type codes sent to postPrivacySettingV2 and compared with
     * PrivacySetting.getType() in load, so they must match the server's numbering.
     */
    private static final int TYPE_CONTENT_LIST = 2;
    private static final int TYPE_TOPIC = 3;
    private static final int TYPE_PICTURE = 4;
    private static final int TYPE_PING_FEN = 5;
    private static final int TYPE_THREE_FAVORITE = 6;
    private ScrollView scrollView;
    private TextView tvFavoirteSetting, tvContentListSetting, tvTopicSetting, tvPictureSetting, tvPingFenSetting, tvThreeFavouriteSetting;
    private RelativeLayout favoriteLayout, contentListLayout, topicLayout, pictureLayout, pingFenLayout,threeFavouriteLayout;

    // 每个TYPE当前选中的标题下标
    private int current1 = 0;// favorite
    /**
     * Each currentN is an index into PrivacySettingDialogFragment.TITLES. Starting at 0, every row
     * shows TITLES[0] until the server reports a value for its type.
     */
    private int current2 = 0;// content list
    private int current3 = 0;// topic
    private int current4 = 0;// picture
    private int current5 = 0;// pingFen
    private int current6 = 0;//three favourite

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDont_stop_imageloader(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any views already in the container are removed before inflating. The new view is not
        // attached here (attachToRoot is false), because the fragment manager adds it.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        v = inflater.inflate(R.layout.fragment_privacy_setting, container, false);
        updateByDarkView(v);
        scrollView = ((ScrollView) v.findViewById(R.id.scrollview));

        // Passing this as the click listener routes clicks to onClick, whose R.id.title case
        // scrolls the page back to the top.
        initTitleView(v, this, onTestSettingLongClickListener, R.string.title_privacy_setting);

        v.findViewById(R.id.back).setOnClickListener(this);

        favoriteLayout = (RelativeLayout) v.findViewById(R.id.setting_favorite);
        favoriteLayout.setOnClickListener(this);
        contentListLayout = (RelativeLayout) v.findViewById(R.id.setting_content_list);
        contentListLayout.setOnClickListener(this);
        topicLayout = (RelativeLayout) v.findViewById(R.id.setting_topic);
        topicLayout.setOnClickListener(this);
        pictureLayout = (RelativeLayout) v.findViewById(R.id.setting_picture);
        pictureLayout.setOnClickListener(this);
        pingFenLayout = (RelativeLayout) v.findViewById(R.id.setting_pingfen);
        pingFenLayout.setOnClickListener(this);
        threeFavouriteLayout = (RelativeLayout) v.findViewById(R.id.setting_my_favorite);
        threeFavouriteLayout.setOnClickListener(this);

        tvFavoirteSetting = (TextView) v.findViewById(R.id.setting_favorite_status);
        tvContentListSetting = (TextView) v.findViewById(R.id.setting_content_list_status);
        tvTopicSetting = (TextView) v.findViewById(R.id.setting_topic_status);
        tvPictureSetting = (TextView) v.findViewById(R.id.setting_picture_status);
        tvPingFenSetting = (TextView) v.findViewById(R.id.setting_pinfen_status);
        tvThreeFavouriteSetting = (TextView) v.findViewById(R.id.setting_my_favorite_status);
        initProgressLayout(v);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading waits for onActivityCreated because load needs getActivity() for the signed-in
        // user, the request and the preference writes.
        load();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title:
                if (scrollView != null) {
                    scrollView.smoothScrollTo(0, 0);
                }
                break;
            case R.id.back:
                if (getActivity() != null) {
                    ((PrivacySettingActivity) getActivity()).back();
                }
                break;
            case R.id.setting_favorite:
                showDialog(TYPE_FAVORITE, current1);
                break;
            case R.id.setting_content_list:
                showDialog(TYPE_CONTENT_LIST, current2);
                break;
            case R.id.setting_topic:
                showDialog(TYPE_TOPIC, current3);
                break;
            case R.id.setting_picture:
                showDialog(TYPE_PICTURE, current4);
                break;
            case R.id.setting_pingfen:
                showDialog(TYPE_PING_FEN, current5);
                break;
            case R.id.setting_my_favorite:
                showDialog(TYPE_THREE_FAVORITE, current6);
                break;
        }
    }

    /**
     * The dialog gets the row's type and its current TITLES index so it can present the existing
     * choice. It is shown through the child fragment manager, so it is scoped to this fragment.
     */
    private void showDialog(int type, int current) {
        DialogFragment newFragment = PrivacySettingDialogFragment.newInstance(type, current);
        newFragment.show(getChildFragmentManager(), "privacy setting dialog");
    }

    /**
     * Receives the option picked in the dialog. Nothing local changes here; the row only updates
     * after doUpdateSetting's request succeeds.
     */
    public void doSelectPrivacySetting(int type, int which) {
        doUpdateSetting(type, which);
    }

    /**
     * @description 加载用户设置
     */
    private void load() {
        final User user = AccountUtil.getSignInUser(getActivity());
        // With no signed-in user nothing is requested and no progress is shown, so every row keeps
        // its TITLES[0] text from the layout.
        if (user != null) {
            showProgress("加载中...");
            int user_id = user.getId();
            String user_token = user.getToken();

            RequestManager.fetchUserPrivacySettingV2(getActivity(), user_id, user_token, new Response.Listener<ResultPrivacySetting>() {
                @Override
                public void onResponse(ResultPrivacySetting result) {
                    hideProgress();
                    if (result != null) {
                        try {
                            if (result.getErrorCode() == 0) {
                                // All six labels are first set from the current indices, then
                                // overwritten below for each type the server returns. Types absent
                                // from the reply keep their previous index.
                                tvFavoirteSetting.setText(PrivacySettingDialogFragment.TITLES[current1]);
                                tvContentListSetting.setText(PrivacySettingDialogFragment.TITLES[current2]);
                                tvTopicSetting.setText(PrivacySettingDialogFragment.TITLES[current3]);
                                tvPictureSetting.setText(PrivacySettingDialogFragment.TITLES[current4]);
                                tvPingFenSetting.setText(PrivacySettingDialogFragment.TITLES[current5]);
                                tvThreeFavouriteSetting.setText(PrivacySettingDialogFragment.TITLES[current6]);

                                List<PrivacySetting> list = result.getSettings();

                                // Example: a reply of [{type 3, value 2}] sets current3 to 2,
                                // stores 2 under "user_topic_privacy_key" and shows TITLES[2] on
                                // the topic row. The other five rows keep their earlier index.
                                // Types outside 1 to 6 fall through every branch and are ignored.
                                if (list.size() > 0) {
                                    for (PrivacySetting privacySetting : list) {
                                        if (privacySetting.getType() == 1) {
                                            current1 = privacySetting.getValue();
                                            SharedPreferencesUtil.putInt(getActivity(), "user_favorite_privacy_key", privacySetting.getValue());
                                            tvFavoirteSetting.setText(PrivacySettingDialogFragment.TITLES[current1]);
                                        } else if (privacySetting.getType() == 2) {
                                            current2 = privacySetting.getValue();
                                            SharedPreferencesUtil.putInt(getActivity(), "user_content_list_privacy_key", privacySetting.getValue());
                                            tvContentListSetting.setText(PrivacySettingDialogFragment.TITLES[current2]);
                                        } else if (privacySetting.getType() == 3) {
                                            current3 = privacySetting.getValue();
                                            SharedPreferencesUtil.putInt(getActivity(), "user_topic_privacy_key", privacySetting.getValue());
                                            tvTopicSetting.setText(PrivacySettingDialogFragment.TITLES[current3]);
                                        } else if (privacySetting.getType() == 4) {
                                            current4 = privacySetting.getValue();
                                            SharedPreferencesUtil.putInt(getActivity(), "user_picture_privacy_key", privacySetting.getValue());
                                            tvPictureSetting.setText(PrivacySettingDialogFragment.TITLES[current4]);
                                        } else if (privacySetting.getType() == 5) {
                                            current5 = privacySetting.getValue();
                                            SharedPreferencesUtil.putInt(getActivity(), "user_pingfen_privacy_key", privacySetting.getValue());
                                            tvPingFenSetting.setText(PrivacySettingDialogFragment.TITLES[current5]);
                                        } else if (privacySetting.getType() == 6) {
                                            current6 = privacySetting.getValue();
                                            SharedPreferencesUtil.putInt(getActivity(), "user_three_favorite_privacy_key", privacySetting.getValue());
                                            tvThreeFavouriteSetting.setText(PrivacySettingDialogFragment.TITLES[current6]);
                                        }
                                    }
                                }

                            } else {
                                // A non-zero error code shows the server's message, or the generic
                                // load-error text when that message is empty.
                                if (TextUtils.isEmpty(result.getErrors())) {
                                    showToast(getUserPrivacySettingLoadError());
                                } else {
                                    showToast(result.getErrors());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Progress is hidden on both the success and error paths, so the loading view
                    // never stays up after a reply.
                    hideProgress();
                    onLoadUserPrivacySettingErrorResponse(error);
                }
            });
        }
    }

    /**
     * @description 提交隐私设置修改
     */
    public void doUpdateSetting(final int type, final int value) {
        final User user = AccountUtil.getSignInUser(getActivity());
        // As in load, nothing is posted when no user is signed in, and the user gets no message.
        if (user != null) {
            int user_id = user.getId();
            String user_token = user.getToken();

            RequestManager.postPrivacySettingV2(getActivity(), user_id, user_token, type, value, new Response.Listener<ErrorCode>() {
                @Override
                public void onResponse(ErrorCode result) {
                    if (result != null) {
                        try {
                            if (result.getErrorCode() == 0) {
                                // The local index, the cache and the label change only after the
                                // server returns error code 0. A rejected change leaves the row as
                                // it was.
                                updateCurrentByType(type, value);
                                showToast("修改成功");
                            } else {
                                if (TextUtils.isEmpty(result.getErrors())) {
                                    // An empty server message falls back to the same default text
                                    // that load uses.
                                    showToast(getUserPrivacySettingLoadError());
                                } else {
                                    showToast(result.getErrors());
                                }
                            }
                        } catch (Exception e) {
                            // If applying the result throws, for example when value has no TITLES
                            // entry, "修改失败" is shown even though the server accepted the change.
                            e.printStackTrace();
                            showToast("修改失败");
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    String error_desc = getUpdatePrivacySettingError(error);
                    // A network failure shows a toast only when getUpdatePrivacySettingError
                    // returns non-empty text; otherwise it is silent.
                    if (!TextUtils.isEmpty(error_desc)) {
                        showToast(error_desc);
                    }
                }
            });
        }
    }

    /**
     * @param type
     * @param value
     * @description 更新当前
     */
    private void updateCurrentByType(int type, int value) {
        // Mirrors the per-type branch in load. Each case stores value as that row's index, writes
        // it under the same preference key load uses, and relabels the row from TITLES. An unknown
        // type matches no case and changes nothing.
        switch (type) {
            case TYPE_FAVORITE:
                current1 = value;
                SharedPreferencesUtil.putInt(getActivity(), "user_favorite_privacy_key", value);
                tvFavoirteSetting.setText(PrivacySettingDialogFragment.TITLES[current1]);
                break;
            case TYPE_CONTENT_LIST:
                current2 = value;
                SharedPreferencesUtil.putInt(getActivity(), "user_content_list_privacy_key", value);
                tvContentListSetting.setText(PrivacySettingDialogFragment.TITLES[current2]);
                break;
            case TYPE_TOPIC:
                current3 = value;
                SharedPreferencesUtil.putInt(getActivity(), "user_topic_privacy_key", value);
                tvTopicSetting.setText(PrivacySettingDialogFragment.TITLES[current3]);
                break;
            case TYPE_PICTURE:
                current4 = value;
                SharedPreferencesUtil.putInt(getActivity(), "user_picture_privacy_key", value);
                tvPictureSetting.setText(PrivacySettingDialogFragment.TITLES[current4]);
                break;
            case TYPE_PING_FEN:
                current5 = value;
                SharedPreferencesUtil.putInt(getActivity(), "user_pingfen_privacy_key", value);
                tvPingFenSetting.setText(PrivacySettingDialogFragment.TITLES[current5]);
                break;
            case TYPE_THREE_FAVORITE:
                current6 = value;
                SharedPreferencesUtil.putInt(getActivity(), "user_three_favorite_privacy_key", value);
                tvThreeFavouriteSetting.setText(PrivacySettingDialogFragment.TITLES[current6]);
                break;
        }
    }
}
