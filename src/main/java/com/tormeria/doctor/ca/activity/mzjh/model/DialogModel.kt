/*
 * getOrNull makes each getter work with short lists: with two entries, left and right return null
 * instead of throwing.
 */
package com.tormeria.doctor.ca.activity.mzjh.model

/**
 * 提示对话框的内容：dialogs 依次为标题、内容、左按钮文字、右按钮文字（少的项不显示）
 */
class DialogModel(val dialogs: List<String>) {
    val title: String? get() = dialogs.getOrNull(0)
    val content: String? get() = dialogs.getOrNull(1)
    val left: String? get() = dialogs.getOrNull(2)
    val right: String? get() = dialogs.getOrNull(3)
}
