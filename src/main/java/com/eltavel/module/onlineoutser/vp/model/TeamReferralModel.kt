/*
 * Wraps TeamReferralApi calls for team referrals, team expert lists, referral details, and
 * service-group video and IM-group management. Each method gets an API instance from the inherited
 * createFitApi, adds whatever identity value that endpoint takes from the VertifyDataUtil
 * singleton, and applies SchedulesSwitch.applySchedulers to the returned Observable. Unlike
 * OnlineSuggModel, it implements no interface and holds no state.
 */
package com.eltavel.module.onlineoutser.vp.model

import com.blankj.utilcode.util.Utils
import com.eltavel.module.onlineoutser.api.TeamReferralApi
import com.eltavel.module.onlineoutser.data.DeleteIMGroupParam
import com.eltavel.module.onlineoutser.data.GroupGetVideo
import com.eltavel.module.onlineoutser.data.GroupGetVideoParam
import com.eltavel.module.onlineoutser.data.GroupVideoParam
import com.eltavel.module.onlineoutser.data.req.TeamReferralInsertReq
import com.eltavel.module.onlineoutser.data.res.TeamReferralDetailRes
import com.eltavel.module.onlineoutser.data.res.TeamReferralInsertRes
import com.eltavel.module.onlineoutser.data.res.TeamSelectDoctorRes
import com.eltavel.module.onlineoutser.data.res.TeamSelectTeamRes
import com.soldenia.common.base.ResponseBody
import com.soldenia.common.base.mvp.BaseModel
import com.soldenia.common.byh.util.VertifyDataUtil
import com.soldenia.common.util.SchedulesSwitch

import io.reactivex.Observable

import java.util.ArrayList

class TeamReferralModel : BaseModel() {

    /**
     * 查询转诊团队列表
     */
    fun getTeam(): Observable<ResponseBody<ArrayList<TeamSelectTeamRes>>> {
        // The team list is keyed by the current doctorId from VertifyDataUtil, not by appCode as
        // the later calls are.
        return createFitApi(TeamReferralApi::class.java).getTeam(
            VertifyDataUtil.getInstance(Utils.getApp())
                .doctorId
        )
            .compose(SchedulesSwitch.applySchedulers())
    }

    /**
     * 查询团队下专家列表
     */
    fun getTeamDoctor(teamId: String, serviceCode: String): Observable<ResponseBody<TeamSelectDoctorRes>> {
        // No VertifyDataUtil value is sent, so the result depends only on the teamId and
        // serviceCode the caller passes.
        return createFitApi(TeamReferralApi::class.java).getTeamDoctor(teamId, serviceCode)
            .compose(SchedulesSwitch.applySchedulers())
    }

    /**
     * 查询患者发起团队转诊的申请单详情
     */
    fun getTeamReferralDetail(id: String): Observable<ResponseBody<TeamReferralDetailRes>> {
        // id stays a String here, unlike the Long ids used by OnlineSuggModel.
        return createFitApi(TeamReferralApi::class.java).getTeamReferralDetail(
            VertifyDataUtil.getInstance(Utils.getApp())
                .appCode, id
        )
            .compose(SchedulesSwitch.applySchedulers())
    }

    /**
     * 新增转诊
     */
    fun insertTeamReferral(body: TeamReferralInsertReq): Observable<ResponseBody<TeamReferralInsertRes>> {
        // Unlike the other write calls in this class, insertion returns a typed
        // TeamReferralInsertRes body instead of a String.
        return createFitApi(TeamReferralApi::class.java).insertTeamReferral(
            VertifyDataUtil.getInstance(Utils.getApp())
                .appCode, body
        )
            .compose(SchedulesSwitch.applySchedulers())
    }

    /**
     * 更新服务组视频状态
     */
    fun updateGroupVideoStatus(body: GroupVideoParam): Observable<ResponseBody<String>> {
        // Updating and querying video status take separate param types, GroupVideoParam and
        // GroupGetVideoParam, and return different bodies: a String here and GroupGetVideo from
        // getGroupVideoStatus.
        return createFitApi(TeamReferralApi::class.java).updateGroupVideoStatus(
            VertifyDataUtil.getInstance(Utils.getApp())
                .appCode, body
        )
            .compose(SchedulesSwitch.applySchedulers())
    }

    /**
     * 查询服务组视频状态
     */
    fun getGroupVideoStatus(body: GroupGetVideoParam): Observable<ResponseBody<GroupGetVideo>> {
        return createFitApi(TeamReferralApi::class.java).getGroupVideoStatus(
            VertifyDataUtil.getInstance(Utils.getApp())
                .appCode, body
        )
            .compose(SchedulesSwitch.applySchedulers())
    }

    /**
     * 删除IM群组
     */
    fun deleteIMGroup(param: DeleteIMGroupParam): Observable<ResponseBody<String>> {
        // Deleting an IM group returns a ResponseBody typed as String, the same as
        // updateGroupVideoStatus.
        return createFitApi(TeamReferralApi::class.java).deleteIMGroup(
            VertifyDataUtil.getInstance(Utils.getApp())
                .appCode, param
        )
            .compose(SchedulesSwitch.applySchedulers())
    }
}
