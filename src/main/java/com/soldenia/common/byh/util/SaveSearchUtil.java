/*
 * Each call reads and rewrites the whole JSON list under one preference key per type.
 */
package com.soldenia.common.byh.util;

import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soldenia.util.common.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The search history of each kind of search (type), kept in the preferences: get() answers it
 * oldest first, a term searched again moves to the newest place, and remove() counts positions
 * from the newest, as the history is shown.
 */
public class SaveSearchUtil {
    /**
     * Each type has its own key, e.g. type 3 uses "search_history_3".
     */
    private static final String KEY = "search_history_";

    public static List<String> get(int type) {
        String json = SPUtils.getSharedStringData(Utils.getApp(), KEY + type);
        List<String> list = json.isEmpty() ? null : new Gson().fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        // An empty stored value, or JSON that Gson reads as null, gives a new empty list.
        return list == null ? new ArrayList<>() : list;
    }

    public static void save(int type, String text) {
        // Blank terms are ignored, but others are stored untrimmed, so "a" and " a" are separate
        // entries.
        if (text == null || text.trim().isEmpty()) return;
        List<String> list = get(type);
        // remove(Object) drops the earlier copy and add puts the term at the end, the newest
        // place; since every save does this, the list holds no duplicates.
        list.remove(text);
        list.add(text);
        put(type, list);
    }

    /** Removes the entry at the given position counted from the newest. */
    public static void remove(int type, int position) {
        List<String> list = get(type);
        // With 5 entries, position 0 is index 4, the newest, and position 4 is index 0.
        int index = list.size() - 1 - position;
        // Positions out of range change nothing.
        if (index < 0 || index >= list.size()) return;
        list.remove(index);
        put(type, list);
    }

    public static void clear(int type) {
        put(type, new ArrayList<>());
    }

    private static void put(int type, List<String> list) {
        SPUtils.setSharedStringData(Utils.getApp(), KEY + type, new Gson().toJson(list));
    }
}
