/*
 * Holds one report row whose texts default to empty, except reportDateTwo. Because reportDate is
 * zero-padded, its string order follows time order.
 */
package com.eltavel.module.onlineoutser.data.res

import java.io.Serializable

/**
 * One check or inspection report of a patient's report list. It travels to the report detail
 * screens as the "data" argument, so it is Serializable.
 */
class ReportResDto : Serializable {
    var reportNo: String = ""
    var reportName: String = ""
    /** yyyy-MM-dd HH:mm:ss; the lists sort on it. */
    var reportDate: String = ""
    /** The date as the JDE server writes it, shown on XaJde rows. */
    var reportDateTwo: String? = null
}
