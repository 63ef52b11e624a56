/*
 * Implements the CA business contract by combining ByModel network calls, the SignImpl.by signing
 * helpers and BJCASDK, and reports every outcome by posting Event objects on the default EventBus
 * instead of returning values. Shared state lives in DataHelper: openCaSetting fills clientId,
 * hasCaAble fills openID and stampUrl, and creatSignTask stores the task id that toSignEntity
 * later signs. The expected order is therefore to resolve the client id and CA status first, then
 * create a sign task, then sign it. The "by-ca-img" preference holds the stamp; getStamp writes it
 * and hasCaAble clears it when CA is not usable. SDK callbacks arrive as JSON strings, and a
 * "status" of "0" is treated as success.
 */
package com.tormeria.doctor.ca.business.impl

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log

import cn.org.bjca.sdk.core.kit.BJCASDK
import cn.org.bjca.sdk.core.kit.YWXListener

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.tormeria.doctor.ca.DataHelper
import com.tormeria.doctor.ca.Event
import com.tormeria.doctor.ca.R
import com.tormeria.doctor.ca.SignImpl
import com.tormeria.doctor.ca.activity.by.ByCaSettingActivity
import com.tormeria.doctor.ca.business.CABusiness
import com.tormeria.doctor.ca.entity.CARecipeRequestBody
import com.tormeria.doctor.ca.entity.DoctorStatusEntity
import com.tormeria.doctor.ca.entity.DoctoryEntity
import com.tormeria.doctor.ca.entity.MsgBody
import com.tormeria.doctor.ca.entity.RecipeEntity
import com.tormeria.doctor.ca.entity.Template
import com.tormeria.doctor.ca.entity.by.UserStatus
import com.tormeria.doctor.ca.model.by.impl.ByModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.soldenia.common.base.ResponseBody
import com.soldenia.common.byh.event.ForegroundCallbacks
import com.soldenia.common.byh.util.DelayRun
import com.soldenia.common.byh.util.TextUtils
import com.soldenia.common.byh.widget.ProgressObserverOV
import com.soldenia.util.common.SPUtils
import com.luck.picture.lib.tools.ToastUtils as PictureToastUtils

import io.reactivex.observers.DefaultObserver

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

@SuppressLint("CheckResult")
class ByCABusiness : CABusiness {

    /**
     * Task id used when there is no recipe JSON to send; creatSignTask stores it, and toSignString
     * answers only while it is the current task id.
     */
    private val TEST_TASKID = "000000";

    override fun getStamp() {
        // Fetches the doctor status for the current doctor and hospital, with progress shown
        // against the foreground activity, and reads the stamp from result.
        ByModel().getByDoctorIdAndHospitalId(DataHelper.doctorId, DataHelper.hospitalId).subscribe(object : ProgressObserverOV<ResponseBody<DoctorStatusEntity>>() {
            override fun next(t: ResponseBody<DoctorStatusEntity>) {
                val data = t.result
                // A null result leaves stampUrl and the cached image untouched and posts nothing.
                if (data != null) {
                    DataHelper.stampUrl = data.stamp
                    EventBus.getDefault().post(Event.StampData(data.stamp.toString()))
                    SPUtils.setSharedStringData(ForegroundCallbacks.get().forceActivity, "by-ca-img", data.stamp.toString())
                }
            }

            override fun attachContext(): Context {
                return ForegroundCallbacks.get().forceActivity;
            }

            // Errors are ignored, so StampData listeners get no event on failure.
            override fun reqErr(code: Int, msg: String?) {

            }

        })
    }

    override fun openCaSetting() {
        ByModel().getDocClientId().subscribe(object : ProgressObserverOV<ResponseBody<String>>(false) {
            override fun next(t: ResponseBody<String>?) {
                // clientId is stored before the emptiness check; a null data field is stored as
                // the text "null" because toString is called on a nullable value.
                DataHelper.clientId = t?.data.toString();
                if (t?.data.isNullOrEmpty()) {
                    ToastUtils.showShort(StringUtils.getString(R.string.ca_yiyuanmeiyoukaitogfuwu))
                    return;
                }
                // The settings screen starts from the application context, and only when a client
                // id came back.
                ByCaSettingActivity.startSelf(Utils.getApp());
            }

            override fun attachContext(): Context {
                return ForegroundCallbacks.get().forceActivity;
            }

            override fun reqErr(code: Int, msg: String?) {

            }
        })

    }

    override fun applyCert() {
        // DelayRun defers the post, and the event carries this class's name so receivers can tell
        // which implementation asked.
        DelayRun.run {
            EventBus.getDefault().post(Event.ApplyCertData(javaClass.name))
        }
    }

