/*
 * Keeps a template's drug list while it is being built. Drugs go in and out as JSON strings, and
 * submitCfModel saves the list with a drug type, name and order source.
 */
package com.calnetor.module_prescripmodel.i

/**
 * The drug list of a template being made: add or change a drug (JSON), remove one, read it all
 * as JSON, clear it, and save it as a template.
 */
interface CfModelOperate {
    fun saveDrugList(json: String, up: Boolean): Boolean

    fun delDrugList(json: String): Boolean

    fun saveModelText(): String

    fun obtainDrugList(): String

    fun clear()

    fun submitCfModel(drugType: Int, groudName: String, orderSorce: String)
}
