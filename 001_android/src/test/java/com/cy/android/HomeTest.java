package com.cy.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.cy.android.article.ArticleDetailActivity;
import com.cy.android.download.DownloadThread;
import com.cy.android.download.HttpService;
import com.cy.android.event.UpdateDownloadProgressEvent;
import com.cy.android.model.Advertisement;
import com.cy.android.model.Articles;
import com.cy.android.model.Comic;
import com.cy.android.model.TopicBanners;
import com.cy.android.user.SignInActivity;
import com.cy.android.v2.InformationActivity;
import com.cy.android.v2.InformationFragmentV2;
import com.cy.android.view.FragmentTabHost;
import com.obdabex.sdk.AdvancedApi;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

/**
 * The home and video tabs: feed, channels, media page, in-feed ads, against the server stand-in,
 * on a common phone screen (360 x 640 dp).
 */
@Config(qualifiers = "w360dp-h640dp")
public class HomeTest extends AppTestCase {
    private FragmentTabs tabs;

    @After
    public void afterTest() {
        AdvancedApi.imgUrl = null;
        AdvancedApi.registered.clear();
        AdvancedApi.clicked.clear();
    }

    @Test
    public void homeFeedShowsArticlesComicsAndBannersAndOpensAnArticle() throws Exception {
        ListView list = home();
        assertEquals(3, ((List<?>) list.getAdapter().getItem(0)).size());
        assertEquals("《海贼王》最新话情报汇总：和之国篇迎来高潮", ((Articles) list.getAdapter().getItem(1)).getTitle());
        assertTrue(list.getAdapter().getItem(6) instanceof Comic);
        Intent article = tap(list, 1);
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(101, article.getIntExtra("article_id", 0));
    }

    @Test
    public void feedRefreshesAndPagesOnWithItsTopTimeUpToTheLastPage() throws Exception {
        ListView list = home();
        refresh(list);
        assertEquals("0", calls("home/recommend_list").get(1).getString("top_time"));
        scrollToEnd(list);
        waitUntil(() -> list.getCount() == 1 + 22);
        JSONObject page2 = calls("home/recommend_list").get(2);
        assertEquals(2, page2.getInt("page"));
        assertEquals("1719800000", page2.getString("top_time"));
        // The user scrolls to the end again once the second page is in, until the third is asked for.
        waitUntil(() -> {
            if (calls("home/recommend_list").size() < 4) list.setSelection(list.getCount() - 1);
            return calls("home/recommend_list").size() >= 4;
        });
        // The empty third page's answer comes in before the last scroll, which asks for nothing more.
        for (int i = 0; i < 2; i++) {
            Thread.sleep(500);
            pass(500);
        }
        assertEquals(3, calls("home/recommend_list").get(3).getInt("page"));
        int asked = calls("home/recommend_list").size();
        scrollToEnd(list);
        Thread.sleep(300);
        pass(500);
        assertEquals("the empty last page ends paging", asked, calls("home/recommend_list").size());
    }

