/*
 * Builds the network requests for the doctor's own profile area: education history, school and
 * dictionary lookups, evaluation lists, department ids, organisation details, service settings,
 * tags and RenCi card status and registration. Each method creates the MineCenterApi interface
 * through createFitApi and forwards its arguments. Some methods also add the open code, app code,
 * doctor id or organisation id that VertifyDataUtil holds. Each call is composed with the shared
 * SchedulesSwitch transformer. The class has no fields, and results reach the caller only through
 * the returned Observable.
 */
package com.soldenia.doctor.worktable.module.impl;

import com.blankj.utilcode.util.Utils;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.mvp.BaseModel;
import com.soldenia.common.byh.entity.model.ReqDeleteEduInfo;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.util.SchedulesSwitch;
import com.soldenia.doctor.worktable.api.MineCenterApi;
import com.soldenia.doctor.worktable.entity.EduSubInfoBody;
import com.soldenia.doctor.worktable.entity.EducationInfoBody;
import com.soldenia.doctor.worktable.entity.PersonPhotoData;
import com.soldenia.doctor.worktable.entity.RenCiCardRegisterParam;
import com.soldenia.doctor.worktable.entity.RenCiCardStatus;
import com.soldenia.doctor.worktable.entity.SchoolEntity;
import com.soldenia.doctor.worktable.entity.req.DeleteTagsEntity;
import com.soldenia.doctor.worktable.entity.req.DeptIdReq;
import com.soldenia.doctor.worktable.entity.req.InsertTagsEntity;
import com.soldenia.doctor.worktable.entity.req.OrganDetailsReq;
import com.soldenia.doctor.worktable.entity.req.QueryTagsEntity;
import com.soldenia.doctor.worktable.entity.req.UpdateDocServiceReq;
import com.soldenia.doctor.worktable.entity.req.UpdateDocServiceV2Req;
import com.soldenia.doctor.worktable.entity.res.DeptIdRes;
import com.soldenia.doctor.worktable.entity.res.OrganDetailsRes;
import com.soldenia.doctor.worktable.entity.res.PratisDataRes;
import com.soldenia.doctor.worktable.entity.v2.HosChildEntity;
import com.soldenia.doctor.worktable.module.MineCenterModule;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class MineCenterModuleImpl extends BaseModel implements MineCenterModule {
    /**
     * Sends the school name as given, with no session code attached.
     */
    @Override
    public Observable<ResponseBody<List<SchoolEntity>>> reqGetSchool(String schoolName) {
        return createFitApi(MineCenterApi.class).reqGetSchool(schoolName).compose(SchedulesSwitch.applySchedulers());
    }

    /**
     * Several methods here return a raw ResponseBody with no type argument, so callers receive an
     * untyped payload.
     */
    @Override
    public Observable<ResponseBody> reqSaveEducationInfo(EducationInfoBody educationInfoBody) {
        return createFitApi(MineCenterApi.class).reqSaveEducationInfo(educationInfoBody).compose(SchedulesSwitch.applySchedulers());
    }

    /**
     * 修改教育经历
     */
    @Override
    public Observable<ResponseBody> reqUpdateEduInfo(EduSubInfoBody eduSubInfoBody) {
        return createFitApi(MineCenterApi.class).reqUpdateEducationInfo(eduSubInfoBody).compose(SchedulesSwitch.applySchedulers());
    }

    /**
     * 删除教育经历
     */
    @Override
    public Observable<ResponseBody> reqDeleteEduInfo(String eduInfoId) {
        // Wraps the bare id in a ReqDeleteEduInfo, so the API receives a request object instead of
        // a plain string.
        return createFitApi(MineCenterApi.class).reqDeleteEduInfo(new ReqDeleteEduInfo(eduInfoId)).compose(SchedulesSwitch.applySchedulers());
    }

    @Override
    public Observable<ResponseBody<List<EduSubInfoBody>>> reqGetEducationInfo(String doctorId) {
        return createFitApi(MineCenterApi.class).reqGetEducationInfo(doctorId).compose(SchedulesSwitch.applySchedulers());
    }

    /**
     * 通过父类获取code
     */
    @Override
    public Observable<ResponseBody<List<HosChildEntity>>> dictionaryByParentCode(String systemCode, String parentCode) {
        // Passes both codes straight through, and the caller decides which system code to use.
        return createFitApi(MineCenterApi.class).dictionaryByParentCode(systemCode, parentCode).compose(SchedulesSwitch.applySchedulers());
    }


    /**
     * 评价 查询患者
     */
    @Override
    public Observable<ResponseBody<List<PratisDataRes>>> reqPratisManagerList(String doctorId) {
      // The organisation id comes from VertifyDataUtil.getInstance() while the open code comes
      // from getInstance(Utils.getApp()), and both are read when this method runs.
      String hosId =  VertifyDataUtil.getInstance().getRealOrganId();
        return createFitApi(MineCenterApi.class).reqPratisManagerList(VertifyDataUtil
                .getInstance(Utils.getApp())
                .getOpenCode(),doctorId ,hosId).compose(SchedulesSwitch.applySchedulers());
    }

    @Override
    public Observable<ResponseBody<List<DeptIdRes>>> getDeptIds(String doctorId) {
        // The request carries two doctor ids, the one passed in and the one stored in
        // VertifyDataUtil, together with the stored organisation id.
        return createFitApi(MineCenterApi.class).getAllDeptIds(new DeptIdReq(doctorId,  VertifyDataUtil.getInstance(Utils.getApp()).getDoctorId(), VertifyDataUtil.getInstance(Utils.getApp()).getRealOrganId())).compose(SchedulesSwitch.applySchedulers());
    }

    @Override
    public Observable<ResponseBody<OrganDetailsRes>> reqOrganDetails(OrganDetailsReq organDetailsReq) {
        return createFitApi(MineCenterApi.class).reqOrganDetails(organDetailsReq).compose(SchedulesSwitch.applySchedulers());
    }

    @Override
    public Observable<ResponseBody> updateDoctorService(UpdateDocServiceReq updateDocServiceReq) {
        // Writes the stored organisation id into the caller's request object before sending. The
        // caller's instance is therefore changed, and any organisation id it had set is replaced.
        updateDocServiceReq.setOrganId(VertifyDataUtil.getInstance().getRealOrganId());
        return createFitApi(MineCenterApi.class).updateDoctorService(VertifyDataUtil
                .getInstance(Utils.getApp()).getOpenCode(),updateDocServiceReq).compose(SchedulesSwitch.applySchedulers());
    }

    /**
     * Unlike updateDoctorService, this version sets no organisation id, and the request is sent
     * exactly as the caller built it.
     */
    @Override
    public Observable<ResponseBody> updateDoctorServiceV2(UpdateDocServiceV2Req updateDocServiceV2Req) {
        return createFitApi(MineCenterApi.class).updateDoctorServiceV2(VertifyDataUtil
                .getInstance(Utils.getApp()).getOpenCode(),updateDocServiceV2Req).compose(SchedulesSwitch.applySchedulers());
    }

    /**
     * The three tag calls all put the open code first and the caller's entity second.
     */
    @Override
    public Observable<ResponseBody<ArrayList<String>>> queryTags(QueryTagsEntity queryTagsEntity) {
        return createFitApi(MineCenterApi.class).queryTags(VertifyDataUtil
                .getInstance(Utils.getApp()).getOpenCode(),queryTagsEntity).compose(SchedulesSwitch.applySchedulers());
    }

    @Override
    public Observable<ResponseBody> insertTags(InsertTagsEntity insertTagsEntity) {
        return createFitApi(MineCenterApi.class).insertTags(VertifyDataUtil
                .getInstance(Utils.getApp()).getOpenCode(),insertTagsEntity).compose(SchedulesSwitch.applySchedulers());
    }

    @Override
    public Observable<ResponseBody> deleteTags(DeleteTagsEntity deleteTagsEntity) {
        return createFitApi(MineCenterApi.class).deleteTags(VertifyDataUtil
                .getInstance(Utils.getApp()).getOpenCode(),deleteTagsEntity).compose(SchedulesSwitch.applySchedulers());
    }

    /**
     * The two RenCi card calls use the app code, not the open code used by the service and tag
     * calls above.
     */
    @Override
    public Observable<ResponseBody<PersonPhotoData>> getRenCiCardStatus( RenCiCardStatus param) {
        return createFitApi(MineCenterApi.class).getRenCiCardStatus(VertifyDataUtil.getInstance().getAppCode(),param)
                .compose(SchedulesSwitch.applySchedulers());
    }

    @Override
    public Observable<ResponseBody<Object>> registerRenCiCard(RenCiCardRegisterParam param) {
        return createFitApi(MineCenterApi.class).registerRenCiCard(VertifyDataUtil.getInstance().getAppCode(),param)
                .compose(SchedulesSwitch.applySchedulers());
    }
}
