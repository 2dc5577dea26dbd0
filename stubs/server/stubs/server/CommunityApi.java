/*
 * Part of the server stand-in (see StubServer): the methods of the community (topics, comments, messages, follows, other users, comics).
 *
 * Topics, topic comments, album comments, likes and follows are stored here per server; posting
 * or liking something of another user leaves that user a message (messages/user_list,
 * messages/up_list), and a new fan a system message (messages/system_list), each counted in the
 * account's "unread_replies" / "unread_system" / "unread_ups" (likes) that messages/unread reports. Comics and albums
 * are read-only content (data keys "comics", "content_lists"; an album's "user_id" is its owner). An account's favourite comics are
 * the comic ids in its "favorites" array (a registered device's "favorites" for a signed-out
 * app); its privacy choices are in its "privacy" object, keyed by the setting's type (1
 * favourites, 2 albums, 3 topics) with the value 0 public, 1 mutual followers only, 2 hidden.
 */
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class CommunityApi {
    static void register(final StubServer s) {
        final Map<Integer, JSONObject> topics = new ConcurrentHashMap<Integer, JSONObject>();
        final Map<Integer, JSONObject> comments = new ConcurrentHashMap<Integer, JSONObject>();
        final Set<String> follows = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
        final Map<Integer, List<JSONObject>> replies = new ConcurrentHashMap<Integer, List<JSONObject>>();
        final Map<Integer, List<JSONObject>> ups = new ConcurrentHashMap<Integer, List<JSONObject>>();
        final Map<Integer, List<JSONObject>> system = new ConcurrentHashMap<Integer, List<JSONObject>>();
        final Community c = new Community(s, topics, comments, follows);

        // Topics: posting, lists (a comic's, mine, another user's), like, unlike, delete.
        s.method("topics/create", call -> {
            JSONObject user = call.user();
            String content = call.params.optString("content").trim();
            if (content.isEmpty()) throw new StubServer.Refused(1, "内容不能为空");
            int id = s.nextId();
            int floor = 1;
            for (JSONObject t : topics.values()) if (t.getInt("comic_id") == call.params.optInt("comic_id")) floor++;
            topics.put(id, new JSONObject().put("id", id).put("user_id", user.getInt("id"))
                    .put("comic_id", call.params.optInt("comic_id")).put("content", content).put("floor", floor)
                    .put("created", now()).put("ups", new JSONArray()));
            return StubServer.ok("topic", c.topic(topics.get(id), user));
        });
        s.method("topics/list", call -> c.topics(call, call.userOrNull(), t -> t.getInt("comic_id") == call.params.optInt("comic_id")));
        s.method("topics/my", call -> {
            JSONObject user = call.user();
            return c.topics(call, user, t -> t.getInt("user_id") == user.getInt("id"));
        });
        s.method("topics/others", call -> {
            JSONObject viewer = c.viewer(call);
            int owner = call.params.optInt("user_id");
            c.checkPrivacy(s.users.get(owner), viewer, 3);
            return c.topics(call, viewer, t -> t.getInt("user_id") == owner);
        });
        s.method("topics/up", call -> {
            JSONObject user = call.user();
            JSONObject t = c.topicOf(call.params.optInt("id"));
            JSONArray upped = t.getJSONArray("ups");
            if (!c.contains(upped, user.getInt("id"))) {
                upped.put(user.getInt("id"));
                if (t.getInt("user_id") != user.getInt("id")) {
                    JSONObject message = null;
                    List<JSONObject> list = c.list(ups, t.getInt("user_id"));
                    for (JSONObject m : list) if (m.getJSONObject("topic").getInt("id") == t.getInt("id")) message = m;
                    if (message == null) {
                        message = new JSONObject().put("type", 1).put("content_type", 1).put("ups", new JSONArray());
                        list.add(0, message);
                    }
                    message.put("topic", c.topic(t, null)).put("create_timestr", now());
                    message.getJSONArray("ups").put(new JSONObject().put("user_id", user.getInt("id"))
                            .put("user_info", c.info(user, null)).put("up_time", now()));
                    message.put("up_total", message.getJSONArray("ups").length());
                    c.countUnread(t.getInt("user_id"), "unread_ups");
                }
            }
            return StubServer.ok("topic", c.topic(t, user));
        });
        s.method("topics/down", call -> {
            JSONObject user = call.user();
            JSONObject t = c.topicOf(call.params.optInt("id"));
            JSONArray upped = t.getJSONArray("ups");
            for (int i = upped.length() - 1; i >= 0; i--) if (upped.getInt(i) == user.getInt("id")) upped.remove(i);
            return StubServer.ok("topic", c.topic(t, user));
        });
        s.method("topics/delete", call -> {
            JSONObject user = call.user();
            JSONObject t = c.topicOf(call.params.optInt("id"));
            if (t.getInt("user_id") != user.getInt("id")) throw new StubServer.Refused(1, "只能删除自己的吐槽");
            topics.remove(t.getInt("id"));
            return StubServer.ok("topic", c.topic(t, user));
        });

        // Comments of a topic ("topic_id") and of an album ("content_list_id"), newest first.
        for (final String kind : new String[]{"topic_comments", "content_list_comments"}) {
            final String key = kind.startsWith("topic") ? "topic_id" : "content_list_id";
            s.method(kind + "/list", call -> {
                JSONObject viewer = call.userOrNull();
                int id = call.params.optInt(key);
                JSONObject answer = StubServer.ok();
                if (key.equals("topic_id")) answer.put("topic", c.topic(c.topicOf(id), viewer));
                List<JSONObject> all = new ArrayList<JSONObject>();
                for (JSONObject m : comments.values()) if (m.optInt(key, -1) == id) all.add(m);
                all.sort((a, b) -> b.optInt("id") - a.optInt("id"));
                JSONArray page = new JSONArray();
                for (JSONObject m : page(all, call)) page.put(c.comment(m));
                return answer.put("comments", page).put("total", all.size());
            });
            s.method(kind + "/create", call -> {
                JSONObject user = call.user();
                String content = call.params.optString("content").trim();
                if (content.isEmpty()) throw new StubServer.Refused(1, "内容不能为空");
                int on = call.params.optInt(key);
                JSONObject t = key.equals("topic_id") ? c.topicOf(on) : null;
                JSONObject replied = comments.get(call.params.optInt("reply_id"));
                int id = s.nextId();
                JSONObject m = new JSONObject().put("id", id).put(key, on).put("user_id", user.getInt("id"))
                        .put("content", content).put("reply_id", replied == null ? 0 : replied.getInt("id")).put("created", now());
                comments.put(id, m);
                // The replied-to author hears of a reply; a topic's author of any other comment.
                JSONObject album = key.equals("topic_id") ? null : c.album(on);
                int me = user.getInt("id");
                if (replied != null && replied.getInt("user_id") != me) {
                    JSONObject message = new JSONObject().put("create_timestr", now()).put("sender", c.info(user, null))
                            .put("comment", c.topicComment(m));
                    if (t != null) message.put("content_type", "r_tc").put("topic", c.topic(t, null)).put("main_floor_info", c.topicComment(replied));
                    else message.put("content_type", "c_cl").put("content_list", album);
                    c.tell(replies, replied.getInt("user_id"), message, "unread_replies");
                }
                if (t != null && t.getInt("user_id") != me && (replied == null || replied.getInt("user_id") != t.getInt("user_id"))) {
                    c.tell(replies, t.getInt("user_id"), new JSONObject().put("content_type", "c_t").put("create_timestr", now())
                            .put("sender", c.info(user, null)).put("topic", c.topic(t, null)).put("comment", c.topicComment(m)), "unread_replies");
                }
                return StubServer.ok("comment", c.comment(m));
            });
            s.method(kind + "/delete", call -> {
                JSONObject user = call.user();
                JSONObject m = comments.get(call.params.optInt("id"));
                if (m == null || !m.has(key)) throw new StubServer.Refused(5, "评论已被删除");
                if (m.getInt("user_id") != user.getInt("id")) throw new StubServer.Refused(1, "只能删除自己的评论");
                comments.remove(m.getInt("id"));
                return key.equals("topic_id") ? StubServer.ok() : StubServer.ok("content_list", c.album(m.getInt(key)));
            });
        }

        // Messages of the signed-in user; reading the first page clears the unread count.
        s.method("messages/user_list", call -> c.messages(call, replies, "unread_replies"));
        s.method("messages/up_list", call -> c.messages(call, ups, "unread_ups"));
        s.method("messages/system_list", call -> c.messages(call, system, "unread_system"));

        // Profiles (another user's, and one's own for the 'mine' tab), follows, follow lists.
        s.method("users/info", call -> {
            JSONObject viewer = c.viewer(call);
            JSONObject user = s.users.get(call.params.optInt("user_id"));
            if (user == null) throw new StubServer.Refused(1, "用户不存在");
            JSONObject answer = StubServer.ok("user", c.likeStatistics(c.info(user, viewer), user), "msg_total", user.optInt("msg_total"));
            c.putShown(answer, "content_lists", c.albums(user), 3, user, viewer, 2);
            c.putShown(answer, "favorites", c.favorites(user), 4, user, viewer, 1);
            return answer;
        });
        s.method("follows/add", call -> {
            JSONObject user = call.user();
            JSONObject other = s.users.get(call.params.optInt("follow_user_id"));
            if (other == null || other == user) throw new StubServer.Refused(1, "不能关注该用户");
            if (follows.add(user.getInt("id") + ">" + other.getInt("id"))) {
                c.tell(system, other.getInt("id"), new JSONObject().put("id", s.nextId()).put("msg_type", 0)
                        .put("msg_content", user.getString("name") + " 关注了你").put("url", "zzcomic://user.com/" + user.getInt("id"))
                        .put("sender_info", c.info(user, null)).put("receiver_id", other.getInt("id"))
                        .put("created_timestamp", now()).put("create_timestr", now()), "unread_system");
            }
            return StubServer.ok();
        });
        s.method("follows/remove", call -> {
            JSONObject user = call.user();
            follows.remove(user.getInt("id") + ">" + call.params.optInt("follow_user_id"));
            return StubServer.ok();
        });
        for (final String kind : new String[]{"follows/followers", "follows/followings"}) {
            s.method(kind, call -> {
                JSONObject viewer = c.viewer(call);
                int owner = call.params.optInt("user_id");
                List<JSONObject> all = new ArrayList<JSONObject>();
                for (String f : follows) {
                    String[] ab = f.split(">");
                    int mine = Integer.parseInt(kind.endsWith("followers") ? ab[1] : ab[0]);
                    int theirs = Integer.parseInt(kind.endsWith("followers") ? ab[0] : ab[1]);
                    if (mine == owner && s.users.containsKey(theirs)) all.add(s.users.get(theirs));
                }
                all.sort((a, b) -> a.optInt("id") - b.optInt("id"));
                JSONArray users = new JSONArray();
                for (JSONObject u : page(all, call)) users.put(c.info(u, viewer));
                return StubServer.ok("users", users, "total", all.size());
            });
        }

        // Favourite comics: another user's (with their privacy), and the signed-in user's or
        // the device's own.
        s.method("comic_favorites/others", call -> {
            JSONObject viewer = c.viewer(call);
            JSONObject owner = s.users.get(call.params.optInt("user_id"));
            if (owner == null) throw new StubServer.Refused(1, "用户不存在");
            c.checkPrivacy(owner, viewer, 1);
            List<JSONObject> all = c.favorites(owner);
            return StubServer.ok("comics", new JSONArray(page(all, call)), "total", all.size());
        });
        s.method("comic_favorites/my", call -> {
            JSONObject owner = call.params.has("user_id") ? call.user() : s.devices.get(call.params.optInt("device_id"));
            List<JSONObject> all = owner == null ? new ArrayList<JSONObject>() : c.favorites(owner);
            return StubServer.ok("comics", new JSONArray(all), "total", all.size());
        });
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** The page ("page" from 1, "count") of the list the call asks for. */
    static <T> List<T> page(List<T> all, StubServer.Call call) {
        int count = call.params.optInt("count", 20), from = Math.max(0, (call.params.optInt("page", 1) - 1) * count);
        return new ArrayList<T>(all.subList(Math.min(from, all.size()), Math.min(from + count, all.size())));
    }

    /** The shared state and the JSON shapes the app's models read. */
    private static final class Community {
        final StubServer s;
        final Map<Integer, JSONObject> topics, comments;
        final Set<String> follows;

        Community(StubServer s, Map<Integer, JSONObject> topics, Map<Integer, JSONObject> comments, Set<String> follows) {
            this.s = s;
            this.topics = topics;
            this.comments = comments;
            this.follows = follows;
        }

        interface Filter {
            boolean test(JSONObject topic) throws Exception;
        }

        /** The signed-in viewer of another user's data (its "auth_user"), or null. */
        JSONObject viewer(StubServer.Call call) {
            JSONObject auth = call.params.optJSONObject("auth_user");
            if (auth == null) return null;
            JSONObject user = s.users.get(auth.optInt("user_id"));
            return user != null && user.optString("token").equals(auth.optString("user_token")) ? user : null;
        }

        /** Refused with 10001 (mutual followers only) or 10002 (hidden) when the viewer may not see the list. */
        void checkPrivacy(JSONObject owner, JSONObject viewer, int type) throws StubServer.Refused {
            JSONObject privacy = owner == null ? null : owner.optJSONObject("privacy");
            int value = privacy == null ? 0 : privacy.optInt(String.valueOf(type));
            if (viewer != null && viewer.optInt("id") == owner.optInt("id")) return;
            if (value == 2) throw new StubServer.Refused(10002, "对方设置了完全隐藏");
            if (value == 1 && (viewer == null || !follows.contains(viewer.optInt("id") + ">" + owner.optInt("id"))
                    || !follows.contains(owner.optInt("id") + ">" + viewer.optInt("id")))) {
                throw new StubServer.Refused(10001, "互相关注才可见");
            }
        }

        /**
         * Puts the first of the owner's list (up to "most") under the key with "key_code" 0, or only
         * "key_code" (the privacy refusal) when the viewer may not see lists of that privacy type.
         */
        void putShown(JSONObject answer, String key, List<JSONObject> list, int most, JSONObject owner, JSONObject viewer, int type) throws Exception {
            try {
                checkPrivacy(owner, viewer, type);
                answer.put(key, new JSONArray(list.subList(0, Math.min(most, list.size())))).put(key + "_code", 0);
            } catch (StubServer.Refused e) {
                answer.put(key + "_code", e.code);
            }
        }

        JSONObject topicOf(int id) throws StubServer.Refused {
            JSONObject t = topics.get(id);
            if (t == null) throw new StubServer.Refused(5, "该吐槽已被删除");
            return t;
        }

        boolean contains(JSONArray ids, int id) {
            for (int i = 0; i < ids.length(); i++) if (ids.optInt(i) == id) return true;
            return false;
        }

        List<JSONObject> list(Map<Integer, List<JSONObject>> lists, int userId) {
            return lists.computeIfAbsent(userId, k -> new CopyOnWriteArrayList<JSONObject>());
        }

        /** Leaves the user a message, counted as unread under the given account key. */
        void tell(Map<Integer, List<JSONObject>> lists, int userId, JSONObject message, String unreadKey) throws Exception {
            list(lists, userId).add(0, message);
            countUnread(userId, unreadKey);
        }

        /** One more unread message for the user, under the given account key. */
        void countUnread(int userId, String unreadKey) throws Exception {
            JSONObject user = s.users.get(userId);
            if (user != null) user.put(unreadKey, user.optInt(unreadKey) + 1);
        }

        JSONObject messages(StubServer.Call call, Map<Integer, List<JSONObject>> lists, String unreadKey) throws Exception {
            JSONObject user = call.user();
            List<JSONObject> all = list(lists, user.getInt("id"));
            if (unreadKey != null && call.params.optInt("page", 1) == 1) user.put(unreadKey, 0);
            return StubServer.ok("messages", new JSONArray(page(all, call)), "total", all.size());
        }

        JSONObject topics(StubServer.Call call, JSONObject viewer, Filter filter) throws Exception {
            List<JSONObject> all = new ArrayList<JSONObject>();
            for (JSONObject t : topics.values()) if (filter.test(t)) all.add(t);
            all.sort((a, b) -> b.optInt("id") - a.optInt("id"));
            JSONArray page = new JSONArray();
            for (JSONObject t : page(all, call)) page.put(topic(t, viewer));
            return StubServer.ok("topics", page, "total", all.size());
        }

        /** A user as another sees it: no password or token, with counts and follow state. */
        JSONObject info(JSONObject user, JSONObject viewer) throws Exception {
            JSONObject info = StubServer.publicUser(user);
            info.remove("token");
            int id = user.getInt("id"), topicCount = 0, fans = 0, following = 0;
            for (JSONObject t : topics.values()) if (t.getInt("user_id") == id) topicCount++;
            for (String f : follows) {
                if (f.endsWith(">" + id)) fans++;
                if (f.startsWith(id + ">")) following++;
            }
            int viewerId = viewer == null ? 0 : viewer.getInt("id");
            return info.put("topic_count", topicCount).put("fan_count", fans).put("follow_count", following)
                    .put("comic_favorite_count", favorites(user).size()).put("content_list_count", albums(user).size())
                    .put("is_followed", follows.contains(viewerId + ">" + id) ? 1 : 0)
                    .put("is_faned", follows.contains(id + ">" + viewerId) ? 1 : 0);
        }

        /**
         * The profile's like statistics (users/info): the likes on the user's topics and article
         * comments, the article comments, and the days since the account was made (the first is 1).
         */
        JSONObject likeStatistics(JSONObject info, JSONObject user) throws Exception {
            int id = user.getInt("id"), topicUps = 0, commentUps = 0;
            for (JSONObject t : topics.values()) if (t.getInt("user_id") == id) topicUps += t.getJSONArray("ups").length();
            List<JSONObject> articleComments = s.articles.commentsBy(id);
            for (JSONObject m : articleComments) commentUps += m.optInt("up_count");
            return info.put("topic_passive_up_total", topicUps).put("a_comment_passive_up_total", commentUps)
                    .put("passive_up_all_total", topicUps + commentUps).put("a_comment_count", articleComments.size())
                    .put("use_app_time", (System.currentTimeMillis() - user.optLong("created_at", System.currentTimeMillis())) / 86400000L + 1);
        }

        JSONObject topic(JSONObject t, JSONObject viewer) throws Exception {
            int count = 0;
            for (JSONObject m : comments.values()) if (m.optInt("topic_id", -1) == t.getInt("id")) count++;
            JSONObject author = s.users.get(t.getInt("user_id"));
            return new JSONObject().put("id", t.getInt("id")).put("user_id", t.getInt("user_id"))
                    .put("user_info", author == null ? null : info(author, null))
                    .put("comic_id", t.getInt("comic_id")).put("comic_info", comic(t.getInt("comic_id")))
                    .put("content", text(t.getString("content"))).put("floor", t.getInt("floor"))
                    .put("up_count", t.getJSONArray("ups").length())
                    .put("upped", viewer != null && contains(t.getJSONArray("ups"), viewer.getInt("id")) ? 1 : 0)
                    .put("main_all_comment_count", count)
                    .put("create_timestr", t.getString("created")).put("created_timestamp", t.getString("created"));
        }

        /** A comment as a topic's or album's comment list shows it (Comment: text content). */
        JSONObject comment(JSONObject m) throws Exception {
            JSONObject author = s.users.get(m.getInt("user_id"));
            JSONObject comment = new JSONObject().put("id", m.getInt("id")).put("content", m.getString("content"))
                    .put("create_timestr", m.getString("created")).put("user_info", author == null ? null : info(author, null));
            JSONObject replied = comments.get(m.getInt("reply_id"));
            if (replied != null) comment.put("reply", comment(replied));
            return comment;
        }

        /** A comment as messages show it (TopicComment: content in parts). */
        JSONObject topicComment(JSONObject m) throws Exception {
            JSONObject author = s.users.get(m.getInt("user_id"));
            JSONObject comment = new JSONObject().put("id", m.getInt("id")).put("user_id", m.getInt("user_id"))
                    .put("topic_id", m.optInt("topic_id")).put("content_list_id", m.optInt("content_list_id"))
                    .put("reply_id", m.getInt("reply_id")).put("content", text(m.getString("content")))
                    .put("user_info", author == null ? null : info(author, null)).put("created_timestamp", m.getString("created"));
            JSONObject replied = comments.get(m.getInt("reply_id"));
            if (replied != null) comment.put("reply", topicComment(replied));
            return comment;
        }

        JSONArray text(String content) throws Exception {
            return new JSONArray().put(new JSONObject().put("type", "text").put("content", content));
        }

        JSONObject comic(int id) {
            JSONArray comics = s.data.optJSONArray("comics");
            for (int i = 0; comics != null && i < comics.length(); i++) {
                if (comics.optJSONObject(i).optInt("id") == id) return comics.optJSONObject(i);
            }
            return null;
        }

        JSONObject album(int id) throws Exception {
            JSONArray albums = s.data.optJSONArray("content_lists");
            for (int i = 0; albums != null && i < albums.length(); i++) {
                if (albums.getJSONObject(i).optInt("id") == id) return albums.getJSONObject(i);
            }
            return new JSONObject().put("id", id);
        }

        /** The user's albums: the entries of "content_lists" whose "user_id" is theirs. */
        List<JSONObject> albums(JSONObject user) throws Exception {
            List<JSONObject> list = new ArrayList<JSONObject>();
            JSONArray albums = s.data.optJSONArray("content_lists");
            for (int i = 0; albums != null && i < albums.length(); i++) {
                if (albums.getJSONObject(i).optInt("user_id") == user.getInt("id")) list.add(albums.getJSONObject(i));
            }
            return list;
        }

        /** The comics of an account's (or device's) "favorites" ids. */
        List<JSONObject> favorites(JSONObject owner) {
            List<JSONObject> list = new ArrayList<JSONObject>();
            JSONArray ids = owner.optJSONArray("favorites");
            for (int i = 0; ids != null && i < ids.length(); i++) {
                JSONObject comic = comic(ids.optInt(i));
                if (comic != null) list.add(comic);
            }
            return list;
        }
    }
}
