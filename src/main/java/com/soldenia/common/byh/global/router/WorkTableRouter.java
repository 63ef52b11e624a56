/*
 * Holds path strings for the work table, orders, accounts, patients, reports, CA signing and
 * settings pages, plus two full web form addresses. Most entries are TABLE_PREFIX followed by a
 * suffix and are compile-time constants copied into callers. Entries marked @Deprecated still
 * resolve to their value, but any use of them raises a deprecation warning when compiling.
 */
package com.soldenia.common.byh.global.router;

public interface WorkTableRouter {
    String TABLE_PREFIX = "/WorkTableRouter";
    //工作台
    String WORK_TABLE_FRAGMENT = TABLE_PREFIX + "/navworktable/WorkTableFragment";
    /**
     * WORK_TABLE_FRAGMENT and WORK_TABLE_FRAGMENT_V2 are separate paths, so the caller decides
     * which version to open; the same holds for the V2 order, report and mine-center entries.
     */
    String WORK_TABLE_FRAGMENT_V2 = TABLE_PREFIX + "/worktablev2/worktable_fragment_v2";
    //订单列表
    String ORDER_APPLY = TABLE_PREFIX + "/workTable/OrderApplyFragment";
    String QUICK_ALLOCATION_ACTIVITY = TABLE_PREFIX + "/workTable/QuickAllocationActivity";
    String ACOUNT_MANAGER_PAGE = TABLE_PREFIX + "/acount/AccountManagerCountryActivity";
    String SCHEDULING_MANAGER_PAGE = TABLE_PREFIX + "/acount/SchedulingManagerCountryActivity";
    String PATIENT_MANAGER_PAGE = TABLE_PREFIX+"/patient/PatientsManagerCountryActivity";
    String PATIENT_CASE = TABLE_PREFIX+"/patient/patient_case";
    String PATIENTDOC_MANAGER_PAGE = TABLE_PREFIX+"/patientdoc/manager/PatientManagerActivity";
    String DOCPAT_ADDPATIENT_PAGE = TABLE_PREFIX+"/docpatmanager/addpat/AddPatientInfoActivity";
    String DOCPAT_GROUPMANAGER_PAGE = TABLE_PREFIX+"/docpatmanager/groupmanager/GroupManagerActivity";
    String CONSULATION_REPORT = TABLE_PREFIX+"/consulation/reportactivity";
    String CONSULATION_REPORT_LIST = TABLE_PREFIX+"/consulation/consulation_report_list";
    String REPORT_DETAIL_URL = TABLE_PREFIX+"/report/ReportDetailFragment";
    String REPORT_FRAGMENT_V2 = TABLE_PREFIX+"/consulation/report_frahment_v2";

    String CA_PROVIDER = TABLE_PREFIX +"url/ca/casignProvider";

    String NEW_ORDER_DETAIL_V2 = TABLE_PREFIX + "/orders/detail/NEWOrderDetailFragmentV2";
    String ORDER_DETAIL_V2 = TABLE_PREFIX + "/orders/detail/OrderDetailFragmentV2";
    String FAMOUS_EXPERT_ACTIVITY = TABLE_PREFIX + "/workTable/FamousExpertActivity";
    String MINE_CENTER_PAGE = TABLE_PREFIX + "/minecenter/MineCenterFragment";
    String UNION_HOSPITAL = TABLE_PREFIX+"/workTable/HospitalUnionActivity";

    String SERVICE_SETTING_URL = TABLE_PREFIX + "/mineservice/ServiceSettingCountryActivity";
    //用户信息
    String PERSON_DETAIL_URL = TABLE_PREFIX + "/mineperson/PersonalInformationActivity";
    //用户反馈
    String USER_FEEDBACK_URL = TABLE_PREFIX + "/minefeedback/FeedbackInfoActivity";
    //专家列表查询
    String EXPERT_LIST = TABLE_PREFIX + "/expert_list/famous";
    /**
     * Shares the "/expert_list" directory with EXPERT_LIST, yet the last segment makes it a
     * different path.
     */
    String IMAGE_DETAIL_FRAGMENT = TABLE_PREFIX + "/expert_list/ImageDetailFragment";
    String HOS_PAGE_SERVICE = TABLE_PREFIX+"/hosservice/SampleHospitalListFragment";


    //证书选择
    String XZ_CA_SIGN = TABLE_PREFIX +"url/activity/XzzMineSignActivity";
    String BJC_PROVIDER = TABLE_PREFIX +"/doctorca/provider/BJCAProvider";

    @Deprecated
    String CONSU_NOTICE_RECEIVER = TABLE_PREFIX +"/consu/notice/ConsuNoticeReceiverProvider";
    //签名
    String COMMON_WRITEN_SIGN = TABLE_PREFIX +"/common/writen/signImg";
    String PDF_SHOW = TABLE_PREFIX +"/common/pdfshow/pdffragment";


