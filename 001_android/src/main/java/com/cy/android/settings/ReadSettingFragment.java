/*
 * Builds the reader settings screen and keeps each control in step with values stored through
 * SharedPreferencesUtil. onCreate reads the fragment arguments and the night-mode flag.
 * onCreateView inflates the layout and wires every row and checkbox, and each checkbox listener
 * writes its boolean under a fixed key. onActivityCreated shows or hides the read-mode rows,
 * onStart recalculates the cache size, and onResume reloads every stored value into the controls.
 * Orientation, page-turn mode and the two read-mode slots are chosen through child dialog
 * fragments and stored by the public doSelect methods. Two AsyncTasks measure and clear the image
 * loader's disk cache, and onDestroyView cancels them.
 */
package com.cy.android.settings;

import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.cy.android.BaseFragment;
import com.cy.android.R;
import com.cy.android.event.AfterChangeNightModeEvent;
import com.cy.android.event.SignChangedEvent;
import com.cy.android.fragment.ReadModeDialogFragment;
import com.cy.android.fragment.ReaderOrientationDialogFragment;
import com.cy.android.fragment.ReaderPortModeDialogFragment;
import com.cy.android.model.SignResponse;
import com.cy.android.model.User;
import com.cy.android.util.AccountUtil;
import com.cy.android.util.BaseUtil;
import com.cy.android.util.HintUtils;
import com.cy.android.util.StoragePathUtil;
import com.cy.android.util.RequestManager;
import com.cy.android.util.SharedPreferencesUtil;
import com.cy.android.util.UmengUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

/**
 * 阅读设置
 */
