/*
 * Filled by field name when a template's drugDetial JSON is parsed. A key the JSON lacks leaves
 * its field null, or 0 for type, price and drugDosage. Names such as singleDoes and drugSpec do
 * not line up with PresTemplateSaveItem's names.
 */
package com.calnetor.module_prescripmodel.model

/**
 * A drug of a saved template as the server gives it back: names, code, spec, units, price,
 * single dose, amount, frequency, route, days, reason and remark.
 */
class PresTemplateBackItem {
    var xId: String? = null
    var type: Int = 0
    var commonName: String? = null
    var productName: String? = null
    var drugCode: String? = null
    var drugSpec: String? = null
    var price: Double = 0.0
    var measureNum: Double? = null
    var measureUnit: String? = null
    var minBillPackingNum: Double? = null
    var wholePackingUnit: String? = null
    var singleDoes: Double? = null
    var drugDosage: Double = 0.0
    var cycle: Int? = null
    var frequencyId: String? = null
    var frequencyDesc: String? = null
    var usageId: String? = null
    var drugUsageDesc: String? = null
    var reason: String? = null
    var remark: String? = null
}
