/*
 * Wraps Gson. fromJson2 trims and parses, returning null on any exception, including a null body.
 * toJson2 returns "{}" if serialization throws.
 */
package cn.org.bjca.amiibo.util;

import com.google.gson.Gson;

public class JsonUtils {
  public static <T> T fromJson2(String body, Class<T> clazz) {
    try {
      Gson gson = new Gson();
      return gson.fromJson((String)body.trim(), clazz);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  public static String toJson2(Object body) {
    try {
      Gson gson = new Gson();
      return gson.toJson(body);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "{}";
  }
}
