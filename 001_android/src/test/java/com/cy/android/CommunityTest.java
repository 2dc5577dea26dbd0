package com.cy.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cy.android.model.ContentList;
import com.cy.android.model.Topic;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class CommunityTest extends AppTestCase {

    /** True once the screen shows the text (the loaded topic). */
    private static boolean shows(View view, String text) {
        // Searches depth first and matches on a substring, so any TextView in the tree that
        // contains the text is enough.
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        // Reached by a view that is neither a matching TextView nor a group with a matching child.
        return false;
    }

    /** Calls the stand-in's API as the given account would (through the proxy, as the app does). */
    private JSONObject api(JSONObject as, String method, JSONObject params) throws Exception {
        // Adds the account's id and token to params itself, so the caller's object changes; null
        // makes an anonymous call.
        if (as != null) params.put("user_id", as.getInt("id")).put("user_token", as.getString("token"));
        // Only params is URL-encoded; the method name goes into the query as it is.
        URL url = new URL("http://api.comics.example/request.php?method=" + method + "&params="
                + URLEncoder.encode(params.toString(), "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try (InputStream in = connection.getInputStream()) {
            JSONObject answer = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
            // Any nonzero error_code fails the test with the whole answer as the message, so
            // callers only ever get a successful answer.
            assertEquals(answer.toString(), 0, answer.getInt("error_code"));
            return answer;
        }
    }

    private int postTopic(JSONObject as, int comicId, String text) throws Exception {
        return api(as, "topics/create", new JSONObject().put("comic_id", comicId).put("content", text))
                .getJSONObject("topic").getInt("id");
    }

    /** How many calls of the API method the stand-in has had. */
    private int pages(String method) {
        int count = 0;
        // The trailing space stops a method from also counting calls to a longer method name that
        // starts with it.
        for (String call : server.calls) if (call.startsWith(method + " ")) count++;
        return count;
    }

    private int comment(JSONObject as, int topic, String text, int replyId) throws Exception {
        return api(as, "topic_comments/create", new JSONObject().put("topic_id", topic).put("content", text).put("reply_id", replyId))
                .getJSONObject("comment").getInt("id");
    }

    /** Taps the list's row at the position (headers counted), as the user does. */
    private static void tapRow(ListView list, int position) {
        // The item is clicked with a freshly built row view and its position as the id. Positions
        // include header rows, because getAdapter returns the header-wrapping adapter.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Confirms the alert dialog the app shows last. */
    private void confirmDialog() throws Exception {
        // Waits for a dialog that is showing, not just created, so the button tap reaches a live
        // dialog.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Without the reset, the next confirmDialog would find this already confirmed dialog as
        // the latest one and tap it again.
        ShadowAlertDialog.reset();
    }

    @Test
    public void topicFromDeepLinkLikesCommentsRepliesAndDeletesOwnComment() throws Exception {
        signIn();
        JSONObject other = server.addUser("other@example.com", "secret123", "小明");
        int topic = postTopic(other, 1, "这话太燃了");
        int sofa = comment(other, topic, "沙发", 0);

        TopicActivity activity = launch(TopicActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("zzcomic://t.com/" + topic)));
        ListView list = activity.findViewById(R.id.listview);
        // One row above the comments plus the single comment gives 2.
        waitUntil(() -> list.getCount() == 2);
        // The topic belongs to another user, so the delete button in the title bar stays hidden.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.title_bar_right_button).getVisibility());

        TextView like = activity.findViewById(R.id.like);
        // Two taps toggle the like on and back off: 0 to 1 to 0.
        like.performClick();
        waitUntil(() -> "1".equals(like.getText().toString()));
        like.performClick();
        waitUntil(() -> "0".equals(like.getText().toString()));

        // Row 1 is the other user's comment; tapping it sets up a reply to it.
        tapRow(list, 1);
        ((EditText) activity.findViewById(R.id.comment_content)).setText("同意");
        activity.findViewById(R.id.submit).performClick();
        waitUntil(() -> list.getCount() == 3);
        // Entry 0 is the newest comment, the one just sent; its reply must point at the comment
        // tapped.
        JSONObject mine = api(null, "topic_comments/list", new JSONObject().put("topic_id", topic))
                .getJSONArray("comments").getJSONObject(0);
        assertEquals(sofa, mine.getJSONObject("reply").getInt("id"));

        // Row 1 is now this user's own newest comment, so the tap offers to delete it rather than
        // reply.
        tapRow(list, 1);
        confirmDialog();
        waitUntil(() -> list.getCount() == 2);
        // Only the other user's first comment is left.
        assertEquals(1, api(null, "topic_comments/list", new JSONObject().put("topic_id", topic)).getInt("total"));
    }

    @Test
    public void ownTopicOffersDeleteOthersDoNotAndADeletedTopicShowsSo() throws Exception {
        JSONObject me = signIn();
        int topic = postTopic(me, 1, "我的吐槽");
        TopicActivity activity = launch(TopicActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("zzcomic://t.com/" + topic)));
        View delete = activity.findViewById(R.id.title_bar_right_button);
        waitUntil(() -> delete.getVisibility() == View.VISIBLE);
        delete.performClick();
        confirmDialog();
        // Deleting the topic finishes the screen; relaunching the same link must then show
        // not_found.
        waitUntil(activity::isFinishing);
        assertEquals(0, api(me, "topics/my", new JSONObject()).getInt("total"));

        TopicActivity gone = launch(TopicActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("zzcomic://t.com/" + topic)));
        waitUntil(() -> gone.findViewById(R.id.not_found).getVisibility() == View.VISIBLE);
    }

    @Test
    public void albumCommentsListPostAndDeleteOwn() throws Exception {
        signIn();
        JSONObject other = server.addUser("other@example.com", "secret123", "小明");
        api(other, "content_list_comments/create", new JSONObject().put("content_list_id", 7001).put("content", "好专辑"));
        Intent intent = new Intent(app, TopicActivity.class).putExtra("type", TopicFragment.TYPE_CONTENT_LIST)
                .putExtra("content_list", new Gson().fromJson("{\"id\":7001,\"title\":\"热血漫画推荐\",\"comment_count\":1}", ContentList.class));
        TopicActivity activity = launch(TopicActivity.class, intent);
        ListView list = activity.findViewById(R.id.listview);
        // This screen shows no row above the comments: the one existing comment is row 0.
        waitUntil(() -> list.getCount() == 1);

        ((EditText) activity.findViewById(R.id.comment_content)).setText("收藏了");
        activity.findViewById(R.id.submit).performClick();
        waitUntil(() -> list.getCount() == 2);
        // After posting, row 0 is the new comment from this user, so tapping it offers deletion.
        tapRow(list, 0);
        confirmDialog();
        waitUntil(() -> list.getCount() == 1);
        assertEquals(1, api(null, "content_list_comments/list", new JSONObject().put("content_list_id", 7001)).getInt("total"));
    }

    @Test
    public void comicTopicsLikeAndPostingAddsTheTopic() throws Exception {
        signIn();
        JSONObject other = server.addUser("other@example.com", "secret123", "小明");
        postTopic(other, 1, "第一");
        TopicsActivity activity = launch(TopicsActivity.class, new Intent(app, TopicsActivity.class)
                .putExtra("type", TopicsFragment.TYPE_BY_COMIC_ID).putExtra("id", 1).putExtra("comic_name", "海贼王"));
        ListView list = activity.findViewById(R.id.listview);
        // One topic fills 2 rows, so the list holds one more row than it has topics.
        waitUntil(() -> list.getCount() == 2);
        // The like button is clicked on a freshly built row view; the count is then read from the
        // item itself.
        list.getAdapter().getView(0, null, list).findViewById(R.id.box_left_button).performClick();
        waitUntil(() -> ((Topic) list.getItemAtPosition(0)).getUp_count() == 1);

        activity.findViewById(R.id.submit).performClick();
        TopicPostActivity post = (TopicPostActivity) next();
        ((EditText) post.findViewById(R.id.content)).setText("我也来吐槽");
        post.findViewById(R.id.title_bar_right_button).performClick();
        waitUntil(post::isFinishing);
        // Posting puts the new topic at the top without a reload: 2 rows become 3.
        assertEquals(3, list.getCount());
        assertEquals("我也来吐槽", ((Topic) list.getItemAtPosition(0)).getContentText());
    }

    /** The list of the page at the position in the screen's pager (tabs of a pager fragment). */
    private static ListView pageList(android.support.v4.app.Fragment pagerFragment, int position) {
        android.support.v4.app.Fragment page = pagerFragment.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
        // The tag is the one FragmentPagerAdapter gives page fragments. Null until the page exists
        // and its view has been created, so callers wait on it.
        return page == null || page.getView() == null ? null : (ListView) page.getView().findViewById(R.id.listview);
    }

    @Test
    public void messageTabsListRepliesAndLikesAndEachRowOpensItsTopic() throws Exception {
        JSONObject me = signIn();
        JSONObject other = server.addUser("other@example.com", "secret123", "小明");
        int topic = postTopic(me, 1, "我的吐槽");
        int reply = comment(other, topic, "说得对", 0);
        api(other, "topics/up", new JSONObject().put("id", topic));

        MyMessageActivity activity = launch(MyMessageActivity.class, null);
        android.support.v4.app.Fragment tabs = activity.getSupportFragmentManager().findFragmentByTag("my_message");
        // Page 0 holds replies and page 1 likes; each has one entry from the single reply and the
        // single like made above.
        waitUntil(() -> pageList(tabs, 0) != null && pageList(tabs, 0).getCount() == 1
                && pageList(tabs, 1) != null && pageList(tabs, 1).getCount() == 1);

        ListView replies = pageList(tabs, 0);
        replies.getAdapter().getView(0, null, replies).findViewById(R.id.button_reply).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(TopicActivity.class.getName(), opened.getComponent().getClassName());
        // The reply button opens the topic with the reply's id, so the reply box can target it.
        assertEquals(reply, opened.getIntExtra("reply_id", 0));

        tapRow(pageList(tabs, 1), 0);
        opened = shadowOf(app).getNextStartedActivity();
        assertEquals(topic, ((Topic) opened.getSerializableExtra("topic")).getId());
    }

    @Test
    public void systemTabFromTheTabExtraLoadsAndItsRowOpensTheLink() throws Exception {
        JSONObject me = signIn();
        JSONObject other = server.addUser("other@example.com", "secret123", "小明");
        api(other, "follows/add", new JSONObject().put("follow_user_id", me.getInt("id")));

        // The tab extra 2 selects the third page, where the follow by the other user appears as a
        // single row.
        MyMessageActivity activity = launch(MyMessageActivity.class, new Intent(app, MyMessageActivity.class).putExtra("tab", 2));
        android.support.v4.app.Fragment tabs = activity.getSupportFragmentManager().findFragmentByTag("my_message");
        waitUntil(() -> pageList(tabs, 2) != null && pageList(tabs, 2).getCount() == 1);
        ListView system = pageList(tabs, 2);
        system.getAdapter().getView(0, null, system).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("zzcomic://user.com/" + other.getInt("id"), opened.getDataString());
    }

    @Test
    public void myRepliesListsRepliesToMeAndOpensTheTopicToReply() throws Exception {
        JSONObject me = signIn();
        JSONObject other = server.addUser("other@example.com", "secret123", "小明");
        int topic = postTopic(me, 1, "我的吐槽");
        int reply = comment(other, topic, "说得对", 0);

        com.cy.android.user.UserActivity activity = launch(com.cy.android.user.UserActivity.class, null);
        ListView replies = activity.findViewById(R.id.listview);
        // One reply to this user's topic fills 2 adapter rows.
        waitUntil(() -> replies.getAdapter() != null && replies.getAdapter().getCount() == 2);
        replies.getAdapter().getView(0, null, replies).findViewById(R.id.box_left_button).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(TopicActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(reply, opened.getIntExtra("reply_id", 0));
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void otherUserFromDeepLinkShowsProfileFollowsUnfollowsAndOpensDetails() throws Exception {
        JSONObject me = signIn();
        JSONObject other = server.addUser("other@example.com", "secret123", "小明");
        // The note is set on the object that addUser returned; the assertions on text2 and memo
        // depend on the server's answers reflecting it.
        other.put("note", "爱看热血漫画");
        JSONObject fan = server.addUser("fan@example.com", "secret123", "小红");
        api(fan, "follows/add", new JSONObject().put("follow_user_id", other.getInt("id")));

        com.cy.android.user.UserOtherV2Activity activity = launch(com.cy.android.user.UserOtherV2Activity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("zzcomic://user.com/" + other.getInt("id"))));
        waitUntil(() -> text(activity, R.id.text1).contains("小明"));
        assertEquals("爱看热血漫画", text(activity, R.id.text2));
        // button21 holds the follower count: the fan's follow gives 1, this user's follow makes it
        // 2, and unfollowing brings it back to 1.
        assertEquals("1", text(activity, R.id.button21));

        activity.findViewById(R.id.user_header_layout3).performClick();
        waitUntil(() -> "2".equals(text(activity, R.id.button21)));
        // The follow must reach the server, not just the label.
        assertEquals(1, api(me, "follows/followings", new JSONObject().put("user_id", me.getInt("id"))).getInt("total"));
        activity.findViewById(R.id.user_header_layout3).performClick();
        waitUntil(() -> "1".equals(text(activity, R.id.button21)));

        activity.findViewById(R.id.item_my_info).findViewById(R.id.title_bar_right_button).performClick();
        android.app.Activity details = next();
        assertEquals("爱看热血漫画", text(details, R.id.memo));
    }

    @Test
    public void followListsOpenOnTheTappedSideFollowingThenFans() throws Exception {
        signIn();
        JSONObject other = server.addUser("other@example.com", "secret123", "小明");
        JSONObject idol = server.addUser("idol@example.com", "secret123", "偶像");
        JSONObject fan = server.addUser("fan@example.com", "secret123", "小红");
        api(other, "follows/add", new JSONObject().put("follow_user_id", idol.getInt("id")));
        api(fan, "follows/add", new JSONObject().put("follow_user_id", other.getInt("id")));

        // The u.com host is expected to open the same profile as user.com.
        com.cy.android.user.UserOtherV2Activity profile = launch(com.cy.android.user.UserOtherV2Activity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("zzcomic://u.com/" + other.getInt("id"))));
        waitUntil(() -> text(profile, R.id.text1).contains("小明"));
        for (int tab = 0; tab < 2; tab++) {
            // layout1 opens the following list (tab 0, the idol) and layout2 the fans list (tab 1,
            // the fan).
            profile.findViewById(tab == 0 ? R.id.user_header_layout1 : R.id.user_header_layout2).performClick();
            com.cy.android.user.FollowActivity follows = (com.cy.android.user.FollowActivity) next();
            android.support.v4.view.ViewPager pager = follows.findViewById(R.id.pager);
            assertEquals(tab, pager.getCurrentItem());
            android.support.v4.app.Fragment page = follows.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab);
            ListView list = page.getView().findViewById(R.id.listview);
            waitUntil(() -> list.getCount() == 1);
            assertEquals(tab == 0 ? "偶像" : "小红", ((com.cy.android.model.User) list.getItemAtPosition(0)).getName());
        }
    }

    @Test
    public void otherUsersFavouriteComicsOpenFromTheProfileAndAHiddenListSaysSo() throws Exception {
        signIn();
        JSONObject other = server.addUser("other@example.com", "secret123", "小明");
        other.put("favorites", new org.json.JSONArray().put(1).put(3));
        com.cy.android.user.UserOtherV2Activity profile = launch(com.cy.android.user.UserOtherV2Activity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("zzcomic://user.com/" + other.getInt("id"))));
        ListView rows = profile.findViewById(R.id.refresh_listview);
        // More than 2 rows means the profile's sections have loaded past its first rows.
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 2);
        rows.getAdapter().getView(1, null, rows).performClick();
        android.app.Activity favourites = next();
        android.widget.GridView grid = favourites.findViewById(R.id.favorite_gridview);
        waitUntil(() -> grid.getCount() == 2);

        other.put("privacy", new JSONObject().put("1", 2));
        // The same intent is launched again after the privacy change, so only that change can
        // explain the empty grid.
        android.app.Activity hidden = launch(com.cy.android.user.UserActivity.class, favourites.getIntent());
        com.cy.android.view.NoContentView zero = hidden.findViewById(R.id.zero_rl);
        waitUntil(() -> zero.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.full_user_privacy), ((TextView) zero.getChildAt(1)).getText().toString());
        assertEquals(0, ((android.widget.GridView) hidden.findViewById(R.id.favorite_gridview)).getCount());
    }

    @Test
    public void anotherUsersAlbumsShowOnTheProfileWithTheirCountUnlessHidden() throws Exception {
        signIn();
        JSONObject other = server.addUser("other@example.com", "secret123", "小明");
        org.json.JSONArray albums = server.data.getJSONArray("content_lists");
        // Albums owned by user 900 in the data are moved to the other user, who then owns exactly
        // two of them.
        for (int i = 0; i < albums.length(); i++) {
            if (albums.getJSONObject(i).getInt("user_id") == 900) albums.getJSONObject(i).put("user_id", other.getInt("id"));
        }
        // Pass 0 shows the albums; pass 1 repeats the check with the albums hidden.
        for (int hidden = 0; hidden < 2; hidden++) {
            if (hidden == 1) other.put("privacy", new JSONObject().put("2", 2));
            com.cy.android.user.UserOtherV2Activity profile = launch(com.cy.android.user.UserOtherV2Activity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse("zzcomic://user.com/" + other.getInt("id"))));
            ListView rows = profile.findViewById(R.id.refresh_listview);
            waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 4);
            // The album heading is the third row after the headers, and the albums follow right
            // after it.
            int heading = rows.getHeaderViewsCount() + 2;
            // The count "2" shows in both passes, even when the albums are hidden.
            assertEquals("2", text(rows.getAdapter().getView(heading, null, rows), R.id.count_text));
            View row = rows.getAdapter().getView(heading + 1, null, rows);
            if (hidden == 0) {
                assertEquals("热血漫画推荐", text(row.findViewById(R.id.layout1), R.id.text_name));
                assertEquals("治愈系日常", text(row.findViewById(R.id.layout2), R.id.text_name));
                // Two albums fill two of the row's three slots, so the third is invisible rather
                // than gone.
                assertEquals(View.INVISIBLE, row.findViewById(R.id.layout3).getVisibility());
                assertEquals(View.GONE, row.findViewById(R.id.empty).getVisibility());
            } else {
                assertEquals("用户设置了隐私，内容不可见|･ω･｀)", text(row, R.id.empty));
            }
        }
    }

    /** The favourites grid's own adapter (the grid wraps it with its search header). */
    private static android.widget.ListAdapter shelf(android.app.Activity activity) {
        android.widget.ListAdapter adapter = ((android.widget.GridView) activity.findViewById(R.id.favorite_gridview)).getAdapter();
        // With its search header, the grid wraps its adapter; once an adapter is set, the cast
        // assumes it is the wrapper.
        return adapter == null ? null : ((android.widget.WrapperListAdapter) adapter).getWrappedAdapter();
    }

    @Test
    public void myComicsFavouritesTabShowsMyFavouritesAndSearchesThem() throws Exception {
        JSONObject me = signIn();
        me.put("favorites", new org.json.JSONArray().put(1).put(2).put(5));
        MyComicActivity activity = launch(MyComicActivity.class, new Intent(app, MyComicActivity.class).putExtra("tab", 2));
        assertEquals(2, ((android.support.v4.view.ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        waitUntil(() -> shelf(activity) != null && shelf(activity).getCount() == 3);

        ((EditText) activity.findViewById(R.id.et_name)).setText("海");
        // Typing filters at once: 3 favourites become 2, with no wait needed.
        assertEquals(2, shelf(activity).getCount());
        assertEquals("找到2部漫画", text(activity, R.id.line_text));
    }

    @Test
    public void myComicsOpensOnDownloadsByDefaultAndASignedOutDeviceHasItsOwnFavourites() throws Exception {
        // Favourites for a device with no account are held by device id, here 77.
        server.devices.put(77, new JSONObject().put("id", 77).put("favorites", new org.json.JSONArray().put(3)));
        com.cy.android.util.AccountUtil.updateDeviceId(app, "77");
        MyComicActivity activity = launch(MyComicActivity.class, null);
        android.support.v4.view.ViewPager pager = activity.findViewById(R.id.pager);
        // With no tab extra the pager opens on page 1.
        assertEquals(1, pager.getCurrentItem());
        waitUntil(() -> shelf(activity) != null && shelf(activity).getCount() == 1);
        // Even signed out, the favourites come through comic_favorites/my.
        assertTrue(called("comic_favorites/my"));
    }

    @Test
    public void othersLikesAreCountedOnTheMineTabAndTheLikeStatisticsCard() throws Exception {
        JSONObject me = signIn();
        int topic = postTopic(me, 1, "吐槽");
        // Two users like the topic and one likes the comment: 2 + 1 = 3 likes in total.
        for (int i = 0; i < 2; i++) {
            api(server.addUser("fan" + i + "@example.com", "secret123", "粉丝" + i), "topics/up", new JSONObject().put("id", topic));
        }
        int comment = api(me, "a_comment/create", new JSONObject().put("a_id", 101).put("content", "好看"))
                .getJSONObject("comment").getInt("id");
        api(server.addUser("fan2@example.com", "secret123", "粉丝2"), "a_comment/up", new JSONObject().put("id", comment));
        android.app.Activity mine = launch(com.cy.android.settings.SettingActivity.class, null);
        waitUntil(() -> text(mine, R.id.tv_get_like).equals("获赞 3"));
        assertEquals("评论1", text(mine, R.id.tv_comment_count));
        mine.findViewById(R.id.linear_comment_like).performClick();
        StatisticLikeActivity card = (StatisticLikeActivity) next();
        assertEquals("第1天", text(card, R.id.tv_days));
        assertEquals("3赞", text(card, R.id.tv_total_like));
        android.widget.GridView grid = card.findViewById(R.id.gridview);
        View comments = grid.getAdapter().getView(0, null, grid), topics = grid.getAdapter().getView(1, null, grid);
        // The grid puts article comments at position 0 and topics at position 1.
        assertEquals("1文章评论,收到 1赞", text(comments, R.id.tv_like_type) + " " + text(comments, R.id.tv_like_number));
        assertEquals("1帖子,收到 2赞", text(topics, R.id.tv_like_type) + " " + text(topics, R.id.tv_like_number));
    }

    @Test
    public void aLikeOfAnotherUserMarksTheLikesTabOfMyMessagesUntilItIsRead() throws Exception {
        JSONObject me = signIn();
        int topic = postTopic(me, 1, "吐槽");
        api(server.addUser("fan@example.com", "secret123", "粉丝"), "topics/up", new JSONObject().put("id", topic));
        launch(FragmentTabs.class, null);
        // Starting the main tabs sets the unread flag that marks the likes tab.
        waitUntil(() -> com.cy.android.util.SharedPreferencesUtil.getBoolean(app, "inform_msg_unread_count"));

        MyMessageActivity activity = launch(MyMessageActivity.class, null);
        android.widget.TabWidget widget = activity.findViewById(android.R.id.tabs);
        assertEquals(View.VISIBLE, widget.getChildAt(1).findViewById(R.id.new_tag).getVisibility());
        android.support.v4.app.Fragment tabs = activity.getSupportFragmentManager().findFragmentByTag("my_message");
        waitUntil(() -> pageList(tabs, 1) != null && pageList(tabs, 1).getCount() == 1);
        // Opening the likes page resets the user's unread likes to 0.
        assertEquals(0, me.getInt("unread_ups"));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void editedScreenshotIsSavedAndSharedToWechatWithItsStroke() throws Exception {
        java.io.File screenshot = new java.io.File(com.cy.android.util.StoragePathUtil.getInstance().getShareTempFile(app,
                com.cy.android.util.StoragePathUtil.getInstance().getConfig(app).getDownload_path()));
        screenshot.getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(screenshot)) {
            android.graphics.Bitmap.createBitmap(200, 300, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The screenshot is decoded off the main thread; here it arrives after the first layout.
        java.util.List<Runnable> decode = new java.util.ArrayList<Runnable>();
        // Decode tasks are captured instead of run, so the picture can only arrive after the first
        // layout; pass(10) below lets that layout happen first.
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(decode::add);
        com.cy.android.share.EditImageActivity edit = launch(com.cy.android.share.EditImageActivity.class,
                new Intent(app, com.cy.android.share.EditImageActivity.class).putExtra("share_type", 1)
                        .putExtra("comic_name", "海贼王").putExtra("section_name", "第900话"));
        // Cleared after launch so that get(0) below is this screen's share request.
        com.tencent.mm.sdk.openapi.WXAPIFactory.requests.clear();
        View touch = edit.findViewById(R.id.touch_view);
        pass(10);
        // The executor is restored before the captured tasks run, so whatever they start runs
        // normally.
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
        decode.forEach(Runnable::run);
        waitUntil(() -> org.robolectric.util.ReflectionHelpers.getField(touch, "bitmap") != null);
        pass(10);
        // A stroke across the middle of the picture, drawn after it arrived.
        float y = touch.getHeight() / 2f;
        touch.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, y, 0));
        touch.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, touch.getWidth(), y, 0));
        edit.findViewById(R.id.share_do).performClick();
        waitUntil(() -> !com.tencent.mm.sdk.openapi.WXAPIFactory.requests.isEmpty());
        assertTrue(edit.isFinishing());
        com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req sent = (com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req) com.tencent.mm.sdk.openapi.WXAPIFactory.requests.get(0);
        // (100, 150) is the centre of the 200×300 picture, where a stroke across the middle of the
        // view is expected to land; the assert expects that pixel to be red.
        int pixel = android.graphics.BitmapFactory.decodeFile(((com.tencent.mm.sdk.modelmsg.WXImageObject) sent.message.mediaObject).imagePath).getPixel(100, 150);
        assertTrue(Integer.toHexString(pixel), android.graphics.Color.red(pixel) > 150 && android.graphics.Color.green(pixel) < 100);
    }

    @Test
    public void shopPageShowsTheShopsWebPage() throws Exception {
        com.cy.android.article.ShopWebActivity shop = launch(com.cy.android.article.ShopWebActivity.class,
                new Intent(app, com.cy.android.article.ShopWebActivity.class)
                        .putExtra("url", "http://shop.comics.example/my").putExtra("from_my_shop", true));
        android.webkit.WebView web = shop.findViewById(R.id.webview);
        waitUntil(() -> "http://shop.comics.example/my".equals(shadowOf(web).getLastLoadedUrl()));
        assertEquals("我的小店", text(shop, R.id.title));
    }

    @Test
    public void personalPageLaysOutEveryRowAndItsRowsOpenTheirComicsTabAndTheShop() throws Exception {
        Gson gson = new Gson();
        java.util.List<Object> rows = new java.util.ArrayList<Object>();
        rows.add(gson.fromJson("{\"type\":11,\"count\":0}", com.cy.android.v2.CategoryComics.class));
        rows.add(gson.fromJson("{\"type\":10,\"count\":0}", com.cy.android.v2.CategoryComics.class));
        rows.add(gson.fromJson("{\"type\":12,\"count\":2,\"list\":[{\"id\":1,\"name\":\"海贼王\"},{\"id\":2,\"name\":\"火影忍者\"}]}",
                com.cy.android.v2.CategoryComics.class));
        rows.add(gson.fromJson("{\"type\":2,\"name\":\"我的小店\",\"url\":\"http://shop.comics.example/my\"}", com.cy.android.model.ShopInfo.class));
        rows.add(gson.fromJson("{\"id\":7,\"name\":\"小明\"}", com.cy.android.model.User.class));
        // A bare number is a row type of its own; the album row below shows it as the count, "漫画专辑
        // 5".
        rows.add(5);
        EmptyActivity activity = launch(EmptyActivity.class, null);
        com.cy.android.v2.user.PersonalAdapterV2 adapter = new com.cy.android.v2.user.PersonalAdapterV2(activity, rows,
                com.nostra13.universalimageloader.core.ImageLoader.getInstance(), null, null, null, null, null, null, null);
        android.support.v7.widget.RecyclerView page = new android.support.v7.widget.RecyclerView(activity);
        page.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(activity));
        page.setAdapter(adapter);
        // -1 is MATCH_PARENT; the 20000 px height lets every row be laid out at once, so
        // findViewHolderForAdapterPosition is non-null for all six positions.
        activity.setContentView(page, new android.view.ViewGroup.LayoutParams(-1, 20000));
        pass(10);
        assertEquals(rows.size(), page.getChildCount());
        View album = page.findViewHolderForAdapterPosition(5).itemView;
        assertEquals("漫画专辑 5", text(album.findViewById(R.id.content_list_category), R.id.category_name)
                + " " + text(album.findViewById(R.id.content_list_category), R.id.count_text));
        assertEquals("本地阅读", text(album.findViewById(R.id.local_read_category), R.id.category_name));
        int[] tabs = {0, 1, 2};
        // Only rows 0 to 3 are tapped: the first three open MyComicActivity on tabs 0, 1 and 2,
        // and the shop row opens its URL. Row 4 is not tapped.
        for (int position = 0; position < 4; position++) {
            page.findViewHolderForAdapterPosition(position).itemView.performClick();
            Intent opened = shadowOf(app).getNextStartedActivity();
            if (position < 3) {
                assertEquals(MyComicActivity.class.getName(), opened.getComponent().getClassName());
                assertEquals(tabs[position], opened.getIntExtra("tab", -1));
            } else {
                assertEquals("http://shop.comics.example/my", opened.getStringExtra("url"));
            }
        }
    }

    @Test
    public void myTopicsHoldOnlyMineAndAnotherUsersOnlyTheirsUnlessTheyHideThem() throws Exception {
        JSONObject me = signIn();
        JSONObject other = server.addUser("other@example.com", "secret123", "小明");
        postTopic(me, 1, "我的");
        postTopic(other, 2, "他的");
        TopicsActivity mine = launch(TopicsActivity.class, new Intent(app, TopicsActivity.class)
                .putExtra("type", TopicsFragment.TYPE_BY_USER_ID));
        ListView myList = mine.findViewById(R.id.listview);
        waitUntil(() -> myList.getCount() == 1);
        assertEquals("我的", ((Topic) myList.getItemAtPosition(0)).getContentText());

        Intent theirs = new Intent(app, TopicsActivity.class).putExtra("type", TopicsFragment.TYPE_BY_OTHER_USER_ID)
                .putExtra("id", other.getInt("id"));
        TopicsActivity their = launch(TopicsActivity.class, theirs);
        ListView theirList = their.findViewById(R.id.listview);
        waitUntil(() -> theirList.getCount() == 1);
        assertEquals("他的", ((Topic) theirList.getItemAtPosition(0)).getContentText());

        // After the privacy change, relaunching the same intent shows the privacy notice instead
        // of the list.
        other.put("privacy", new JSONObject().put("3", 1));
        TopicsActivity hidden = launch(TopicsActivity.class, theirs);
        com.cy.android.view.NoContentView zero = hidden.findViewById(R.id.zero_rl);
        waitUntil(() -> zero.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.each_other_user_privacy), ((TextView) zero.getChildAt(1)).getText().toString());
    }

    @Test
    public void aCommentsPageEndsWhenThePageAfterItIsEmpty() throws Exception {
        signIn();
        JSONObject other = server.addUser("other@example.com", "secret123", "小明");
        int topic = postTopic(other, 1, "盖楼");
        for (int i = 0; i < 21; i++) comment(other, topic, "第" + i + "楼", 0);
        TopicActivity activity = launch(TopicActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("zzcomic://t.com/" + topic)));
        ListView list = activity.findViewById(R.id.listview);
        // Test 1 shows one row above the comments, so 21 rows here mean the first page held 20 of
        // the 21 comments.
        waitUntil(() -> list.getCount() == 21);
        list.setSelection(list.getCount() - 1);
        // The second page adds the last comment: 1 + 21 = 22 rows.
        waitUntil(() -> list.getCount() == 22);
        list.setSelection(list.getCount() - 1);
        // The third request returns an empty page, which ends the list; the scrolls below must not
        // make a fourth.
        waitUntil(() -> pages("topic_comments/list") == 3);
        for (int scroll = 0; scroll < 2; scroll++) {
            // Waiting in real time and in looper time gives any delayed or time-based reload its
            // chance to run before the count is checked.
            Thread.sleep(300);
            pass(300);
            list.setSelection(0);
            pass(100);
            list.setSelection(list.getCount() - 1);
            pass(100);
        }
        assertEquals(3, pages("topic_comments/list"));
        assertEquals(22, list.getCount());
    }

    @Test
    public void emptyMessageListsSayThereIsNothing() throws Exception {
        signIn();
        MyMessageActivity activity = launch(MyMessageActivity.class, null);
        android.support.v4.app.Fragment tabs = activity.getSupportFragmentManager().findFragmentByTag("my_message");
        for (int tab = 0; tab < 2; tab++) {
            // A copy of tab, because the lambda needs a variable that does not change.
            int position = tab;
            waitUntil(() -> pageList(tabs, position) != null);
            // Each page has its own empty view, so the view is looked up within that page.
            View page = tabs.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab).getView();
            com.cy.android.view.NoContentView zero = page.findViewById(R.id.zero_rl);
            waitUntil(() -> zero.getVisibility() == View.VISIBLE);
            // Page 0 says there are no messages and page 1 that there are no likes.
            assertEquals(app.getString(tab == 0 ? R.string.no_message : R.string.no_like), ((TextView) zero.getChildAt(1)).getText().toString());
        }
    }

    @Test
    public void signedOutLikesCommentsFollowsAndPostsGoToSignIn() throws Exception {
        JSONObject other = server.addUser("other@example.com", "secret123", "小明");
        int topic = postTopic(other, 1, "这话太燃了");
        TopicActivity activity = launch(TopicActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("zzcomic://t.com/" + topic)));
        // Waits on the topic's text, which can only show once the topic has loaded.
        waitUntil(() -> shows(activity.getWindow().getDecorView(), "这话太燃了"));
        activity.findViewById(R.id.like).performClick();
        // getNextStartedActivity consumes each started intent, so each assert checks only the tap
        // just before it.
        assertEquals(com.cy.android.user.SignInActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        ((EditText) activity.findViewById(R.id.comment_content)).setText("路过");
        activity.findViewById(R.id.submit).performClick();
        assertEquals(com.cy.android.user.SignInActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        com.cy.android.user.UserOtherV2Activity profile = launch(com.cy.android.user.UserOtherV2Activity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("zzcomic://user.com/" + other.getInt("id"))));
        waitUntil(() -> text(profile, R.id.text1).contains("小明"));
        profile.findViewById(R.id.user_header_layout3).performClick();
        assertEquals(com.cy.android.user.SignInActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        TopicsActivity topics = launch(TopicsActivity.class, new Intent(app, TopicsActivity.class)
                .putExtra("type", TopicsFragment.TYPE_BY_COMIC_ID).putExtra("id", 1));
        topics.findViewById(R.id.submit).performClick();
        assertEquals(com.cy.android.user.SignInActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Sending each user to sign-in must also keep the write calls from ever reaching the
        // server.
        assertTrue(!called("topics/up") && !called("topic_comments/create") && !called("follows/add"));
    }
}
