package com.soldenia.common.byh

import com.google.gson.Gson

/** The object as JSON text. */
fun Any.toJson(): String = Gson().toJson(this)

/** The given object as JSON text. */
@JvmName("toJsonOf")
fun toJson(any: Any?): String = Gson().toJson(any)
