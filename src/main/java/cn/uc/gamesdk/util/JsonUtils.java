package cn.uc.gamesdk.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON读取工具集，对象为null或键不存在时返回默认值
 */
public class JsonUtils {

    public static int optInt(JSONObject obj, String key, int fallback) {
        return obj == null ? fallback : obj.optInt(key, fallback);
    }

    public static String optString(JSONObject obj, String key, String fallback) {
        return obj == null ? fallback : obj.optString(key, fallback);
    }

    public static JSONObject optJSONObject(JSONObject obj, String key, JSONObject fallback) {
        JSONObject value = obj == null ? null : obj.optJSONObject(key);
        return value == null ? fallback : value;
    }

    public static JSONArray optJSONArray(JSONObject obj, String key, JSONArray fallback) {
        JSONArray value = obj == null ? null : obj.optJSONArray(key);
        return value == null ? fallback : value;
    }
}
