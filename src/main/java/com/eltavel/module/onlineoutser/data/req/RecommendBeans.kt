/*
 * Carries the queries and rows of a consultation's recommend panel: services, doctors and articles
 * for the order's patient, plus a diagnosis search. Queries are data classes with nullable fields,
 * so each can be built empty and compared by value. The paged queries start at page 1 with 20 per
 * page. Rows are plain classes filled field by field.
 */
package com.eltavel.module.onlineoutser.data.req

/*
 * Requests and rows of the "more" panel of a consultation: recommending other services, other
 * doctors and articles to the order's patient.
 */

/** The order (admId) whose patient the services are offered to. */
data class RecommendServiceReq(var admId: String? = null)

/** A service of the doctor the patient can be sent to: its type, name, price and whether it is open. */
class RecommendServiceData {
    var admId: String? = null
    var servType: Int = 0
    var servName: String? = null
    /**
     * Null until set, unlike the other numbers here, which start at zero.
     */
    var price: Double? = null
    var isOpen: Int = 0
    var recommended: Int = 0
    var num: Int = 0
}

/** Doctors found by a word (name, department, hospital) of a type, for the order admId. */
data class RecommendDoctorReq(var word: String? = null, var admId: String? = null, var type: String? = null)

/** A doctor that can be recommended, and, once sent, the order it is recommended in. */
class RecommendDoctorsData {
    var doctorId: String? = null
    var doctorName: String? = null
    var deptName: String? = null
    var organName: String? = null
    var admId: String? = null
}

/** Articles of a label, a page at a time. */
data class RecommendArticleSearch(var labelId: String? = null, var pageNum: Int = 1, var pageSize: Int = 20)

/** A diagnosis search: the keyword, the page, and the app and organisation searched in. */
class CloudDrugReq {
    var appCode: String? = null
    var keyword: String? = null
    var pageNum: Int = 1
    var pageSize: Int = 20
    var organId: String? = null
}
