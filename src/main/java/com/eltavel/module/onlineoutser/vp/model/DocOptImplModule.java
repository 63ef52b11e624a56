/*
 * Groups the doctor-side network calls: inquiry lists, hospital search, advisory and prescription
 * details, starting an IM consultation, and the Jde department, doctor, patient and record
 * queries. Most methods build a request object, call a DocOptApi method obtained from createFitApi
 * and pass the result through SchedulesSwitch. consultationIm instead goes through ApiService and
 * returns BaseResponse rather than ResponseBody. Methods that need the app code read it from
 * VertifyDataUtil at each call instead of caching it. The department and doctor list calls first
 * register a RequestUrlReplaceInterceptor with RetrofitHelpr.
 */
package com.eltavel.module.onlineoutser.vp.model;

import com.blankj.utilcode.util.Utils;
import com.eltavel.module.onlineoutser.api.ApiService;
import com.eltavel.module.onlineoutser.api.DocOptApi;
import com.eltavel.module.onlineoutser.data.BaseResponse;
import com.eltavel.module.onlineoutser.data.EleRecipeDetailsResEntity;
import com.eltavel.module.onlineoutser.data.HospitalList;
import com.eltavel.module.onlineoutser.data.JdeDept;
import com.eltavel.module.onlineoutser.data.JdeDoctorData;
import com.eltavel.module.onlineoutser.data.JdeDoctorParam;
import com.eltavel.module.onlineoutser.data.JdeHospitalRecordParam;
import com.eltavel.module.onlineoutser.data.JdeOutData;
import com.eltavel.module.onlineoutser.data.JdeOutParam;
import com.eltavel.module.onlineoutser.data.JdePatientData;
import com.eltavel.module.onlineoutser.data.JdePatientHospitalData;
import com.eltavel.module.onlineoutser.data.StartAdmReq;
import com.eltavel.module.onlineoutser.data.StartAdmRes;
import com.eltavel.module.onlineoutser.data.req.NetinDetailBody;
import com.eltavel.module.onlineoutser.data.req.NetinQuiryReqBody;
import com.eltavel.module.onlineoutser.data.res.AdvisoryDetailResEntity;
import com.eltavel.module.onlineoutser.data.res.FuzzyQueryOrgansEntity;
import com.eltavel.module.onlineoutser.data.res.NetinQuiryListResEntity;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.mvp.BaseModel;
import com.soldenia.common.byh.inter.RequestUrlReplaceInterceptor;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.http.RetrofitHelpr;
import com.soldenia.common.util.SchedulesSwitch;
import com.norbetro.Constants;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

public class DocOptImplModule extends BaseModel {


    /**
     * Reads the app code at call time and sends it with the caller's body unchanged.
     */
    public Observable<ResponseBody<NetinQuiryListResEntity>> doctorNetinquiryList(NetinQuiryReqBody reqBody){
        return createFitApi(DocOptApi.class)
                .doctorNetinquiryList(VertifyDataUtil.getInstance().getAppCode(),reqBody).compose(SchedulesSwitch.applySchedulers());

    }

    /**
     * 模糊查询医院
     */
    public Observable<ResponseBody<List<FuzzyQueryOrgansEntity>>> fuzzyQueryOrgans(String name){
        // Uses the getInstance overload that takes the application from Utils.getApp(). The search
        // name and app code travel together in one HospitalList body.
        HospitalList hospitalList = new HospitalList(name,VertifyDataUtil.getInstance(Utils.getApp()).getAppCode());
        return createFitApi(DocOptApi.class).fuzzyQueryOrgans(hospitalList)
                .compose(SchedulesSwitch.applySchedulers());
    }

    public Observable<ResponseBody<AdvisoryDetailResEntity>> queryDocAdvisoryDetail(String admId){
        NetinDetailBody detailBody = new NetinDetailBody();
        // Only admId is set; any other NetinDetailBody fields keep their defaults.
        detailBody.setAdmId(admId);
        return createFitApi(DocOptApi.class).queryDocAdvisoryDetail(VertifyDataUtil.getInstance().getAppCode(),detailBody).compose(SchedulesSwitch.applySchedulers());

    }
    //发起IM咨询
    public Observable<BaseResponse<StartAdmRes>> consultationIm(StartAdmReq startAdmReq){
        // Goes through the ApiService companion accessor instead of createFitApi, which is why the
        // response type is BaseResponse.
        return ApiService.Companion.get().startAdm(startAdmReq).compose(SchedulesSwitch.applySchedulers());
    }

