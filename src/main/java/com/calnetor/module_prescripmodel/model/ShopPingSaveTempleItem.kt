/*
 * Uses the returned drug's names (singleDoes, drugSpec, remark) and adds priceDrugDosage and
 * usageDesc. Unlike PresTemplateBackItem, price and drugDosage are nullable here and start null,
 * while type still starts at 0.
 */
package com.calnetor.module_prescripmodel.model

/**
 * A template drug put into an order's cart (presTemplate/shopPingSaveTemple), in the cart row's
 * shape.
 */
class ShopPingSaveTempleItem {
    var xId: String? = null
    var type: Int = 0
    var commonName: String? = null
    var productName: String? = null
    var drugCode: String? = null
    var drugSpec: String? = null
    var price: Double? = null
    var priceDrugDosage: String? = null
    var measureNum: Double? = null
    var measureUnit: String? = null
    var minBillPackingNum: Double? = null
    var wholePackingUnit: String? = null
    var singleDoes: Double? = null
    var drugDosage: Double? = null
    var cycle: Int? = null
    var frequencyId: String? = null
    var frequencyDesc: String? = null
    var usageId: String? = null
    var usageDesc: String? = null
    var drugUsageDesc: String? = null
    var reason: String? = null
    var remark: String? = null
}
