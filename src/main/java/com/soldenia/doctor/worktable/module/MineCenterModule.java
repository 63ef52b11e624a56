/*
 * Declares the data operations behind the doctor's personal center: education records, school
 * lookup, workplace and department dictionaries, organisation details, skill tags, and the
 * signature photo and face registration. Each method returns an RxJava Observable of a
 * ResponseBody. Several methods use the raw ResponseBody with no type argument, so their callers
 * get only the response wrapper and no typed payload. Requests are built by the caller and passed
 * in as a plain id, a keyword or a request entity.
 */
package com.soldenia.doctor.worktable.module;

import com.soldenia.common.base.ResponseBody;
import com.soldenia.doctor.worktable.entity.EduSubInfoBody;
import com.soldenia.doctor.worktable.entity.EducationInfoBody;
import com.soldenia.doctor.worktable.entity.PersonPhotoData;
import com.soldenia.doctor.worktable.entity.RenCiCardRegisterParam;
import com.soldenia.doctor.worktable.entity.RenCiCardStatus;
import com.soldenia.doctor.worktable.entity.SchoolEntity;
import com.soldenia.doctor.worktable.entity.req.DeleteTagsEntity;
import com.soldenia.doctor.worktable.entity.req.InsertTagsEntity;
import com.soldenia.doctor.worktable.entity.req.OrganDetailsReq;
import com.soldenia.doctor.worktable.entity.req.QueryTagsEntity;
import com.soldenia.doctor.worktable.entity.req.UpdateDocServiceReq;
import com.soldenia.doctor.worktable.entity.req.UpdateDocServiceV2Req;
import com.soldenia.doctor.worktable.entity.res.DeptIdRes;
import com.soldenia.doctor.worktable.entity.res.OrganDetailsRes;
import com.soldenia.doctor.worktable.entity.res.PratisDataRes;
import com.soldenia.doctor.worktable.entity.v2.HosChildEntity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public interface MineCenterModule {

  /**
   * Looks up schools matching a keyword and returns them as SchoolEntity items.
   */
  Observable<ResponseBody<List<SchoolEntity>>> reqGetSchool(String keyword);

  /**
   * Lists a user's education entries; the same EduSubInfoBody type is sent back through
   * reqUpdateEduInfo to edit one.
   */
  Observable<ResponseBody<List<EduSubInfoBody>>> reqGetEducationInfo(String userId);


  //修改 学历信息
  Observable<ResponseBody> reqUpdateEduInfo(EduSubInfoBody eduSubInfoBody);


  /**
   * Takes the whole EducationInfoBody, unlike the update call, which sends one EduSubInfoBody
   * entry.
   */
  Observable<ResponseBody> reqSaveEducationInfo(EducationInfoBody educationInfoBody);


  /**
   * Removes a single education entry identified by its id.
   */
  Observable<ResponseBody> reqDeleteEduInfo(String eduId);


  // 获取任职医院 信息
  Observable<ResponseBody<List<HosChildEntity>>> dictionaryByParentCode(String parentCode, String dictType);

  /**
   * 保存医生信息
   */
  Observable<ResponseBody> updateDoctorService(UpdateDocServiceReq eduSubInfoBody);
  /**
   * Returns the same raw result as updateDoctorService but takes the V2 request body.
   */
  Observable<ResponseBody> updateDoctorServiceV2(UpdateDocServiceV2Req eduSubInfoBody);

  /**
   * 获取 部门信息
   */
  Observable<ResponseBody<List<DeptIdRes>>> getDeptIds(String organizationId);


  //查询机构信息
  Observable<ResponseBody<List<PratisDataRes>>> reqPratisManagerList(String id);

  /**
   * Takes a request object and returns one details object, unlike reqPratisManagerList, which
   * takes a plain id and returns a list.
   */
  Observable<ResponseBody<OrganDetailsRes>> reqOrganDetails(OrganDetailsReq organizationId);


  /**
   * 擅长标签列表查询
   */
  Observable<ResponseBody<ArrayList<String>>> queryTags(QueryTagsEntity json);


  /**
   * 擅长标签删除
   */
  Observable<ResponseBody> deleteTags(DeleteTagsEntity json);


  /**
   * 擅长标签添加
   */
  Observable<ResponseBody> insertTags(InsertTagsEntity json);


  //获取 医生 签名照片信息
  Observable<ResponseBody<PersonPhotoData>> getRenCiCardStatus(RenCiCardStatus param);
  // 注册 人脸信息
  Observable<ResponseBody<Object>> registerRenCiCard(RenCiCardRegisterParam param);

}
