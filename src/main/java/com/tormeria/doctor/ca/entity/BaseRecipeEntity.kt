/*
 * Open holder of the patient fields used in prescription signing. Every field is a nullable
 * string, null by default, so subclasses and mappers fill only what they have.
 */
package com.tormeria.doctor.ca.entity

/**
 * 处方签名数据的患者部分，RecipeEntity 在此之上加处方内容
 */
open class BaseRecipeEntity {

    /**
     * 患者 id（审方的处方取自详情的 patientNo）
     */
    var patientId: String? = null

    var patientName: String? = null

    /**
     * Age is kept as text, so no number or unit is enforced here.
     */
    var patientAge: String? = null

    /**
     * 证件号
     */
    var patientCard: String? = null

    /**
     * 证件类型，身份证为 SF
     */
    var patientCardType: String? = null

    var patientSex: String? = null

    var recipeTime: String? = null

    var remark: String? = null

    /**
     * CA 用户的 openId，创建签名任务时填入
     */
    var openId: String? = null
}
