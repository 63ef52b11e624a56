/*
 * Turns the server's province tree into the three parallel lists a cascading picker uses. For
 * province i, cities.get(i) holds its city names and areas.get(i).get(j) holds the district names
 * of city j. Provinces are passed on as loaded, so index i means the same province in all three
 * lists.
 */
package com.eltavel.module.verlogin.present;

import com.blankj.utilcode.util.ToastUtils;
import com.eltavel.module.verlogin.api.HospitalApi;
import com.eltavel.module.verlogin.entity.AllRegionEntity;
import com.eltavel.module.verlogin.entity.SubRegionListBean;
import com.eltavel.module.verlogin.entity.SubRegionVoListBean;
import com.eltavel.module.verlogin.view.ProvinceCityAreaView;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.mvp.BaseModel;
import com.soldenia.common.rx.SampleObserver;
import com.soldenia.common.util.SchedulesSwitch;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the provinces with their cities and districts and hands them to the three-level picker.
 */
public class ProvinceCityAreaPresent extends BaseModel {
    private final ProvinceCityAreaView view;

    public ProvinceCityAreaPresent(ProvinceCityAreaView view) {
        this.view = view;
    }

    public void reqRegionProvinceCityArea() {
        createFitApi(HospitalApi.class)
                .reqRegionProvinceCityArea()
                .compose(SchedulesSwitch.applySchedulers())
                .subscribe(new SampleObserver<ResponseBody<List<AllRegionEntity>>>() {
                    @Override
                    public void onNext(ResponseBody<List<AllRegionEntity>> body) {
                        List<AllRegionEntity> provinces = body.getData();
                        // A non-200 code or missing data shows the message, and the view receives
                        // nothing.
                        if (body.getCode() != 200 || provinces == null) {
                            ToastUtils.showShort(body.getMsg());
                            return;
                        }
                        ArrayList<ArrayList<String>> cities = new ArrayList<>();
                        ArrayList<ArrayList<ArrayList<String>>> areas = new ArrayList<>();
                        for (AllRegionEntity province : provinces) {
                            ArrayList<String> cityNames = new ArrayList<>();
                            ArrayList<ArrayList<String>> cityAreas = new ArrayList<>();
                            // A province without a city list still adds an empty entry to both
                            // lists, keeping the indices aligned with provinces.
                            if (province.getSubRegionVoList() != null) {
                                for (SubRegionVoListBean city : province.getSubRegionVoList()) {
                                    // A city's label is the name of its parentRegion.
                                    cityNames.add(city.getParentRegion().getRegionName());
                                    ArrayList<String> areaNames = new ArrayList<>();
                                    // A city without districts likewise adds an empty list, so
                                    // areas.get(i).get(j) exists for every city.
                                    if (city.getSubRegionList() != null) {
                                        for (SubRegionListBean area : city.getSubRegionList()) {
                                            areaNames.add(area.getRegionName());
                                        }
                                    }
                                    cityAreas.add(areaNames);
                                }
                            }
                            cities.add(cityNames);
                            areas.add(cityAreas);
                        }
                        // Example: province P1 has city A (districts a1, a2) and city B (no
                        // districts); P2 has no cities. The result is cities [[A, B], []] and
                        // areas [[[a1, a2], []], []].
                        view.bindProvinceCityAreas(provinces, cities, areas);
                    }
                });
    }
}
