/*
 * Callbacks of a doctor list screen: the loaded list, or a message for a failed request.
 */
package com.eltavel.lib.byhim.view;

import com.eltavel.lib.byhim.bean.DoctorsEntity;

import java.util.List;

public interface IReqDoctorsListView {
    void bindDoctorsList(List<DoctorsEntity> doctorsEntityList);

    void onError(String tipMsg);
}
