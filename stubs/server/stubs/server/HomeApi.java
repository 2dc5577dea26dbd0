/*
 * Part of the server stand-in (see StubServer): the methods of the home and video tabs (feed, channels, media lists, ads).
 */
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

final class HomeApi {
    /** Feed rows: after every this many articles comes one comic update. */
    private static final int ARTICLES_PER_COMIC = 5;

    static void register(final StubServer s) {
        // ResultHomePageRecommend: banners, channels, the H5 tab and the ad ranks come with page 1.
        s.method("home/recommend_list", c -> {
            signedInIfGiven(c);
            int page = c.params.optInt("page", 1), count = c.params.optInt("count", 20);
            JSONArray feed = feed(s), lists = new JSONArray();
            for (int i = (page - 1) * count; i < feed.length() && i < page * count; i++) lists.put(feed.get(i));
            JSONObject answer = StubServer.ok("top_time", topTime(s, c), "total", feed.length(), "lists", lists);
            if (page == 1) {
                JSONObject rank = s.data.getJSONObject("feed_ad_rank");
                answer.put("banners", s.data.getJSONArray("banners")).put("article_channels", s.data.getJSONArray("channels"))
                        .put("h5tab_info", s.data.getJSONObject("h5tab"))
                        .put("banner_ad_client_sdk_rank", rank.get("banner")).put("ad_client_sdk_rank", rank.get("content"));
            }
            return answer;
        });
        // ResultArticles of one channel.
        s.method("article/channel_list", c -> {
            signedInIfGiven(c);
            JSONArray articles = articles(s, "channel_id", c.params.optInt("channel_id"));
            return StubServer.ok("articles", page(articles, c), "total", articles.length(), "top_time", topTime(s, c));
        });
        // ResultArticles of one media (author), with media_info for the page's title bar and header.
        s.method("article/media_list", c -> {
            signedInIfGiven(c);
            JSONObject media = byId(s.data.getJSONArray("media"), c.params.optInt("media_id"));
            if (media == null) throw new StubServer.Refused(-1, "该媒体不存在");
            JSONArray articles = articles(s, "media_id", media.getInt("id"));
            return StubServer.ok("articles", page(articles, c), "total", articles.length(), "top_time", topTime(s, c),
                    "media_info", media);
        });
    }

    /** A signed-in request (user_id given) must carry a valid token, as on the real server. */
    private static void signedInIfGiven(StubServer.Call c) throws StubServer.Refused {
        if (c.params.has("user_id")) c.user();
    }

    /** The paging cursor: the one the app sent, or on a fresh list the newest article's time. */
    private static String topTime(StubServer s, StubServer.Call c) throws Exception {
        String given = c.params.optString("top_time", "0");
        return given.isEmpty() || given.equals("0") ? s.data.getJSONArray("articles").getJSONObject(0).getString("online_timestamp") : given;
    }

    /** Every article (datatype 0), one comic update (datatype 2) after each ARTICLES_PER_COMIC. */
    private static JSONArray feed(StubServer s) throws Exception {
        JSONArray articles = s.data.getJSONArray("articles"), comics = s.data.getJSONArray("comic_updates"), feed = new JSONArray();
        int comic = 0;
        for (int i = 0; i < articles.length(); i++) {
            feed.put(new JSONObject(articles.getJSONObject(i).toString()).put("datatype", 0));
            if ((i + 1) % ARTICLES_PER_COMIC == 0 && comic < comics.length()) {
                feed.put(new JSONObject(comics.getJSONObject(comic++).toString()).put("datatype", 2));
            }
        }
        while (comic < comics.length()) feed.put(new JSONObject(comics.getJSONObject(comic++).toString()).put("datatype", 2));
        return feed;
    }

    private static JSONArray articles(StubServer s, String key, int value) throws Exception {
        JSONArray all = s.data.getJSONArray("articles"), out = new JSONArray();
        for (int i = 0; i < all.length(); i++) if (all.getJSONObject(i).optInt(key) == value) out.put(all.get(i));
        return out;
    }

    private static JSONArray page(JSONArray all, StubServer.Call c) throws Exception {
        int page = c.params.optInt("page", 1), count = c.params.optInt("count", 20);
        JSONArray out = new JSONArray();
        for (int i = Math.max(0, (page - 1) * count); i < all.length() && i < page * count; i++) out.put(all.get(i));
        return out;
    }

    private static JSONObject byId(JSONArray list, int id) throws Exception {
        for (int i = 0; i < list.length(); i++) if (list.getJSONObject(i).optInt("id") == id) return list.getJSONObject(i);
        return null;
    }
}
