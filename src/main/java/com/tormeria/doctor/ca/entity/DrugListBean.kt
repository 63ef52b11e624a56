/*
 * Every field is a nullable string, so dosage, days and amount keep the caller's text unchecked.
 */
package com.tormeria.doctor.ca.entity

/**
 * 统一签名数据中的一条药品
 */
class DrugListBean {
    var drugName: String? = null
    var drugSpec: String? = null
    //剂量
    var dosage: String? = null
    //天数
    var days: String? = null
    //数量
    var amount: String? = null
    //数量单位
    var amountUnit: String? = null
    //开方原因
    var reasonDesc: String? = null
}
