/*
 * Converts a string map into the JSONObject sent as an HTTP body; a null map gives an empty
 * object.
 */
package cn.org.bjca.anysign.android.api.core.utils.identity;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static JSONObject toJsonObject(Map<String, String> map) {
        JSONObject jSONObject = new JSONObject();
        if (map == null) {
            return jSONObject;
        }
        for (String str : map.keySet()) {
            try {
                // A value "[1,2]" becomes a two-element JSONArray and a brace-wrapped value a
                // JSONObject; if such a value fails to parse, its key is left out, and other
                // values stay strings.
                jSONObject.put(str, map.get(str).startsWith("[") && map.get(str).endsWith("]") ? new JSONArray(map.get(str)) : map.get(str).startsWith("{") && map.get(str).endsWith("}") ? new JSONObject(map.get(str)) : map.get(str));
            } catch (JSONException e) {
            }
        }
        return jSONObject;
    }
}
