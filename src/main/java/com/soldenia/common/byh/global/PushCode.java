/*
 * Lists the codes a push or notice message can carry, so that listeners can choose how to handle
 * each one. As interface fields they are implicitly public static final compile-time constants,
 * which lets them serve as case labels in a switch over a String code. Numeric codes are kept as
 * text, so they must be matched by equals on the string: "100" never equals "0100".
 */
package com.soldenia.common.byh.global;

public interface PushCode {

    /**
     * Matching is case-sensitive. PATIENTS_COME "hzbd" and NOTICE_PATIENTS_CODE "HZBD" are
     * different codes, and so are HEALTHY_MANAGE "jkgl" and SERVICE_PKG "JKGL".
     */
    String PATIENTS_COME = "hzbd";

    String HEALTHY_MANAGE = "jkgl";
    String HEART_RATE_REPORT = "txjh";

    /**
     *
     * 通知消息监听
     *
     */
    //报告完成提醒
    String FOLLOW_UP_CREATE_LIST = "sjsc";
    //待审核
    String WAIT_TO_REVIEW_ACTION_CODE = "dsh";
    //已审核/已退回
    String WAIT_TO_REVIEW_DOCTOR_ACTION_CODE = "shtg";
    //已退款
    String APPLY_REFUNDED_DOCTOR_ACTION_CODE = "ytk";
    //待接单
    String FOLLOW_UP_ACTION_CODE = "sfjh";

    //完成音视频会诊
    String ONLINE_CONSU_CODE = "426";

    String CONSU_ONLINE_FUZHEN_TIXING = "zl_ystx";
    //其他科室通知
    String NOTICE_PATIENTS_CODE = "HZBD";

    //审核结果
    String EXAMINE_PASS = "2";
    /**
     * Every literal in this interface differs from all the others, so each one can sit in the same
     * switch as a case label. A new code must not reuse an existing literal.
     */
    String EXAMINE_FAILED = "3";

    //申请实时音视频
    String CONSU_PUSH_106 = "106";//无返回

    //申请会诊
    String VIDEO_ORDER = "100";
    //机构通过
    String VIDEO_ORDER_ACCEPT = "101";
    //未接单提醒
    String VIDEO_ORDER_REMIND = "103";
    //开始会诊提醒
    String VIDEO_START_REMIND = "104";
    //收到分配消息
    String VIDEO_ORDER_DISTRIBUTED = "105";
    //分配OK
    String VIDEO_DISTRIBUTION_CONSU_OK = "125";

    //申请图文
    String PHOTO_ORDER = "110";
    //接受图文
    String PHOTO_ORDER_ACCEPT = "111";
    //收到分配消息
    String PHOTO_ORDER_DISTRIBUTED = "115";

    //申请人工智能
    String VIDEO_ASK = "200";
    //人工智能医生接受会诊协助
    String VIDEO_ASK_ACCEPT = "201";
    String CHECK_CONSU_PRESEN = "202";
    //申请人工智能
    String PHOTO_ASK = "210";
    //人工智能医生接受会诊协助
    String PHOTO_ASK_ACCEPT = "211";

    //申请转诊
    String EXPERT_CHANGE = "301";
    //提醒提交报告
    String REMIND_EXPERT_SUBMIT = "304";
    //提交报告成功
    String REPORT_HAVE_SUBMIT = "302";
    //申请出诊
    String ORDER_OUT = "303";

    String REGISTRATION = "311";
    //转帐结果
    String ACCOUNT_ENTRY = "306";
    //认证结果
    String AUTH_RESULT = "305";
    //提现申请
    String WITHDRAW_DEPOSIT = "307";
    //提现结果
    String WITHDRAW_RESULT = "308";

    String SCHEDULE_UPDATE = "309";  //日程有变更

    String FRIEND_REQUEST = "310"; //通讯录好友推荐
    String AGREE_FRIEND_APPLY = "312"; // 同意加好友申请
    String DELETE_FRIEND = "1001";
    String OTHER = "1000";
    String NEW_APPLY = "300"; //新值班申请

    String NOTICE_TYPE = "701";
    String REMIND_EXPERT_WRITE_REPORT = "808";
    /**
     * Upper-case here, while ByConstant.BUSINESSCODE.ZXZX is "zxzx", so the two strings never
     * compare equal.
     */
    String ZXZX = "ZXZX";

    /**
     * 服务包状态改变监听
     */
    //有新的办理申请（通知设备）
    String SERVICE_PKG = "JKGL";

    //其他
    String OFFLINE = "offline";

    //后台定义消息码
        //点击后进医生私聊
    String MEDICAL_RECORD_CODE = "xzxwz_kjfzbltx";
        //医生普通推送，非强制
    String MEDI_OPTION_CODE = "xzxwz_kjzlyjtx";

        //等待回复超时提醒
    String CONSU_TIMEOUTMSG_CODE = "xzxwz_sfzwhftx";

        //云会诊申请-外院通知，点击查看详情进入会诊单详情页面
    String CONSU_OUTSIDE_PATIENT = "xzxwz_wyfztx";

        //视频会诊申请通知，无跳转
    String TEAM_REFERRAL_CODE = "xzxwz_yszztx";

    //互联网诊疗
    String HT_HLZH_501 = "501";//网诊咨询消息推送（沟通中的第一条消息）
    String HT_HLZH_502 = "502";//待专家接单（网诊咨询沟通中提示；患者端等待接单页面推送）
    String HT_HLZH_503 = "503";//待专家线上开具处方（网诊咨询沟通中提示）
    String HT_HLZH_504 = "504";//专家已拒绝接诊（网诊咨询沟通中提示）  沟通中端提示，且点击发起网诊会跳转选择专家页面
    String HT_HLZH_505 = "505";//患者发来新消息（互联网诊疗工作台状态刷新）

    //健康管理
    String HT_ASSISTANT_CHECK = "wyfztx";//用药随访-审核推送ok

    //detail类型报告的传值参数
    String REFERR_DETAIL_CODE = "500";

    //疼痛中心
    String MTD_VIDEO_ORDER_DISTRIBUTED = "111125";
    //疑似ERMOTE
    String CLC_APPLY_ERMOTE_1 = "100100";
    /**
     * Longer codes begin with shorter ones: "100100" starts with VIDEO_ORDER "100", "111125"
     * starts with PHOTO_ORDER_ACCEPT "111", and "xzxwz_wyfztx" ends with "wyfztx". Only
     * whole-string equality keeps them apart; startsWith, endsWith or contains would not.
     */
    String CLC_APPLY_ERMOTE_2 = "100101";
    String CLC_APPLY_ERMOTE_3 = "100111";

    String CLC_APPLY_ERMOTE_4 = "100104";
    String CLC_APPLY_ERMOTE_5 = "100105";
    String CLC_APPLY_ERMOTE_6 = "100110";
    //全科联合门诊
    String MDT_ORDER_DONE = "111101";

    //有人掉线了
    String JSKF_PUSH_CODE = "999";

}
