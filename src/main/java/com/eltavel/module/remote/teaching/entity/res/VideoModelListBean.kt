/*
 * A mutable holder for one courseware entry; fields missing from the answer stay 0 or null, so
 * video and courseware may be null.
 */
package com.eltavel.module.remote.teaching.entity.res

/** One courseware of a course: its name, video URL and PDF courseware URL. */
class VideoModelListBean {
    var id: Int = 0
    var name: String? = null
    var video: String? = null
    var courseware: String? = null
}
