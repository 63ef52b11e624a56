/*
 * Holds shared keys that pages use to pass values to each other, plus int and string codes that
 * tell consult, chat, page and business kinds apart. The class has no logic, so values are read
 * directly as ByConstant.NAME or ByConstant.BUSINESSCODE.NAME. The final fields set from literals
 * are compile-time constants, so callers get the value copied in and must be recompiled after a
 * change here.
 */
package com.soldenia.common.byh.global;

public class ByConstant {

    /**
     * 通过和上一个页面传输过来的数据对象标识区分判断页面要执行哪种业务
     * 用入院申请列表带过来的 ADMISSTION_ID_KEY 进详情
     * 用预约列表搜索到的完成状态的预约单 ORDER_ID_KEY 进详情
     * 用预约列表搜索到的待执行状态的预约单 ORDER_ID_KEY 进执行
     */
    public static final String INTERDETAIL_DATA_KEY = "INTERDETAIL_DATA_KEY";

    //入院选咨询通道(入院申请列表带过来的)
    public static final String ADMISSTION_ID_KEY = "ADMISSTION_ID_KEY";
    //记录咨询通道(预约列表带过来的)
    public static final String ORDER_ID_KEY = "ORDER_ID_KEY";
    //需要带过来已选择好的患者 用PATIENT_ID_KEY
    public static final String PATIENT_ID_KEY = "PATIENT_ID_KEY";
    //view传递到viewModel中的视频房间号
    public static final String ROOM_NUM_KEY = "ROOM_NUM_KEY";
    //会议邀请传递参数
    public static final String JOINMEET_PHONE_KEY = "phone";
    /**
     * This key and the next one, like JOINMEET_PHONE_KEY above, are not spelled the same as their
     * constant names, so both the sending and the reading side must use these exact literals.
     */
    public static final String JOINMEET_DESC_KEY = "MeetingInvitation";
    public static final String JOINMEET_NUM_KEY = "MeetNum";
    public final static String PAT_ID = "PAT_ID";
    //区分页面
    public static final String PAGE_TYPE = "PAGE_TYPE";
    public static final String PATACCOUNT_ID = "PATACCOUNT_ID";
    public static final int START_GROUPCHAR = 4386;
    public static final int INVI_JOIN_METTING = 4387;
    //是否显示视频会诊
    public static final String IS_SHOW_VIDEO = "IS_SHOW_VIDEO";
    //用于区分咨询专家界面呼叫类型
    public static final String TXT_IMGCONSU_TYPE = "5";//图文
    public static final String VIDEO_CONSU_TYPE = "4";//视频
    public static final String TENCENT_IMCHAT = "-12";//云通信1对1聊天
    /**
     * REMOTE_CLC_CHAT_TYPE and REMOTE_CONSU_CLC both hold "6", so a String comparison can't tell
     * them apart and a switch can't list both as case labels; REMOTE_CONSU_CLC_INT holds the same
     * 6 as an int.
     */
    public static final String REMOTE_CLC_CHAT_TYPE = "6";//new远程临床会诊
    public static final int REMOTE_CLC_TYPE = 4;//远程临床会诊
    public static final String REMOTE_CONSU_CLC = "6";//远程会诊 o1o
    public static final int REMOTE_CONSU_CLC_INT=6;//远程会诊
    public static final int RONGIM_PAGE = 1;//融云im
    public static final int TENCENTIM_PAGE = 2;//云通信im
    public static final String AGREE_HASREAD = "AGREE_HASREAD";//同意声明书
    public static final String GROUPCONSU_ORDERID = "GROUPCONSU_ORDERID";
    public static final String GROUPCONSU_CONVERSATIONID="GROUPCONSU_CONVERSATIONID";
    public static int NORMAL_GROUP_CHAT = 2;//普通群聊
    public static int APPLY_CHANNEL = -1;//申请渠道-和1对1会诊一致
    public static final String GROUP_NAME_CONSU = "GROUP_NAME_CONSU";//群聊名

    /**
     * These codes are lower-case and String.equals is case-sensitive, so PushCode.ZXZX ("ZXZX")
     * does not match ZXZX here, while PushCode.HEALTHY_MANAGE does equal JKGL.
     */
    public static class BUSINESSCODE{
        public static final String NORMAL = "ptlt";
        public static final String HLZD = "hlzd";
        public static final String YCHZ = "ychz";
        public static final String JKGL = "jkgl";
        public static final String ZXZX = "zxzx";
        public static final String CHECK = "check";
    }
}
