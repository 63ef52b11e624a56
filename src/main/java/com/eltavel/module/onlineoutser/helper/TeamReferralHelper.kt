/*
 * Chains three network steps behind two pickers. The doctor's teams fill the first picker, and the
 * picked team's doctors for the service code fill the second. The picked doctor triggers the
 * referral insert, followed by a detail fetch whose doctor names go into the chat as a card. Every
 * request is bound by AutoDispose to the activity's lifecycle, so a late response is dropped. Each
 * step stops with a toast on a non-200 code, an empty list or a network error.
 */
package com.eltavel.module.onlineoutser.helper

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.eltavel.module.onlineoutser.data.TeamReferralProps
import com.eltavel.module.onlineoutser.data.req.TeamReferralInsertReq
import com.eltavel.module.onlineoutser.data.res.TeamSelectDoctor
import com.eltavel.module.onlineoutser.data.res.TeamSelectTeamRes
import com.eltavel.module.onlineoutser.im.fragment.ImFragment
import com.eltavel.module.onlineoutser.utils.ToastUtils
import com.eltavel.module.onlineoutser.vp.model.TeamReferralModel
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

/**
 * The team referral of an order, started from its chat: the doctor picks one of the doctor's teams,
 * then a doctor of it who takes the service; the referral is made, and its card (read back from the
 * referral's detail) is sent into the chat.
 */
object TeamReferralHelper {

    @JvmStatic
    fun start(activity: AppCompatActivity, admId: String, serviceCode: String, chat: ImFragment) {
        val model = TeamReferralModel()
        model.getTeam().`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity)))
            .subscribe({ res ->
                val teams = res.data.orEmpty()
                // An empty list also stops the flow, with its own message, since the picker would
                // be empty.
                if (res.code != 200 || teams.isEmpty()) {
                    ToastUtils.show(if (res.code != 200) res.msg else "暂无可转诊的团队")
                    return@subscribe
                }
                // Names map one-for-one in order, so the tapped index indexes teams directly; a
                // null name shows as an empty row.
                pick(activity, "选择团队", teams.map { it.teamName ?: "" }) { pickDoctor(activity, model, admId, serviceCode, teams[it], chat) }
            }, { ToastUtils.show("网络异常") })
    }

    private fun pickDoctor(activity: AppCompatActivity, model: TeamReferralModel, admId: String, serviceCode: String,
                           team: TeamSelectTeamRes, chat: ImFragment) {
        // A null teamId is sent as an empty string instead of stopping the flow.
        model.getTeamDoctor(team.teamId ?: "", serviceCode).`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity)))
            .subscribe({ res ->
                val doctors = res.data?.doctorList.orEmpty()
                if (res.code != 200 || doctors.isEmpty()) {
                    ToastUtils.show(if (res.code != 200) res.msg else "团队暂无可转诊的医生")
                    return@subscribe
                }
                pick(activity, team.teamName ?: "", doctors.map { "${it.doctorName ?: ""}  ${it.deptName ?: ""}" }) {
                    refer(activity, model, admId, team, doctors[it], chat)
                }
            }, { ToastUtils.show("网络异常") })
    }

    private fun refer(activity: AppCompatActivity, model: TeamReferralModel, admId: String, team: TeamSelectTeamRes,
                      doctor: TeamSelectDoctor, chat: ImFragment) {
        // A failed insert throws inside flatMap, which skips the detail fetch and goes to the
        // error handler; being an IllegalStateException, it toasts res.msg, while any other
        // failure counts as a network error.
        model.insertTeamReferral(TeamReferralInsertReq(admId, team.teamId, doctor.doctorId))
            .flatMap { res ->
                if (res.code != 200 || res.data?.id == null) throw IllegalStateException(res.msg)
                // The !! holds because the flatMap threw above when id was null.
                model.getTeamReferralDetail(res.data.id!!)
            }
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity)))
            .subscribe({ res ->
                val detail = res.data
                if (res.code != 200 || detail == null) {
                    ToastUtils.show(res.msg)
                    return@subscribe
                }
                // Only the two doctor names travel in the card, under business code "card".
                chat.sendCard("card", TeamReferralProps().apply {
                    fromDoctorName = detail.fromDoctorName
                    toDoctorName = detail.toDoctorName
                })
                ToastUtils.show("转诊成功")
            }, { ToastUtils.show(if (it is IllegalStateException) it.message else "网络异常") })
    }

    private fun pick(activity: AppCompatActivity, title: String, names: List<String>, onPick: (Int) -> Unit) {
        // setItems closes the dialog on a tap and passes on the tapped position.
        AlertDialog.Builder(activity).setTitle(title)
            .setItems(names.toTypedArray()) { _, which -> onPick(which) }
            .show()
    }
}
