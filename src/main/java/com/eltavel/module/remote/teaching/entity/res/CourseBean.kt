/*
 * A plain mutable holder filled from the course-list answer; fields missing from the answer stay 0
 * or null.
 */
package com.eltavel.module.remote.teaching.entity.res

/** A course of the remote teaching: its id, name and coursewares in order. */
class CourseBean {
    var id: Int = 0
    var name: String? = null
    var coursewares: List<VideoModelListBean>? = null
}
