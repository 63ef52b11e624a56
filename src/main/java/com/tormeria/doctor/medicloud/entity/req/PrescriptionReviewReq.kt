/*
 * Query parameters for a paged prescription review list; every field has a default.
 */
package com.tormeria.doctor.medicloud.entity.req

import com.blankj.utilcode.util.Utils
import com.soldenia.common.byh.util.VertifyDataUtil

/**
 * The organCode default is fetched through VertifyDataUtil when the object is built; paging starts
 * at page 1, with 10 items per page.
 */
class PrescriptionReviewReq(
    var organCode: String = VertifyDataUtil.getInstance(Utils.getApp()).appCode,
    var status: Int = 0, //0:全部(当做历史),1:待办,2:历史
    var appSearch: String = "",
    var pageIndex: Int = 1,
    var pageSize: Int = 10,
    var orderType: Int? = null,
    var version: String = "0508",
    var organId: String = "",
    var doctorId: String = "",
    var drugType : Int? = null,
    var prescriptionSource : String = ""
)
