/*
 * Part of the server stand-in (see StubServer): the methods of accounts and settings (sign in and up, third-party sign-in, profile, shares, sign out, privacy and notification settings, QQ groups).
 */
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class AccountApi {
    static void register(final StubServer s) {
        // Accounts of QQ (1), Weibo (0) and WeChat (2) sign-ins by "type:uid", and the push
        // notification settings of each device by device id.
        final Map<String, JSONObject> auths = new ConcurrentHashMap<String, JSONObject>();
        final Map<String, JSONObject> notifications = new ConcurrentHashMap<String, JSONObject>();

        // WeChat's own server (api.weixin.qq.com): the token exchange gives the account of the
        // code that WeChat's sign-in handed the app.
        s.path("/sns/oauth2/access_token", c -> {
            // Any non-empty code succeeds here, and appid and secret are ignored, while WeChat's
            // server checks both and accepts each code only once.
            String code = c.params.optString("code");
            if (code.isEmpty()) return new JSONObject().put("errcode", 40029).put("errmsg", "invalid code");
            return new JSONObject().put("access_token", "wx-access-" + code).put("expires_in", 7200)
                    .put("refresh_token", "wx-refresh-" + code).put("openid", "wx-openid-" + code).put("scope", "snsapi_userinfo");
        });

        // The account host's page for binding an e-mail (opened with user_id, user_token and
        // device_id): a form, and its submit ("email" added), which stores the e-mail on the
        // account and hands it to the app through its bridge zz.bindEmail(email, type).
        s.html("/users/bind_email", c -> {
            JSONObject user = c.userOrNull();
            if (user == null) return page("<p>请重新登录</p>");
            if (!c.params.has("email")) return page(form(c.params, ""));
            String email = c.params.optString("email").trim();
            JSONObject owner = byEmail(s, email);
            String refused = email.isEmpty() ? "请填写邮箱" : !email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+") ? "邮箱格式不正确"
                    : owner != null && owner != user ? "该邮箱已被绑定" : null;
            if (refused != null) return page(form(c.params, refused));
            user.put("email", email).put("email_binded", 1);
            return page("<p>绑定成功</p><script>zz.bindEmail(\"" + email + "\", 1);</script>");
        });

        s.method("users/sign_in", c -> {
            JSONObject user = byEmail(s, c.params.optString("email"));
            if (user == null) throw new StubServer.Refused(1001, "该邮箱尚未注册");
            if (!user.optString("password").equals(c.params.optString("password"))) throw new StubServer.Refused(1002, "密码错误");
            return signedIn(s, user);
        });
        s.method("users/sign_up", c -> {
            String email = c.params.optString("email"), password = c.params.optString("password"), name = c.params.optString("name");
            if (email.isEmpty() || password.length() < 6 || name.isEmpty()) throw new StubServer.Refused(1003, "注册信息不完整");
            if (byEmail(s, email) != null) throw new StubServer.Refused(1004, "该邮箱已被注册");
            return signedIn(s, s.addUser(email, password, name).put("email_binded", 1));
        });
        s.method("users/sign_out", c -> {
            JSONObject device = s.devices.get(c.params.optInt("device_id"));
            if (device != null) device.remove("user_id");
            return StubServer.ok("shop_display_setting", shops(s));
        });
        s.method("users/auth", c -> {
            int type = c.params.optInt("type");
            String uid = c.params.optString("uid"), token = c.params.optString("access_token");
            if (uid.isEmpty() || token.isEmpty()) throw new StubServer.Refused(1005, "授权信息无效");
            JSONObject user = auths.get(type + ":" + uid);
            if (user == null) {
                user = s.addUser(null, null, new String[]{"微博用户", "QQ用户", "微信用户"}[Math.max(0, Math.min(2, type))] + uid).put("email_binded", 0);
                auths.put(type + ":" + uid, user);
            }
            return signedIn(s, user.put("access_token", token));
        });
        s.method("users/update", c -> {
            JSONObject user = c.user();
            for (String key : new String[]{"name", "note", "gender", "from", "birthday"}) {
                if (c.params.has(key)) user.put(key, c.params.getString(key));
            }
            byte[] avatar = c.files.get("avatar");
            if (avatar != null) {
                String name = "avatar-" + user.getInt("id") + "-" + s.nextId() + ".jpg";
                s.uploads.put(name, avatar);
                user.put("avatar", "http://img.comics.example/avatar/" + name);
            }
            return StubServer.ok("user", StubServer.publicUser(user));
        });
        s.method("privacy_settings/list", c -> {
            JSONObject privacy = privacy(c.user());
            JSONArray settings = new JSONArray();
            for (int type = 1; type <= 6; type++) settings.put(new JSONObject().put("type", type).put("value", privacy.optInt(String.valueOf(type))));
            return StubServer.ok("settings", settings);
        });
        s.method("privacy_settings/update", c -> {
            JSONObject privacy = privacy(c.user());
            int type = c.params.optInt("type"), value = c.params.optInt("value", -1);
            if (type < 1 || type > 6 || value < 0 || value > 2) throw new StubServer.Refused(1007, "设置无效");
            privacy.put(String.valueOf(type), value);
            return StubServer.ok();
        });
        s.method("notification_settings/list", c -> {
            JSONObject settings = notifications.get(c.params.optString("device_id"));
            JSONArray list = new JSONArray();
            for (int type = 1; type <= 5; type++) list.put(new JSONObject().put("type", type).put("value", settings == null ? 1 : settings.optInt(String.valueOf(type), 1)));
            return StubServer.ok("settings", list);
        });
        s.method("notification_settings/update", c -> {
            String device = c.params.optString("device_id");
            if (device.isEmpty() || !s.devices.containsKey(Integer.valueOf(device))) throw new StubServer.Refused(1008, "设备未注册");
            int type = c.params.optInt("type");
            if (type < 1 || type > 5) throw new StubServer.Refused(1007, "设置无效");
            if (!notifications.containsKey(device)) notifications.put(device, new JSONObject());
            notifications.get(device).put(String.valueOf(type), c.params.optInt("value"));
            return StubServer.ok();
        });
        // A finished share of a signed-in user: counted on the account ("share_count"), answered
        // with the account's "integral".
        s.method("users/share", c -> {
            JSONObject user = c.user();
            user.put("share_count", user.optInt("share_count") + 1);
            return StubServer.ok("integral", user.optInt("integral"));
        });
        s.method("qq_groups/list", c -> StubServer.ok("groups", s.page("qq_groups", c.params.optInt("page", 1), c.params.optInt("count", 20))));
    }

    private static String page(String body) {
        return "<html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
    }

    /** The bind form: the account fields it was opened with, hidden, and the e-mail to fill in. */
    private static String form(JSONObject params, String message) {
        StringBuilder form = new StringBuilder("<form method=\"get\" action=\"/users/bind_email\">");
        for (String key : new String[]{"user_id", "user_token", "device_id"}) {
            form.append("<input type=\"hidden\" name=\"").append(key).append("\" value=\"")
                    .append(params.optString(key).replaceAll("[^\\w.-]", "")).append("\">");
        }
        return form.append("<input type=\"email\" name=\"email\"><button type=\"submit\">绑定</button></form><p>")
                .append(message).append("</p>").toString();
    }

    private static JSONObject byEmail(StubServer s, String email) {
        for (JSONObject user : s.users.values()) {
            if (!email.isEmpty() && email.equalsIgnoreCase(user.optString("email"))) return user;
        }
        return null;
    }

    private static JSONObject signedIn(StubServer s, JSONObject user) throws Exception {
        return StubServer.ok("user", StubServer.publicUser(user), "shop_display_setting", shops(s));
    }

    private static JSONArray shops(StubServer s) {
        JSONObject settings = s.data.optJSONObject("settings");
        return settings == null || settings.optJSONArray("shop_display_setting") == null ? new JSONArray() : settings.optJSONArray("shop_display_setting");
    }

    /** The account's privacy choices, by the setting's type ("1" to "6"): 0 public, 1 mutual followers, 2 hidden. */
    private static JSONObject privacy(JSONObject user) throws Exception {
        if (!user.has("privacy")) user.put("privacy", new JSONObject());
        return user.getJSONObject("privacy");
    }
}
