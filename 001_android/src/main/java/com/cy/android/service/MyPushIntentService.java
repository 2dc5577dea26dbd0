/*
 * Receives push messages, picks a tap target for each and, if the user's notification switches
 * allow its builder id, shows it as an expandable text notification. onCreate caches the
 * NotificationManager in nm, which onMessage later posts through. onMessage parses the payload and
 * records the click with UTrack. It then chooses an Intent from after_open and, for go_custom,
 * from the custom string; some branches also update stored counters or post EventBus events.
 * getShowNotification filters by builder id, and BigTextNotification builds the notification that
 * is posted under that same id.
 */
package com.cy.android.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.cy.android.FragmentTabs;
import com.cy.android.R;
import com.cy.android.event.AfterAddMultiFavoritesEvent;
import com.cy.android.event.UpdateFanBubbleEvent;
import com.cy.android.event.UpdateUnreadMessageCountEvent;
import com.cy.android.model.MessageCount;
import com.cy.android.util.BaseUtil;
import com.cy.android.util.SharedPreferencesUtil;
import com.cy.android.util.UmengUtilV3;
import com.cy.android.util.UriUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;
import com.umeng.update.UmengUpdateAgent;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class MyPushIntentService extends UmengBaseIntentService {

    private static final String TAG = MyPushIntentService.class.getName();

    @Override
    public void onCreate() {
        super.onCreate();
        // nm must be set here before any message arrives, since onMessage posts through it without
        // a null check.
        nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        super.onMessage(context, intent);
        try {
            String message = intent.getStringExtra("body");
            UMessage msg = new UMessage(new JSONObject(message));
            UTrack.getInstance(context).trackMsgClick(msg);

            // requestIntent stays null for go_activity and for any unknown after_open value, and a
            // null intent means no notification is posted below.
            Intent requestIntent = null;
            if (msg.after_open.equals("go_app")) {
                requestIntent = new Intent(context, FragmentTabs.class);
            } else if (msg.after_open.equals("go_url")) {
                requestIntent = UriUtil.getHttpUrlIntent(context, msg.url);
            } else if (msg.after_open.equals("go_activity")) {
                // go_activity opens nothing
            } else if (msg.after_open.equals("go_custom")) {
                if ("checkupdate".equals(msg.custom)) {
                    // Clears the stored update check before asking for a silent full (non-delta)
                    // update, then opens the main tabs.
                    BaseUtil.clearCheckUpdate(getApplicationContext());
                    UmengUpdateAgent.setDeltaUpdate(false);
                    UmengUpdateAgent.silentUpdate(context);
                    requestIntent = new Intent(context, FragmentTabs.class);
                } else if ("reply".equals(msg.custom)) {
                    // A reply raises the stored unread count by one and saves it back as JSON; for
                    // example, a stored unread of 3 becomes 4. The event hands the same updated
                    // object to subscribers.
                    BaseUtil.clearUnreadCountInternal(getApplicationContext());
                    BaseUtil.clearCommentInternal(getApplicationContext());
                    MessageCount messageCount = SharedPreferencesUtil
                            .getMessageCount(getApplicationContext());
                    messageCount.setUnread(messageCount.getUnread() + 1);
                    Gson gson = new Gson();
                    String json_content = gson.toJson(messageCount);
                    SharedPreferencesUtil.putString(getApplicationContext(),
                            "unread_message_count_key", json_content);
                    EventBus.getDefault().post(new UpdateUnreadMessageCountEvent(messageCount));
                    requestIntent = DownloadUtil.openOrCreateApp(this, "goto_where", msg.custom,
                            false);
                    // reply, system and inform all open the personalAccount tab at user tab index
                    // 0; only reply also changes the unread count.
                    requestIntent.putExtra("tab_name_internal_key",
                            "personalAccount");
                    requestIntent.putExtra("user_tab_index_internal_key", 0);
                } else if ("system".equals(msg.custom)) {
                    requestIntent = DownloadUtil.openOrCreateApp(this, "goto_where", msg.custom,
                            false);
                    requestIntent.putExtra("tab_name_internal_key",
                            "personalAccount");
                    requestIntent.putExtra("user_tab_index_internal_key", 0);
                } else if ("inform".equals(msg.custom)) {
                    requestIntent = DownloadUtil.openOrCreateApp(this, "goto_where", msg.custom,
                            false);
                    requestIntent.putExtra("tab_name_internal_key",
                            "personalAccount");
                    requestIntent.putExtra("user_tab_index_internal_key", 0);
                } else if ("follow".equals(msg.custom)) {
                    // follow flags the fan bubble and opens the personalAccount tab without a user
                    // tab index.
                    EventBus.getDefault().post(new UpdateFanBubbleEvent(true));
                    requestIntent = new Intent(context, FragmentTabs.class);
                    requestIntent.putExtra("tab_name_internal_key",
                            "personalAccount");
                } else if ("main".equals(msg.custom)) {
                    requestIntent = new Intent(context, FragmentTabs.class);
                } else if (msg.custom.toLowerCase().startsWith("zzcomic")) {
                    if (msg.custom.toLowerCase().contains("rc.com")) {
                        // Links containing rc.com also record a comic detail source statistic
                        // before the link is opened.
                        UmengUtilV3.comicDetailSourceStatistic(getApplicationContext(),
                                20);
                    }
                    requestIntent = DownloadUtil.openOrCreateApp(this, "goto_url", msg.custom,
                            false);
                    EventBus.getDefault().post(new AfterAddMultiFavoritesEvent());
                } else if (msg.custom.toLowerCase().startsWith("http")) {
                    requestIntent = DownloadUtil.openOrCreateApp(this, "goto_url", msg.custom,
                            false);
                } else {
                    requestIntent = new Intent(context, FragmentTabs.class);
                }

            }

            // The builder id is used as the preference filter key, the notification id and the
            // PendingIntent request code, so a new message with the same builder id replaces the
            // earlier notification.
            boolean showNotification = getShowNotification(context, msg.builder_id);
            if (requestIntent != null && showNotification) {
                nm.notify(msg.builder_id, BigTextNotification(context, msg, msg.builder_id,
                        requestIntent));
            }

        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(context, e);
        }
    }

    /**
     * Reads the user's notification switches, which NotificationSettingFragment writes, and
     * returns false only when a switched-off category covers this builder id. Index 0 turns off
     * builder id 1, index 1 turns off ids 4, 5, 6, 7, 9 and 10, and index 2 turns off ids 2 and 8.
     * For example, with the system switch off, builder id 5 returns false while 3 returns true. A
     * null array, or a shorter one, leaves the missing categories enabled.
     */
    private boolean getShowNotification(Context context, int builder_id) {
        boolean[] notifications = SharedPreferencesUtil.getBooleans(context, true,
                new String[]{"notification_favorite_update_key",
                "notification_system_key",
                "notification_other_comments_key",
                "notification_official_key"});

        boolean showNotification = true;
        if (notifications != null) {
            if (notifications.length > 0) {
                if (!notifications[0]) {
                    if (builder_id == 1) {
                        showNotification = false;
                    }
                }
            }
            if (notifications.length > 1) {
                if (!notifications[1]) {
                    if (builder_id == 4
                            || builder_id == 5
                            || builder_id == 6
                            || builder_id == 7
                            || builder_id == 9
                            || builder_id == 10) {
                        showNotification = false;
                    }
                }
            }
            if (notifications.length > 2) {
                if (!notifications[2]) {
                    if (builder_id == 2
                            || builder_id == 8) {
                        showNotification = false;
                    }
                }
            }
        }
        return showNotification;
    }

    // 多行文本通知
    private Notification BigTextNotification(final Context context, UMessage msg,
            int reqeustCode, Intent intent) {
        // Each DEFAULT_* bit is added only when the message asks for that effect, so a message
        // with none of them gets defaults of 0.
        int builder_id = reqeustCode;
        int flags = 0;
        if (msg.play_lights) {
            flags |= Notification.DEFAULT_LIGHTS;
        }
        if (msg.play_sound) {
            flags |= Notification.DEFAULT_SOUND;
        }
        if (msg.play_vibrate) {
            flags |= Notification.DEFAULT_VIBRATE;
        }
        NotificationCompat.BigTextStyle mBigTextStyle = new NotificationCompat.BigTextStyle();
        mBigTextStyle.bigText(msg.text);
        mBigTextStyle.setBigContentTitle(msg.title);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(msg.title)
                .setContentText(msg.text)
                .setSmallIcon(R.drawable.notification_icon)
                .setAutoCancel(true)
                .setPriority(1000)
                .setDefaults(flags)
                .setStyle(mBigTextStyle);
        if (Build.VERSION.SDK_INT >= 19) {
            // drop any earlier PendingIntent with this request code before creating a new one
            PendingIntent resultPendingIntent = PendingIntent.getActivity(context,
                    builder_id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            resultPendingIntent.cancel();
        }
        // FLAG_UPDATE_CURRENT makes an existing PendingIntent with this request code take the new
        // intent's extras, so a tap opens the latest target.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, builder_id,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(resultPendingIntent);

        return builder.build();
    }

    /**
     * Set in onCreate and used only by onMessage.
     */
    private NotificationManager nm;
}
