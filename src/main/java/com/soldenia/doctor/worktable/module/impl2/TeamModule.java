/*
 * Sends one request that switches the doctor to the given team, through a TeamApi built on each
 * call. The answer carries untyped Object data.
 */
package com.soldenia.doctor.worktable.module.impl2;

import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.mvp.BaseModel;
import com.soldenia.common.util.SchedulesSwitch;
import com.soldenia.doctor.worktable.api.TeamApi;

import io.reactivex.Observable;

/** The team calls of the personal information; answers on the main thread. */
public class TeamModule extends BaseModel {
    public Observable<ResponseBody<Object>> switchTeam(String doctorId, String teamId) {
        return createFitApi(TeamApi.class).switchTeam(doctorId, teamId).compose(SchedulesSwitch.applySchedulers());
    }
}
