/*
 * Registers the routes of the "OnlineConsultationRouter" group, mapping path keys to seventeen
 * Activities, one Fragment and ten provider classes. loadInto is the single entry point: the
 * router passes in its path-to-RouteMeta map, and each put adds one route. Each RouteMeta carries
 * an all-lowercase copy of its key as the path and "onlineconsultationrouter" as the group.
 * Nothing is stored between calls, and the keys never repeat, so reordering or adding lines
 * changes only the entries touched, as long as a new key does not match an existing one.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.eltavel.module.onlineoutser.BHServiceImp;
import com.eltavel.module.onlineoutser.familydoctor.YiDongFamilyIMListActivity;
import com.eltavel.module.onlineoutser.im.RtImSendMsgHandler;
import com.eltavel.module.onlineoutser.jde_doctor_info.FindDoctorAndPatientActivity;
import com.eltavel.module.onlineoutser.provider.ByhNodeImplService;
import com.eltavel.module.onlineoutser.provider.EndConsuImplProvider;
import com.eltavel.module.onlineoutser.provider.ImPageProvider;
import com.eltavel.module.onlineoutser.provider.OfficesProvider;
import com.eltavel.module.onlineoutser.provider.OnlineConsuImPageProvider;
import com.eltavel.module.onlineoutser.provider.PatientInfoImplProvider;
import com.eltavel.module.onlineoutser.provider.RemoTeachImPageImpl;
import com.eltavel.module.onlineoutser.provider.SuggModelImplProvider;
import com.eltavel.module.onlineoutser.speed_buy.SpeedBuyIMListActivity;
import com.eltavel.module.onlineoutser.speed_buy.SpeedBuyMedicalRecordDiagnoActivity;
import com.eltavel.module.onlineoutser.speed_buy.SpeedBuyOnlineChattingActivity;
import com.eltavel.module.onlineoutser.ui.activity.ConsultListActivity;
import com.eltavel.module.onlineoutser.ui.activity.DiaTreaSuggActivity;
import com.eltavel.module.onlineoutser.ui.activity.DiagnoResultActivity;
import com.eltavel.module.onlineoutser.ui.activity.EdtSuggModelActivity;
import com.eltavel.module.onlineoutser.ui.activity.FloatActivity;
import com.eltavel.module.onlineoutser.ui.activity.IMPatientChatActivity;
import com.eltavel.module.onlineoutser.ui.activity.IMPatientListActivity;
import com.eltavel.module.onlineoutser.ui.activity.InterviewHistoryOfflineActivity;
import com.eltavel.module.onlineoutser.ui.activity.NewPatientDataInfoActivity;
import com.eltavel.module.onlineoutser.ui.activity.OrderDetailsActivity;
import com.eltavel.module.onlineoutser.ui.activity.ReferOrderActivity;
import com.eltavel.module.onlineoutser.ui.fragment.IMCommunityGroupChatListFragment;

import java.util.Map;

/**
 * Holds no fields. The router's map is the only state the class touches, and it only ever adds
 * entries to it.
 */
