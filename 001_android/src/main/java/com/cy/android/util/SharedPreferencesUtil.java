/*
 * Stores and reads app settings through one private SharedPreferences file whose handle is kept in
 * the static field pref. Every accessor first checks pref and, if it is still null, calls init
 * with the given Context, so whichever call comes first opens the file and later calls reuse it.
 * Writes go through an Editor and apply(), so a new value is visible to readers at once while the
 * disk write happens in the background. Most readers return a fixed fallback when the Context is
 * null, and the key constants name the entries that callers pass in.
 */
package com.cy.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.cy.android.model.MessageCount;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class SharedPreferencesUtil {

    /**
     * Shared by all accessors and filled lazily by init. Nothing in this class resets it, so once
     * it is set, the Context passed to later calls is not used to open the file. It is public and
     * static, so code outside this class can read or replace it.
     */
    public static SharedPreferences pref = null;
    /**
     * Name passed to getSharedPreferences. Changing it would point every key at a different file,
     * which starts out empty.
     */
    private static final String PREFERENCES_NAME = "com.cy.android";

    /**
     * Collapses the two orientation flags into one of three modes. An isScreenVertical of 0 takes
     * precedence and gives 0; otherwise an isReadVertical of 0 gives 1 and any other value gives
     * 2. Example: (1, 0) returns 1, (1, 1) returns 2 and (0, 1) returns 0. Non-zero inputs other
     * than 1 behave like 1.
     */
    public static int convertReadMode(int isScreenVertical, int isReadVertical) {
        if (isScreenVertical == 0) {
            return 0;
        }
        if (isReadVertical == 0) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * These key strings are the names actually persisted on the device. Renaming a constant is
     * harmless, but editing its string value makes data already stored under the old string
     * unreachable.
     */
    public static final String READ_MODE0_READ_KEY = "read_mode0_read_key";
    public static final String READ_MODE0_SCREEN_KEY = "read_mode0_screen_key";
    public static final String READ_MODE1_READ_KEY = "read_mode1_read_key";
    public static final String READ_MODE1_SCREEN_KEY = "read_mode1_screen_key";
    /**
     * Screen and read values share the numbers 0 and 1, so which meaning applies depends only on
     * the key the value is stored under.
     */
    public static final int READ_MODE_VALUE_READ_LAND = 0; // 竖屏，横着读
    public static final int READ_MODE_VALUE_READ_PORT = 1; // 竖屏，竖着读
    public static final int READ_MODE_VALUE_SCREEN_PORT = 1; // 手机竖屏
    public static final int READ_MODE_VALUE_SCREEN_LAND = 0; // 手机横屏

    /**
     * Writes 1 under both READ_MODE1 keys, which equals READ_MODE_VALUE_SCREEN_PORT and
     * READ_MODE_VALUE_READ_PORT; passing those two values to convertReadMode gives 2. These are
     * two separate applies, not one batched edit.
     */
    public static void initReadMode1(Context context) {
        SharedPreferencesUtil.putInt(context, READ_MODE1_SCREEN_KEY, 1);
        SharedPreferencesUtil.putInt(context, READ_MODE1_READ_KEY, 1);
    }

    /**
     * Joins the elements with commas and no spaces, so ["a", "b", "c"] becomes "a,b,c". A null
     * list and an empty list both give "". The counter i exists only to skip the separator before
     * the first element, and a null element is appended as the text "null".
     */
    public static String list2String(List<String> list) {
        if (list == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        int i = 0;
        Iterator<String> iterator = list.iterator();
        while (iterator.hasNext()) {
            String string = iterator.next();
            if (i > 0) {
                sb.append(",");
            }
            sb.append(string);
            ++i;
        }
        return sb.toString();
    }

    /**
     * Reverses list2String by splitting on commas. Null or empty input returns a new empty
     * ArrayList; otherwise the result is the fixed-size list from Arrays.asList, so callers cannot
     * add or remove elements. String.split drops trailing empty strings, so "a,b," gives [a, b]
     * while "a,,b" keeps its empty middle entry. An element that itself held a comma comes back as
     * two entries.
     */
    public static List<String> string2List(String list) {
        List<String> lists = new ArrayList<String>();
        if (!TextUtils.isEmpty(list)) {
            String[] split = list.split(",");
            lists = Arrays.asList(split);
        }
        return lists;
    }

    public static final int DELAY_UPDATE = 180000;

    public static final String ZZID_KEY = "zzid_key";
    public static final String ZZID_TMP_KEY = "zzid_tmp_key";
    public static final String DEVICE_ID_KEY = "device_id_key";
    public static final String MAC_ADDRESS_KEY = "mac_address_key";

    public static final String BRIGHTNESS_KEY = "brightness_key";
    public static final String BRIGHTNESS_MODE_KEY = "brightness_mode_key";
    public static final String ACCESS_TOKEN_KEY = "access_token_key";
    public static final String ABSOLUTE_DISPLAY_WIDTH_KEY = "absolute_display_width_key";
    public static final String ABSOLUTE_DISPLAY_HEIGHT_KEY = "absolute_display_height_key";
    public static final String NIGHT_MODE_KEY = "ngith_mode_key";
    public static final String SCREEN_ORIENTATION_KEY = "screen_orientation_key";
    public static final String HIDE_VIRTUAL_KEY_44_KEY = "hide_virtual_key_44_key";
    public static final String WHITE_BG_ON_READER_KEY = "white_bg_on_reader_key";
    public static final String SHOW_READER_INFO_KEY = "show_reader_info_key";
    public static final String KEEP_SCREEN_ON_KEY = "keep_screen_on_key";
    public static final String SHOW_READER_HINT_KEY = "show_reader_hint_key";
    public static final String BIG_IMAGE_CUT_CONTROL_KEY = "big_image_cut_control_key";
    public static final String USE_VOLUME_PAGE_CONTROL_KEY = "use_volume_page_control_key";
    public static final String AUTO_DOWNLOAD_ON_WIFI_KEY = "auto_download_on_wifi_key";
    public static final String FIRST_READ_DIVIDE_KEY = "first_read_divide_key";
    public static final String FIRST_READ_IMAGE_MERGE_KEY = "first_read_image_merge_key";
    public static final String NEED_EXPORT_AND_LOAD_COMIC_KEY = "need_export_and_load_comic_key";
    public static final String SHOW_COMIC_DETAIL_HINT_KEY = "show_comic_detail_hint_key";
    public static final String SHOW_FAVORITE_DIALOG_KEY = "show_favorite_dialog_key";
    public static final String SAVE_TOPIC_DRAFT = "save_topic_draft";
    public static final String VERSION_CODE_KEY = "version_code_key";
    public static final String GUIDE_KEY = "guide_key";
    public static final String USE_RIGHT_TO_LEFT_CONTROL_KEY = "use_right_to_left_control_key";

    public static final String NEW_MY_HINT_KEY = "new_my_hint_key";
    public static final String NEW_DAY_HINT_KEY = "new_day_hint_key";

    public static final String UP_COUNT_KEY = "up_count_key";

    public static final String MY_MESSAGES_COUNT_KEY = "my_messages_count_key";
    public static final String MY_TOPICS_COUNT_KEY = "my_topics_count_key";
    public static final String USER_FOLLOWERS_COUNT_KEY = "user_followers_count_key";

    public static final String TOPIC_NEW_TIP_PIC_KEY = "topic_new_tip_pic_key";
    public static final String TOPIC_NEW_TIP_COMIC_KEY = "topic_new_tip_comic_key";
    public static final String TOPIC_NEW_TIP_FACE_KEY = "topic_new_tip_face_key";
    public static final String TOPIC_DETAIL_NEW_TIP_PIC_KEY = "topic_detail_new_tip_pic_key";
    public static final String TOPIC_DETAIL_NEW_TIP_COMIC_KEY = "topic_detail_new_tip_comic_key";
    public static final String TOPIC_DETAIL_NEW_TIP_FACE_KEY = "topic_detail_new_tip_face_key";

    public static final String TOPIC_DETAIL_NEW_TIP_ALL_COUNT_KEY = "topic_detail_new_tip_all_count_key";


    public static final String CHECK_UPDATE_KEY = "check_update_key";
    public static final String USER_KEY = "user_key";
    public static final String UNREAD_MESSAGE_COUNT_KEY = "unread_message_count_key";

    public static final String QQ_ACCESS_TOKEN_KEY = "qq_access_token_key";
    public static final String QQ_OPEN_ID_KEY = "qq_open_id_key";
    public static final String COMMENT_INTERNAL_KEY = "comment_internal_key";

    public static final String TEST0_KEY = "test0_key";
    public static final String NOTIFICATION_SYSTEM_KEY = "notification_system_key";
    public static final String NOTIFICATION_OFFICIAL_KEY = "notification_official_key";
    public static final String NOTIFICATION_FAVORITE_UPDATE_KEY = "notification_favorite_update_key";
    public static final String NOTIFICATION_CIDIAN_KEY = "notification_cidian_key";
    public static final String NOTIFICATION_OTHER_COMMENTS_KEY = "notification_other_comments_key";
    public static final String NOTIFICATION_FAVORITE_TOPIC_UPDATE_KEY = "notification_favorite_topic_update_key";
    public static final String FAVORITE_TOPIC_UPDATE_UNREAD_COUNT = "favorite_topic_update_unread_count";

    public static final String DEVICEID_KEY = "deviceid_key";
    public static final String FEEDBACK_INTERNAL_KEY = "feedback_internal_key";
    public static final String FAVORITE_CONTENT_LISTS_INTERNAL_KEY = "favorite_content_lists_internal_key";
    public static final String FAVORITES_INTERNAL_KEY = "favorites_internal_key";
    public static final String DEVICE_INTERNAL_KEY = "device_internal_key";
    public static final String UNREAD_COUNT_INTERNAL_KEY = "unread_count_internal_key";
    public static final String INFORM_MSG_UNREAD_COUNT = "inform_msg_unread_count";
    public static final String SYSTEM_MSG_UNREAD_COUNT = "system_msg_unread_count";
    public static final String MY_TOPICS_INTERNAL_KEY = "my_topics_internal_key";
    public static final String TOPIC_TYPES_INTERNAL_KEY = "topic_types_internal_key";
    public static final String TOPICS_RESULT_INTERNAL_KEY = "topics_result_internal_key";
    public static final String TAB_INDEX_INTERNAL_KEY = "tab_index_internal_key";
    public static final String TAB_NAME_INTERNAL_KEY = "tab_name_internal_key";
    public static final String USER_TAB_INDEX_INTERNAL_KEY = "user_tab_index_internal_key";
    public static final String INFO_UPDATE_KEY = "info_update_key";
    public static final String HOMEPAGE_V2_UPDATE_KEY = "homepage_v2_update_key";
    public static final String UMENG_MESSAGE_ALIAS_KEY = "umeng_message_alias_key";

    public static final String ABOUT_RED = "about_red_dot";

    public static final String SHOP_INFO = "shop_info";
    public static final String SHOP_TAB_INFO = "shop_tab_info";

    public static final String NOT_FIRST_ZHUIZHI_SHOP_KEY = "not_first_zhuizhui_shop_key";
    public static final String NOT_FIRST_MY_SHOP_KEY = "not_first_my_shop_key";
    public static final String NOT_FIRST_GAME_HOT_KEY = "not_first_game_hot_key";
    public static final String NOT_FIRST_TAB_SHOP_KEY = "not_first_tab_shop_key";
    public static final String USER_PINGFEN_PRIVACY_KEY = "user_pingfen_privacy_key";
    public static final String USER_TOPIC_PRIVACY_KEY = "user_topic_privacy_key";
    public static final String USER_PICTURE_PRIVACY_KEY = "user_picture_privacy_key";
    public static final String USER_FAVORITE_PRIVACY_KEY = "user_favorite_privacy_key";
    public static final String USER_CONTENT_LIST_PRIVACY_KEY = "user_content_list_privacy_key";
    public static final String GUIDE_VERSION = "guide_version";
    public static final String COMIC_RECOMMEND_KEY = "comic_recommend_key";
    public static final String POST_IMG_CHECKED_COUNT = "checked_count";

    // 阅读设置
    public static final String READ_HAND_TYPE_KEY = "read_hand_type";
    public static final String READ_PORT_MODE_KEY = "read_port_mode_key";

    public static final String NEW_DAY_ZERO_POINT = "new_day_zero_point";

    public static final String LAUNCH_APP_STAR_TIME = "launch_app_start_time";

    public static final String SEARCH_PAGE_UPDATE_KEY = "search_page_update_key";
    public static final String UNZIP_LOCAL_READ_GUIDE_KEY = "unzip_local_read_guide_key";

    public static final String THE_LAST_ARTICLE_UPDATE_TIME = "articles_top_time";
    public static final String UNREAD_ARTICLE_COUNT = "unread_article_count";

    public static final String UN_FIRST_LAUNCHER_KEY = "un_first_launcher_key";
    public static final String USE_SYSTEM_BRIGHTNESS_KEY = "user_brightness_key";
    // >>>拉取分段的规则<<<<
    public static final String READ_SECTION_COUNT_TO_SHOW = "read_section_count_to_show";
    public static final String SECTION_AD_SHOW_POSITION = "section_ad_show_position";
    public static final String SECTION_AD_SHOW_MAX_TIMES = "section_ad_show_max_times";

    // 开屏动画需要用到的时间
    public static final String SPLASH_STAR_TIME = "splash_start_time";
    public static final String SPLASH_SUCCESS_TIME = "splash_success_time";
    public static final String SPLASH_THIRD_TIMEOUT = "splash_third_timeout";
    public static final String SPLASH_INTERVAL = "splash_interval";
    public static final String SPALSH_STEP2_TIMEOUT = "spalsh_step2_timeout";
    public static final String SPLASH_AD_RANK = "splash_ad_rank";
    public static final String BRIGHTNESS_PROGRESS_POSTION_KEY = "brightness_progress_position";
    public static final String BRIGHTNESS_PROGRESS_KEY = "brightness_progress";

    // 弹幕设置
    public static final String SHOW_DANMU = "show_danmu";

    public static final String DAILY_TASK = "daily_task";

    // 绑定邮箱间隔
    public static final String BIND_EMAIL_HINT = "bind_email_hint";
    public static final String TOPIC_COMMENT_SEQUENCE = "topic_comment_sequence";

    /**
     * Opens the file if needed, then writes one int. There is no null check on context here, so
     * the first call made while pref is unset must receive a usable Context.
     */
    public static void putInt(Context context, String key, int value) {
        if (null == pref) {
            init(context);
        }
        Editor mEditor = pref.edit();
        mEditor.putInt(key, value);
        mEditor.apply();
    }

    /**
     * Writes the same value under every key in one editor, so all keys change together with a
     * single apply. An empty key list applies an empty edit. The value comes before the keys
     * because a varargs parameter must be last.
     */
    public static void putInts(Context context, int value, String... key) {
        if (null == pref) {
            init(context);
        }
        Editor mEditor = pref.edit();
        for (int i = 0; i < key.length; i++) {
            mEditor.putInt(key[i], value);
        }
        mEditor.apply();
    }

    /**
     * Returns 0 both for a null Context and for a key that was never written, so the caller cannot
     * tell the two cases apart.
     */
    public static int getInt(Context context, String key) {
        int i = 0;
        if (null != context) {
            if (null == pref) {
                init(context);
            }
            i = pref.getInt(key, 0);
        }
        return i;
    }

    /**
     * The default_value parameter doubles as the result. It is overwritten by the stored value
     * when a Context is given and returned unchanged for a null Context, so getInt(null, k, 5)
     * returns 5.
     */
    public static int getInt(Context context, String key, int default_value) {
        if (null != context) {
            if (null == pref) {
                init(context);
            }
            default_value = pref.getInt(key, default_value);
        }
        return default_value;
    }

    public static void putString(Context context, String key, String value) {
        if (null == pref) {
            init(context);
        }
        Editor mEditor = pref.edit();
        mEditor.putString(key, value);
        mEditor.apply();
    }

    /**
     * A null Context and a missing key both give the empty string.
     */
    public static String getString(Context context, String key) {
        String str = "";
        if (context == null) {
            return str;
        }
        if (null == pref) {
            init(context);
        }
        str = pref.getString(key, "");
        return str;
    }

    /**
     * @param context 上下文对象
     * @param key     要写入的key
     * @param value   要写入的值
     */
    public static void putLong(Context context, String key, long value) {
        if (null == pref) {
            init(context);
        }
        Editor mEditor = pref.edit();
        mEditor.putLong(key, value);
        mEditor.apply();
    }

    /**
     * Opens the file in MODE_PRIVATE. Each accessor calls this lazily, and calling it directly
     * replaces the current pref handle.
     */
    public static void init(Context context) {
        pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static long getLong(Context context, String key) {
        long value = 0;
        if (context == null) {
            return 0;
        }
        if (null == pref) {
            init(context);
        }
        value = pref.getLong(key, 0);
        return value;
    }

    /**
     * With a null Context this returns 0, not defValue; defValue is used only when the file has no
     * entry for key.
     */
    public static long getLong(Context context, String key, long defValue) {
        long value = 0;
        if (context == null) {
            return 0;
        }
        if (null == pref) {
            init(context);
        }
        value = pref.getLong(key, defValue);
        return value;
    }

    /**
     * Unlike putInt, a null Context is ignored and nothing is written.
     */
    public static void putBoolean(Context context, String key, boolean value) {
        if (null == context) {
            return;
        }
        if (null == pref) {
            init(context);
        }
        Editor mEditor = pref.edit();
        mEditor.putBoolean(key, value);
        mEditor.apply();
    }

    /**
     * @param context context; nothing is written when null
     * @param value   boolean value
     * @param key     strings key
     */
    public static void putBooleans(Context context, boolean value, String... key) {
        if (null == context) {
            return;
        }
        if (null == pref) {
            init(context);
        }
        Editor mEditor = pref.edit();
        for (int i = 0; i < key.length; i++) {
            mEditor.putBoolean(key[i], value);
        }
        mEditor.apply();
    }

    /**
     * A missing key and a null Context both read as false.
     */
    public static boolean getBoolean(Context context, String key) {
        boolean value = false;
        if (null != context) {
            if (null == pref) {
                init(context);
            }
            value = pref.getBoolean(key, false);
        }
        return value;
    }

    /**
     * A null Context returns false regardless of defaultValue.
     */
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        boolean value = false;
        if (null == context) {
            return value;
        }
        if (null == pref) {
            init(context);
        }
        value = pref.getBoolean(key, defaultValue);
        return value;
    }

    /**
     * Results come back in the same order as the keys, each false when missing. A null Context
     * returns null instead of an array, so callers must check before indexing.
     */
    public static boolean[] getBooleans(Context context, String... key) {
        boolean[] value = null;
        if (null == context) {
            return value;
        }
        if (null == pref) {
            init(context);
        }
        value = new boolean[key.length];
        for (int i = 0; i < key.length; i++) {
            value[i] = pref.getBoolean(key[i], false);
        }
        return value;
    }

    /**
     * Missing keys take defaultValue. For example, keys {a, b} with only a stored as false and
     * defaultValue true give {false, true}. A null Context again returns null.
     */
    public static boolean[] getBooleans(Context context, boolean defaultValue, String... key) {
        boolean[] value = null;
        if (null == context) {
            return value;
        }
        if (null == pref) {
            init(context);
        }
        value = new boolean[key.length];
        for (int i = 0; i < key.length; i++) {
            value[i] = pref.getBoolean(key[i], defaultValue);
        }
        return value;
    }

    public static void putFloat(Context context, String key, float value) {
        if (null == pref) {
            init(context);
        }
        Editor mEditor = pref.edit();
        mEditor.putFloat(key, value);
        mEditor.apply();
    }

    /**
     * A missing key and a null Context both give 0f.
     */
    public static float getFloat(Context context, String key) {
        float value = 0;
        if (null != context) {
            if (null == pref) {
                init(context);
            }
            value = pref.getFloat(key, 0);
        }
        return value;
    }

    /**
     * A null Context returns 0f, not defValue.
     */
    public static float getFloat(Context context, String key, float defValue) {
        float value = 0;
        if (null == context) {
            return value;
        }
        if (null == pref) {
            init(context);
        }
        value = pref.getFloat(key, defValue);
        return value;
    }

    /**
     * Builds the unread-message counter from the JSON stored under UNREAD_MESSAGE_COUNT_KEY using
     * Gson. When nothing is stored, getString returns "" and Gson yields null for empty input, so
     * the fallback below applies; a null Context takes the same fallback. Malformed JSON is not
     * caught here, so Gson's exception reaches the caller.
     */
    public static MessageCount getMessageCount(Context context) {
        MessageCount count = null;
        if (null != context) {
            String json_content = SharedPreferencesUtil.getString(context, SharedPreferencesUtil.UNREAD_MESSAGE_COUNT_KEY);
            Gson gson = new Gson();
            count = gson.fromJson(json_content, MessageCount.class);
        }
        // Guarantees a non-null result with total and unread set to 0, so callers can read the
        // counts without a null check.
        if (count == null) {
            count = new MessageCount();
            count.setTotal(0);
            count.setUnread(0);
        }
        return count;
    }

    /**
     * Resets seven *_INTERNAL_KEY long values in one edit and one apply. It writes 0 rather than
     * removing the keys, so getLong(context, key, defValue) afterwards returns 0 instead of
     * defValue for them. FAVORITE_CONTENT_LISTS_INTERNAL_KEY and the other internal keys not
     * listed here keep their values.
     */
    public static void clearAllInternal(Context context) {
        if (null == pref) {
            init(context);
        }
        Editor mEditor = pref.edit();
        mEditor.putLong(FEEDBACK_INTERNAL_KEY, 0);
        mEditor.putLong(FAVORITES_INTERNAL_KEY, 0);
        mEditor.putLong(DEVICE_INTERNAL_KEY, 0);
        mEditor.putLong(UNREAD_COUNT_INTERNAL_KEY, 0);
        mEditor.putLong(MY_TOPICS_INTERNAL_KEY, 0);
        mEditor.putLong(COMMENT_INTERNAL_KEY, 0);
        mEditor.putLong(TOPIC_TYPES_INTERNAL_KEY, 0);
        mEditor.apply();
    }

    /**
     * Deletes the entry, so later reads of key return whichever default the getter supplies;
     * clearAllInternal, by contrast, stores 0.
     */
    public static void remove(Context context, String key) {
        if (null == pref) {
            init(context);
        }
        Editor mEditor = pref.edit();
        mEditor.remove(key);
        mEditor.apply();
    }
}
