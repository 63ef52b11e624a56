/*
 * Carries the speed-buy order list's query and rows, and the lookups that open an order's chat.
 * SpeedBuyIMListReq fixes doctor, page, status and source at construction and takes its keyword
 * afterwards. ItemIMData and ImAccountRes default every field. So a doctorType left unfilled is 0,
 * which picks the group groupId rather than the one-to-one chat.
 */
package com.eltavel.module.onlineoutser.data

/**
 * A page of the doctor's speed-buy orders: status 1 waiting for a prescription, 2 to modify, 0
 * all; fromType 1 for the Chinese-medicine room; keyWord filters by patient name.
 */
class SpeedBuyIMListReq(
    val doctorId: String,
    val pageNum: Int,
    val pageSize: Int,
    val status: Int,
    val appCode: String,
    val fromType: Int
) {
    /**
     * Null unless setKeyWord was called, as for a list with no search.
     */
    private var keyWord: String? = null

    fun setKeyWord(keyWord: String) {
        this.keyWord = keyWord
    }
}

/**
 * An empty list when built without arguments.
 */
class SpeedBuyIMListRes(val list: List<ItemIMData> = emptyList())

/** An order row of the speed-buy list. */
class ItemIMData(
    val admId: String = "",
    val patientName: String = "",
    val gender: Int = 0,
    val age: Int = 0,
    val status: Int = 0,
    val statusDesc: String = "",
    val createTime: Long = 0,
    /** 1 drug-company order, 3 drug-store order. */
    val keepOrder: Int = 0,
    val storeName: String? = null,
    val pharmaceuticalCompanyName: String = "",
    val pharmaceuticalCompanyId: String = "",
    val isMedicalInsLabel: Int = 0
)

/** The IM accounts of a speed-buy order (sType 6). */
class FastImAccountReq(
    val admId: String?,
    val doctorId: String?,
    val patientId: String?,
    val sType: Int,
    val appCode: String?
)

/** The IM accounts of a consultation order. */
class ImAccountReq(val admId: String?)

/** doctorType 1: a one-to-one chat with patImAccount; otherwise the team's group groupId. */
class ImAccountRes(
    val doctorType: Int = 0,
    val patImAccount: String? = null,
    val groupId: String? = null
)
