/*
 * Both add methods build a map body, get the HospitalApi proxy from the inherited createFitApi and
 * pass the call to send. send switches schedulers and hands the id from a 200 answer to
 * AddHospitalView.addHosOk; any other code only shows the server message.
 */
package com.eltavel.module.verlogin.present;

import com.blankj.utilcode.util.ToastUtils;
import com.eltavel.module.verlogin.api.HospitalApi;
import com.eltavel.module.verlogin.view.AddHospitalView;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.mvp.BaseModel;
import com.soldenia.common.rx.SampleObserver;
import com.soldenia.common.util.SchedulesSwitch;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

/**
 * Creates a hospital, or a department of a hospital, that the lists do not hold.
 */
public class AddHospitalPresent extends BaseModel {
    private final AddHospitalView view;

    public AddHospitalPresent(AddHospitalView view) {
        this.view = view;
    }

    public void addHospitalInfo(String name, int userId, String regionId) {
        Map<String, Object> body = new HashMap<>();
        body.put("name", name);
        body.put("userId", userId);
        body.put("regionId", regionId);
        send(createFitApi(HospitalApi.class).addHospitalInfo(body));
    }

    /**
     * The parameters run name, standard first-level department id, hospital id, user id; the body
     * keys use the server's names stdFirstDepId and hospitalId.
     */
    public void addHosDepartment(String name, int firstDeptId, long hosId, int userId) {
        Map<String, Object> body = new HashMap<>();
        body.put("name", name);
        body.put("stdFirstDepId", firstDeptId);
        body.put("hospitalId", hosId);
        body.put("userId", userId);
        send(createFitApi(HospitalApi.class).addHosDepartment(body));
    }

    /**
     * Only onNext is overridden, so failures go through SampleObserver's own handling, not through
     * the view.
     */
    private void send(Observable<ResponseBody<String>> request) {
        request.compose(SchedulesSwitch.applySchedulers())
                .subscribe(new SampleObserver<ResponseBody<String>>() {
                    @Override
                    public void onNext(ResponseBody<String> body) {
                        // Any code other than 200 stops here, so addHosOk runs only on success.
                        // Its id can still be null when the answer carries no data.
                        if (body.getCode() != 200) {
                            ToastUtils.showShort(body.getMsg());
                            return;
                        }
                        view.addHosOk(body.getData());
                    }
                });
    }
}
