package com.eltavel.module.onlineoutser.data

import java.io.Serializable

/**
 * One item of an inspection report. itmCrises is empty for a normal result and holds the flag
 * (high, low, critical) otherwise; itmType "V" marks a microbe culture, whose antibiotic table is
 * in micDatas.
 */
class DatasBean : Serializable {
    var itmName: String = ""
    var itmRes: String = ""
    var itmUnit: String = ""
    var itmRange: String = ""
    var itmCrises: String? = null
    var itmType: String = ""
    var micDatas: List<MicDatasBean> = ArrayList()
}
