/*
 * Holds path strings for online consultation chat, patient, diagnosis and provider pages. Most are
 * formed as TABLE_PREFIX plus a suffix and are resolved at compile time, so a change to
 * TABLE_PREFIX moves every path built on it. Callers must be recompiled after such a change
 * because the values are copied into them.
 */
package com.soldenia.common.byh.global.router;

public interface OnlineConsultationRouter {

    String TABLE_PREFIX = "/OnlineConsultationRouter";

    String IM_GROUP_COMMUNITY = TABLE_PREFIX + "/im/community/IMCommunityFragment";
    //互联网专家咨询 核对患者信息页面
    String IM_PATIENT_LIST_PAGE = TABLE_PREFIX + "/onlineChatActivity/IMPatientListActivity";
    /**
     * These pages sit under "/onlineChatActivity", while ZHEN_DUAN and JDE_DOCTOR_LIST use
     * "/onlineChat". The two directory segments are different strings and can't be swapped.
     */
    String IM_PATIENT_CHAT_PAGE = TABLE_PREFIX + "/onlineChatActivity/IMPatientChatActivity";

    //新标准IM工具
    String REMOTETEACH_SEND_MSG_PROVIDER = TABLE_PREFIX + "/remoteachimhandler/sender/RtImSendMsgHandler";
    String REMOTEACH_PAGE_PROVIDER = TABLE_PREFIX + "/remoteachroomim/provider/RemoTeachImPageImpl";
    String IM_CHAT_PAGE_PROVIDER = TABLE_PREFIX + "/imchat/provider/ImPageProvider";
    String ONLINE_CONSU_IMPAGE = TABLE_PREFIX+"/onlineconsu/improvider/OnlineConsuImPageProvider";

    String OFFICES_PROVIDER = TABLE_PREFIX + "/offices/prvider/OfficesProvider";

    String SUGG_MODEL_SUBMIT_PROVIDER = TABLE_PREFIX + "/suggmodel/submitres/SuggModelImplProvider";

    String END_CONSU_PROVIDER = TABLE_PREFIX + "/endconsu/provider/EndConsuImplProvider";
    String BY_IM_SERVICE = TABLE_PREFIX+"/byimservice/BHServiceImp";

    /**
     * 家庭医生:患者搜索信息
     */
    String PATIENT_INFO_PROVIDER = TABLE_PREFIX + "/patientinfo/data/PatientInfoImplProvider";

    //门诊预约上传患者信息
    String NEW_PATIENT_DATA_INFO_ACTIVITY = TABLE_PREFIX + "/patient/info/NewPatientDataInfoActivity";

    String DIATREATSUGG_PAGE = TABLE_PREFIX + "/diatreat/suggpage/DiaTreaSuggActivity";

    String DIAGNO_RESULT_PAGE = TABLE_PREFIX + "/diagnoresule/diagnosis/DiagnoResultActivity";

    String DKDY_DIAGNO_RESULT_PAGE = TABLE_PREFIX + "/diagnoresule/diagnosis/DkDynamicResultActivity";

    String INTERHISTORY_PAGE = TABLE_PREFIX+"/onlineintergation/history/InteroHistoryActivity";
    String ONLINE_NCZK_CHATTING = TABLE_PREFIX+"/onlineintergation/online/SpeedBuyOnlineChattingActivity";

    String INTERVIEW_HISTORY_OFFLINE_PAGE = TABLE_PREFIX+"/onlineintergation/history/offline/InteroOfflineHistoryActivity";

    String EDTANDNEW_DIASUGG_PAGE = TABLE_PREFIX+"/edtandnewdia/suggesssion/EdtSuggModelActivity";

    /**
     * A plain literal not built on TABLE_PREFIX, so it stays "/presRecord/PresRecordFragment"
     * whatever the prefix is.
     */
    String PRES_RECORD_FRAGMENT = "/presRecord/PresRecordFragment";

    /**
     * FAMALYIM and JING_SAN_FAMALYIM end in the same "FamilyIMActivity" but sit under different
     * directories, so their full strings differ.
     */
    String FAMALYIM = TABLE_PREFIX+"/elereceipe/edit/FamilyIMActivity";
    String JING_SAN_FAMALYIM = TABLE_PREFIX+"/elereceipe/jingsan/FamilyIMActivity";


    String FLOATA_CTIVITYH = TABLE_PREFIX+"/float/im/video";

    String ZHEN_DUAN = TABLE_PREFIX+"/onlineChat/SpeedBuyMedicalRecordDiagnoActivity";

    String JDE_DOCTOR_LIST = TABLE_PREFIX+"/onlineChat/jde/FindDoctorAndPatientActivity";



    String ONLINE_LIST_CHAT_PAGE = TABLE_PREFIX+"/onlinelist/ConsultListActivity";
    String ONLINE_NZCK_LIST_CHAT_PAGE = TABLE_PREFIX+"/onlinelist/NczkNewConsultListActivity";

    String BY_NODE_SERVICE_PROVIDER = TABLE_PREFIX+"/onlinenode/onprovider/ByhNodeImplService";
    /**
     * The order list and order detail paths share "/ordinary/activity" and differ only in their
     * last segment.
     */
    String ONLINE_CONSULTATION_ACTIVITY_ORDER_LIST = TABLE_PREFIX + "/ordinary/activity/ReferOrderActivity";//會診單列表
    String ONLINE_CONSULTATION_ACTIVITY_ORDER_DETAIL= TABLE_PREFIX + "/ordinary/activity/OrderDetailsActivity";//會診單详情

}
