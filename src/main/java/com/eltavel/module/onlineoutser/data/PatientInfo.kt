/*
 * Carries one patient's profile between Android components as a Parcelable, and every field is
 * nullable.
 */
package com.eltavel.module.onlineoutser.data

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize builds the parcel code from constructor properties only, so a new field must go in the
 * constructor to be carried across.
 */
@Parcelize
data class PatientInfo(
    //就诊人
    var patientName: String? = "",     //就诊人名称
    var patientId: String? = "",           //就诊人id
    var gender: Int? = null,            //就诊人性别
    var age: Int? = null,               //就诊人年龄
    var portrait: String? = "",
    val patientImageUrl: String?,  //头像
    var telphone: String?,      //电话
    var patientUserId: String? = null,
    var idcard: String? = "",     //身份证号码
    var cardNo: String? = ""      //就诊卡号码
) : Parcelable
