/*
 * Envelope pairing a Template head with a body of type T; both are null until set.
 */
package com.tormeria.doctor.ca.entity

class MsgBody<T> {
    var head: Template? = null
    var body: T? = null
}
