/*
 * Chained puts that skip nulls: map.push(a, 1).push(b, null) adds only a, and any value already
 * under b is kept.
 */
package com.soldenia.common.byh

/** Puts the pair (a null value puts nothing) and returns the map, so that puts chain. */
fun <K, V : Any> HashMap<K, V>.push(key: K, value: V?): HashMap<K, V> {
    if (value != null) put(key, value)
    return this
}
