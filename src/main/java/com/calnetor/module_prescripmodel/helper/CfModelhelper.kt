/*
 * Keeps a working list of drug advice entries for building a prescription template, fills it from
 * JSON sent by callers, and hands it back as JSON. saveDrugList adds or replaces entries by drug
 * code, delDrugList removes them by xId, and both report whether the list now holds six entries.
 * submitCfModel turns the list into template items and posts them; on success it opens the
 * template list screen and finishes the host activity. yinYongModel reads a stored template, posts
 * its drugs as shop items, and on success replaces the list with those drugs before passing the
 * JSON to the callback. submitCfModel reads mContext, so only the activity constructor prepares
 * the helper for it.
 */
package com.calnetor.module_prescripmodel.helper

import android.content.Context
import android.content.Intent

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleObserver

import com.calnetor.module_prescripmodel.CfModelApiImp
import com.calnetor.module_prescripmodel.activity.CfModelListActivity
import com.calnetor.module_prescripmodel.entity.PresTemplateSave
import com.calnetor.module_prescripmodel.entity.ShopPingSaveTempleNei
import com.calnetor.module_prescripmodel.i.CfModelOperate
import com.calnetor.module_prescripmodel.i.YinYongCallBack
import com.tormeria.doctor.medicloud.entity.res.CheckAdviceDetailsResEntity
import com.tormeria.doctor.medicloud.entity.req.CheckAdviceUpdateEntity
import com.tormeria.doctor.medicloud.entity.req.DrugAdviceUsageEntity
import com.calnetor.module_prescripmodel.model.PresTemplateBackItem
import com.calnetor.module_prescripmodel.model.PresTemplateModel
import com.calnetor.module_prescripmodel.model.PresTemplateSaveItem
import com.calnetor.module_prescripmodel.model.ShopPingSaveTempleItem
import com.blankj.utilcode.util.ToastUtils
import com.soldenia.common.base.ResponseBody
import com.soldenia.common.base.mvvm.utils.GsonUtil
import com.soldenia.common.byh.util.VertifyDataUtil
import com.soldenia.common.byh.widget.ProgressObserverOV3
import com.norbetro.Constants

/**
 * Callers use this helper through CfModelOperate, and every call reads or changes the same list.
 */
class CfModelhelper: LifecycleObserver, CfModelOperate {

    /**
     * The activity is kept as mContext, which serves as the progress context and the starter and
     * finisher of screens after a template is saved.
     */
    constructor(activity: AppCompatActivity) {
        this.mContext = activity
        activity.lifecycle.addObserver(this)
    }

    /**
     * This constructor leaves mContext unset, so submitCfModel would throw when its observer reads
     * mContext; yinYongModel takes its own context instead.
     */
    constructor(){}

    lateinit var mContext: AppCompatActivity

    /**
     * Entries added through cover stay unique by drugCode, and a replaced entry keeps its place,
     * so the list is in first-insertion order.
     */
    private var list: ArrayList<CheckAdviceDetailsResEntity> = ArrayList()

    /**
     * The up flag picks which request shape the JSON is parsed as; either way the drugRecordDto
     * fields are copied into a details entity and merged by cover. It returns true only when
     * exactly six entries remain, so adding a fifth new drug returns false and a sixth returns
     * true, while re-saving a known drug code leaves the size unchanged.
     */
    override fun saveDrugList(json: String, up: Boolean): Boolean {
        if (!up) {
            cover(copy(GsonUtil.jsonToBean(json, DrugAdviceUsageEntity::class.java)))
        } else {
            cover(copyUp(GsonUtil.jsonToBean(json, CheckAdviceUpdateEntity::class.java)))
        }
        return list.size == 6
    }

    /**
     * An empty string returns false without parsing; otherwise the parsed entry is removed by xId
     * and the six-entry check is returned.
     */
    override fun delDrugList(json: String): Boolean {
        if (json.isNotEmpty()){
            return del(GsonUtil.jsonToBean(json, CheckAdviceDetailsResEntity::class.java))
        }else{
            return false
        }
    }

