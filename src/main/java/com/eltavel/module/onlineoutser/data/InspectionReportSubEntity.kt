/*
 * Carries which report to fetch and for whom; every field is nullable, starts null and is set one
 * by one before the call.
 */
package com.eltavel.module.onlineoutser.data

/**
 * Body of the report detail calls (check and inspection): the report, the patient's card and who
 * asks.
 */
class InspectionReportSubEntity {
    var channel: String? = null
    var channelName: String? = null
    var organCode: String? = null
    var reportNo: String? = null
    var cardNo: String? = null
    var cardId: String? = null
}
