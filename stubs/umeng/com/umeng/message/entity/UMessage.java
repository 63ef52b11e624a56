/*
 * Stand-in for Umeng push's UMessage (com.umeng.message.entity), which no registry serves: a push
 * message read from its JSON form {"display_type", "body": {"ticker", "title", "text", "custom"},
 * "extra": {...}}.
 */
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {
    public static final String DISPLAY_TYPE_NOTIFICATION = "notification";
    public static final String DISPLAY_TYPE_CUSTOM = "custom";

    public String display_type;
    public String ticker;
    public String title;
    public String text;
    public String custom;
    public Map<String, String> extra;

    /**
     * Reads only display_type, the body texts and extra, unlike Umeng's UMessage, which also
     * parses fields such as msg_id, after_open, url and activity.
     */
    public UMessage(JSONObject json) throws JSONException {
        display_type = json.optString("display_type", DISPLAY_TYPE_NOTIFICATION);
        JSONObject body = json.getJSONObject("body");
        ticker = body.optString("ticker");
        title = body.optString("title");
        text = body.optString("text");
        custom = body.optString("custom");
        JSONObject extraJson = json.optJSONObject("extra");
        if (extraJson != null) {
            extra = new HashMap<>();
            for (Iterator<String> keys = extraJson.keys(); keys.hasNext(); ) {
                String key = keys.next();
                extra.put(key, extraJson.getString(key));
            }
        }
    }
}