    override fun saveModelText(): String {
        return "保存模版"
    }

    /**
     * The whole current list is serialized, including entries restored by yinYongModel.
     */
    override fun obtainDrugList(): String {
        return GsonUtil.beanToJson(list)
    }

    override fun clear() {
        if (list.isEmpty().not())
            list.clear()
    }

    /**
     * When Constants.isDrugNeiWai() is true, orderSorce "1" is sent as "1" and any other value,
     * empty included, as "2"; otherwise no order source is sent. The list is converted but not
     * cleared here.
     */
    override fun submitCfModel(drugType: Int, groudName: String, orderSorce: String) {

        val save = if (Constants.isDrugNeiWai())
            PresTemplateSave(
                VertifyDataUtil.getInstance().doctorId,
                drugType,
                groudName,
                if (orderSorce == "1") "1" else "2",
                copyUp2(list)
            )
        else
            PresTemplateSave(
                VertifyDataUtil.getInstance().doctorId,
                drugType,
                groudName,
                null,
                copyUp2(list)
            )

        CfModelApiImp().presTemplateSave(save)
            .subscribe(object : ProgressObserverOV3<ResponseBody<Any>>(){
                override fun attachContext(): Context {
                    return mContext
                }

                // A failed request does nothing further here, so the list and the screen stay as
                // they are.
                override fun reqErr(code: Int, errCode: String?, msg: String?) {

                }

                override fun next(t: ResponseBody<Any>?) {
                    // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing
                    // CfModelListActivity in the task, and the cfModel extra is always true on
                    // this path.
                    mContext.startActivity(Intent(mContext, CfModelListActivity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        putExtra("cfModel", true)
                    })
                    ToastUtils.showShort("保存处方模板成功")
                    mContext.finish()
                }
            })
    }

    /**
     * Each value comes from drug.drugRecordDto, so that nested object must be present in the
     * parsed JSON.
     */
    fun copy(drug: DrugAdviceUsageEntity): CheckAdviceDetailsResEntity {
        return CheckAdviceDetailsResEntity().apply {
            cycle = drug.drugRecordDto.cycle
            commonName = drug.drugRecordDto.commonName
            productName = drug.drugRecordDto.productName
            drugCode = drug.drugRecordDto.drugCode
            xId = drug.drugRecordDto.xId
            price = drug.drugRecordDto.price
            singleDoes = drug.drugRecordDto.singleDoes
            drugUsageDesc = drug.drugRecordDto.drugUsageDesc
            usageId = drug.drugRecordDto.usageId
            drugUsageId = drug.drugRecordDto.drugUsageId
            frequencyDesc = drug.drugRecordDto.frequencyDesc
            frequencyId = drug.drugRecordDto.frequencyId
            reason = drug.drugRecordDto.reason
            remark = drug.drugRecordDto.remark
            reasonId = drug.drugRecordDto.reasonId
            drugDosage = drug.drugRecordDto.drugDosage
            measureNum = drug.drugRecordDto.measureNum
            measureUnit = drug.drugRecordDto.measureUnit
            minBillPackingNum = drug.drugRecordDto.minBillPackingNum
            wholePackingUnit = drug.drugRecordDto.wholePackingUnit
            drugSpec = drug.drugRecordDto.drugSpec
        }
    }

