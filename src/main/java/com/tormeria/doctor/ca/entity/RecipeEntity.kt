package com.tormeria.doctor.ca.entity

class RecipeEntity : BaseRecipeEntity() {

    /**
     * 病因
     */
    var pathogeny: String? = null

    /**
     * 诊断
     */
    var diagnose: String? = null

    /**
     * 用药天数，可能为空
     */
    var recipeTerm: String? = "3"

    //辅助用药 选择用药 如： 二维码+1粒（内服） | 一盒+2支（静滴） | 二瓶+2毫升（肌注）
    //电子处方笺的显示用
    var complementDrug: String? = ""

    var recipeInfo: List<RecipeInfoData>? = null

    /**
     * Non-null and starts empty, so callers can test for an empty string instead of null.
     */
    var signUrl:String = ""


    /**
     * 病历签名原文里的处方明细项，与 RecipeInfoData 相同
     */
    class RecipeInfoEntity : RecipeInfoData()
}
