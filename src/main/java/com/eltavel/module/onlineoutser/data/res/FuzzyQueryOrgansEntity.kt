/*
 * Holds a hospital found by name search; both fields start null.
 */
package com.eltavel.module.onlineoutser.data.res

/** A hospital found by a part of its name. */
class FuzzyQueryOrgansEntity {
    var organId: String? = null
    var organName: String? = null
}
