package com.eltavel.module.onlineoutser.data.res

/** One prescription detail of the prescription detail and size calls. */
class PresDetailRes
