package com.eltavel.module.remote.teaching.entity.req

/** A studied courseware of a course, by the user who finished it. */
data class SaveRecord(
    val courseId: Int,//课程id
    val coursewareId: Int,//课件id
    val userId: Int//已学完用户id
)
