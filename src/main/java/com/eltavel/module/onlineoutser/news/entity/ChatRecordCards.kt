/*
 * Mutable chat card payloads whose fields start null or 0. The card binders supply a default title
 * when title is missing.
 */
package com.eltavel.module.onlineoutser.news.entity

/** A medical record or prescription of the order sent in the chat; type picks which detail opens. */
class MedicalRecordProps {
    var type: Int = 0
    var title: String? = null
    var content: String? = null
}

/** A copy of the record sent along a referral. */
class MediaCopyBean {
    var title: String? = null
    var content: String? = null
}
