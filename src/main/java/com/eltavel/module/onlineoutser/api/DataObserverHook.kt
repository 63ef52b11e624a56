package com.eltavel.module.onlineoutser.api

/** The loading hook of the dispatcher's observer, kept in net. */
typealias DataObserverHook = com.eltavel.module.onlineoutser.net.DataObserverHook