    public Observable<ResponseBody<EleRecipeDetailsResEntity>> getEleRecipeDetails(HashMap<String, String> params){
        // If either Constants flag is set, the plain endpoint is called with only the params.
        // Otherwise the NDE endpoint is called and also receives the app code.
        if(Constants.isHt()||Constants.isYASAll()) {
            return createFitApi(DocOptApi.class).getEleRecipeDetails(params).compose(SchedulesSwitch.applySchedulers());

        }else {
            return createFitApi(DocOptApi.class).getEleRecipeDetailsNDE(params, VertifyDataUtil.getInstance().getAppCode()).compose(SchedulesSwitch.applySchedulers());
        }
    }


    /**
     * 获取病区 科室名称
     */
    public Observable<ResponseBody<List<JdeDept>>> getSleepHospitalPatientInfo(String hospitalCode) {

        // Registers a new RequestUrlReplaceInterceptor with argument 58 on every call, before the
        // API request is built. getJdeDoctorList does the same; the patient and record calls below
        // do not.
        RetrofitHelpr.getInstance().addInterceptor(new RequestUrlReplaceInterceptor(), 58);

        // The second argument is a fixed value sent with every request; the caller supplies only
        // the hospital code.
        return createFitApi(DocOptApi.class).getJdeDept(hospitalCode,"130184")
                .compose(SchedulesSwitch.applySchedulers());
    }

    /**
     * 获取指定科室的医生列表
     */
    public Observable<ResponseBody<JdeDoctorData>> getJdeDoctorList(String hospitalCode){

        RetrofitHelpr.getInstance().addInterceptor(new RequestUrlReplaceInterceptor(), 58);

        HashMap<String,String> map = new HashMap<>();
        // The hospitalCode parameter is sent under the deptCode key.
        map.put("deptCode",hospitalCode);
        // The map is wrapped with an empty second argument, as in getJdePatientList.
        JdeDoctorParam jdeDoctorParam = new JdeDoctorParam(map,"");
        return createFitApi(DocOptApi.class).getJdeDoctorList(jdeDoctorParam)
                .compose(SchedulesSwitch.applySchedulers());
    }



    /**
     * 获取患者列表
     */
    public Observable<ResponseBody<List<JdePatientData>>> getJdePatientList(String deptCode,String billClass) {

        HashMap<String,String> map = new HashMap<>();
        // deptCode is sent under the doctorCode key and billClass under billData. HashMap accepts
        // null, so a null argument goes into the map as is.
        map.put("doctorCode",deptCode);
        map.put("billData",billClass);
        JdeDoctorParam jdeDoctorParam = new JdeDoctorParam(map,"");

        return createFitApi(DocOptApi.class).getJdePatientList(jdeDoctorParam).compose(SchedulesSwitch.applySchedulers());
    }

    /**
     * 获取患者住院记录
     * @param patientNo 患者ID
     */
    public Observable<ResponseBody<List<JdePatientHospitalData>>> getHospitalRecordList(String patientNo) {
        // Only patientNo comes from the caller; the other three constructor values are fixed for
        // every call.
        JdeHospitalRecordParam jdeHospitalRecordParam = new JdeHospitalRecordParam(patientNo,"70008","661","PATIENT_ANDROID");
        return createFitApi(DocOptApi.class).getHospitalRecordList(jdeHospitalRecordParam).compose(SchedulesSwitch.applySchedulers());
    }

    /**
     * 获取门急诊患者病历
     */
    public Observable<ResponseBody<List<JdeOutData>>> getOutPatientRecordList(JdeOutParam param) {
        // The caller builds the whole JdeOutParam, and it is sent unchanged with no app code.
        return createFitApi(DocOptApi.class).getOutPatientRecordList(param).compose(SchedulesSwitch.applySchedulers());
    }
}
