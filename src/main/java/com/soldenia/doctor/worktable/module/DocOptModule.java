/*
 * Declares the doctor operations a data source must provide for schedules, partition info and
 * patient interactions. Each method returns an RxJava Observable that emits a ResponseBody
 * wrapping its result, so callers subscribe to get the data, and nothing in this file performs a
 * request itself.
 */
package com.soldenia.doctor.worktable.module;

import com.soldenia.common.base.ResponseBody;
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

import io.reactivex.Observable;

import java.util.List;

public interface DocOptModule {

  /**
   * The payload is typed Object, so callers can use only the response wrapper, not a typed result.
   */
  Observable<ResponseBody<Object>> changeScheduleStatus(ScheduleStatusParam param);

  Observable<ResponseBody<DoctorPartitionInfo>> getInteractDoctorInfo(DoctorParam param);

  /**
   * Sends an InteractAnswer and, like changeScheduleStatus, yields an untyped payload.
   */
  Observable<ResponseBody<Object>> leaveMessageToPatient(InteractAnswer param);


  /**
   * Returns the interaction items matching the InteractParam filter as a list.
   */
  Observable<ResponseBody<List<AllDoctorInteractItem>>> reqDoctorInteractList(InteractParam param);


  //可约日程 列表 展示

  Observable<ResponseBody<List<ScheduResEntity>>> reqScheduleManagerList(int type);

  /**
   * Takes the same int type selector as reqScheduleManagerList but yields NewScheduleData items
   * instead of ScheduResEntity.
   */
  Observable<ResponseBody<List<NewScheduleData>>> reqNewScheduleManagerList(int type);

  /**
   * 门诊业务管理接口
   */
  Observable<ResponseBody<List<ScheduResEntity>>> reqYaoShiScheduleList(ReqYaoShiEntity param);
  //分诊

  Observable<ResponseBody<List<ScheduResEntity>>> reqDoctorSortList(ReqYaoShiEntity param);

  /**
   * 同中心——日程列表显示
   */
  Observable<ResponseBody<List<ScheduListResEntity>>> reqScheduleList(String startDate, String endDate);
}