    @Test
    public void feedShowsItsCacheWhenTheServerCannotBeReachedAndARetryWithoutOne() throws Exception {
        server.stop();
        tabs = launch(FragmentTabs.class, null);
        View retry = feed().getView().findViewById(R.id.retry_layout);
        waitUntil(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(0, list(feed()).getCount());

        server = new StubServer(0).useAsProxy();
        retry.performClick();
        waitUntil(() -> list(feed()).getCount() == 21);
        server.stop();
        ListView offline = home();
        waitUntil(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(21, offline.getCount());
        assertEquals(View.GONE, feed().getView().findViewById(R.id.retry_layout).getVisibility());
    }

    @Test
    public void serverErrorsAreShownOnTheMediaPageAndTheFeed() throws Exception {
        launch(InformationActivity.class, new Intent(app, InformationActivity.class).putExtra("media_id", 999));
        waitUntil(() -> "该媒体不存在".equals(ShadowToast.getTextOfLatestToast()));

        signIn().put("token", "signed-in-elsewhere");
        tabs = launch(FragmentTabs.class, null);
        waitUntil(() -> "请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list(feed()).getCount());
        assertEquals(View.GONE, feed().getView().findViewById(R.id.retry_layout).getVisibility());
    }

    @Test
    public void feedChannelsBecomeTabsListingTheirArticlesWithTheWebPageLast() throws Exception {
        home();
        Fragment homePage = tabs.getSupportFragmentManager().findFragmentByTag(FragmentTabs.MAIN_TAB_MAIN);
        TabLayout channelTabs = (TabLayout) homePage.getView().findViewById(R.id.tabs);
        ViewPager pager = (ViewPager) homePage.getView().findViewById(R.id.view_pager);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) titles.add(pager.getAdapter().getPageTitle(i).toString());
        assertEquals("[推荐, 视频, 动漫, 游戏, 周边, 声优, 活动]", titles.toString());
        assertEquals(7, channelTabs.getTabCount());

        channelTabs.getTabAt(3).select();
        ListView games = list(waitForPage(homePage, pager, 3));
        waitUntil(() -> games.getCount() == 2);
        assertEquals("十款值得一玩的独立游戏推荐", ((Articles) games.getItemAtPosition(0)).getTitle());
        assertEquals("二次元手游七月开服表", ((Articles) games.getItemAtPosition(1)).getTitle());

        channelTabs.getTabAt(5).select();
        View empty = waitForPage(homePage, pager, 5).getView().findViewById(R.id.zero_rl);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertTrue(texts(empty).contains("还没有文章"));

        channelTabs.getTabAt(6).select();
        WebView page = (WebView) waitForPage(homePage, pager, 6).getView().findViewById(R.id.webview);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://www.comicsite.example/h5/events"));

        refresh(list(feed()));
        pass(100);
        assertEquals("one tab listener however often the channels come",
                1, ((List<?>) ReflectionHelpers.getField(pager, "mOnPageChangeListeners")).size());
    }

    @Test
    public void videoTabListsChannelOneAndItsRowsOpenOrAskToSignInToLike() throws Exception {
        tabs = launch(FragmentTabs.class, null);
        ((FragmentTabHost) tabs.findViewById(android.R.id.tabhost)).setCurrentTabByTag(FragmentTabs.MAIN_TAB_SEARCH);
        pass(100);
        ListView videos = list(tabs.getSupportFragmentManager().findFragmentByTag(FragmentTabs.MAIN_TAB_SEARCH));
        waitUntil(() -> videos.getCount() == 3);
        assertEquals(1, calls("article/channel_list").get(0).getInt("channel_id"));
        for (int i = 0; i < 3; i++) assertEquals(1, ((Articles) videos.getItemAtPosition(i)).getIs_video());

        assertEquals(104, tap(videos, 0).getIntExtra("article_id", 0));
        videos.getChildAt(0).findViewById(R.id.iv_like).performClick();
        assertEquals(SignInActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSignedInRowLikeCountsOnTheArticlePageAndIsTakenBack() throws Exception {
        signIn();
        tabs = launch(FragmentTabs.class, null);
        ((FragmentTabHost) tabs.findViewById(android.R.id.tabhost)).setCurrentTabByTag(FragmentTabs.MAIN_TAB_SEARCH);
        pass(100);
        ListView videos = list(tabs.getSupportFragmentManager().findFragmentByTag(FragmentTabs.MAIN_TAB_SEARCH));
        waitUntil(() -> videos.getCount() == 3);
        View like = videos.getChildAt(0).findViewById(R.id.iv_like);
        like.performClick();
        like.performClick(); // a second tap before the answer is refused with the server's word
        waitUntil(() -> "3".equals(text(videos.getChildAt(0), R.id.tv_like_count)) && "已经点过赞了".equals(ShadowToast.getTextOfLatestToast()));

        ArticleDetailActivity page = launch(ArticleDetailActivity.class, tap(videos, 0));
        waitUntil(() -> page.findViewById(R.id.iv_loading).getVisibility() == View.GONE);
        assertEquals("3", text((View) page.findViewById(R.id.webview).getParent(), R.id.tv_like_count));

        videos.getChildAt(0).findViewById(R.id.iv_like).performClick();
        waitUntil(() -> "2".equals(text(videos.getChildAt(0), R.id.tv_like_count)));
    }

    @Test
    public void mediaPageListsTheMediasArticlesUnderItsTitleAndHeader() throws Exception {
        InformationActivity page = launch(InformationActivity.class, new Intent(app, InformationActivity.class).putExtra("media_id", 203));
        ListView list = (ListView) page.findViewById(R.id.listview);
        waitUntil(() -> list.getCount() == 1 + 3);
        assertEquals(203, calls("article/media_list").get(0).getInt("media_id"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.title_bar).getVisibility());
        assertEquals("次元视频", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("次元视频", ((TextView) list.findViewById(R.id.tv_channel_name)).getText().toString());
        assertEquals("《鬼灭之刃》剧场版正式预告公开", ((Articles) list.getItemAtPosition(1)).getTitle());
    }

    @Test
    public void feedAndBannerAdsReportTheirImpressionsAndClicksAndOpenTheirPages() throws Exception {
        // The feed ad's type label comes without its colour.
        server.data.getJSONArray("articles").getJSONObject(4).getJSONObject("newstype_info").remove("bg");
        ListView list = home();
        pass(3000);
        waitUntil(() -> server.requests.contains("http://track.comics.example/impr/banner-2"));
        Intent banner = clickBanner(list, 1);
        assertEquals("http://www.comicsite.example/events/summer", banner.getDataString());
        waitUntil(() -> server.requests.contains("http://track.comics.example/click/banner-2"));

        showInMiddle(list, 5);
        waitUntil(() -> server.requests.contains("http://track.comics.example/impr/105"));
        assertEquals("广告", text(list.getChildAt(5 - list.getFirstVisiblePosition()), R.id.tv_typed));
        Intent ad = tap(list, 5);
        assertEquals(WebViewActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("http://ads.comics.example/landing/105", ad.getDataString());
        assertEquals(HttpService.AD_ARTICLE_LIST, ad.getIntExtra("download_type", 0));
        waitUntil(() -> server.requests.contains("http://track.comics.example/click/105"));
        EventBus.getDefault().post(new UpdateDownloadProgressEvent(2048, 512, DownloadThread.DOWNLOAD_STATUS_DOWNLOADING, 105, HttpService.AD_ARTICLE_LIST, "http://download.comics.example/105.apk"));
        assertEquals("暂停", ((TextView) list.getChildAt(5 - list.getFirstVisiblePosition()).findViewById(R.id.tv_button)).getText().toString());
    }

    @Test
    public void aFeedAdOnTheFirstScreenReportsItsImpressionWithoutAScroll() throws Exception {
        JSONArray articles = server.data.getJSONArray("articles");
        JSONObject first = articles.getJSONObject(0);
        articles.put(0, articles.getJSONObject(4)).put(4, first);
        ListView list = home();
        assertEquals(0, list.getFirstVisiblePosition());
        waitUntil(() -> server.requests.contains("http://track.comics.example/impr/105"));
    }

    @Test
    public void sdkAdsFillTheBannerAndFeedSlotsOnlyWhenTheServerRanksThemFirst() throws Exception {
        AdvancedApi.imgUrl = "http://img.comics.example/sdk/ad.png";
        ListView list = home();
        waitUntil(() -> list.getCount() == 21 + 2 && ((List<?>) list.getItemAtPosition(0)).size() == 4);
        assertTrue(((TopicBanners) ((List<?>) list.getItemAtPosition(0)).get(1)).is_obdabex_ad());
        assertTrue(list.getItemAtPosition(4) instanceof Advertisement);
        assertTrue(list.getItemAtPosition(9) instanceof Advertisement);

        showInMiddle(list, 4);
        View adImage = list.getChildAt(4 - list.getFirstVisiblePosition()).findViewById(R.id.iv1);
        assertTrue(AdvancedApi.registered.contains(adImage));
        adImage.performClick();
        assertTrue(AdvancedApi.clicked.contains(adImage));

        server.data.getJSONObject("feed_ad_rank").put("content", new JSONArray("[1, 5]")).put("banner", new JSONArray("[\"1\"]"));
        AdvancedApi.requests.clear();
        refresh(list);
        pass(500);
        assertEquals(21, list.getCount());
        assertTrue(AdvancedApi.requests.isEmpty());
    }

    /** The main tabs with the home feed's first page shown: its list. */
    private ListView home() throws Exception {
        tabs = launch(FragmentTabs.class, null);
        waitUntil(() -> feed() != null && feed().getView() != null && list(feed()).getCount() > 0);
        return list(feed());
    }

    private InformationFragmentV2 feed() {
        Fragment home = tabs.getSupportFragmentManager().findFragmentByTag(FragmentTabs.MAIN_TAB_MAIN);
        for (Fragment f : home.getChildFragmentManager().getFragments()) if (f instanceof InformationFragmentV2) return (InformationFragmentV2) f;
        return null;
    }

    /** The home page's fragment at pager position, once the pager has made it. */
    private Fragment waitForPage(Fragment homePage, ViewPager pager, int position) throws Exception {
        String tag = "android:switcher:" + pager.getId() + ":" + position;
        waitUntil(() -> homePage.getChildFragmentManager().findFragmentByTag(tag) != null
                && homePage.getChildFragmentManager().findFragmentByTag(tag).getView() != null);
        return homePage.getChildFragmentManager().findFragmentByTag(tag);
    }

    private static ListView list(Fragment f) {
        return (ListView) f.getView().findViewById(R.id.listview);
    }

    /** Pulls the feed to refresh once the server's first article has a new title, until the list shows the server's answer (the cache comes first). */
    private void refresh(ListView list) throws Exception {
        server.data.getJSONArray("articles").getJSONObject(0).put("title", "刷新后的第一篇");
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(list.getParent(), "mListener")).onRefresh();
        waitUntil(() -> "刷新后的第一篇".equals(((Articles) list.getAdapter().getItem(1)).getTitle()));
    }

    /** Scrolls the list so that the row at position is shown a quarter down the screen, rows around it. */
    private void showInMiddle(ListView list, int position) {
        list.setSelectionFromTop(position, list.getHeight() / 4);
        pass(100);
    }

    private void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 1);
        pass(100);
    }

    /** The params of each call of the API method so far. */
    private List<JSONObject> calls(String method) {
        List<JSONObject> out = new ArrayList<>();
        try {
            for (String call : server.calls) if (call.startsWith(method + " ")) out.add(new JSONObject(call.substring(method.length() + 1)));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
        return out;
    }

    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) text.append(texts(((ViewGroup) view).getChildAt(i))).append(' ');
        return text.toString();
    }

    /** Taps the list's row at position as the user does (scrolled into view) and returns what it started. */
    private Intent tap(ListView list, int position) {
        while (shadowOf(app).getNextStartedActivity() != null) ;
        list.setSelection(position);
        pass(100);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        return shadowOf(app).getNextStartedActivity();
    }

    /** Brings the feed's banner carousel to the page at index and taps its picture. */
    private Intent clickBanner(ListView list, int index) {
        while (shadowOf(app).getNextStartedActivity() != null) ;
        ViewPager carousel = (ViewPager) list.getChildAt(0).findViewById(R.id.adviewpager);
        carousel.setCurrentItem(index, false);
        pass(100);
        for (int i = 0; i < carousel.getChildCount(); i++) {
            if (Integer.valueOf(index).equals(carousel.getChildAt(i).getTag())) carousel.getChildAt(i).findViewById(R.id.image1).performClick();
        }
        return shadowOf(app).getNextStartedActivity();
    }
}
