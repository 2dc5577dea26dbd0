package com.cy.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cy.android.checkupdate.UpdateActivity;
import com.cy.android.dialog.PostCommentPopupWindow;
import com.cy.android.js.JavaScriptinterface;
import com.cy.android.manping.GuideActivity;
import com.cy.android.model.User;
import com.cy.android.settings.AppListActivity;
import com.cy.android.settings.NotificationSettingActivity;
import com.cy.android.settings.PrivacySettingActivity;
import com.cy.android.settings.ReadSettingActivity;
import com.cy.android.settings.TextActivity;
import com.cy.android.user.SignInActivity;
import com.cy.android.user.SignUpActivity;
import com.cy.android.util.AccountUtil;
import com.cy.android.util.BaseUtil;
import com.cy.android.util.SharedPreferencesUtil;
import com.cy.android.view.SettingButton;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubs.server.StubServer;

/** Account and settings, from the 'mine' tab against the server stand-in. */
public class AccountTest extends AppTestCase {
    @Before
    public void updateCheckedToday() {
        // The daily update check has run today, so no update screen comes up by itself.
        BaseUtil.isNewDay(app, true);
    }

    @After
    public void signInStandInsCancel() {
        Tencent.openid = null;
        SsoHandler.uid = null;
        WXAPIFactory.authCode = null;
    }

