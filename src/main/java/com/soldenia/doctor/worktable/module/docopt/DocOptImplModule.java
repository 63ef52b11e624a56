/*
 * Builds the network requests behind the doctor worktable's schedule, interaction and reply
 * screens. Each method turns caller input, plus session values read from VertifyDataUtil, into one
 * call on the DocOptApi interface that createFitApi creates. Every method composes the call with
 * the shared SchedulesSwitch transformer and returns the resulting Observable, so callers
 * subscribe to get the server's ResponseBody wrapper. The class holds no fields; the only shared
 * state is what VertifyDataUtil returns at the moment a method is called.
 */
package com.soldenia.doctor.worktable.module.docopt;

import com.blankj.utilcode.util.Utils;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.mvp.BaseModel;
import com.soldenia.common.byh.entity.req.ReqWebBody;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.util.SchedulesSwitch;
import com.soldenia.doctor.worktable.api.online.DocOptApi;
import com.soldenia.doctor.worktable.entity.AllDoctorInteractItem;
import com.soldenia.doctor.worktable.entity.DoctorParam;
import com.soldenia.doctor.worktable.entity.DoctorPartitionInfo;
import com.soldenia.doctor.worktable.entity.InteractAnswer;
import com.soldenia.doctor.worktable.entity.InteractParam;
import com.soldenia.doctor.worktable.entity.NewScheduleData;
import com.soldenia.doctor.worktable.entity.ReqYaoShiEntity;
import com.soldenia.doctor.worktable.entity.ScheduListResEntity;
import com.soldenia.doctor.worktable.entity.ScheduleStatusParam;
import com.soldenia.doctor.worktable.entity.res.ScheduResEntity;
import com.soldenia.doctor.worktable.module.DocOptModule;

import io.reactivex.Observable;

import java.util.List;

public class DocOptImplModule extends BaseModel implements DocOptModule {


    /**
     * Passes the stored app code first and the caller's request entity second, in the order the
     * DocOptApi method takes them.
     */
    @Override
    public Observable<ResponseBody<List<ScheduResEntity>>> reqYaoShiScheduleList(ReqYaoShiEntity reqYaoShiEntity) {
        return createFitApi(DocOptApi.class).reqYaoShiScheduleList(VertifyDataUtil
                .getInstance().getAppCode(), reqYaoShiEntity).compose(SchedulesSwitch.applySchedulers());
    }

    /**
     * Unlike its neighbours, this call sends no app code, and the two date strings go through
     * exactly as given, unchecked.
     */
    @Override
    public Observable<ResponseBody<List<ScheduListResEntity>>> reqScheduleList(String beginDate,String endData) {
        return createFitApi(DocOptApi.class).reqScheduleList(beginDate,endData).compose(SchedulesSwitch.applySchedulers());
    }

    /**
     * Assembles the request body from session values rather than caller input, and only the
     * service type comes from ziXun. The session values are read when this method runs, not when
     * the Observable is subscribed, so a later change in VertifyDataUtil does not reach an
     * Observable that was already returned.
     */
    @Override
    public Observable<ResponseBody<List<ScheduResEntity>>> reqScheduleManagerList(int ziXun) {
        ReqWebBody reqWebBody = new ReqWebBody();
        String doctorId = VertifyDataUtil.getInstance(Utils.getApp()).getDoctorId();
        // Concatenating with "" turns the hospital and department values into text for the body's
        // string setters.
        String hospitalId = VertifyDataUtil.getInstance(Utils.getApp()).getHospitalId() + "";
        String departId = VertifyDataUtil.getInstance(Utils.getApp()).getDeptId() + "";
        String openCode = VertifyDataUtil.getInstance(Utils.getApp()).getAppCode();

        reqWebBody.setDoctorId(doctorId);
        reqWebBody.setServType(ziXun);
        reqWebBody.setHospitalId(hospitalId);
        reqWebBody.setDepId(departId);
        // Here the body comes first and the open code second, the reverse of the app-code-first
        // calls elsewhere in this class.
        return createFitApi(DocOptApi.class).reqScheduleManagerList(reqWebBody, openCode)
                .compose(SchedulesSwitch.applySchedulers());
    }

    /**
     * The request goes to DocOptApi.reqDoctorScheduleList, with the app code first.
     */
    @Override
    public Observable<ResponseBody<List<ScheduResEntity>>> reqDoctorSortList(ReqYaoShiEntity reqYaoShiEntity) {

        return createFitApi(DocOptApi.class).reqDoctorScheduleList(VertifyDataUtil
                .getInstance().getAppCode(), reqYaoShiEntity).compose(SchedulesSwitch.applySchedulers());
    }

    @Override
    public Observable<ResponseBody<List<AllDoctorInteractItem>>> reqDoctorInteractList(InteractParam reqYaoShiEntity) {
        return createFitApi(DocOptApi.class).reqDoctorInteractList(VertifyDataUtil
                .getInstance().getAppCode(), reqYaoShiEntity).compose(SchedulesSwitch.applySchedulers());
    }

    /**
     * 医生回复用户追问
     */
    @Override
    public Observable<ResponseBody<Object>> leaveMessageToPatient(InteractAnswer answer) {
        return createFitApi(DocOptApi.class).leaveMessageToPatient(VertifyDataUtil.getInstance().getAppCode(), answer)
                .compose(SchedulesSwitch.applySchedulers());
    }

    /**
     * 获取问诊的医生信息
     **/
    @Override
    public Observable<ResponseBody<DoctorPartitionInfo>> getInteractDoctorInfo(DoctorParam param) {
        return createFitApi(DocOptApi.class).getInteractDoctorInfo(VertifyDataUtil.getInstance().getAppCode(), param)
                .compose(SchedulesSwitch.applySchedulers());
    }

    /**
     * Builds the same body from the same session values as reqScheduleManagerList, and only the
     * endpoint and the NewScheduleData result type differ. The two bodies stay in step only if
     * both methods are edited together.
     */
    @Override
    public Observable<ResponseBody<List<NewScheduleData>>> reqNewScheduleManagerList(int ziXun) {
        ReqWebBody reqWebBody = new ReqWebBody();
        String doctorId = VertifyDataUtil.getInstance(Utils.getApp()).getDoctorId();
        String hospitalId = VertifyDataUtil.getInstance(Utils.getApp()).getHospitalId() + "";
        String departId = VertifyDataUtil.getInstance(Utils.getApp()).getDeptId() + "";
        String openCode = VertifyDataUtil.getInstance(Utils.getApp()).getAppCode();

        reqWebBody.setDoctorId(doctorId);
        reqWebBody.setServType(ziXun);
        reqWebBody.setHospitalId(hospitalId);
        reqWebBody.setDepId(departId);
        return createFitApi(DocOptApi.class).reqNewScheduleManagerList(reqWebBody, openCode)
                .compose(SchedulesSwitch.applySchedulers());
    }

    /**
     * In this call the parameter object goes first and the app code last.
     */
    @Override
    public Observable<ResponseBody<Object>> changeScheduleStatus(ScheduleStatusParam param) {
        return createFitApi(DocOptApi.class).changeScheduleStatus(param, VertifyDataUtil.getInstance().getAppCode())
                .compose(SchedulesSwitch.applySchedulers());
    }
}
