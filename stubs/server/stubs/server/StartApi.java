/*
 * Part of the server stand-in (see StubServer): the methods the app calls at start-up (settings,
 * splash screens and their tracking, device registration and sensor info, unread counts, the
 * update check, statistics log uploads).
 */
package stubs.server;

import org.json.JSONObject;

import java.security.MessageDigest;

final class StartApi {
    static void register(final StubServer s) {
        s.method("apps/setings", c -> {
            JSONObject answer = StubServer.ok();
            JSONObject settings = s.data.getJSONObject("settings");
            for (java.util.Iterator<String> keys = settings.keys(); keys.hasNext(); ) {
                String key = keys.next();
                answer.put(key, settings.get(key));
            }
            return answer;
        });
        s.method("splash_screen/list", c -> StubServer.ok("splash_screens", s.data.optJSONArray("splash_screens"),
                "setting_time", s.data.getJSONObject("settings").get("setting_time"),
                "ad_client_sdk_rank", s.data.getJSONObject("settings").opt("ad_client_sdk_rank")));
        s.method("splash_screen/impr_tracking", c -> StubServer.ok());
        s.method("splash_screen/click_tracking", c -> StubServer.ok());
        s.method("splash_screen/splash_log", c -> StubServer.ok());
        s.method("device/create", c -> {
            int id = s.nextId();
            s.devices.put(id, new JSONObject(c.params.toString()).put("id", id));
            return StubServer.ok("device", new JSONObject().put("id", id));
        });
        s.method("device/deviceinfo", c -> {
            JSONObject device = s.devices.get(c.params.optInt("device_id"));
            if (device != null) device.put("info", c.params);
            return StubServer.ok();
        });
        s.method("messages/unread", c -> {
            JSONObject user = c.userOrNull();
            int replies = user == null ? 0 : user.optInt("unread_replies");
            int system = user == null ? 0 : user.optInt("unread_system");
            int ups = user == null ? 0 : user.optInt("unread_ups");
            return StubServer.ok("messages", replies + system,
                    "msg_count", count(replies), "system_msg_count", count(system), "article_count", count(0),
                    "daily_task_count", count(0), "inform_msg_count", count(ups), "topic_favorite_total", count(0),
                    "checked_in", user == null ? 0 : user.optInt("checked_in"));
        });
        s.method("apps/update_app", c -> {
            JSONObject update = new JSONObject(s.data.getJSONObject("update").toString());
            byte[] apk = apk(s, update);
            update.put("md5", md5(apk)).put("size", apk.length);
            return StubServer.ok("need_update", update.getInt("new_version_code") > c.params.optInt("version_code") ? 1 : 0,
                    "update_info", update);
        });
        s.method("statistics/upload_log", c -> {
            for (String name : c.files.keySet()) s.uploads.put(c.params.optString("file_name", name), c.files.get(name));
            return StubServer.ok();
        });
    }

    private static JSONObject count(int unread) throws Exception {
        return new JSONObject().put("total", unread).put("unread", unread).put("is_new", unread > 0 ? 1 : 0).put("unfinished", 0);
    }

    /** The update's APK, served at the path of its apk_url: bytes made from its version. */
    static byte[] apk(StubServer s, JSONObject update) {
        String path = java.net.URI.create(update.optString("apk_url")).getPath();
        byte[] apk = s.files.get(path);
        if (apk == null) {
            apk = new byte[update.optInt("size", 65536)];
            byte[] seed = ("APK " + update.optString("new_version_name") + " ").getBytes();
            for (int i = 0; i < apk.length; i++) apk[i] = seed[i % seed.length];
            s.files.put(path, apk);
        }
        return apk;
    }

    static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) hex.append(String.format("%02x", b & 0xff));
        return hex.toString();
    }
}
