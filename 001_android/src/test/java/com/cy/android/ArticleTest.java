package com.cy.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.cy.android.article.ArticleDetailActivity;
import com.cy.android.dialog.PostCommentPopupWindow;
import com.cy.android.download.HttpService;
import com.cy.android.event.BindEmailEvent;
import com.cy.android.js.JavaScriptinterface;
import com.cy.android.manping.ImagesPreviewActivity;
import com.cy.android.model.Articles;
import com.cy.android.model.Welfare;
import com.cy.android.pingfen.FavouriteTabLayoutActivity;
import com.cy.android.user.EditUserProfileActivity;
import com.cy.android.user.SignInActivity;
import com.cy.android.util.AccountUtil;
import com.cy.android.util.SharedPreferencesUtil;
import com.cy.android.util.StoragePathUtil;
import com.cy.android.v2.InformationActivity;
import com.cy.android.view.ViewPager;
import com.cy.android.welfare.WelfareImageActivity;
import com.google.gson.Gson;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.Tencent;

import de.greenrobot.event.EventBus;
import master.flame.danmaku.ui.widget.DanmakuView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/** Articles, web pages and pictures, against the server stand-in. */
public class ArticleTest extends AppTestCase {
    private static final String VIDEO_URL = "http://www.comicsite.example/video/150";

    /** The detail screen as a feed row or a related row opens it. */
    private ArticleDetailActivity open(int id) throws Exception {
        return open(id, "http://www.comicsite.example/new/" + id);
    }

    private ArticleDetailActivity open(int id, String url) throws Exception {
        Intent intent = new Intent(app, ArticleDetailActivity.class);
        intent.putExtra("article_id", id);
        intent.putExtra("url", url);
        ArticleDetailActivity activity = launch(ArticleDetailActivity.class, intent);
        waitUntil(() -> activity.findViewById(R.id.iv_loading).getVisibility() == View.GONE);
        return activity;
    }

