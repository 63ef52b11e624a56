/*
 * Callbacks the presenter invokes with medical-record results; extending IBaseProgressView lets
 * the view be passed to ProgressObserver.
 */
package com.eltavel.module.onlineoutser.news;

import com.eltavel.module.onlineoutser.news.entity.MedicalRecordDise;
import com.eltavel.module.onlineoutser.news.entity.MedicalRecordValue;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.mvp.IBaseProgressView;
import com.soldenia.common.base.rmvp.IView;
import com.soldenia.dynamicview.entity.PatGetMedTemplateResEntity;

import java.util.ArrayList;
import java.util.List;

public interface MedicalRecordView extends IView, IBaseProgressView {


    void onRequestSuccess(ArrayList<PatGetMedTemplateResEntity> integerArrayListLinkedHashMap);

    void onRequestBodyNull();

    /**
     * Receives the save or send response's errCode, or an empty string after either update flow.
     */
    void onSaveSuccess(String errCode);

    void onRequestMedicalRecordValues(ResponseBody<MedicalRecordValue> medicalInfoByAdmId);

    void onRequestDisList(List<MedicalRecordDise> list);
}
