/*
 * Wraps the text unchanged; nothing here splits the name from the url.
 */
package com.soldenia.common.byh.event

/** The video to play, posted on EventBus to the player: "name;video url". */
class VideoPlayUrl(val url: String)

fun String.toVideoPlayUrl() = VideoPlayUrl(this)