    override fun toSignString() {
        // Only the TEST_TASKID task is answered here, with an empty result string; real tasks are
        // signed through toSignEntity.
        if (DataHelper.getTaskId() == TEST_TASKID) {
            EventBus.getDefault().post(Event.ToSignStringResult(""))
        }
    }

    override fun hasCaAble() {
        // A plain DefaultObserver shows no progress UI, and every outcome, including errors, posts
        // exactly one HasCAAble event.
        ByModel().getByDoctorIdAndHospitalId(DataHelper.doctorId, DataHelper.hospitalId).subscribe(
            object : DefaultObserver<ResponseBody<DoctorStatusEntity>>() {
                override fun onNext(t: ResponseBody<DoctorStatusEntity>) {
                    val data = t.data;
                    // With no data, the reported status is parsed from an entity whose userStatus
                    // is -2, and the CA model flag is left unchanged.
                    if (data == null) {
                        EventBus.getDefault().post(Event.HasCAAble(false, UserStatus.parse(DoctorStatusEntity(userStatus = -2))))


                        return;
                    }

                    val stampStatus = data.stampStatus
                    val userStatus = data.userStatus;
                    DataHelper.openID = data.openId.toString();
                    DataHelper.stampUrl = data.stamp;


                    // CA counts as usable when userStatus is 2 or stampStatus is 11; for example
                    // userStatus 1 with stampStatus 11 enables it, while userStatus 1 with a null
                    // stampStatus disables it and clears the cached stamp.
                    if (userStatus == 2 || (stampStatus != null && stampStatus == 11)) {
                        EventBus.getDefault().post(Event.HasCAAble(true, UserStatus.parse(data)))
                        DataHelper.setCAModel(true)

                    } else {
                        EventBus.getDefault().post(Event.HasCAAble(false, UserStatus.parse(data)))

                        DataHelper.setCAModel(false)
                        SPUtils.setSharedStringData(Utils.getApp(), "by-ca-img", "");
                    }

                }

                override fun onError(e: Throwable) {
                    // A network error reports CA as unavailable without touching the CA model flag
                    // or the cached stamp.
                    EventBus.getDefault().post(Event.HasCAAble(false, UserStatus.parse(null)))
                }

                override fun onComplete() {
                }

            }
        )
    }

    /**
     * 校验本机是否有证书
     *
     * true:存在私钥
     * false:不存在私钥
     */
    override fun hasCaCert() {
        val existsCert = SignImpl.by.existsCert(Utils.getApp())
        EventBus.getDefault().post(Event.HasCACert(existsCert))
    }

    override fun challengePin() {

    }

    override fun verifySign() {
        // 默认验签通过
        EventBus.getDefault().post(Event.VerifyResult(true))
    }

