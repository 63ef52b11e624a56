/*
 * Fills this group's path map with seven entries: four activities and three fragments, the
 * fragments all under the new/patient prefix. Each call writes the same seven keys, so loading
 * twice into one map only overwrites them.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.tormeria.doctor.patient_manager.activity.MyPatientActivity;
import com.tormeria.doctor.patient_manager.activity.PatientDetailsActivity;

import java.util.Map;

/**
 * Route table for the "PatientManager" group.
 */
public class ARouter$$Group$$PatientManager implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/PatientManager/patientdoc/manager/MyPatientActivity", RouteMeta.build(RouteType.ACTIVITY, MyPatientActivity.class, "/patientmanager/patientdoc/manager/mypatientactivity", "patientmanager", null, -1, -2147483648));
    // The key names HTPatientDetailActivity but the target is PatientDetailsActivity. The key is
    // what callers pass, and the class is what gets started.
    atlas.put("/PatientManager/patientdoc/manager/HTPatientDetailActivity", RouteMeta.build(RouteType.ACTIVITY, PatientDetailsActivity.class, "/patientmanager/patientdoc/manager/htpatientdetailactivity", "patientmanager", null, -1, -2147483648));
    atlas.put("/PatientManager/patientdoc/manager/PatientReportsActivity", RouteMeta.build(RouteType.ACTIVITY, com.tormeria.doctor.patient_manager.activity.PatientReportsActivity.class, "/patientmanager/patientdoc/manager/patientreportsactivity", "patientmanager", null, -1, -2147483648));
    // FRAGMENT entries give a class that is instantiated rather than started. These three keys
    // differ only in their last segment.
    atlas.put("/PatientManager/new/patient/NewNDEPatientInfoFragment", RouteMeta.build(RouteType.FRAGMENT, com.tormeria.doctor.patient_manager.fragment.NewNDEPatientInfoFragment.class, "/patientmanager/new/patient/newndepatientinfofragment", "patientmanager", null, -1, -2147483648));
    atlas.put("/PatientManager/new/patient/NewPatientInfoFragment", RouteMeta.build(RouteType.FRAGMENT, com.tormeria.doctor.patient_manager.fragment.NewPatientInfoFragment.class, "/patientmanager/new/patient/newpatientinfofragment", "patientmanager", null, -1, -2147483648));
    atlas.put("/PatientManager/new/patient/NewHTPatientInfoFragment", RouteMeta.build(RouteType.FRAGMENT, com.tormeria.doctor.patient_manager.fragment.NewHTPatientInfoFragment.class, "/patientmanager/new/patient/newhtpatientinfofragment", "patientmanager", null, -1, -2147483648));
    // Like the other entries, this one passes null parameter types, priority -1 and extra
    // Integer.MIN_VALUE.
    atlas.put("/PatientManager/patientdoc/manager/YFJHTemplateActivity", RouteMeta.build(RouteType.ACTIVITY, com.tormeria.doctor.patient_manager.activity.YFJHTemplateActivity.class, "/patientmanager/patientdoc/manager/yfjhtemplateactivity", "patientmanager", null, -1, -2147483648));
  }
}