    @Test
    public void signInWithEmailFromMineTab() throws Exception {
        JSONObject account = server.addUser("mei@example.com", "secret123", "小美");
        FragmentTabs tabs = mineTab();
        tabs.findViewById(R.id.rl_user_info).performClick();
        Activity signIn = next();
        type(signIn, R.id.email, "mei@example.com");
        type(signIn, R.id.password, "secret123");
        signIn.findViewById(R.id.sign_in).performClick();

        waitUntil(signIn::isFinishing);
        assertEquals(account.getInt("id"), AccountUtil.getSignInUser(app).getId());
        waitUntil(() -> text(tabs, R.id.tv_user_name).contains("小美"));
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.sign_out).getVisibility());
    }

    @Test
    public void signInShowsWhyItIsRefused() throws Exception {
        server.addUser("mei@example.com", "secret123", "小美");
        registeredDevice();
        SignInActivity signIn = launch(SignInActivity.class, null);
        String[][] cases = {
                {"mei@example.com", "12345", "请输入大于6位密码"},
                {"mei.example.com", "secret123", "请输入正确的email"},
                {"mei@example.com", "secret456", "密码错误"},
                {"nobody@example.com", "secret123", "该邮箱尚未注册"},
        };
        for (String[] c : cases) {
            type(signIn, R.id.email, c[0]);
            type(signIn, R.id.password, c[1]);
            signIn.findViewById(R.id.sign_in).performClick();
            waitUntil(() -> c[2].equals(ShadowToast.getTextOfLatestToast()));
        }
        assertNull(AccountUtil.getSignInUser(app));
        assertFalse(signIn.isFinishing());
    }

    @Test
    public void signInWithNoDeviceIdRegistersTheDeviceThenSignsIn() throws Exception {
        server.addUser("mei@example.com", "secret123", "小美");
        SignInActivity signIn = launch(SignInActivity.class, null);
        type(signIn, R.id.email, "mei@example.com");
        type(signIn, R.id.password, "secret123");
        signIn.findViewById(R.id.sign_in).performClick();

        waitUntil(signIn::isFinishing);
        assertEquals("小美", AccountUtil.getSignInUser(app).getName());
        assertTrue(lastCall("users/sign_in").contains("\"device_id\":\"" + AccountUtil.getDeviceId(app) + "\""));
    }

    @Test
    public void mineTabRefreshesTheProfileThenSignsOut() throws Exception {
        JSONObject account = signIn();
        server.users.get(account.getInt("id")).put("name", "改了名的读者");
        FragmentTabs tabs = mineTab();
        waitUntil(() -> text(tabs, R.id.tv_user_name).contains("改了名的读者"));

        tabs.findViewById(R.id.sign_out).performClick();
        pass(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> called("users/sign_out"));
        assertNull(AccountUtil.getSignInUser(app));
        assertEquals("立即登录/注册", text(tabs, R.id.tv_user_name));
        assertEquals(View.GONE, tabs.findViewById(R.id.sign_out).getVisibility());
    }

    @Test
    public void signInWithQqWeiboAndWeChat() throws Exception {
        Tencent.openid = "qq-openid";
        Tencent.accessToken = "qq-token";
        SsoHandler.uid = "weibo-uid";
        SsoHandler.token = "weibo-token";
        WXAPIFactory.authCode = "wx-code";
        registeredDevice();
        int[] buttons = {R.id.sign_in_qq, R.id.sign_in_weibo, R.id.sign_in_weixin};
        String[] names = {"QQ用户qq-openid", "微博用户weibo-uid", "微信用户wx-openid-wx-code"};
        for (int i = 0; i < buttons.length; i++) {
            BaseUtil.clearSignedInfo(app);
            SignInActivity signIn = launch(SignInActivity.class, null);
            signIn.findViewById(buttons[i]).performClick();
            if (buttons[i] == R.id.sign_in_weixin) next();
            waitUntil(() -> AccountUtil.getSignInUser(app) != null);
            assertEquals(names[i], AccountUtil.getSignInUser(app).getName());
            waitUntil(signIn::isFinishing);
        }
    }

    @Test
    public void signUpThenSetAnAvatar() throws Exception {
        registeredDevice();
        SignInActivity signIn = launch(SignInActivity.class, null);
        signIn.findViewById(R.id.title_bar_right_button).performClick();
        Activity signUp = next();
        type(signUp, R.id.email, "new@example.com");
        type(signUp, R.id.nickname, "新读者");
        type(signUp, R.id.password, "secret123");
        type(signUp, R.id.passwrod_comfirm, "secret123");
        signUp.findViewById(R.id.submit).performClick();
        waitUntil(signUp::isFinishing);
        assertTrue(signIn.isFinishing());

        Activity avatar = next();
        avatar.findViewById(R.id.image).performClick();
        pass(100);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        byte[] picture = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3};
        pickAndCrop(avatar, picture);
        avatar.findViewById(R.id.submit).performClick();

        waitUntil(avatar::isFinishing);
        User user = AccountUtil.getSignInUser(app);
        assertEquals("新读者", user.getName());
        assertArrayEquals(picture, server.uploads.get(user.getAvatar().substring(user.getAvatar().lastIndexOf('/') + 1)));
    }

    @Test
    public void signUpShowsWhyItIsRefused() throws Exception {
        server.addUser("taken@example.com", "secret123", "先来的");
        registeredDevice();
        SignUpActivity signUp = launch(SignUpActivity.class, null);
        String[][] cases = {
                {"new@example.com", "新", "secret123", "secret123", "昵称长度在2~12个字之间( ^_^ )"},
                {"new@example.com", "新读者", "12345", "12345", "密码小于六位"},
                {"new.example.com", "新读者", "secret123", "secret123", "email格式错误"},
                {"new@example.com", "新读者", "secret123", "secret456", "两个密码不一致"},
                {"taken@example.com", "新读者", "secret123", "secret123", "该邮箱已被注册"},
        };
        for (String[] c : cases) {
            type(signUp, R.id.email, c[0]);
            type(signUp, R.id.nickname, c[1]);
            type(signUp, R.id.password, c[2]);
            type(signUp, R.id.passwrod_comfirm, c[3]);
            signUp.findViewById(R.id.submit).performClick();
            waitUntil(() -> c[4].equals(ShadowToast.getTextOfLatestToast()));
        }
        assertNull(AccountUtil.getSignInUser(app));
        assertEquals(1, server.users.size());
    }

    @Test
    public void editProfileSendsOnlyWhatChanged() throws Exception {
        JSONObject account = signIn();
        FragmentTabs tabs = mineTab();
        // A birthday that was never entered is not sent with another change.
        tabs.findViewById(R.id.rl_user_info).performClick();
        Activity first = next();
        type(first, R.id.from, "上海");
        first.findViewById(R.id.title_bar_right_button).performClick();
        waitUntil(first::isFinishing);
        assertFalse(lastCall("users/update").contains("birthday"));

        tabs.findViewById(R.id.rl_user_info).performClick();
        Activity edit = next();
        type(edit, R.id.memo, "爱看漫画");
        edit.findViewById(R.id.edit_birth).performClick();
        pass(100);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(1995, 4, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pass(100);
        edit.findViewById(R.id.title_bar_right_button).performClick();

        waitUntil(edit::isFinishing);
        JSONObject stored = server.users.get(account.getInt("id"));
        assertEquals("爱看漫画", stored.getString("note"));
        assertEquals("1995年-5月-20日", stored.getString("birthday"));
        assertFalse(lastCall("users/update").contains("\"from\""));
        assertEquals("爱看漫画", AccountUtil.getSignInUser(app).getNote());

        // Edited from the own profile's header, the new name shows there on return.
        Activity profile = launch(com.cy.android.user.UserActivity.class, null);
        profile.findViewById(R.id.user_layout).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(profile).getNextStartedActivityForResult();
        Activity renamed = launch(com.cy.android.user.EditUserProfileActivity.class, opened.intent);
        type(renamed, R.id.nickname, "新名字");
        renamed.findViewById(R.id.title_bar_right_button).performClick();
        waitUntil(renamed::isFinishing);
        shadowOf(profile).receiveResult(opened.intent, shadowOf(renamed).getResultCode(), null);
        assertEquals("新名字", text(profile, R.id.user_name));
    }

    @Test
    public void emailBoundOnTheAccountPageIsKeptAndShownAtTheNextStarts() throws Exception {
        JSONObject account = signIn();
        FragmentTabs tabs = mineTab();
        tabs.findViewById(R.id.setting_bind_email).performClick();
        Activity page = next();
        assertEquals("http://account.example/users/bind_email", page.getIntent().getDataString());

        // The WebView's part: the page with the form, then the form's submits.
        String loaded = shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(loaded.contains("user_token=" + account.getString("token")));
        assertTrue(fetch(loaded).contains("name=\"email\""));
        assertTrue(fetch(loaded + "&email=").contains("请填写邮箱"));
        assertEquals(0, account.optInt("email_binded"));
        assertTrue(fetch(loaded + "&email=mei%40example.com").contains("zz.bindEmail(\"mei@example.com\", 1)"));
        assertEquals("mei@example.com", account.getString("email"));

        // The answered page calls the app's bridge.
        new JavaScriptinterface(page).bindEmail("mei@example.com", 1);
        pass(100);
        assertTrue(page.isFinishing());
        assertEquals("登录邮箱mei@example.com已绑定", text(tabs, R.id.tv_bind_email));
        mineTab();
        waitUntil(() -> AccountUtil.getSignInUser(app).isEmailBinded());
        assertEquals("登录邮箱mei@example.com已绑定", text(mineTab(), R.id.tv_bind_email));
    }

    @Test
    public void mineTabRowsOpenTheirScreens() throws Exception {
        FragmentTabs tabs = mineTab();
        assertEquals(View.GONE, tabs.findViewById(R.id.setting_privacy).getVisibility());
        assertEquals(View.GONE, tabs.findViewById(R.id.setting_bind_email).getVisibility());
        Object[][] rows = {
                {R.id.my_message, SignInActivity.class}, {R.id.my_favourite, SignInActivity.class},
                {R.id.setting_about, TextActivity.class}, {R.id.setting_disclaimers, TextActivity.class},
                {R.id.setting_qq_qun, AppListActivity.class}, {R.id.setting_guide, GuideActivity.class},
                {R.id.setting_read, ReadSettingActivity.class}, {R.id.setting_notification, NotificationSettingActivity.class},
        };
        for (Object[] row : rows) {
            tabs.findViewById((Integer) row[0]).performClick();
            assertEquals(((Class<?>) row[1]).getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        tabs.findViewById(R.id.setting_check_update).performClick();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(UpdateActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        tabs.findViewById(R.id.setting_feedback).performClick();
        pass(100);
        assertNotNull(tabs.getSupportFragmentManager().findFragmentById(R.id.content));
    }

    @Test
    public void mineTabPreferences() throws Exception {
        FragmentTabs tabs = mineTab();
        tabs.findViewById(R.id.setting_night_mode).performClick();
        tabs.findViewById(R.id.setting_auto_download_on_wifi).performClick();
        assertTrue(SharedPreferencesUtil.getBoolean(app, "ngith_mode_key"));
        assertTrue(SharedPreferencesUtil.getBoolean(app, "auto_download_on_wifi_key"));
        tabs.findViewById(R.id.setting_clear_cache).performClick();
        waitUntil(() -> "缓存已清除".equals(ShadowToast.getTextOfLatestToast()));

        // The download folder dialog does not outlive the tab: it is gone when the user comes back.
        tabs.findViewById(R.id.setting_download_dir_select).performClick();
        pass(100);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        tabs.mTabHost.setCurrentTabByTag(FragmentTabs.MAIN_TAB_MAIN);
        pass(100);
        tabs.mTabHost.setCurrentTabByTag(FragmentTabs.MAIN_TAB_ACCOUNT);
        pass(100);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void qqGroupsLoadTheNextPageAtTheEnd() throws Exception {
        Activity groups = launch(AppListActivity.class, null);
        ListView list = (ListView) groups.findViewById(R.id.listview);
        waitUntil(() -> list.getCount() == 20);
        list.setSelection(19);
        waitUntil(() -> list.getCount() == 25);
        assertTrue(lastCall("qq_groups/list").contains("\"page\":2"));
    }

    @Test
    public void readSettingsAreKeptOnTheDevice() throws Exception {
        Activity read = launch(ReadSettingActivity.class, null);
        read.findViewById(R.id.setting_reader_orientation).performClick();
        pass(100);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        read.findViewById(R.id.setting_use_volume_page_control).performClick();

        assertEquals("竖屏", text(read, R.id.setting_reader_orientation_status));
        assertEquals(1, SharedPreferencesUtil.getInt(app, "screen_orientation_key"));
        assertTrue(SharedPreferencesUtil.getBoolean(app, "use_volume_page_control_key"));
    }

    @Test
    public void notificationSwitchGoesBackWhenThePostFails() throws Exception {
        registeredDevice();
        Activity screen = launch(NotificationSettingActivity.class, null);
        waitUntil(() -> SharedPreferencesUtil.getBoolean(app, "notification_system_key"));
        SettingButton system = (SettingButton) screen.findViewById(R.id.setting_system_checkbox);
        screen.findViewById(R.id.setting_system).performClick();
        waitUntil(system::isEnabled);
        assertFalse(system.isChecked());
        assertFalse(SharedPreferencesUtil.getBoolean(app, "notification_system_key", true));

        AccountUtil.updateDeviceId(app, "");
        screen.findViewById(R.id.setting_system).performClick();
        waitUntil(system::isEnabled);
        assertEquals("操作失败", ShadowToast.getTextOfLatestToast());
        assertFalse(system.isChecked());
    }

    @Test
    public void privacySettingsLoadAndChangeEachType() throws Exception {
        JSONObject account = signIn();
        JSONObject privacy = new JSONObject().put("5", 1).put("6", 2);
        server.users.get(account.getInt("id")).put("privacy", privacy);
        Activity screen = launch(PrivacySettingActivity.class, null);
        waitUntil(() -> "完全隐藏".equals(text(screen, R.id.setting_my_favorite_status)));
        assertEquals("互相关注可见", text(screen, R.id.setting_pinfen_status));
        assertEquals(1, SharedPreferencesUtil.getInt(app, "user_pingfen_privacy_key"));

        screen.findViewById(R.id.setting_my_favorite).performClick();
        pass(100);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        waitUntil(() -> "完全公开".equals(text(screen, R.id.setting_my_favorite_status)));
        assertEquals(0, privacy.getInt("6"));
        assertEquals(1, SharedPreferencesUtil.getInt(app, "user_pingfen_privacy_key"));
    }

    @Test
    public void aRejectedTokenIsNotTakenForTheUser() throws Exception {
        JSONObject account = signIn();
        String stale = account.getString("token");
        account.put("token", "signed-in-elsewhere");
        Activity edit = launch(com.cy.android.user.EditUserProfileActivity.class, null);
        type(edit, R.id.memo, "不会保存");
        edit.findViewById(R.id.title_bar_right_button).performClick();
        waitUntil(() -> "请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());

        // Commenting on an article with it signs out and opens sign-in (the article area answers
        // a_comment/create; here only its token check).
        server.method("a_comment/create", c -> {
            c.user();
            return StubServer.ok();
        });
        Intent comment = new Intent(app, PostCommentPopupWindow.class).putExtra("id", "1")
                .putExtra("user_id", account.getInt("id")).putExtra("user_token", stale);
        Activity popup = launch(PostCommentPopupWindow.class, comment);
        type(popup, R.id.content, "好看");
        popup.findViewById(R.id.submit).performClick();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(SignInActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(AccountUtil.getSignInUser(app));
    }

    /** The app's main screen on its 'mine' tab, once its start-up has registered the device. */
    private FragmentTabs mineTab() throws Exception {
        FragmentTabs tabs = launch(FragmentTabs.class, null);
        tabs.mTabHost.setCurrentTabByTag(FragmentTabs.MAIN_TAB_ACCOUNT);
        waitUntil(() -> tabs.findViewById(R.id.rl_user_info) != null && !AccountUtil.getDeviceId(app).isEmpty());
        return tabs;
    }

    /** A device the stand-in knows, stored as the app's start-up stores it. */
    private void registeredDevice() throws Exception {
        int id = server.nextId();
        server.devices.put(id, new JSONObject().put("id", id));
        AccountUtil.updateDeviceId(app, String.valueOf(id));
    }

    /** The user picks a picture in the gallery and the crop app writes the square it cut. */
    private void pickAndCrop(Activity activity, byte[] cropped) throws Exception {
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(output.getPath()).toPath(), cropped);
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
    }

    /** A page as a WebView gets it (through the proxy, as the app's requests go). */
    private static String fetch(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    private String lastCall(String method) {
        String last = null;
        for (String call : server.calls) if (call.startsWith(method + " ")) last = call;
        assertNotNull("no " + method, last);
        return last;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
