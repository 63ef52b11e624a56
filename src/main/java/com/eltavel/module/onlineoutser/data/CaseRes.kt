/*
 * Defines one data-holder type that bundles an order's Long timestamps, identifier strings, a
 * BigDecimal amount, integer status and count codes, and nested lists of MedicalRecord, TeamMember
 * and TransferRecord values, with no behaviour beyond what Kotlin generates for data classes.
 */
package com.eltavel.module.onlineoutser.data

import java.math.BigDecimal

/**
 * Kotlin builds equals, hashCode, copy and componentN from every constructor property, including
 * the var ones, so changing a var after putting an instance in a hash set or map key breaks
 * lookups; parameters without defaults, such as orderId, admAction and teamId, must be passed.
 */
data class CaseRes(
    var startTime: Long = 0L,
    var endTime: Long = 0L,
    val expiredTime: Long,
    val nCreatTime: Long,
    val pauseTime: Long,
    var nowTime: Long = 0L,
    var patientName: String?,//        患者姓名
    var payAmount: BigDecimal?,//        支付金额
    val patientImageUrl: String?,//        患者头像地址
    val organId: String?,//        治疗医院代码
    val orderId: String,
    val patientId: String?,//        病历号
    val organCode: String?,//        诊疗医院代码
    val currentDoctorId: String?,
    val userId: String?,//        底层userId
    val doctorId: String?,
    var medicalRecord: List<MedicalRecord>? = null,
    val totalCount: Int,
    var status: Int,
    var preStatus: Int,//        用来记录成章发药状态
    val medicineNumber: Int,
    val medicalNumber: Int,
    val medicalOpinion: String,//        治疗意见
    val extendTimes: Int,
    val docType: Int,
    val admAction: AdmAction,
    val teamChatLiat: List<TeamMember>? = null,
    val teamAdmProcess: List<TransferRecord>? = null,
    val doctorPortrait: String? = null,
    val doctorName: String? = null,
    val servType: Int,
    val totalNum: Int,
    val currentNum: Int,
    val teamDescription: String? = "",
    var patientInfo: PatientInfo? = null,
    var dealSeq: String?,//汇医通单号
    var appealNumber: Int = 0,
    var clinicCode: String?,
    var isReferred: Int,
    var isTeam: Int,
    var orderTime: Long?,
    var signEndTime: Long = 0L,
    var teamId: List<Int>,
    var deptId: Int,
    var deptName: String? = null,
    var admTime: String? = null,
    var isMedicalRecord: Int,
    var isPassNum: String = "",
    var bgDiagnose: String = "",//最新问诊调用接口出的诊断
    var bgMainSuit: String = "",//最新问诊调用接口出的主述
    var admId: String = "",//就诊号，用来结束问诊
    var keepOrder: Int = 0,//    是否保留舌图和其他资料 0 否 1 是
    var icdCode: String = "",
    var icdName: String = "",
    var drugType: Int = 0,  //    是否能开具 慢病和儿童  0 不能，1 能
    var isFixed: Int = 0,
    var fixedId: String = "",
    var smallProgramSource: String = "",
    var rightsAndInterests: Int = 0
) {
    // Defining toString here stops Kotlin from generating the property-listing version, so output
    // is Any's class name plus hash code.
    override fun toString(): String = super.toString()
}
