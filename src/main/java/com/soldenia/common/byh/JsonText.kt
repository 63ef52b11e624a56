package com.soldenia.common.byh

import com.google.gson.Gson

/** The object as JSON text (as the CA signing requests send it). */
fun toJson(any: Any): String = Gson().toJson(any)