    /** The comment row at data index i, laid out. */
    private static View row(Activity activity, int i) {
        ListView list = activity.findViewById(R.id.listview);
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    /** The text of the list's empty state. */
    private static String emptyText(Activity activity) {
        ViewGroup zero = activity.findViewById(R.id.zero_rl);
        assertEquals(View.VISIBLE, zero.getVisibility());
        for (int i = 0; i < zero.getChildCount(); i++) {
            if (zero.getChildAt(i) instanceof TextView) return ((TextView) zero.getChildAt(i)).getText().toString();
        }
        return null;
    }

    private String lastCall(String method) {
        String found = null;
        for (String call : server.calls) if (call.startsWith(method + " ")) found = call;
        return found;
    }

    /** Opens the popup the activity started for a result, taps the view, hands the result back. */
    private void choose(Activity activity, int viewId, int gridPosition) throws Exception {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Activity popup = launch(Class.forName(request.intent.getComponent().getClassName()).asSubclass(Activity.class), request.intent);
        if (gridPosition < 0) {
            popup.findViewById(viewId).performClick();
        } else {
            GridView grid = popup.findViewById(viewId);
            grid.performItemClick(grid.getAdapter().getView(gridPosition, null, grid), gridPosition, gridPosition);
        }
        shadowOf(activity).receiveResult(request.intent, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
    }

    /** Answers the question on screen with its positive button. */
    private void confirm() {
        pass(10);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pass(10);
    }

    private WebViewActivity page(String url) throws Exception {
        return launch(WebViewActivity.class, new Intent(app, WebViewActivity.class).setData(Uri.parse(url)));
    }

    /** Calls the stand-in's API as the app does (through the proxy setting). */
    private void api(String method, String params) throws Exception {
        URL url = new URL("http://api.comics.example/request.php?method=" + method + "&params=" + URLEncoder.encode(params, "UTF-8"));
        try (InputStream in = url.openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("\"error_code\":0"));
        }
    }

    // Reading an article.

    @Test
    public void readsBodyCommentsAndRelatedArticles() throws Exception {
        // The second comment quotes one whose writer is anonymous.
        server.data.getJSONObject("article_comments").getJSONArray("101").getJSONObject(1).put("reply", new JSONObject().put("content", "前排"));
        ArticleDetailActivity activity = open(101);
        WebView body = activity.findViewById(R.id.webview);
        assertEquals("http://www.comicsite.example/new/101", shadowOf(body).getLastLoadedUrl());
        assertEquals("热门评论(1)", text(row(activity, 0), R.id.tv_floor_total));
        assertEquals("全部评论(2)", text(row(activity, 1), R.id.tv_floor_total));
        assertEquals("这一话路飞太帅了", text(row(activity, 1), R.id.tv_comment_content));
        assertEquals("引用:\n前排", text(row(activity, 1), R.id.tv_reply_content));
        ViewGroup related = activity.findViewById(R.id.more_article_linear);
        assertEquals(3, related.getChildCount());
        assertEquals("《进击的巨人》完结特别企划：回顾十年", text(related.getChildAt(0), R.id.title));
        // A related page whose address says "video" but which is no video still shows its body.
        related.getChildAt(1).performClick();
        Activity next = next();
        waitUntil(() -> next.findViewById(R.id.webview).getVisibility() == View.VISIBLE);
        assertEquals("http://www.comicsite.example/videos/151", shadowOf((WebView) next.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void linksInTheBodyOpenTheAppsOwnScreens() throws Exception {
        WebView body = open(101).findViewById(R.id.webview);
        WebViewClient client = shadowOf(body).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(body, "http://www.comic-site.example/new/102"));
        Intent article = shadowOf(app).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("http://www.comic-site.example/new/102", article.getStringExtra("url"));
        client.shouldOverrideUrlLoading(body, "http://www.comic-site.example/mp/11");
        assertEquals("zzcomic://mp.com/11", shadowOf(app).getNextStartedActivity().getDataString());
        client.shouldOverrideUrlLoading(body, "http://comic-site.example/topic/7");
        assertEquals("zzComic://T.com/7", shadowOf(app).getNextStartedActivity().getDataString());
    }

    // Article actions.

    @Test
    public void signedInReaderLikesTheArticleAndAComment() throws Exception {
        signIn();
        ArticleDetailActivity activity = open(101);
        View header = (View) activity.findViewById(R.id.webview).getParent();
        activity.findViewById(R.id.like_badger_layout).findViewById(R.id.iv_like).performClick();
        waitUntil(() -> text(header, R.id.tv_like_count).equals("54"));
        assertTrue(lastCall("article/up").contains("\"id\":101"));
        row(activity, 1).findViewById(R.id.iv_like).performClick();
        waitUntil(() -> text(row(activity, 1), R.id.tv_like_count).equals("点赞3"));
        assertTrue(lastCall("a_comment/up").contains("\"id\":5002"));
    }

    @Test
    public void signedInReaderCommentsAndReplies() throws Exception {
        signIn();
        ArticleDetailActivity activity = open(101);
        activity.findViewById(R.id.tv_click).performClick();
        ((EditText) activity.findViewById(R.id.et_comment)).setText("期待第二季");
        activity.findViewById(R.id.tv_publish).performClick();
        waitUntil(() -> text(row(activity, 1), R.id.tv_comment_content).equals("期待第二季"));
        assertEquals("全部评论(3)", text(row(activity, 1), R.id.tv_floor_total));
        row(activity, 2).findViewById(R.id.tv_manping_reply).performClick();
        ((EditText) activity.findViewById(R.id.et_comment)).setText("同感");
        activity.findViewById(R.id.tv_publish).performClick();
        waitUntil(() -> text(row(activity, 1), R.id.tv_comment_content).equals("同感"));
        assertTrue(lastCall("a_comment/create").contains("\"reply_id\":5002"));
        assertTrue(text(row(activity, 1), R.id.tv_reply_content).contains("这一话路飞太帅了"));
    }

    @Test
    public void favouritesSharesAndCopiesTheLink() throws Exception {
        signIn();
        ArticleDetailActivity activity = open(101);
        activity.findViewById(R.id.iv_favourites).performClick();
        waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        activity.findViewById(R.id.iv_setting_bar).performClick();
        choose(activity, R.id.share_gridview, 1);
        Bundle shared = Tencent.qqShares.get(Tencent.qqShares.size() - 1);
        assertEquals("http://www.comicsite.example/new/101", shared.getString(QQShare.SHARE_TO_QQ_TARGET_URL));
        assertEquals("《海贼王》最新话情报汇总：和之国篇迎来高潮", shared.getString(QQShare.SHARE_TO_QQ_TITLE));
        activity.findViewById(R.id.iv_share).performClick();
        choose(activity, R.id.lay2, -1);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://www.comicsite.example/new/101", clipboard.getText().toString());
        activity.findViewById(R.id.iv_setting_bar).performClick();
        choose(activity, R.id.lay3, -1);
        waitUntil(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(lastCall("article_favorites/remove").contains("\"article_id\":101"));
    }

    /** Shares article 101 to Weibo from its menu, authorized, up to the post going out; the screen awaits Weibo's answer. */
    private org.robolectric.android.controller.ActivityController<com.cy.android.share.WeiboShareActivity> shareToWeibo() throws Exception {
        ArticleDetailActivity activity = open(101);
        activity.findViewById(R.id.iv_setting_bar).performClick();
        choose(activity, R.id.share_gridview, 4);
        org.robolectric.android.controller.ActivityController<com.cy.android.share.WeiboShareActivity> weibo =
                Robolectric.buildActivity(com.cy.android.share.WeiboShareActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        com.sina.weibo.sdk.auth.sso.SsoHandler.uid = "weibo-uid";
        com.sina.weibo.sdk.auth.sso.SsoHandler.token = "weibo-token";
        try {
            weibo.get().findViewById(R.id.submit_share).performClick();
            pass(10);
        } finally {
            com.sina.weibo.sdk.auth.sso.SsoHandler.uid = null;
        }
        return weibo;
    }

    @Test
    public void weiboShareShowsTheArticleAndSendsItOnceAuthorized() throws Exception {
        int sent = com.sina.weibo.sdk.api.share.WeiboShareSDK.requests.size();
        org.robolectric.android.controller.ActivityController<com.cy.android.share.WeiboShareActivity> weibo = shareToWeibo();
        View screen = weibo.get().getWindow().getDecorView();
        assertEquals("新浪微博", text(screen, R.id.title));
        String content = text(screen, R.id.content);
        assertEquals("《海贼王》最新话情报汇总：和之国篇迎来高潮 http://www.comicsite.example/new/101", content);
        assertTrue(com.sina.weibo.sdk.api.share.WeiboShareSDK.requests.get(sent).multiMessage.textObject.text.startsWith(content));
        weibo.newIntent(shadowOf(app).getNextStartedActivity());
        assertTrue(weibo.get().isFinishing());
    }

    @Test
    public void aSignedInUsersWeiboShareIsCountedThenSaidAndClosed() throws Exception {
        JSONObject me = signIn();
        org.robolectric.android.controller.ActivityController<com.cy.android.share.WeiboShareActivity> weibo = shareToWeibo();
        weibo.newIntent(shadowOf(app).getNextStartedActivity());
        waitUntil(() -> weibo.get().isFinishing());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, me.getInt("share_count"));
    }

    @Test
    public void reportingACommentOpensTheReportPage() throws Exception {
        ArticleDetailActivity activity = open(101);
        row(activity, 1).findViewById(R.id.tv_manping_report_or_delete).performClick();
        Activity page = next();
        assertTrue(page instanceof WebViewActivity);
        assertEquals("http://203.0.113.10:3002/report/new?resource_type=5&resource_id=5002",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void signedOutReaderIsSentToSignIn() throws Exception {
        ArticleDetailActivity activity = open(101);
        activity.findViewById(R.id.like_badger_layout).findViewById(R.id.iv_like).performClick();
        row(activity, 1).findViewById(R.id.iv_like).performClick();
        activity.findViewById(R.id.iv_favourites).performClick();
        activity.findViewById(R.id.tv_publish).performClick();
        for (int i = 0; i < 4; i++) {
            assertEquals(SignInActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(1, server.calls.size());
    }

    @Test
    public void commentWithAnExpiredSignInSignsOut() throws Exception {
        JSONObject user = signIn();
        ArticleDetailActivity activity = open(103);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_no_comment).getVisibility());
        server.users.remove(user.getInt("id"));
        ((EditText) activity.findViewById(R.id.et_comment)).setText("沙发");
        activity.findViewById(R.id.tv_publish).performClick();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(SignInActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(AccountUtil.getSignInUser(app));
    }

    // Video article.

    /** The video article as a row of the video tab opens it, with the row's article. */
    private ArticleDetailActivity openVideoFromList() throws Exception {
        Articles video = new Gson().fromJson("{\"id\":150,\"title\":\"剧场版预告：星之旅人\",\"category\":1,\"show_comments\":1,"
                + "\"show_danmaku\":1,\"video_url\":\"http://video-host.example/videos/150.mp4\",\"article_url\":\"" + VIDEO_URL + "\"}", Articles.class);
        Intent intent = new Intent(app, ArticleDetailActivity.class).putExtra("article_id", 150).putExtra("url", VIDEO_URL).putExtra("article", video);
        ArticleDetailActivity activity = launch(ArticleDetailActivity.class, intent);
        waitUntil(() -> activity.findViewById(R.id.iv_loading).getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void videoAsksOnMobileDataPlaysAndResumesWhereItWasLeft() throws Exception {
        ArticleDetailActivity first = openVideoFromList();
        PLVideoTextureView player = first.findViewById(R.id.SurfaceView);
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_play).getVisibility());
        first.findViewById(R.id.iv_play).performClick();
        confirm();
        assertEquals("http://video-host.example/videos/150.mp4", PLVideoTextureView.PATHS.get(PLVideoTextureView.PATHS.size() - 1));
        pass(2000);
        assertTrue(player.isPlaying());
        assertEquals(View.GONE, first.findViewById(R.id.iv_loading_video).getVisibility());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(first);
        long left = player.getCurrentPosition();
        assertTrue(left >= 1500);
        // The same video opened again (from a related row) starts where it was left.
        ArticleDetailActivity again = open(150, VIDEO_URL);
        again.findViewById(R.id.iv_play).performClick();
        confirm();
        pass(100);
        assertTrue(((PLVideoTextureView) again.findViewById(R.id.SurfaceView)).getCurrentPosition() >= left);
    }

    @Test
    public void videoOnWifiPlaysAtOnceAndShowsCommentsAsDanmaku() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ArticleDetailActivity activity = open(150, VIDEO_URL);
        pass(100);
        assertTrue(((PLVideoTextureView) activity.findViewById(R.id.SurfaceView)).isPlaying());
        assertNull(ShadowDialog.getLatestDialog());
        DanmakuView danmaku = activity.findViewById(R.id.sv_danmaku);
        activity.findViewById(R.id.iv_danmu).performClick();
        pass(100);
        assertTrue(danmaku.isShown());
        assertTrue(danmaku.danmakus.get(0).text.toString().contains("画面太美了"));
        assertTrue(danmaku.danmakus.get(1).text.toString().contains("前方高能"));
        assertTrue(SharedPreferencesUtil.getBoolean(app, "show_danmu", false));
        activity.findViewById(R.id.iv_danmu).performClick();
        assertFalse(danmaku.isShown());
        assertFalse(SharedPreferencesUtil.getBoolean(app, "show_danmu", true));
    }

    // Web page.

    @Test
    public void articlePageShowsAndTogglesItsFavourite() throws Exception {
        JSONObject user = signIn();
        WebViewActivity page = page("http://www.comicapp.example/new/101");
        assertEquals("http://www.comicapp.example/new/101?user_id=" + user.getInt("id") + "&user_token=" + user.getString("token"),
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        View favourite = page.findViewById(R.id.iv_favourites);
        waitUntil(() -> favourite.getVisibility() == View.VISIBLE);
        favourite.performClick();
        waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(lastCall("article_favorites/add").contains("\"article_id\":101"));
        page.findViewById(R.id.iv_setting_bar).performClick();
        choose(page, R.id.lay3, -1);
        waitUntil(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pageScriptsReachTheAppThroughTheBridge() throws Exception {
        signIn();
        WebViewActivity page = page("http://www.comicapp.example/new/101");
        WebView web = page.findViewById(R.id.webview);
        JavaScriptinterface zz = (JavaScriptinterface) shadowOf(web).getJavascriptInterface("zz");
        assertTrue(zz.hadSignedIn());
        zz.shareUrl("http://www.comicapp.example/new/101", "十月新番", "大盘点", "http://img.comics.example/share.png");
        pass(10);
        choose(page, R.id.share_gridview, 1);
        assertEquals("十月新番", Tencent.qqShares.get(Tencent.qqShares.size() - 1).getString(QQShare.SHARE_TO_QQ_TITLE));
        zz.showPostComment("101", 5002, "番剧君");
        pass(10);
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        Activity popup = launch(PostCommentPopupWindow.class, request.intent);
        assertEquals("回复 番剧君:", ((EditText) popup.findViewById(R.id.content)).getHint().toString());
        ((EditText) popup.findViewById(R.id.content)).setText("说得好");
        popup.findViewById(R.id.submit).performClick();
        waitUntil(popup::isFinishing);
        assertTrue(lastCall("a_comment/create").contains("\"reply_id\":5002"));
        shadowOf(page).receiveResult(request.intent, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
        assertEquals("javascript:issuebtn()", shadowOf(web).getLastLoadedUrl());
        zz.goUpdateUserInfo();
        assertEquals(EditUserProfileActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        zz.close("已提交");
        assertTrue(page.isFinishing());
        // An ad's landing page, on another site, gets no bridge.
        WebView landing = page("http://ads.comics.example/landing/7").findViewById(R.id.webview);
        assertNull(shadowOf(landing).getJavascriptInterface("zz"));
    }

    @Test
    public void bridgeSendsASignedOutReaderToSignIn() throws Exception {
        WebViewActivity page = page("http://www.comicapp.example/activity/2026");
        JavaScriptinterface zz = (JavaScriptinterface) shadowOf((WebView) page.findViewById(R.id.webview)).getJavascriptInterface("zz");
        assertFalse(zz.hadSignedIn());
        zz.showPostComment("101");
        pass(10);
        zz.goUpdateUserInfo();
        for (int i = 0; i < 3; i++) {
            assertEquals(SignInActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        assertNull(shadowOf(app).getNextStartedActivity());
        Received received = new Received();
        EventBus.getDefault().register(received);
        zz.bindEmail("reader@example.com", 1);
        assertEquals("reader@example.com", received.emails.get(0));
        assertTrue(page.isFinishing());
    }

    /** Catches the events a bridge call posts. */
    public static class Received {
        final List<String> emails = new ArrayList<>();

        public void onEvent(BindEmailEvent event) {
            emails.add(event.getEmail());
        }
    }

    @Test
    public void apkLinkOnAnAdPageGoesToTheDownloaderAfterTheQuestion() throws Exception {
        Intent intent = new Intent(app, WebViewActivity.class).setData(Uri.parse("http://ads.comics.example/landing/7"));
        intent.putExtra("type_id", 7).putExtra("download_type", HttpService.AD_ARTICLE_LIST);
        WebViewActivity page = launch(WebViewActivity.class, intent);
        String apk = "http://download.comics.example/game-7.apk";
        shadowOf((WebView) page.findViewById(R.id.webview)).getDownloadListener()
                .onDownloadStart(apk, "", "", "application/vnd.android.package-archive", 4096);
        confirm();
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(HttpService.class.getName(), download.getComponent().getClassName());
        assertEquals(apk, download.getStringExtra("url"));
        assertEquals(7, download.getIntExtra("type_id", 0));

        // The page's download link, tapped, opens a page whose APK goes the same way.
        WebView landing = page.findViewById(R.id.webview);
        shadowOf(landing).getWebViewClient().shouldOverrideUrlLoading(landing, apk);
        WebViewActivity link = launch(WebViewActivity.class, shadowOf(app).getNextStartedActivity());
        shadowOf((WebView) link.findViewById(R.id.webview)).getDownloadListener()
                .onDownloadStart(apk, "", "", "application/vnd.android.package-archive", 4096);
        confirm();
        assertEquals(7, shadowOf(app).getNextStartedService().getIntExtra("type_id", 0));
    }

    // Pictures.

    @Test
    public void articleImagesOpenInThePreviewToSaveAndShare() throws Exception {
        WebView body = open(101).findViewById(R.id.webview);
        shadowOf(body).getWebViewClient().shouldOverrideUrlLoading(body, "http://img.comics.example/article/101-2.jpg");
        ImagesPreviewActivity preview = (ImagesPreviewActivity) next();
        ViewPager pager = preview.findViewById(R.id.viewpager);
        assertEquals(2, pager.getCurrentItem());
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if ("3/3".equals(text(pager.getChildAt(i), R.id.page_show))) page = pager.getChildAt(i);
        }
        ImageView image = page.findViewById(R.id.touch_imageview);
        waitUntil(() -> image.getDrawable() != null);
        File album = new File(StoragePathUtil.getInstance().getZhuizhuiDCIMPath(app));
        page.findViewById(R.id.download_welfare).performClick();
        waitUntil(() -> album.list() != null && album.list().length == 1);
        int shares = Tencent.qqShares.size();
        page.findViewById(R.id.welfare_share).performClick();
        choose(preview, R.id.share_gridview, 1);
        waitUntil(() -> Tencent.qqShares.size() > shares);
        File shared = new File(Tencent.qqShares.get(shares).getString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL));
        assertTrue(shared.delete());
        // A cancelled share prepares nothing.
        page.findViewById(R.id.welfare_share).performClick();
        choose(preview, R.id.cancel_share, -1);
        pass(1000);
        assertFalse(shared.exists());
    }

    @Test
    public void pictureIsLikedSavedAndShared() throws Exception {
        signIn();
        Welfare welfare = new Gson().fromJson("{\"id\":77,\"up_count\":4,\"img\":{\"u\":\"http://img.comics.example/welfare/77.png\"}}", Welfare.class);
        WelfareImageActivity picture = launch(WelfareImageActivity.class, new Intent(app, WelfareImageActivity.class).putExtra("welfare", welfare));
        ImageView image = picture.findViewById(R.id.touch_imageview);
        waitUntil(() -> image.getDrawable() != null);
        TextView like = picture.findViewById(R.id.welfare_like);
        assertEquals("4", like.getText().toString());
        like.performClick();
        waitUntil(() -> "1".equals(like.getText().toString()));
        File album = new File(StoragePathUtil.getInstance().getZhuizhuiDCIMPath(app));
        picture.findViewById(R.id.download_welfare_layout).performClick();
        waitUntil(() -> album.list() != null && album.list().length == 1);
        int shares = Tencent.qqShares.size();
        picture.findViewById(R.id.welfare_share).performClick();
        assertEquals(View.VISIBLE, picture.findViewById(R.id.share_layout).getVisibility());
        GridView grid = picture.findViewById(R.id.share_gridview);
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        waitUntil(() -> Tencent.qqShares.size() > shares);
    }

    // Favourite articles and article search.

    @Test
    public void favouriteArticlesFromTheMineTabEmptyOnceTheLastGoes() throws Exception {
        JSONObject user = signIn();
        api("article_favorites/add", "{\"user_id\":" + user.getInt("id") + ",\"user_token\":\"" + user.getString("token") + "\",\"article_id\":102}");
        FragmentTabs tabs = launch(FragmentTabs.class, null);
        ((TabHost) tabs.findViewById(android.R.id.tabhost)).setCurrentTabByTag(FragmentTabs.MAIN_TAB_ACCOUNT);
        pass(100);
        tabs.findViewById(R.id.my_favourite).performClick();
        Activity favourites = next();
        ListView list = favourites.findViewById(R.id.listview);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("《进击的巨人》完结特别企划：回顾十年", text(row, R.id.title));
        list.performItemClick(row, 0, 0);
        Activity article = next();
        waitUntil(() -> article.findViewById(R.id.iv_loading).getVisibility() == View.GONE);
        article.findViewById(R.id.iv_favourites).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 0);
        assertEquals("你还没有收藏文章", emptyText(favourites));
    }

    @Test
    public void anotherUsersFavouritesOpenFromTheirLink() throws Exception {
        JSONObject other = server.addUser("other@example.com", "secret123", "番剧君");
        api("article_favorites/add", "{\"user_id\":" + other.getInt("id") + ",\"user_token\":\"" + other.getString("token") + "\",\"article_id\":101}");
        Activity favourites = launch(FavouriteTabLayoutActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("zzcomic://other.fav.com/" + other.getInt("id"))));
        assertEquals("Ta的收藏", text(favourites.getWindow().getDecorView(), R.id.title));
        ListView list = favourites.findViewById(R.id.listview);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("《海贼王》最新话情报汇总：和之国篇迎来高潮", text(list.getAdapter().getView(0, null, list), R.id.title));
    }

    @Test
    public void articleSearchListsTheHitsOrSaysThereAreNone() throws Exception {
        InformationActivity screen = launch(InformationActivity.class, new Intent(app, InformationActivity.class).putExtra("type", 14));
        InformationFragment search = (InformationFragment) screen.getSupportFragmentManager().findFragmentByTag("information_fragment");
        ListView list = screen.findViewById(R.id.listview);
        search.startSearch("海贼王", false);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("《海贼王》最新话情报汇总：和之国篇迎来高潮", text(list.getAdapter().getView(0, null, list), R.id.title));
        search.startSearch("魔法少女", false);
        waitUntil(() -> list.getAdapter().getCount() == 0);
        assertEquals("没有搜到文章", emptyText(screen));
    }
}