    /**
     * The field mapping matches copy, but the source is the update request shape.
     */
    fun copyUp(drug: CheckAdviceUpdateEntity): CheckAdviceDetailsResEntity {
        return CheckAdviceDetailsResEntity().apply {
            cycle = drug.drugRecordDto.cycle
            commonName = drug.drugRecordDto.commonName
            productName = drug.drugRecordDto.productName
            drugCode = drug.drugRecordDto.drugCode
            xId = drug.drugRecordDto.xId
            price = drug.drugRecordDto.price
            singleDoes = drug.drugRecordDto.singleDoes
            drugUsageDesc = drug.drugRecordDto.drugUsageDesc
            usageId = drug.drugRecordDto.usageId
            drugUsageId = drug.drugRecordDto.drugUsageId
            frequencyDesc = drug.drugRecordDto.frequencyDesc
            frequencyId = drug.drugRecordDto.frequencyId
            reason = drug.drugRecordDto.reason
            remark = drug.drugRecordDto.remark
            reasonId = drug.drugRecordDto.reasonId
            drugDosage = drug.drugRecordDto.drugDosage
            measureNum = drug.drugRecordDto.measureNum
            measureUnit = drug.drugRecordDto.measureUnit
            minBillPackingNum = drug.drugRecordDto.minBillPackingNum
            wholePackingUnit = drug.drugRecordDto.wholePackingUnit
            drugSpec = drug.drugRecordDto.drugSpec
        }
    }

    /**
     * An empty input gives an empty result, and items keep the order of the input.
     */
    fun copyUp2(list: ArrayList<CheckAdviceDetailsResEntity>): ArrayList<PresTemplateSaveItem> {
        val list1 = ArrayList<PresTemplateSaveItem>()
        if (list.isEmpty().not()) {
            list.forEach {
                list1.add(checkAdviceDetails_to_presTemplate(it))
            }
        }
        return list1
    }

    /**
     * Some source fields fill two targets: commonName sets commonName and drugName, drugUsageDesc
     * sets drugUsage and drugUsageDesc, and drugDosage sets drugAmount and drugDosage. Names also
     * change, such as drugCode to commonCode, xId to drugId and singleDoes to singleDose.
     */
    fun checkAdviceDetails_to_presTemplate(model: CheckAdviceDetailsResEntity): PresTemplateSaveItem {
        return PresTemplateSaveItem().apply {
            commonCode = model.drugCode
            commonName = model.commonName
            productName = model.productName
            cycle = model.cycle
            drugAmount = model.drugDosage
            drugId = model.xId
            drugName = model.commonName
            drugRemark = model.remark
            productName = model.productName
            drugSpecs = model.drugSpec
            drugUsage = model.drugUsageDesc
            drugUsageDesc = model.drugUsageDesc
            frequencyDesc = model.frequencyDesc
            frequencyId = model.frequencyId
            measureNum = model.measureNum
            measureUnit = model.measureUnit
            minBillPackingNum = model.minBillPackingNum
            reason = model.reason
            singleDose = model.singleDoes
            usageId = model.usageId
            wholePackingUnit = model.wholePackingUnit
            drugDosage = model.drugDosage
            price = model.price
        }
    }

    fun presTemplate_to_checkAdviceDetails(pModel: PresTemplateBackItem): CheckAdviceDetailsResEntity {
        return CheckAdviceDetailsResEntity().apply {
            drugCode = pModel.drugCode
            commonName = pModel.commonName
            productName = pModel.productName
            cycle = pModel.cycle
            drugDosage = pModel.drugDosage
            xId = pModel.xId
            productName = pModel.productName
            remark = pModel.remark
            drugSpec = pModel.drugSpec
            drugUsageDesc = pModel.drugUsageDesc
            frequencyDesc = pModel.frequencyDesc
            frequencyId = pModel.frequencyId
            measureNum = pModel.measureNum
            measureUnit = pModel.measureUnit
            minBillPackingNum = pModel.minBillPackingNum
            reason = pModel.reason
            singleDoes = pModel.singleDoes
            usageId = pModel.usageId
            wholePackingUnit = pModel.wholePackingUnit
            drugDosage = pModel.drugDosage
            price = pModel.price.toDouble()
        }
    }

    /**
     * The whole list is scanned, and an entry with the same drugCode is overwritten at the index
     * that indexOf finds. For example, with codes [1, 2], a model with code 2 replaces index 1 and
     * the size stays 2, while code 3 is appended. Only set is called inside forEach, so the list
     * never changes size during the loop.
     */
    fun cover(model: CheckAdviceDetailsResEntity) {
        var flag = false
        list.forEach {
            if (it.drugCode == model.drugCode) {
                flag = true
                list[list.indexOf(it)] = model
            }
        }
        if (flag.not()) {
            list.add(model)
        }
    }