    //临床会诊设置过滤条件
    String AUTH_FURTHER_PROVIDER = TABLE_PREFIX +"/checkauth/auth/CheckFurtherAuthImplProvider";
    //设置科室，选择科室直接返回，而不进行保存操作
    String BHHOSPITAL_MODULE = TABLE_PREFIX+"/code/dept/BHHospitalModule";
    /**
     * SELECT_DEPT holds the same string as BHHOSPITAL_MODULE, so both names reach one path; only
     * SELECT_DEPT carries the deprecation mark.
     */
    @Deprecated
    String SELECT_DEPT = TABLE_PREFIX+"/code/dept/BHHospitalModule";


    //公有云医生端证书
    String MZJH_CA_STATUS=TABLE_PREFIX +"url/activity/CAStatusActivity";
    /**
     * Each CA status page has its own path; these entries differ only in the activity name at the
     * end.
     */
    String JXXKYY_CA_STATS=TABLE_PREFIX +"url/activity/JXXKYYCAStatusActivity";
    String JThREE_CA_STATS=TABLE_PREFIX +"url/activity/JdzCAStatusActivity";
    String HB_CA_STATS=TABLE_PREFIX +"url/activity/HBCAStatusActivity";
    String XZ_CA_STATS=TABLE_PREFIX +"url/activity/XzCAStatusActivity";
    String TC_CA_STATS=TABLE_PREFIX +"url/activity/TChuanCAStatusActivity";
    String JJZY_CA_STATS=TABLE_PREFIX +"url/activity/JJZYCAStatusActivity";
    String MZJH_UP_PASSWORD=TABLE_PREFIX +"url/activity/UpPassWordActivity";
    //云验车
    String YC_CA_STATS=TABLE_PREFIX +"url/activity/YCCAStatusActivity";
    //云验车视频看车
    String YC_CA_VIDEO=TABLE_PREFIX +"url/activity/YCVideoActivity";
    String GN_CA_STATS=TABLE_PREFIX +"url/activity/GNCAStatusActivity";
    /**
     * A plain literal not built on TABLE_PREFIX, so it stays "/url/activity/DicomActivity" if the
     * prefix changes.
     */
    String DICOM_ACTIVITY="/url/activity/DicomActivity";


    //隐藏的避免干扰
    @Deprecated
    String SERVICE_ORDER = TABLE_PREFIX + "/order_service/order";
    @Deprecated
    String SERVICE_ORDER_DETAIL = TABLE_PREFIX + "/order_service/order_detail";

    @Deprecated
    String SERVICE_ORDER_DETAIL_REMOTE = TABLE_PREFIX + "/remote_order_service/ClcOrderDetailPresent";
    String CLC_ORDERDETAIL_PROVIDER = TABLE_PREFIX +"/clc/orderdetail/OrderImplProvider";
    //线上患者信息
    String ONLINE_PATIENTINFO_PAGE = TABLE_PREFIX +"/onlinepatientinfo/patinfo/ONLINE_PATIENTINFO_PAGE";
    //订阅消息
    String SUBSCROBETIME_PAGE  = TABLE_PREFIX +"/immsginvite/SubscribeTimeFragment";
    //活动 路由器跳转
      String ACTIVITY_EMPTY_PARENT = TABLE_PREFIX+"/activity_empty/parent_empty";
    //活动 路由器跳转
    String ACTIVITY_ROUTER_PARENT = TABLE_PREFIX+"/activity_router/parent_empty";
    //订阅列表
    String SUBSCRIBE_LIST = TABLE_PREFIX+"/notifymsg/subscribe_list";
    //随访表单
    String FOLLOW_UP_FORMS_URL ="https://m.forms.example/pages/form/views/detail";
    /**
     * Equals FOLLOW_UP_FORMS_URL character for character. Unlike the other entries, both are
     * absolute web addresses rather than prefixed paths.
     */
    String FOLLOW_UP_FORMS_URL_0 ="https://m.forms.example/pages/form/views/detail";
    //框架页面 主页
    String FRAME_WORK_PAGE_WK = TABLE_PREFIX +"/framcontrwk/HealthyManageEnterFragment";
    //框架页面 页面 webview主页
    String FRAME_NOTITLE_PAGE_WK = TABLE_PREFIX +"/framcontrwk/FrameNotitleActivity";
    //heart rate report
    String HEART_RATE_REPORT_PATH = TABLE_PREFIX+"/worktable/activity/HeartRateReportActivity";

    //我的页面v2
    String FRAGMENT_MINE_CENTER_V2 = TABLE_PREFIX+"/mincenter/minecenter_fragment_v2";
    String SEARCH_SCHOOL_PAGE = TABLE_PREFIX+"/minecenter/SearchSchoolActivity";;
    //CA签名
    String CA_ROOT = TABLE_PREFIX+"/ca/root/activity";


    /**
     * Shares its suffix with MedicRouter.PRESCRIPTION_REVIEW_DETAIL_ACTIVITY but takes this
     * interface's prefix. It resolves to
     * "/WorkTableRouter/prescription/review/detail/PrescriptionReviewDetailActivity", a different
     * path.
     */
    String PRESCRIPTION_REVIEW_DETAIL_ACTIVITY = TABLE_PREFIX + "/prescription/review/detail/PrescriptionReviewDetailActivity";
}
