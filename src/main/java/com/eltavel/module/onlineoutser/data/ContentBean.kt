package com.eltavel.module.onlineoutser.data

/** One prescription of the history prescription list (its fields come with the list's screen). */
class ContentBean
