/*
 * Part of the server stand-in (see StubServer): the methods of articles, web pages and pictures (detail, comments, likes, favourites, search).
 * An article is its entry in the content list "articles" (when there is one) with its entry in
 * "article_details" laid over it (its "related" ids are the related articles); "article_comments"
 * seeds each article's comments (oldest first; 10 or more likes make a hot comment). Comments,
 * likes and favourites are kept here per article and per user. A picture's likes count on from
 * its entry in "welfares" when there is one.
 */
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

final class ArticleApi {
    static void register(final StubServer s) {
        final ArticleApi a = new ArticleApi(s);
        s.articles = a;
        s.method("a_comment/list", c -> {
            JSONObject user = c.userOrNull();
            int id = a.find(c.params);
            JSONObject article = a.article(id, user);
            if (article == null) throw new StubServer.Refused(5, "文章不存在");
            int page = c.params.optInt("page", 1), count = c.params.optInt("count", 20);
            List<JSONObject> all = a.comments(id);
            JSONArray comments = new JSONArray(), hots = new JSONArray();
            for (int i = all.size() - 1 - (page - 1) * count, n = 0; i >= 0 && n < count; i--, n++) {
                comments.put(a.shown(all.get(i), user));
            }
            for (JSONObject comment : all) if (comment.optInt("up_count") >= 10 && hots.length() < 3) hots.put(a.shown(comment, user));
            JSONObject answer = StubServer.ok("article", article, "comments", comments, "total", all.size());
            if (page == 1) {
                JSONArray related = new JSONArray();
                JSONArray ids = a.details(id).optJSONArray("related");
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    JSONObject more = a.article(ids.getInt(i), user);
                    if (more != null) related.put(more);
                }
                answer.put("hots", hots).put("hot_total", hots.length()).put("more_articles", related);
                if (article.optInt("media_id") > 0) {
                    answer.put("more_title_info", new JSONObject().put("title", "相关文章").put("more_entry", 1).put("media_id", article.getInt("media_id")));
                }
            }
            return answer;
        });
        s.method("a_comment/create", c -> {
            JSONObject user = c.user();
            int id = c.params.optInt("a_id");
            if (a.article(id, null) == null) throw new StubServer.Refused(5, "文章不存在");
            String content = c.params.optString("content").trim();
            if (content.isEmpty()) throw new StubServer.Refused(1, "评论内容不能为空");
            List<JSONObject> all = a.comments(id);
            JSONObject comment = new JSONObject().put("id", s.nextId()).put("a_id", id).put("user_id", user.getInt("id"))
                    .put("user_info", a.author(user)).put("content", content).put("create_timestr", "刚刚")
                    .put("floor", all.size() + 1).put("up_count", 0).put("reply_id", c.params.optInt("reply_id"));
            JSONObject replied = a.comment(c.params.optInt("reply_id"));
            if (replied != null) comment.put("reply", new JSONObject(replied.toString()));
            synchronized (a) {
                all.add(comment);
            }
            return StubServer.ok("comment", a.shown(comment, user));
        });
        s.method("a_comment/up", c -> {
            JSONObject user = c.user();
            JSONObject comment = a.comment(c.params.optInt("id"));
            if (comment == null) throw new StubServer.Refused(1, "评论不存在");
            synchronized (a) {
                if (!a.ups(a.commentUps, comment.getInt("id")).add(user.getInt("id"))) throw new StubServer.Refused(1, "已经点过赞了");
                comment.put("up_count", comment.optInt("up_count") + 1);
            }
            return StubServer.ok("comment", a.shown(comment, user));
        });
        s.method("article/up", c -> {
            JSONObject user = c.user();
            int id = c.params.optInt("id");
            if (a.article(id, null) == null) throw new StubServer.Refused(5, "文章不存在");
            synchronized (a) {
                if (!a.ups(a.articleUps, id).add(user.getInt("id"))) throw new StubServer.Refused(1, "已经点过赞了");
            }
            return StubServer.ok();
        });
        // A list row's like (comic_review/up) and its withdrawal (comic_review/down), on the same
        // likes as article/up; answered with the article as the user now sees it.
        for (final boolean up : new boolean[]{true, false}) {
            s.method(up ? "comic_review/up" : "comic_review/down", c -> {
                JSONObject user = c.user();
                int id = c.params.optInt("id");
                if (a.article(id, null) == null) throw new StubServer.Refused(5, "文章不存在");
                synchronized (a) {
                    Set<Integer> ups = a.ups(a.articleUps, id);
                    if (up && !ups.add(user.getInt("id"))) throw new StubServer.Refused(1, "已经点过赞了");
                    if (!up && !ups.remove(user.getInt("id"))) throw new StubServer.Refused(1, "还没有点过赞");
                }
                return StubServer.ok("article", a.article(id, user));
            });
        }
        s.method("article_favorites/add", c -> {
            JSONObject user = c.user();
            int id = a.find(c.params);
            if (a.article(id, null) == null) throw new StubServer.Refused(5, "文章不存在");
            synchronized (a) {
                List<Integer> mine = a.favourites(user.getInt("id"));
                mine.remove(Integer.valueOf(id));
                mine.add(0, id);
            }
            return StubServer.ok("favorite", new JSONObject().put("article_id", id).put("user_id", user.getInt("id")));
        });
        s.method("article_favorites/remove", c -> {
            JSONObject user = c.user();
            int id = a.find(c.params);
            synchronized (a) {
                if (!a.favourites(user.getInt("id")).remove(Integer.valueOf(id))) throw new StubServer.Refused(1, "没有收藏这篇文章");
            }
            return StubServer.ok("favorite", new JSONObject().put("article_id", id).put("user_id", user.getInt("id")));
        });
        s.method("article_favorites/user_list", c -> {
            JSONObject auth = c.params.optJSONObject("auth_user");
            JSONObject viewer = auth == null ? null : new StubServer.Call(c.method, auth, c.files, s).userOrNull();
            int owner = c.params.optInt("user_id");
            if (!s.users.containsKey(owner)) throw new StubServer.Refused(1, "用户不存在");
            List<Integer> ids;
            synchronized (a) {
                ids = new ArrayList<Integer>(a.favourites(owner));
            }
            return a.articles(ids, viewer, c.params);
        });
        s.method("article/search", c -> {
            String keyword = c.params.optString("keyword").trim();
            List<Integer> ids = new ArrayList<Integer>();
            for (int id : a.ids()) {
                JSONObject article = a.article(id, null);
                if (!keyword.isEmpty() && (article.optString("title").contains(keyword) || article.optString("intro").contains(keyword))) ids.add(id);
            }
            return a.articles(ids, c.userOrNull(), c.params);
        });
        s.method("welfare/up", c -> {
            JSONObject user = c.user();
            int id = c.params.optInt("id");
            JSONObject welfare = new JSONObject().put("id", id);
            JSONArray known = s.data.optJSONArray("welfares");
            for (int i = 0; known != null && i < known.length(); i++) {
                if (known.getJSONObject(i).optInt("id") == id) welfare = new JSONObject(known.getJSONObject(i).toString());
            }
            int count;
            synchronized (a) {
                Set<Integer> ups = a.ups(a.welfareUps, id);
                if (!ups.add(user.getInt("id"))) throw new StubServer.Refused(1, "已经点过赞了");
                count = ups.size();
            }
            return StubServer.ok("welfare", welfare.put("up_count", welfare.optInt("up_count") + count).put("upped", 1));
        });
    }

    private final StubServer s;
    private final Map<Integer, List<JSONObject>> comments = new HashMap<Integer, List<JSONObject>>();
    private final Map<Integer, Set<Integer>> commentUps = new HashMap<Integer, Set<Integer>>();
    private final Map<Integer, Set<Integer>> articleUps = new HashMap<Integer, Set<Integer>>();
    private final Map<Integer, Set<Integer>> welfareUps = new HashMap<Integer, Set<Integer>>();
    private final Map<Integer, List<Integer>> favourites = new HashMap<Integer, List<Integer>>();

    private ArticleApi(StubServer s) {
        this.s = s;
    }

    /** The article's id from a_id / article_id, or from export_name (its URL's last segment). */
    private int find(JSONObject params) throws Exception {
        int id = params.optInt("a_id", params.optInt("article_id"));
        String export = params.optString("export_name");
        if (id <= 0 && !export.isEmpty()) {
            for (int known : ids()) if (article(known, null).optString("article_url").endsWith("/" + export)) return known;
        }
        return id;
    }

    private JSONObject details(int id) {
        JSONObject all = s.data.optJSONObject("article_details");
        JSONObject details = all == null ? null : all.optJSONObject(String.valueOf(id));
        return details == null ? new JSONObject() : details;
    }

    /** Every article id the content list or the details name. */
    private Set<Integer> ids() throws Exception {
        Set<Integer> ids = new TreeSet<Integer>();
        JSONArray list = s.data.optJSONArray("articles");
        for (int i = 0; list != null && i < list.length(); i++) ids.add(list.getJSONObject(i).optInt("id"));
        JSONObject all = s.data.optJSONObject("article_details");
        if (all != null) for (Iterator<String> keys = all.keys(); keys.hasNext(); ) ids.add(Integer.parseInt(keys.next()));
        return ids;
    }

    /** The article as the app's Articles model reads it, for this viewer; null when unknown. */
    private synchronized JSONObject article(int id, JSONObject viewer) throws Exception {
        JSONObject article = null;
        JSONArray list = s.data.optJSONArray("articles");
        for (int i = 0; list != null && i < list.length(); i++) {
            if (list.getJSONObject(i).optInt("id") == id) article = new JSONObject(list.getJSONObject(i).toString());
        }
        JSONObject details = details(id);
        if (article == null && details.length() == 0) return null;
        if (article == null) article = new JSONObject();
        for (Iterator<String> keys = details.keys(); keys.hasNext(); ) {
            String key = keys.next();
            article.put(key, details.get(key));
        }
        article.remove("related");
        Set<Integer> ups = ups(articleUps, id);
        int viewerId = viewer == null ? 0 : viewer.getInt("id");
        return article.put("id", id).put("up_count", article.optInt("up_count") + ups.size())
                .put("upped", ups.contains(viewerId) ? 1 : 0)
                .put("favorited", favourites(viewerId).contains(id) ? 1 : 0)
                .put("comment_count", comments(id).size());
    }

    /** A page of the given articles as ResultArticles reads it. */
    private JSONObject articles(List<Integer> ids, JSONObject viewer, JSONObject params) throws Exception {
        int page = params.optInt("page", 1), count = params.optInt("count", 20);
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * count; i < ids.size() && i < page * count; i++) out.put(article(ids.get(i), viewer));
        return StubServer.ok("articles", out, "total", ids.size());
    }

    /** The article's comments, oldest first, seeded from "article_comments". */
    private synchronized List<JSONObject> comments(int id) throws Exception {
        List<JSONObject> list = comments.get(id);
        if (list == null) {
            list = new ArrayList<JSONObject>();
            JSONObject seeds = s.data.optJSONObject("article_comments");
            JSONArray seed = seeds == null ? null : seeds.optJSONArray(String.valueOf(id));
            for (int i = 0; seed != null && i < seed.length(); i++) {
                list.add(new JSONObject(seed.getJSONObject(i).toString()).put("a_id", id).put("floor", i + 1));
            }
            comments.put(id, list);
        }
        return list;
    }

    /** The user's article comments, for the counts of users/info. */
    synchronized List<JSONObject> commentsBy(int userId) throws Exception {
        List<JSONObject> mine = new ArrayList<JSONObject>();
        for (int id : ids()) for (JSONObject comment : comments(id)) if (comment.optInt("user_id") == userId) mine.add(comment);
        return mine;
    }

    private synchronized JSONObject comment(int commentId) throws Exception {
        for (int id : ids()) for (JSONObject comment : comments(id)) if (comment.optInt("id") == commentId) return comment;
        return null;
    }

    /** The comment as this viewer sees it (upped). */
    private synchronized JSONObject shown(JSONObject comment, JSONObject viewer) throws Exception {
        int viewerId = viewer == null ? 0 : viewer.getInt("id");
        return new JSONObject(comment.toString()).put("upped", ups(commentUps, comment.getInt("id")).contains(viewerId) ? 1 : 0);
    }

    private static JSONObject author(JSONObject user) throws Exception {
        JSONObject author = StubServer.publicUser(user);
        author.remove("token");
        author.remove("email");
        return author;
    }

    private synchronized Set<Integer> ups(Map<Integer, Set<Integer>> map, int id) {
        Set<Integer> set = map.get(id);
        if (set == null) map.put(id, set = new HashSet<Integer>());
        return set;
    }

    private synchronized List<Integer> favourites(int userId) {
        List<Integer> list = favourites.get(userId);
        if (list == null) favourites.put(userId, list = new ArrayList<Integer>());
        return list;
    }
}
