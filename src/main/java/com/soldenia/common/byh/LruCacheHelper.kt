/*
 * Keeps up to 32 entries and drops the least recently used one. Each value is stored as its Gson
 * JSON, so every read parses a new object, and changing a returned object leaves the stored one as
 * it was.
 */
package com.soldenia.common.byh

import android.util.LruCache
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * A small in-memory cache of values kept as JSON under a key, e.g. a selection that several
 * screens share while the app runs.
 */
object LruCacheHelper {
    private val cache = LruCache<String, String>(32)
    private val gson = Gson()

    /** The value stored under key, read as the given type; null when nothing is stored. */
    fun <T> getFromJson(key: String, type: TypeToken<T>): T? {
        // A missing or evicted key gives null without parsing.
        val json = cache.get(key) ?: return null
        return gson.fromJson(json, type.type)
    }

    /** Stores value under key as JSON; a null value removes the key. */
    fun pushToJson(key: String, value: Any?) {
        if (value == null) {
            cache.remove(key)
        } else {
            cache.put(key, gson.toJson(value))
        }
    }
}