public class ARouter$$Group$$OnlineConsultationRouter implements IRouteGroup {
  /**
   * Adds this group's 28 routes to the given map; keys are unique, so none overwrites another.
   * Every entry passes a null parameter-type map, priority -1 and extra Integer.MIN_VALUE, in the
   * argument order of RouteMeta.build.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Provider entry: the key's middle segment "byimservice" is lowered unchanged, and the class
    // segment "BHServiceImp" becomes "bhserviceimp" in the path copy.
    atlas.put("/OnlineConsultationRouter/byimservice/BHServiceImp", RouteMeta.build(RouteType.PROVIDER, BHServiceImp.class, "/onlineconsultationrouter/byimservice/bhserviceimp", "onlineconsultationrouter", null, -1, -2147483648));
    // Activity entry. Both the map key and the RouteMeta path keep the segment spelled
    // "diagnoresule".
    atlas.put("/OnlineConsultationRouter/diagnoresule/diagnosis/DiagnoResultActivity", RouteMeta.build(RouteType.ACTIVITY, DiagnoResultActivity.class, "/onlineconsultationrouter/diagnoresule/diagnosis/diagnoresultactivity", "onlineconsultationrouter", null, -1, -2147483648));
    // The only destination referenced by its fully qualified name, because it lives in
    // com.soldenia.doctor.worktable.activity rather than this module's packages. It is still filed
    // under this group, since the group string comes from the path's first segment, not from the
    // class's package.
    atlas.put("/OnlineConsultationRouter/diagnoresule/diagnosis/DkDynamicResultActivity", RouteMeta.build(RouteType.ACTIVITY, com.soldenia.doctor.worktable.activity.DkDynamicResultActivity.class, "/onlineconsultationrouter/diagnoresule/diagnosis/dkdynamicresultactivity", "onlineconsultationrouter", null, -1, -2147483648));
    atlas.put("/OnlineConsultationRouter/diatreat/suggpage/DiaTreaSuggActivity", RouteMeta.build(RouteType.ACTIVITY, DiaTreaSuggActivity.class, "/onlineconsultationrouter/diatreat/suggpage/diatreasuggactivity", "onlineconsultationrouter", null, -1, -2147483648));
    atlas.put("/OnlineConsultationRouter/edtandnewdia/suggesssion/EdtSuggModelActivity", RouteMeta.build(RouteType.ACTIVITY, EdtSuggModelActivity.class, "/onlineconsultationrouter/edtandnewdia/suggesssion/edtsuggmodelactivity", "onlineconsultationrouter", null, -1, -2147483648));
    // The key names FamilyIMActivity under "elereceipe/edit", but the class registered is
    // YiDongFamilyIMListActivity from the familydoctor package.
    atlas.put("/OnlineConsultationRouter/elereceipe/edit/FamilyIMActivity", RouteMeta.build(RouteType.ACTIVITY, YiDongFamilyIMListActivity.class, "/onlineconsultationrouter/elereceipe/edit/familyimactivity", "onlineconsultationrouter", null, -1, -2147483648));
    atlas.put("/OnlineConsultationRouter/endconsu/provider/EndConsuImplProvider", RouteMeta.build(RouteType.PROVIDER, EndConsuImplProvider.class, "/onlineconsultationrouter/endconsu/provider/endconsuimplprovider", "onlineconsultationrouter", null, -1, -2147483648));
    // The key ends in "float/im/video" rather than a class name. Lowering changes only the group
    // segment, giving "/onlineconsultationrouter/float/im/video".
    atlas.put("/OnlineConsultationRouter/float/im/video", RouteMeta.build(RouteType.ACTIVITY, FloatActivity.class, "/onlineconsultationrouter/float/im/video", "onlineconsultationrouter", null, -1, -2147483648));
    // This is the only FRAGMENT entry in this group. The key says IMCommunityFragment, while the
    // class is IMCommunityGroupChatListFragment.
    atlas.put("/OnlineConsultationRouter/im/community/IMCommunityFragment", RouteMeta.build(RouteType.FRAGMENT, IMCommunityGroupChatListFragment.class, "/onlineconsultationrouter/im/community/imcommunityfragment", "onlineconsultationrouter", null, -1, -2147483648));
    atlas.put("/OnlineConsultationRouter/imchat/provider/ImPageProvider", RouteMeta.build(RouteType.PROVIDER, ImPageProvider.class, "/onlineconsultationrouter/imchat/provider/impageprovider", "onlineconsultationrouter", null, -1, -2147483648));
    // Lookups compare the exact key, so callers must use the segment "prvider" as written here;
    // "provider" would not match this route.
    atlas.put("/OnlineConsultationRouter/offices/prvider/OfficesProvider", RouteMeta.build(RouteType.PROVIDER, OfficesProvider.class, "/onlineconsultationrouter/offices/prvider/officesprovider", "onlineconsultationrouter", null, -1, -2147483648));
    // The camel-case segment "onlineChat" appears in the key but becomes "onlinechat" in
    // RouteMeta's path. A caller that builds the key by hand must keep the capital C.
    atlas.put("/OnlineConsultationRouter/onlineChat/SpeedBuyMedicalRecordDiagnoActivity", RouteMeta.build(RouteType.ACTIVITY, SpeedBuyMedicalRecordDiagnoActivity.class, "/onlineconsultationrouter/onlinechat/speedbuymedicalrecorddiagnoactivity", "onlineconsultationrouter", null, -1, -2147483648));
    atlas.put("/OnlineConsultationRouter/onlineChat/jde/FindDoctorAndPatientActivity", RouteMeta.build(RouteType.ACTIVITY, FindDoctorAndPatientActivity.class, "/onlineconsultationrouter/onlinechat/jde/finddoctorandpatientactivity", "onlineconsultationrouter", null, -1, -2147483648));
    // This and the next entry share the "onlineChatActivity" prefix and differ only in the class
    // segment: one routes to the chat screen class, the other to the list class.
    atlas.put("/OnlineConsultationRouter/onlineChatActivity/IMPatientChatActivity", RouteMeta.build(RouteType.ACTIVITY, IMPatientChatActivity.class, "/onlineconsultationrouter/onlinechatactivity/impatientchatactivity", "onlineconsultationrouter", null, -1, -2147483648));
    atlas.put("/OnlineConsultationRouter/onlineChatActivity/IMPatientListActivity", RouteMeta.build(RouteType.ACTIVITY, IMPatientListActivity.class, "/onlineconsultationrouter/onlinechatactivity/impatientlistactivity", "onlineconsultationrouter", null, -1, -2147483648));
    // Another IM-page provider, separate from ImPageProvider above. It has its own key and class,
    // so the two never replace each other in the map.
    atlas.put("/OnlineConsultationRouter/onlineconsu/improvider/OnlineConsuImPageProvider", RouteMeta.build(RouteType.PROVIDER, OnlineConsuImPageProvider.class, "/onlineconsultationrouter/onlineconsu/improvider/onlineconsuimpageprovider", "onlineconsultationrouter", null, -1, -2147483648));
    // The key segment is "InteroOfflineHistoryActivity", while the class is
    // InterviewHistoryOfflineActivity. The path copy lowers the key, giving
    // "interoofflinehistoryactivity", not the class name.
    atlas.put("/OnlineConsultationRouter/onlineintergation/history/offline/InteroOfflineHistoryActivity", RouteMeta.build(RouteType.ACTIVITY, InterviewHistoryOfflineActivity.class, "/onlineconsultationrouter/onlineintergation/history/offline/interoofflinehistoryactivity", "onlineconsultationrouter", null, -1, -2147483648));
    atlas.put("/OnlineConsultationRouter/onlineintergation/online/SpeedBuyOnlineChattingActivity", RouteMeta.build(RouteType.ACTIVITY, SpeedBuyOnlineChattingActivity.class, "/onlineconsultationrouter/onlineintergation/online/speedbuyonlinechattingactivity", "onlineconsultationrouter", null, -1, -2147483648));
    atlas.put("/OnlineConsultationRouter/onlinelist/ConsultListActivity", RouteMeta.build(RouteType.ACTIVITY, ConsultListActivity.class, "/onlineconsultationrouter/onlinelist/consultlistactivity", "onlineconsultationrouter", null, -1, -2147483648));
    // The key names NczkNewConsultListActivity, but the destination is SpeedBuyIMListActivity. So
    // this path and the ConsultListActivity path above open different classes, even though both
    // sit under "onlinelist".
    atlas.put("/OnlineConsultationRouter/onlinelist/NczkNewConsultListActivity", RouteMeta.build(RouteType.ACTIVITY, SpeedBuyIMListActivity.class, "/onlineconsultationrouter/onlinelist/nczknewconsultlistactivity", "onlineconsultationrouter", null, -1, -2147483648));
    // Provider entry whose class name ends in "Service" rather than "Provider". Its RouteType is
    // PROVIDER all the same, and the type passed here, not the class name, decides how the route
    // is handled.
    atlas.put("/OnlineConsultationRouter/onlinenode/onprovider/ByhNodeImplService", RouteMeta.build(RouteType.PROVIDER, ByhNodeImplService.class, "/onlineconsultationrouter/onlinenode/onprovider/byhnodeimplservice", "onlineconsultationrouter", null, -1, -2147483648));
    atlas.put("/OnlineConsultationRouter/ordinary/activity/OrderDetailsActivity", RouteMeta.build(RouteType.ACTIVITY, OrderDetailsActivity.class, "/onlineconsultationrouter/ordinary/activity/orderdetailsactivity", "onlineconsultationrouter", null, -1, -2147483648));
    atlas.put("/OnlineConsultationRouter/ordinary/activity/ReferOrderActivity", RouteMeta.build(RouteType.ACTIVITY, ReferOrderActivity.class, "/onlineconsultationrouter/ordinary/activity/referorderactivity", "onlineconsultationrouter", null, -1, -2147483648));
    // Activity entry. Patient data is also reachable as a provider through the "patientinfo/data"
    // key further down, which is a different path and class.
    atlas.put("/OnlineConsultationRouter/patient/info/NewPatientDataInfoActivity", RouteMeta.build(RouteType.ACTIVITY, NewPatientDataInfoActivity.class, "/onlineconsultationrouter/patient/info/newpatientdatainfoactivity", "onlineconsultationrouter", null, -1, -2147483648));
    // The provider counterpart for patient info. It is a PROVIDER, so a lookup yields a service
    // class rather than a screen, unlike the Activity route just above.
    atlas.put("/OnlineConsultationRouter/patientinfo/data/PatientInfoImplProvider", RouteMeta.build(RouteType.PROVIDER, PatientInfoImplProvider.class, "/onlineconsultationrouter/patientinfo/data/patientinfoimplprovider", "onlineconsultationrouter", null, -1, -2147483648));
    // Provider entry with the segments "remoteachimhandler/sender". Like every key here, it must
    // match letter for letter, including the capitals in "RtImSendMsgHandler".
    atlas.put("/OnlineConsultationRouter/remoteachimhandler/sender/RtImSendMsgHandler", RouteMeta.build(RouteType.PROVIDER, RtImSendMsgHandler.class, "/onlineconsultationrouter/remoteachimhandler/sender/rtimsendmsghandler", "onlineconsultationrouter", null, -1, -2147483648));
    atlas.put("/OnlineConsultationRouter/remoteachroomim/provider/RemoTeachImPageImpl", RouteMeta.build(RouteType.PROVIDER, RemoTeachImPageImpl.class, "/onlineconsultationrouter/remoteachroomim/provider/remoteachimpageimpl", "onlineconsultationrouter", null, -1, -2147483648));
    // This is the last of the ten PROVIDER entries. After this put, the map holds this group's 28
    // keys, in addition to whatever the caller had already placed in it.
    atlas.put("/OnlineConsultationRouter/suggmodel/submitres/SuggModelImplProvider", RouteMeta.build(RouteType.PROVIDER, SuggModelImplProvider.class, "/onlineconsultationrouter/suggmodel/submitres/suggmodelimplprovider", "onlineconsultationrouter", null, -1, -2147483648));
  }
}