public class ReadSettingFragment extends BaseFragment implements
        View.OnClickListener {


    /**
     * Each *_first flag is cleared by the first callback of its checkbox listener, and only later
     * callbacks are passed to UmengUtil. So if onResume's restore of the stored value fires the
     * listener first, that restore is not reported.
     */
    private boolean l2r_first = true;
    /**
     * Holds the running or last cache-size task, so loadCacheSize can tell from its status whether
     * a new one may start. It is nulled in onDestroyView.
     */
    private AsyncTaskCacheSize asyncTaskCacheSize;
    /**
     * Holds the running or last cache-clearing task, so onClick starts only one at a time. It is
     * nulled in onDestroyView.
     */
    private ClearCacheAsyncTask clearCacheAsyncTask;
    private CheckBox checkBox;
    private CheckBox whiteCheckBox;
    private CheckBox nightModeCheckBox;
    private CheckBox volumeCheckBox;
    private CheckBox right2LeftCheckBox;
    private CheckBox bigImageCutCheckBox;
    private CheckBox hideVirtualKey44CheckBox;
    private CheckBox readerSystemBrightnessCheckBox;

    private CheckBox keepScreenOnCheckBox;

    private TextView tvClearCache;


    private TextView tvReadePortMode;
    private View viewPortMode;
    private TextView tvReaderOrientation;

    private View viewReadMode0;
    private TextView tvReadMode0;
    private View viewReadMode1;
    private TextView tvReadMode1;
    private View viewL2R;
    private View viewBigImageCut;
    private ScrollView scrollView;


    /**
     * The index is the `which` that doSelectReadMode receives: 0 is landscape, 1 is portrait with
     * horizontal page turning, 2 is portrait with vertical page turning.
     */
    public static final String[] READ_MODES = new String[]{"横屏",
            "竖屏横向翻页", "竖屏纵向翻页"};
    /**
     * The index is the value stored under screen_orientation_key. 1 is portrait, which matches the
     * text updateReaderOrientation picks.
     */
    public static final String[] READER_ORIENTATIONS = new String[]{"横屏", "竖屏"};
    /**
     * The index is the value stored under read_port_mode_key: 0 is horizontal swiping and 1 is
     * vertical swiping.
     */
    public static final String[] READER_PORT_MODES = new String[]{"横向翻页(左右滑动)", "竖向翻页(上下滑动)"};

    /**
     * doSelectReadMode writes 0 here for landscape and 1 for portrait.
     */
    private int read_mode0_screen; // 第一个阅读竖屏横屏
    /**
     * 0 means horizontal and 1 means vertical page turning. updateReadMode reads it only when the
     * matching screen value is not 0.
     */
    private int read_mode0_read; // 阅读方式

    private int read_mode1_screen; // 第二个阅读竖屏横屏
    private int read_mode1_read; // 阅读方式
    /**
     * Mirrors read_port_mode_key. It is refreshed in onResume and doSelectReaderPortMode, and
     * passed to the dialog as the current choice.
     */
    private int read_port_mode;
    /**
     * Mirrors screen_orientation_key. It is refreshed in onResume and doSelectReaderOrientation,
     * and passed to the dialog as the current choice.
     */
    private int reader_orientation;

    /**
     * Read in onCreate, so onCreateView can preset the night-mode checkbox before it attaches that
     * box's listener.
     */
    boolean night_mode;


    private StoragePathUtil folderSizeCalculator;


    private boolean volume_first = true;

    private boolean hideVirtualKey44_first = true;

    private boolean port_mode_first = true;

    private boolean big_image_cut_first = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDont_stop_imageloader(true);
        folderSizeCalculator = StoragePathUtil.getInstance();
        // The key is spelled "ngith_mode_key" and must match the key the night-mode listener
        // writes, or the stored state would not be read back.
        night_mode = SharedPreferencesUtil.getBoolean(getActivity(), "ngith_mode_key");
        // Becomes -1 when there are no arguments or no read_mode_type entry. updateReadModeType
        // later uses it to decide which read-mode rows are shown.
        read_mode_type = getArguments() != null ? getArguments().getInt("read_mode_type", -1) : -1;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Removes any views already in the container before inflating. The inflate call passes
        // false, so the new layout is not attached to the container here.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        v = inflater.inflate(R.layout.fragment_read_setting, container,
                false);
        updateByDarkView(v);
        initProgressLayout(v);

        scrollView = (ScrollView) v.findViewById(R.id.scrollview);

        initTitleView(v, this, onTestSettingLongClickListener,
                R.string.title_read_setting);
        v.findViewById(R.id.back).setOnClickListener(this);


        initReadModeSettings(v);

        initL2RSettings(v);

        initBigImageCutSettings(v);


        // 显示阅读信息
        v.findViewById(R.id.setting_show_reader_info).setOnClickListener(this);
        checkBox = (CheckBox) v
                .findViewById(R.id.setting_show_reader_info_checkbox);
        // A tap on the row calls toggle in onClick, which also lands in this listener. So the
        // preference is written whether the row or the box itself is tapped.
        checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                SharedPreferencesUtil.putBoolean(getActivity(),
                        "show_reader_info_key", isChecked);
            }
        });

        // 白色背景
        v.findViewById(R.id.setting_white_reader_bg).setOnClickListener(
                this);
        whiteCheckBox = (CheckBox) v
                .findViewById(R.id.setting_white_reader_bg_checkbox);
        whiteCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                SharedPreferencesUtil.putBoolean(getActivity(),
                        "white_bg_on_reader_key", isChecked);
            }
        });


        // 是否使用音量键翻页
        v.findViewById(R.id.setting_use_volume_page_control).setOnClickListener(
                this);
        volumeCheckBox = (CheckBox) v
                .findViewById(R.id.setting_use_volume_page_control_checkbox);
        volumeCheckBox
                .setOnCheckedChangeListener(new OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        SharedPreferencesUtil.putBoolean(getActivity(),
                                "use_volume_page_control_key", isChecked);
                        // The hint toast appears only when volume paging is turned on, not when it
                        // is turned off.
                        if (isChecked) {
                            showToast(R.string.use_volume_page_control_hint);
                        }
                        // This first callback only clears the flag, so the change is not passed to
                        // UmengUtil.readerVolume.
                        if (volume_first) {
                            volume_first = false;
                        } else {
                            UmengUtil.readerVolume(getActivity(), isChecked);
                        }
                    }
                });


        // 横屏/竖屏
        tvReaderOrientation = (TextView) v.findViewById(R.id.setting_reader_orientation_status);
        v.findViewById(R.id.setting_reader_orientation).setOnClickListener(this);

        // 翻页方式
        tvReadePortMode = (TextView) v.findViewById(R.id.setting_reader_port_mode_status);
        viewPortMode = v.findViewById(R.id.setting_reader_port_mode);
        viewPortMode.setOnClickListener(this);


        // 使用系统亮度
        v.findViewById(R.id.setting_user_system_brightness).setOnClickListener(
                this);
        readerSystemBrightnessCheckBox = (CheckBox) v
                .findViewById(R.id.setting_use_system_brightness_checkbox);
        readerSystemBrightnessCheckBox
                .setOnCheckedChangeListener(new OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        SharedPreferencesUtil.putBoolean(getActivity(),
                                "user_brightness_key", isChecked);
                    }
                });

        // 隐藏虚拟键
        v.findViewById(R.id.setting_hide_virtual_key_44).setOnClickListener(
                this);
        hideVirtualKey44CheckBox = (CheckBox) v
                .findViewById(R.id.setting_hide_virtual_key_44_checkbox);
        hideVirtualKey44CheckBox
                .setOnCheckedChangeListener(new OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        SharedPreferencesUtil.putBoolean(getActivity(),
                                "hide_virtual_key_44_key", isChecked);
                        if (hideVirtualKey44_first) {
                            hideVirtualKey44_first = false;
                        } else {
                            UmengUtil.readerHideVirtualKey44(getActivity(),
                                    isChecked);
                        }
                    }
                });

        // 屏幕常亮
        v.findViewById(R.id.setting_kepp_screen_on).setOnClickListener(
                this);
        keepScreenOnCheckBox = (CheckBox) v
                .findViewById(R.id.setting_kepp_screen_on_checkbox);
        keepScreenOnCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                SharedPreferencesUtil.putBoolean(getActivity(),
                        "keep_screen_on_key", isChecked);
            }
        });

        // 夜间模式
        v.findViewById(R.id.setting_night_mode).setOnClickListener(
                this);
        nightModeCheckBox = (CheckBox) v
                .findViewById(R.id.setting_night_mode_checkbox);
        // The stored state is applied before the listener is attached, so building the view does
        // not toast, restyle or post an event.
        nightModeCheckBox.setChecked(night_mode);
        nightModeCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Order of steps: store the new value, show the hint, restyle this screen's view,
                // then post AfterChangeNightModeEvent so code subscribed to the event can react.
                SharedPreferencesUtil.putBoolean(getActivity(), "ngith_mode_key", isChecked);
                showToast(HintUtils.getNightModeHint(isChecked));
                updateByNightMode(isChecked, v, getActivity());
                EventBus.getDefault().post(new AfterChangeNightModeEvent(isChecked));
            }
        });


        // 清除缓存
        v.findViewById(R.id.setting_clear_cache).setOnClickListener(this);
        tvClearCache = (TextView) v.findViewById(R.id.setting_clear_cache_text);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the read-mode row views already exist when their visibility
        // is set.
        updateReadModeType();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The size is recalculated each time the fragment starts, and loadCacheSize skips this if
        // a size task is still running.
        loadCacheSize();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUpdateTagAndItemTag(true);
        boolean show_reader_info = SharedPreferencesUtil.getBoolean(getActivity(),
                "show_reader_info_key");
        // setChecked calls the listener only when the state actually changes. In that case the
        // same value is written back, and for boxes with a *_first flag that flag is consumed.
        checkBox.setChecked(show_reader_info);

        boolean white_reader_bg = SharedPreferencesUtil.getBoolean(getActivity(),
                "white_bg_on_reader_key");
        whiteCheckBox.setChecked(white_reader_bg);


        boolean user_volume_page_control = SharedPreferencesUtil
                .getBoolean(
                        getActivity(),
                        "use_volume_page_control_key"
                );
        volumeCheckBox.setChecked(user_volume_page_control);


        read_mode0_screen = SharedPreferencesUtil.getInt(getActivity(), "read_mode0_screen_key");
        read_mode0_read = SharedPreferencesUtil.getInt(getActivity(), "read_mode0_read_key");
        // updateReadMode turns the stored screen and read pair into the label text for the first
        // slot.
        updateReadMode(tvReadMode0, read_mode0_screen, read_mode0_read);


        read_mode1_screen = SharedPreferencesUtil.getInt(getActivity(), "read_mode1_screen_key");
        read_mode1_read = SharedPreferencesUtil.getInt(getActivity(), "read_mode1_read_key");
        updateReadMode(tvReadMode1, read_mode1_screen, read_mode1_read);

        read_port_mode = SharedPreferencesUtil.getInt(getActivity(), "read_port_mode_key");
        // Besides the label, this shows or hides the left-to-right row depending on the mode.
        updateReadPortMode(read_port_mode);

        reader_orientation = SharedPreferencesUtil.getInt(getActivity(), "screen_orientation_key");
        updateReaderOrientation(reader_orientation);

        boolean use_system_brightness = SharedPreferencesUtil.getBoolean(
                getActivity(), "user_brightness_key");
        readerSystemBrightnessCheckBox.setChecked(use_system_brightness);


        boolean hide_virtual_key_44 = SharedPreferencesUtil.getBoolean(
                getActivity(), "hide_virtual_key_44_key");
        hideVirtualKey44CheckBox.setChecked(hide_virtual_key_44);


        boolean right_to_left = SharedPreferencesUtil.getBoolean(getActivity(),
                "use_right_to_left_control_key");
        // Restoring this box does not change whether its row is visible; updateReadPortMode
        // controls that.
        right2LeftCheckBox.setChecked(right_to_left);


        boolean big_image_cut = SharedPreferencesUtil.getBoolean(getActivity(),
                "big_image_cut_control_key");
        bigImageCutCheckBox.setChecked(big_image_cut);

        boolean keep_screen_on = SharedPreferencesUtil.getBoolean(getActivity(), "keep_screen_on_key");
        keepScreenOnCheckBox.setChecked(keep_screen_on);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // cancel(true) asks the task to stop. A cancelled AsyncTask runs onCancelled instead of
        // onPostExecute, so the progress and label code does not run once the view is gone.
        if (asyncTaskCacheSize != null) {
            asyncTaskCacheSize.cancel(true);
            // Nulling the field lets the next loadCacheSize or clear-cache tap create a fresh
            // task.
            asyncTaskCacheSize = null;
        }
        if (clearCacheAsyncTask != null) {
            clearCacheAsyncTask.cancel(true);
            clearCacheAsyncTask = null;
        }
    }

    /**
     * Only looks up the two read-mode rows and registers their clicks; their text is filled in
     * later by onResume.
     */
    private void initReadModeSettings(View view) {
        // 阅读设置1
        viewReadMode0 = view.findViewById(R.id.setting_read_mode0);
        viewReadMode0.setOnClickListener(this);
        tvReadMode0 = (TextView) view.findViewById(R.id.setting_read_mode0_status);

        // 阅读设置2
        viewReadMode1 = view.findViewById(R.id.setting_read_mode1);
        viewReadMode1.setOnClickListener(this);
        tvReadMode1 = (TextView) view.findViewById(R.id.setting_read_mode1_status);

    }


    /**
     * -1 shows both read-mode rows, 0 shows only the first and 1 shows only the second. Any other
     * value leaves both rows as the layout set them.
     */
    int read_mode_type = -1;

    private void updateReadModeType() {
        // With -1 the two rows keep their top and center backgrounds. With a single row, that row
        // gets the center background and the other row is hidden with GONE.
        switch (read_mode_type) {
            case -1:
                viewReadMode0.setVisibility(View.VISIBLE);
                updateBackground(viewReadMode0, R.drawable.btn_setting_top);
                viewReadMode1.setVisibility(View.VISIBLE);
                updateBackground(viewReadMode1, R.drawable.btn_setting_center);
                break;
            case 0:
                viewReadMode0.setVisibility(View.VISIBLE);
                updateBackground(viewReadMode0, R.drawable.btn_setting_center);
                viewReadMode1.setVisibility(View.GONE);
                break;
            case 1:
                viewReadMode0.setVisibility(View.GONE);
                viewReadMode1.setVisibility(View.VISIBLE);
                updateBackground(viewReadMode1, R.drawable.btn_setting_center);
                break;
        }
    }

    /**
     * setBackgroundResource can replace the view's padding with the drawable's own padding. So the
     * four values are saved first and put back after the swap.
     */
    private void updateBackground(View view, int resId) {
        int left = view.getPaddingLeft();
        int top = view.getPaddingTop();
        int right = view.getPaddingRight();
        int bottom = view.getPaddingBottom();
        view.setBackgroundResource(resId);
        view.setPadding(left, top, right, bottom);
    }

    private void initBigImageCutSettings(View view) {
        viewBigImageCut = view.findViewById(R.id.setting_big_image_cut);
        viewBigImageCut.setOnClickListener(this);
        bigImageCutCheckBox = (CheckBox) view
                .findViewById(R.id.setting_big_image_cut_checkbox);
        bigImageCutCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                SharedPreferencesUtil.putBoolean(getActivity(), "big_image_cut_control_key", isChecked);
                // This first callback only clears the flag; later changes go to
                // UmengUtil.readerBigImageCut.
                if (big_image_cut_first) {
                    big_image_cut_first = false;
                } else {
                    UmengUtil.readerBigImageCut(getActivity(),
                            isChecked);
                }
            }
        });
    }

    private void initL2RSettings(View view) {
        viewL2R = view.findViewById(R.id.setting_left_to_right_control);
        viewL2R.setOnClickListener(this);
        right2LeftCheckBox = (CheckBox) view
                .findViewById(R.id.setting_left_to_right_control_checkbox);
        right2LeftCheckBox
                .setOnCheckedChangeListener(new OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // The key says right_to_left even though the row and field names say L2R;
                        // this key is the one onResume reads back.
                        SharedPreferencesUtil
                                .putBoolean(
                                        getActivity(),
                                        "use_right_to_left_control_key",
                                        isChecked);
                        if (l2r_first) {
                            l2r_first = false;
                        } else {
                            UmengUtil.readerL2R(getActivity(), isChecked);
                        }
                    }
                });
    }

    private void updateReaderOrientation(int orientation) {
        // Any value other than 1 shows landscape. For example, a stored 0 or 2 both display 横屏.
        tvReaderOrientation.setText(orientation == 1 ? "竖屏" : "横屏");
    }

    private void updateReadPortMode(int mode) {
        // Only 1 shows the vertical label. The left-to-right row stays visible only for exactly 0,
        // so a stored 2 shows the horizontal label but hides that row.
        tvReadePortMode.setText(mode == 1 ? R.string.set_read_port_mode1 : R.string.set_read_port_mode0);
        viewL2R.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
    }


    private void updateReadMode(TextView tv, int read_mode_screen, int read_mode_read) {
        int resId;
        // Screen 0 means landscape whatever the read value is. Otherwise the read value picks the
        // type: (1, 0) gives type_1 and (1, 1) gives type_2, matching READ_MODES indices 1 and 2.
        if (read_mode_screen == 0) {
            resId = R.string.set_read_mode_type_0;
        } else if (read_mode_read == 0) {
            resId = R.string.set_read_mode_type_1;
        } else {
            resId = R.string.set_read_mode_type_2;
        }
        tv.setText(resId);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            // A tap on the title scrolls the settings list back to the top.
            case R.id.title:
                if (scrollView != null) {
                    scrollView.smoothScrollTo(0, 0);
                }
                break;
            case R.id.back:
                // getActivity is null once the fragment is detached, so the check avoids a cast on
                // null.
                if (getActivity() != null) {
                    ((ReadSettingActivity) getActivity()).back();
                }
                break;
            case R.id.setting_reader_orientation:
                showReaderOrientationDialog(READER_ORIENTATIONS, reader_orientation);
                break;
            case R.id.setting_reader_port_mode:
                showReaderPortModeDialog(READER_PORT_MODES, read_port_mode);
                break;
            case R.id.setting_read_mode0:
                // The stored pair is turned into a single index to preselect in the dialog. The
                // last argument tells the dialog which slot, 0 or 1, the choice belongs to.
                showReadModeDialog(READ_MODES, SharedPreferencesUtil.convertReadMode(read_mode0_screen, read_mode0_read), 0);
                break;
            case R.id.setting_read_mode1:
                showReadModeDialog(READ_MODES, SharedPreferencesUtil.convertReadMode(read_mode1_screen, read_mode1_read), 1);
                break;
            case R.id.setting_big_image_cut:
                // Toggling the checkbox fires its listener, so a row tap stores the value exactly
                // as a tap on the box would.
                bigImageCutCheckBox.toggle();
                break;
            case R.id.setting_left_to_right_control:
                right2LeftCheckBox.toggle();
                break;
            case R.id.setting_use_volume_page_control:
                volumeCheckBox.toggle();
                break;
            case R.id.setting_hide_virtual_key_44:
                hideVirtualKey44CheckBox.toggle();
                break;
            case R.id.setting_show_reader_info:
                checkBox.toggle();
                break;
            case R.id.setting_kepp_screen_on:
                keepScreenOnCheckBox.toggle();
                break;
            case R.id.setting_white_reader_bg:
                whiteCheckBox.toggle();
                break;
            case R.id.setting_night_mode:
                nightModeCheckBox.toggle();
                break;
            case R.id.setting_user_system_brightness:
                readerSystemBrightnessCheckBox.toggle();
                break;
            case R.id.setting_clear_cache:
                // An AsyncTask instance can run only once, so a new one is created both when none
                // exists and when the last one has finished.
                if (clearCacheAsyncTask == null) {
                    clearCacheAsyncTask = new ClearCacheAsyncTask();
                    clearCacheAsyncTask.execute(0);
                } else if (clearCacheAsyncTask.getStatus() == Status.FINISHED) {
                    clearCacheAsyncTask = new ClearCacheAsyncTask();
                    clearCacheAsyncTask.execute(0);
                } else {
                    // If the previous clearing task is still pending or running, the tap only
                    // writes a log line.
                    Log.d("", "处理中...");
                }
                break;
            default:
                break;
        }
    }


    /**
     * Signs the user out. The local sign-in data is cleared and SignChangedEvent posted without
     * waiting for the server reply.
     */
    public void doPositiveClick() {
        String device_id = AccountUtil.getDeviceId(getActivity());
        User user = AccountUtil.getSignInUser(getActivity());
        // Stays 0 when no user is signed in, and 0 is sent as the user id.
        int user_id = 0;
        if (user != null) {
            user_id = user.getId();
        }
        // The response listener acts only when the error code is 0, and then passes the shop
        // display setting to updateShopInfo. It may run after the local sign-in data has already
        // been cleared below.
        RequestManager.postSignOutV2(getActivity(), user_id, device_id, new Listener<SignResponse>() {
            @Override
            public void onResponse(SignResponse response) {
                if (response.getErrorCode() == 0) {
                    updateShopInfo(response.getShop_display_setting());
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        BaseUtil.clearSignedInfo(getActivity());
        // Posts the sign-in change so code subscribed to SignChangedEvent can update.
        EventBus.getDefault().post(new SignChangedEvent(true, null));
        FragmentActivity fragmentActivity = getActivity();
        // Skips finishing the screen when the fragment is no longer attached.
        if (fragmentActivity != null) {
            ((SettingActivity) fragmentActivity).backResultOk();
        }
    }

    public void doNegativeClick() {

    }

    private void showReaderPortModeDialog(String[] titles, int current) {
        DialogFragment newFragment = ReaderPortModeDialogFragment.newInstance(titles, current);
        newFragment.show(getChildFragmentManager(), "reader port mode dialog");
    }

    /**
     * Order of steps: store the choice, update the field, report it, refresh the label and the
     * left-to-right row, then toast. Only 1 gets the vertical toast; every other value gets the
     * horizontal one.
     */
    public void doSelectReaderPortMode(int which, boolean showToast) {
        SharedPreferencesUtil.putInt(getActivity(), "read_port_mode_key", which);
        read_port_mode = which;
        UmengUtil.readerPortMode(getActivity(), read_port_mode);
        updateReadPortMode(read_port_mode);
        if (which == 1) {
            showToast(R.string.set_read_port_mode1);
        } else {
            showToast(R.string.set_read_port_mode0);
        }
    }

    private void showReaderOrientationDialog(String[] titles, int current) {
        DialogFragment newFragment = ReaderOrientationDialogFragment.newInstance(titles, current);
        newFragment.show(getChildFragmentManager(), "reader orientation dialog");
    }

    private void showReadModeDialog(String[] titles, int current, int type) {
        DialogFragment newFragment = ReadModeDialogFragment.newInstance(titles, current, type);
        newFragment.show(getChildFragmentManager(), "read mode dialog");
    }


    /**
     * Stores and reports the chosen orientation, refreshes its label, then toasts. 1 counts as
     * portrait, and any other value gets the landscape message.
     */
    public void doSelectReaderOrientation(int which, boolean showToast) {
        SharedPreferencesUtil.putInt(getActivity(), "screen_orientation_key", which);
        reader_orientation = which;
        UmengUtil.readerOrientation(getActivity(), which);
        updateReaderOrientation(reader_orientation);
        if (which == 1) {
            showToast(R.string.set_reader_orientation_port_success);
        } else {
            showToast(R.string.set_reader_orientation_land_success);
        }
    }

    public void doSelectReadMode(int which, int type) {
        // type picks the slot: 0 writes the read_mode0 keys and label, 1 writes the read_mode1
        // keys and label. Any other type writes nothing but still shows the toast below.
        if (type == 0) {
            switch (which) {
                // Landscape writes only the screen key, so the old read direction stays stored.
                // For example, (1, 1) becomes (0, 1), and updateReadMode still shows type_0
                // because screen is 0.
                case 0:
                    // 横屏
                    SharedPreferencesUtil.putInt(getActivity(), "read_mode0_screen_key", 0);
                    read_mode0_screen = 0;
                    break;
                // Both portrait choices write the screen and the read key together, so the pair is
                // always complete after choosing 1 or 2.
                case 1:
                    // 竖屏 左右
                    SharedPreferencesUtil.putInt(getActivity(), "read_mode0_screen_key", 1);
                    read_mode0_screen = 1;
                    SharedPreferencesUtil.putInt(getActivity(), "read_mode0_read_key", 0);
                    read_mode0_read = 0;
                    break;
                case 2:
                    // 竖屏 上下
                    SharedPreferencesUtil.putInt(getActivity(), "read_mode0_screen_key", 1);
                    read_mode0_screen = 1;
                    SharedPreferencesUtil.putInt(getActivity(), "read_mode0_read_key", 1);
                    read_mode0_read = 1;
                    break;
            }
            updateReadMode(tvReadMode0, read_mode0_screen, read_mode0_read);
        } else if (type == 1) {
            switch (which) {
                case 0:
                    // 横屏
                    SharedPreferencesUtil.putInt(getActivity(), "read_mode1_screen_key", 0);
                    read_mode1_screen = 0;
                    break;
                case 1:
                    // 竖屏 左右
                    SharedPreferencesUtil.putInt(getActivity(), "read_mode1_screen_key", 1);
                    read_mode1_screen = 1;
                    SharedPreferencesUtil.putInt(getActivity(), "read_mode1_read_key", 0);
                    read_mode1_read = 0;
                    break;
                case 2:
                    // 竖屏 上下
                    SharedPreferencesUtil.putInt(getActivity(), "read_mode1_screen_key", 1);
                    read_mode1_screen = 1;
                    SharedPreferencesUtil.putInt(getActivity(), "read_mode1_read_key", 1);
                    read_mode1_read = 1;
                    break;
            }
            updateReadMode(tvReadMode1, read_mode1_screen, read_mode1_read);
        }
        // The toast depends only on which, not on the slot. A which outside 0 to 2 stores nothing,
        // re-displays the old label and shows no toast.
        switch (which) {
            case 0:
                // 横屏
                showToast(R.string.set_read_mode_type0_success);
                break;
            case 1:
                // 竖屏 左右
                showToast(R.string.set_read_mode_type1_success);
                break;
            case 2:
                // 竖屏 上下
                showToast(R.string.set_read_mode_type2_success);
                break;
        }
    }


    /**
     * 计算缓存大小
     */
    private void loadCacheSize() {
        // Same guard as clear-cache: start a fresh task when none exists or the last one has
        // finished. A task that is still pending or running is left alone.
        if (asyncTaskCacheSize == null) {
            asyncTaskCacheSize = new AsyncTaskCacheSize();
            asyncTaskCacheSize.execute(0);
        } else if (asyncTaskCacheSize.getStatus() == Status.FINISHED) {
            asyncTaskCacheSize = new AsyncTaskCacheSize();
            asyncTaskCacheSize.execute(0);
        } else {
            Log.d("", "计算中...");
        }
    }


    /**
     * Runs the clearing off the main thread. The progress view is shown before it starts and
     * hidden after it ends.
     */
    class ClearCacheAsyncTask extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress("清除缓存中...");
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            try {
                // ImageLoader's clearDiskCache deletes its disk cache files. A thrown exception is
                // caught so the task still reaches onPostExecute.
                ImageLoader.getInstance().clearDiskCache();
                // 1 marks success and 0 marks an exception.
                return 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            hideProgress();
            showToast("缓存已清除");
            // Starts a new size calculation so the label shows the size after clearing.
            loadCacheSize();
        }
    }


    /**
     * 计算缓存大小
     */
    public class AsyncTaskCacheSize extends AsyncTask<Integer, Integer, Long> {

        /**
         * Measures the image loader's disk-cache directory through the StoragePathUtil instance
         * obtained in onCreate.
         */
        @Override
        protected Long doInBackground(Integer... params) {
            try {
                return folderSizeCalculator.cacheFolderSize(ImageLoader.getInstance().getDiskCache().getDirectory());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // -1 marks a failed measurement, and onPostExecute shows the plain label for it.
            return -1L;
        }

        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);
            // Without a size, only the plain 清除缓存 text is shown.
            if (result == -1L) {
                tvClearCache.setText("清除缓存");
            } else {
                // Formatter.formatFileSize turns the byte count into a short, human-readable size
                // with a unit, which is shown in parentheses after the label.
                tvClearCache.setText("清除缓存(" + Formatter.formatFileSize(getActivity(), result) + ")");
            }
        }
    }

}
