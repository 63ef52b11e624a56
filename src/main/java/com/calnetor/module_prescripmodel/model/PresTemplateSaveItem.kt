/*
 * Every field is nullable and starts null, so only the fields a caller sets carry values. Its
 * names (singleDose, drugSpecs, drugRemark, drugAmount, drugUsage) differ from
 * PresTemplateBackItem's, so a returned drug has to be mapped field by field to be saved again.
 */
package com.calnetor.module_prescripmodel.model

/**
 * A drug of a template being saved (presTemplate/save).
 */
class PresTemplateSaveItem {
    var drugId: String? = null
    var commonCode: String? = null
    var commonName: String? = null
    var productName: String? = null
    var drugName: String? = null
    var drugSpecs: String? = null
    var price: Double? = null
    var measureNum: Double? = null
    var measureUnit: String? = null
    var minBillPackingNum: Double? = null
    var wholePackingUnit: String? = null
    var singleDose: Double? = null
    var drugAmount: Double? = null
    var drugDosage: Double? = null
    var cycle: Int? = null
    var frequencyId: String? = null
    var frequencyDesc: String? = null
    var usageId: String? = null
    var drugUsage: String? = null
    var drugUsageDesc: String? = null
    var reason: String? = null
    var drugRemark: String? = null
}