    /**
     * The result follows the same six-entry rule as saveDrugList, checked after removal.
     */
    fun del(model: CheckAdviceDetailsResEntity): Boolean {
        remove(model)
        return list.size == 6
    }

    /**
     * Entries match on xId, not drugCode. If several match, the last one found is removed. If none
     * match, null is passed to remove, which takes nothing from a list that holds no nulls.
     */
    fun remove(model: CheckAdviceDetailsResEntity) {
        if (list.isEmpty().not()) {
            var xId: CheckAdviceDetailsResEntity? = null
            list.forEach {
                model.let { t ->
                    if (it.xId == t.xId) xId = it
                }
            }
            list.remove(xId)
        }

    }

    /**
     * The template JSON holds drugDetial as a nested JSON string, which is parsed into items on
     * its own. The request sends appCode twice and keeps orderSorce only when it is "1", otherwise
     * null.
     */
    fun yinYongModel(mContext: Context, json: String, callBack: YinYongCallBack, orderNumber: String, orderSorce: String) {
        val model = GsonUtil.jsonToBean(json, PresTemplateModel::class.java)
        val parseStringList = GsonUtil.parseStringList(model.drugDetial, PresTemplateBackItem::class.java)
        CfModelApiImp().shopPingSaveTemple(ShopPingSaveTempleNei(
            VertifyDataUtil.getInstance().appCode,
            model.drugType, model.groupName,
            presTemplateModelToShopItem(parseStringList.toList(), model.drugType),
            orderNumber,
            if (orderSorce == "1") "1" else null,
            VertifyDataUtil.getInstance().appCode
        ))
            .subscribe(object : ProgressObserverOV3<ResponseBody<Any>>() {
                override fun attachContext(): Context {
                    return mContext
                }

                override fun reqErr(code: Int, errCode: String?, msg: String?) {

                }

                // The working list changes only after a successful request. clear and addAll
                // replace it entirely instead of merging through cover, so template items that
                // share a drugCode are all kept.
                override fun next(t: ResponseBody<Any>?) {
                    val arrayList = ArrayList<CheckAdviceDetailsResEntity>()
                    parseStringList.forEach {
                        arrayList.add(presTemplate_to_checkAdviceDetails(it))
                    }
                    clear()
                    list.addAll(arrayList)
                    callBack.yinYong(GsonUtil.beanToJson(list))
                }
            })
    }

    /**
     * One shop item is built for each template item, in order. this.type comes from each item's
     * own type field. priceDrugDosage joins the currency sign, price and dosage, so price 12.5 and
     * dosage 2 give "￥12.5*2".
     */
    fun presTemplateModelToShopItem(mList: List<PresTemplateBackItem>, type: Int): ArrayList<ShopPingSaveTempleItem> {
        val arrayList = ArrayList<ShopPingSaveTempleItem>()
        mList.forEach { item ->
            arrayList.add(ShopPingSaveTempleItem().apply {
                commonName = item.commonName
                productName = item.productName
                cycle = item.cycle
                drugCode = item.drugCode
                drugDosage = item.drugDosage
                frequencyDesc = item.frequencyDesc
                frequencyId = item.frequencyId
                price = item.price.toDouble()
                priceDrugDosage = "￥" + item.price + "*" + item.drugDosage
                measureNum = item.measureNum
                wholePackingUnit = item.wholePackingUnit
                measureUnit = item.measureUnit
                minBillPackingNum = item.minBillPackingNum
                drugSpec = item.drugSpec
                drugUsageDesc = item.drugUsageDesc
                reason = item.reason
                remark = item.remark
                this.type = item.type
                singleDoes = item.singleDoes
                usageId = item.usageId
                // usageDesc copies drugUsageDesc, so both shop fields hold the same text.
                usageDesc = item.drugUsageDesc
                xId = item.xId
                usageId = item.usageId
            })
        }
        return arrayList
    }

}
