/* Stand-in for the Umeng push SDK's UMessage (not served by any registry): the message fields the
 * app reads, parsed from the push JSON. Fields are taken from its "body" object when there is
 * one (Umeng's message layout), else from the top level; a missing text field stays null, the
 * play_* flags default to true and builder_id to 0. */
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {

    public String title;
    public String text;
    public String after_open;
    public String url;
    public String custom;
    public int builder_id;
    public boolean play_lights;
    public boolean play_sound;
    public boolean play_vibrate;

    public UMessage(JSONObject json) {
        JSONObject body = json.optJSONObject("body");
        if (body == null) {
            body = json;
        }
        title = body.optString("title", null);
        text = body.optString("text", null);
        after_open = body.optString("after_open", null);
        url = body.optString("url", null);
        custom = body.optString("custom", null);
        builder_id = json.optInt("builder_id", body.optInt("builder_id", 0));
        play_lights = body.optBoolean("play_lights", true);
        play_sound = body.optBoolean("play_sound", true);
        play_vibrate = body.optBoolean("play_vibrate", true);
    }
}
