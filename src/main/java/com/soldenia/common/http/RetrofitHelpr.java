/*
 * Keeps a shared registry guarded by its own lock. The TreeMap sorts interceptors by ascending
 * key; for example, keys 5 and 1 come back in the order 1, 5. getInterceptors returns a copy, so a
 * later add never changes a list already handed out.
 */
package com.soldenia.common.http;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Interceptor;

/**
 * Extra interceptors for the API interfaces that BaseModel builds from then on, one per key
 * (a later one with the same key replaces the earlier), run in the order of their keys before
 * the standard ones.
 */
public class RetrofitHelpr {
    private static final RetrofitHelpr INSTANCE = new RetrofitHelpr();
    private final Map<Integer, Interceptor> interceptors = new TreeMap<>();

    public static RetrofitHelpr getInstance() {
        return INSTANCE;
    }

    public synchronized void addInterceptor(Interceptor interceptor, int key) {
        interceptors.put(key, interceptor);
    }

    public synchronized List<Interceptor> getInterceptors() {
        return new ArrayList<>(interceptors.values());
    }
}