    override fun downCert() {
        // Downloads the certificate for the current client id and phone; status "0" posts
        // DownCertData with an empty payload, any other status shows the SDK message.
        SignImpl.by.certDown(ForegroundCallbacks.get().forceActivity, DataHelper.clientId, DataHelper.phone) {
            try {
                val jobj = JSONObject(it)
                // A missing "status" key makes get throw JSONException, which is only printed, so
                // neither an event nor a toast follows.
                if (jobj.get("status") != null && jobj["status"] == "0") {
                    EventBus.getDefault().post(Event.DownCertData(""))
                } else {
                    ToastUtils.showShort(
                        jobj.get("message").toString()
                    )
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    override fun showCertActivity() {
        // Only failures surface, as a toast of the SDK message; a successful result posts nothing.
        SignImpl.by.showCertActivity(ForegroundCallbacks.get().forceActivity, DataHelper.clientId) {
            try {
                val jobj = JSONObject(it)
                if (jobj["status"] != null && jobj["status"] != "0") {
                    ToastUtils.showShort(
                        jobj["message"].toString()
                    )
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    override fun setStamp() {
        // Opens the SDK certificate update flow for the stamp, with the same failure-only handling
        // as showCertActivity.
        SignImpl.by.certUpdate(ForegroundCallbacks.get().forceActivity, DataHelper.clientId) {
            try {
                val jobj = JSONObject(it)
                if (jobj["status"] != null && jobj["status"] != "0") {
                    ToastUtils.showShort(
                        jobj["message"].toString()
                    )
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    override fun syncDoctorStatus() {
        val model = ByModel()
        val doctoryEntity = DoctoryEntity();
        doctoryEntity.doctorId = DataHelper.doctorId.toLong()
        doctoryEntity.appCode = DataHelper.appCode;
        doctoryEntity.hospitalId = DataHelper.hospitalId.toLong()

        // Fire-and-forget: the result and any error are both ignored.
        model.syncDoctorInfo(doctoryEntity).subscribe(object : DefaultObserver<Any>() {
            override fun onNext(t: Any) {
            }

            override fun onError(e: Throwable) {
            }

            override fun onComplete() {
            }
        })
    }

    override fun resetPin() {
        val clientId = DataHelper.clientId;

        // Resetting the PIN reuses the certificate download flow once a client id is known.
        if (clientId.isNullOrEmpty()) {
            ToastUtils.showShort("未开通CA权限");
            return;
        }
        downCert()
    }



    override fun deleteCert() {

    }

    override fun clearKey() {
        // Removes the locally stored certificate through the SDK using the application context.
        BJCASDK.getInstance().clearCert(Utils.getApp())
    }

    override fun creatSignTask() {
        // Without recipe JSON, TEST_TASKID is stored and announced at once, with no network call.
        if (DataHelper.getJsonEntity() == null) {
            DataHelper.setTaskId(TEST_TASKID);
            EventBus.getDefault().post(Event.TaskSignId(TEST_TASKID))
            return;
        }

        var sendEntity = DataHelper.getJsonEntity();
        // openId comes from hasCaAble, so that call must have finished for the recipe to carry it.
        sendEntity?.openId = DataHelper.openID
        val req = CARecipeRequestBody<RecipeEntity>();
        val msgBody = MsgBody<RecipeEntity>();

        val template = Template();


        template.templateId = "recipe"

        msgBody.head = template
        // 发药时传递的数据
        msgBody.body = sendEntity
        req.msg = msgBody
        req.hospitalId = DataHelper.hospitalId
        // On success the server's uniqueId becomes the task id; on failure ToSignFail is posted
        // and the server message shown.
        ByModel.get().syncRecipe(req).subscribe(object : ProgressObserverOV<ResponseBody<JsonObject>>() {
            override fun reqErr(code: Int, msg: String?) {
                EventBus.getDefault().post(Event.ToSignFail())
                PictureToastUtils.s(ForegroundCallbacks.get().forceActivity, msg);
            }

            override fun attachContext(): Context {
                return ForegroundCallbacks.get().forceActivity
            }

            override fun next(t: ResponseBody<JsonObject>?) {
                val get = t?.data?.get("uniqueId");
                // The JSON element's text keeps its quotes, so they are stripped; "\"abc\""
                // becomes abc, and a missing uniqueId becomes the text "null".
                DataHelper.setTaskId(get.toString().replace("\"", ""))
                EventBus.getDefault().post(Event.TaskSignId(DataHelper.getTaskId()))
            }

        })
    }

    override fun toSignEntity() {
        val taskId = DataHelper.getTaskId()
        val clientId = DataHelper.clientId;

        // Both a task id and a client id are required before any signing starts.
        if (TextUtils.isEmpty(taskId) || TextUtils.isEmpty(clientId)) {
            ToastUtils.showShort("签名失败");
            return;

        }

        Log.e("taskId", taskId)

        // runTaskId guards against repeats: while a sign call for this task is in flight, further
        // calls return silently.
        if (DataHelper.getRunTaskId() == taskId) {

            return;
        }

        DataHelper.setRunTaskId(taskId);

        SignImpl.by.sign(
            ForegroundCallbacks.get().forceActivity,
            clientId,
            listOf(DataHelper.getRunTaskId())
        ) {
            // Cleared first in the callback, so the same task can be signed again after any
            // result, even if parsing then throws.
            DataHelper.setRunTaskId(null);
            var jobj = JSONObject(it)
            try {
                // Status is read as text and converted to Int, so 0 and "0" both count as success,
                // which hands off to packSendDrugData.
                if (jobj.get("status").toString().toInt() == 0) {
                    DataHelper.packSendDrugData()
                } else {
                    ToastUtils.showShort(jobj.get("message").toString())
                    EventBus.getDefault().post(Event.ToSignFail())
                }

            } catch (ex: Exception) {
                ToastUtils.showShort(jobj.get("message").toString())
                EventBus.getDefault().post(Event.ToSignFail())
            }
        }
    }


    override fun setNoKey(day: Int) {
        // Passes the day count to keepPin for the current client id; only success posts
        // NoKeyResult(true), while failures only show the message.
        BJCASDK.getInstance().keepPin(
            ForegroundCallbacks.get().forceActivity,
            DataHelper.clientId,
            day,
            object : YWXListener {
                override fun callback(str: String) {
                    // The callback JSON is read into an untyped map; a status that does not
                    // convert to an integer falls into the catch, which shows the message.
                    val map: Map<String, Any> = Gson().fromJson(str, MutableMap::class.java) as Map<String, Any>
                    try {
                        if (map["status"].toString().toInt() == 0) {
                            EventBus.getDefault().post(Event.NoKeyResult(true));
                        } else {
                            ToastUtils.showShort(map["message"].toString())
                        }
                    } catch (e: Exception) {
                        ToastUtils.showShort(map["message"].toString())
                    }
                }

            })
    }


}
