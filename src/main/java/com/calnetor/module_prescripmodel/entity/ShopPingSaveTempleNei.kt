package com.calnetor.module_prescripmodel.entity

import com.calnetor.module_prescripmodel.model.ShopPingSaveTempleItem

import java.util.ArrayList

/**
 * Request body for shopPingSaveTemple: puts a template's drugs into the cart of an order.
 */
data class ShopPingSaveTempleNei(
    val appCode: String,
    var drugType: Int,
    val groupName: String?,
    var items: ArrayList<ShopPingSaveTempleItem>,
    val orderNumber: String,
    var orderSource: String?,
    val organCode: String
)
