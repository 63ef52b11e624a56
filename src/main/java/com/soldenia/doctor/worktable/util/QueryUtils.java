/*
 * Wraps a HashMap in a fluent builder. A repeated key keeps the last value, and null values are
 * kept.
 */
package com.soldenia.doctor.worktable.util;

import java.util.HashMap;

/**
 * Builds a request's key/value map: creatFactory(), put(...) for each pair, then creat().
 */
public class QueryUtils {
    private final HashMap<String, Object> map = new HashMap<>();

    private QueryUtils() {
    }

    public static QueryUtils creatFactory() {
        return new QueryUtils();
    }

    public QueryUtils put(String key, Object value) {
        map.put(key, value);
        return this;
    }

    public HashMap<String, Object> creat() {
        // Returns the builder's own map, not a copy, so later put calls still change it.
        return map;
    }
}
