/*
 * Holds only the template id placed in MsgBody.head; null until set.
 */
package com.tormeria.doctor.ca.entity

class Template {
    var templateId: String? = null
}
