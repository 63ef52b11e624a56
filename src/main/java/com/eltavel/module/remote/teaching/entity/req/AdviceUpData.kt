/*
 * Request body for a course evaluation; the user's name, user id and today's date default from
 * shared utilities each time an instance is built.
 */
package com.eltavel.module.remote.teaching.entity.req

import com.soldenia.common.byh.util.VertifyDataUtil
import com.soldenia.doctor.worktable.util.TimeUtil

data class AdviceUpData(
    val comment: String,//评论内容
    val score: String,//评论得分
    val userName: String = VertifyDataUtil.getInstance().getUserInfo().getName(),//用户姓名
    val userId: String = VertifyDataUtil.getInstance().getUserId(),//用户id
    val courseId: Long,//课程id
    val evaluateTime: String = TimeUtil.getFormatToday("yyyy-MM-dd")//评论时间
)
