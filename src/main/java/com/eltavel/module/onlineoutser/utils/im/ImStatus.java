/*
 * Maps the module's numeric order status and order type codes to display data: Status objects
 * holding text, color resources, drawables or parsed colors, plus plain label and message strings.
 * Each getter runs a chain of membership checks (isTobeReceived, isConsulting, isRefunded and the
 * rest, defined at the bottom). It returns on the first match and ends in a fallback that catches
 * every other code, including unknown ones. Type code 2 counts as advisory and switches the text
 * between the advisory and the other variants. The only state is the static pay method map, so the
 * methods can be called in any order.
 */
package com.eltavel.module.onlineoutser.utils.im;

import android.graphics.Color;

import com.eltavel.module.onlineoutser.R;
import com.soldenia.common.util.StringsUtils;

import java.util.HashMap;
import java.util.Map;

/*
 * IM状态
 */
public class ImStatus {

    //支付方式
    public static Map<String, String> payMethodMap = new HashMap<String, String>() {
        {
            // Double-brace initialization: an anonymous HashMap subclass fills itself here. The
            // labels are looked up once, when ImStatus is first initialized, and kept as plain
            // strings. Keys are matched case-sensitively, so lookups must use them exactly as
            // written.
            put("WECHAT", StringsUtils.getString(R.string.onlineconsultation_weixin));
            put("alipay", StringsUtils.getString(R.string.onlineconsultation_zhifubao));
            put("PACKAGE", StringsUtils.getString(R.string.onlineconsultation_jiankcardpay));
        }

    };

    /**
     * Detail-page banner: text plus two color resources. The status sets tested here don't
     * overlap, so the order of checks only matters for the fallback. For example, status 3 with
     * type 1 matches no test and gets the completed "others" text and its colors.
     */
    public static Status getImDetailStatus(int status, int type) {
        if (isTobeReceived(status)) {
            return new Status(StringsUtils.getString(R.string.online_im_detail_tobereceived_advisory_tips),
                    R.color.color_FF9300, R.color.color_FFE8AC);
        }
        // Code 60 has no helper. It shares the waiting colors of the to-be-received case but has
        // its own tip text.
        if(status == 60){
            return new Status(StringsUtils.getString(R.string.online_im_detail_assistant_advisory_tips),
                    R.color.color_FF9300, R.color.color_FFE8AC);
        }
        if (isConsulting(status)) {
            return new Status(StringsUtils.getString(
                    isAdvisory(type) ? R.string.online_im_detail_consulting_advisory_tips : R.string.online_im_detail_consulting_others_tips),
                    R.color.color_3576E0, R.color.color_D6EDFF);
        }
        if (isRefunded(status)) {
            return new Status(StringsUtils.getString(
                    isAdvisory(type) ? R.string.online_im_detail_refunded_advisory_tips : R.string.online_im_detail_refunded_others_tips),
                    R.color.color_FF9300, R.color.color_FFE8AC);
        }
        return new Status(StringsUtils.getString(
                isAdvisory(type) ? R.string.online_im_detail_completed_advisory_tips : R.string.online_im_detail_completed_others_tips),
                R.color.color_09AF89, R.color.color_ECF8E7);
    }



    //列表状态颜色和背景
    public static Status getImListStatus(int status) {
        // List badges pair a text color resource with a background drawable. Refunded codes,
        // failed assistant review (116 to 120) and over-number (50) all share the color_666666
        // exit-money style. For example, 118 is not in the refunded set, which stops at 115, so it
        // is caught by isNoPassAssistantDoctor.
        if (isTobeReceived(status)) {
           return new Status(R.color.waittreat_orangetxtcolor, R.drawable.cir_im_status_wait);
        }
        if(status == 60){
            return new Status(R.color.waittreat_orangetxtcolor, R.drawable.cir_im_status_wait);
        }
        if (isConsulting(status)) {
            return new Status(R.color.consing_bluetxtcolor, R.drawable.cir_im_status_consuing);
        }
        if (isRefunded(status)) {
            return new Status(R.color.color_666666, R.drawable.cir_im_status_exit_money);
        }
        if (isNoPassAssistantDoctor(status)) {
            return new Status(R.color.color_666666, R.drawable.cir_im_status_exit_money);
        }
        if(isOverNumber(status)){
            return new Status(R.color.color_666666, R.drawable.cir_im_status_exit_money);
        }
        return new Status(R.color.finished_greenxtcolor, R.drawable.cir_im_status_finished);
    }

    //返回标签颜色
    public static Status getImListTagStatus(int type) {
        // Both Status arguments are the same color resource. Only advisory type 2 gets
        // color_FFC321; every other type gets color_45BF3B.
        if (isAdvisory(type)) {
            return new Status(R.color.color_FFC321, R.color.color_FFC321);
        }
        return new Status(R.color.color_45BF3B, R.color.color_45BF3B);
    }

    /**
     * Order-list label with a color int from Color.parseColor rather than a resource id. Code 60
     * and the assistant review codes have no branch here, so they fall through to the completed
     * text and #45BF3B.
     */
    public static Status getOrderListStatus(int status, int type) {
        if (isTobeReceived(status)) {
            // The to-be-received text is the same for every type.
            return new Status(StringsUtils.getString(R.string.online_im_order_list_tobereceived_advisory_tips), Color.parseColor("#FFC321"));
        }

        if (isConsulting(status)) {
            return new Status(StringsUtils.getString(
                    isAdvisory(type) ? R.string.online_im_order_list_consulting_advisory_tips : R.string.online_im_order_list_consulting_others_tips),
                    Color.parseColor("#1296DB"));
        }
        if (isRefunded(status)) {
            return new Status(StringsUtils.getString(
                    isAdvisory(type) ? R.string.online_im_order_list_refunded_advisory_tips : R.string.online_im_order_list_refunded_others_tips),
                    Color.parseColor("#959595"));
        }

        // Over-number (50) reuses the refunded texts and the #959595 color.
        if (isOverNumber(status)) {
            return new Status(StringsUtils.getString(
                    isAdvisory(type) ? R.string.online_im_order_list_refunded_advisory_tips : R.string.online_im_order_list_refunded_others_tips),
                    Color.parseColor("#959595"));
        }

        // Status 16 keeps the completed text but switches to #959595 instead of the fallback
        // color. For example, getOrderListStatus(16, 2) gives the completed advisory text with
        // #959595.
        if(16 == status){
            return new Status(StringsUtils.getString(
                    isAdvisory(type) ? R.string.online_im_order_list_completed_advisory_tips : R.string.online_im_order_list_completed_others_tips),
                    Color.parseColor("#959595"));
        }

        return new Status(StringsUtils.getString(
                isAdvisory(type) ? R.string.online_im_order_list_completed_advisory_tips : R.string.online_im_order_list_completed_others_tips),
                Color.parseColor("#45BF3B"));
    }

    /**
     * Text-only Status with the same chain as the detail banner but no code 60 branch, so 60 gets
     * the completed text here.
     */
    public static Status getOrderDetailStatus(int status, int type) {
        if (isTobeReceived(status)) {
            return new Status(StringsUtils.getString(R.string.online_im_order_detail_tobereceived_tips));
        }
        if (isConsulting(status)) {
            return new Status(StringsUtils.getString(
                    isAdvisory(type) ? R.string.online_im_order_detail_consulting_advisory_tips : R.string.online_im_order_detail_consulting_others_tips));
        }
        if (isRefunded(status)) {
            return new Status(StringsUtils.getString(
                    isAdvisory(type) ? R.string.online_im_order_detail_refunded_advisory_tips : R.string.online_im_order_detail_refunded_others_tips));
        }
        return new Status(StringsUtils.getString(
                isAdvisory(type) ? R.string.online_im_order_detail_completed_advisory_tips : R.string.online_im_order_detail_completed_others_tips));
    }

    public static boolean isZeroPay(Double pay) {
        // The null check runs first, so the unboxing in pay == 0d never happens on null. Any
        // nonzero amount, even 0.001, returns false.
        return pay == null || pay == 0d;
    }

    public static String getTypeMsg(int type) {
        if (isAdvisory(type)) {
            return StringsUtils.getString(R.string.online_im_type_advisory);
        }
        return StringsUtils.getString(R.string.online_im_type_others);
    }

    /**
     * orderGroupState 2 swaps in the hard-coded team labels; any other state uses the regular
     * resource text.
     */
    public static String getTypeMsgGroup(int type, int orderGroupState) {
        if (isAdvisory(type)) {
            if (orderGroupState == 2) {
                return "团队咨询";
            }
            return StringsUtils.getString(R.string.online_im_type_advisory);
        }
        if (orderGroupState == 2) {
            return "团队复诊";
        }
        return StringsUtils.getString(R.string.online_im_type_others);
    }
    /**
     * Like getTypeMsgGroup but with different string resources. Type 3 takes the fuzhen resource
     * or its team text, type 7 returns a fixed label whatever the group state, and any other
     * non-advisory type returns an empty string.
     */
    public static String getTypeIMGroup(int attType,int orderGroupState){
        if (isAdvisory(attType)) {
            if (orderGroupState == 2) {
                return "团队咨询";
            }
            return StringsUtils.getString(R.string.onlineoutser_zixun);
        }else if(attType == 3){

            if (orderGroupState == 2){
                return "团队复诊";
            }
            return StringsUtils.getString(R.string.onlineoutser_fuzhen);
        }else if(attType == 7){
            return "便民";
        }
       return "";
    }

    /**
     * 闪购IM状态颜色返回
     */
    public static Status speedBuyIMStatusColor(int status){
        // Every branch reuses the cir_im_status_wait drawable. Only the text color changes for
        // codes 1001 to 1005, and any other code gets the gray resource.
        if(status== 1003){ //用户已完成
           return new Status(R.color.red, R.drawable.cir_im_status_wait);
        }else if(status== 1005){//复诊单复诊中
            return new Status(R.color.blue_5863DE, R.drawable.cir_im_status_wait);
        } else if(status== 1001){//咨询中
            return new Status(R.color.consing_bluetxtcolor, R.drawable.cir_im_status_wait);
        } else if(status== 1002){//待接诊
            return new Status(R.color.waittreat_orangetxtcolor, R.drawable.cir_im_status_wait);
        }else if(status== 1004){//医生已完成
            return new Status(R.color.finished_greenxtcolor, R.drawable.cir_im_status_wait);
        } else {
           return new Status(R.color.gray, R.drawable.cir_im_status_wait);
        }
    }

    /**
     * 助手审核详情信息
     */
    public static String detailDescAssistantCheck(int orderStatus) {
        // Handles the codes accepted by isAssistantDoctor (60, 65, 116 to 120). Anything else
        // returns an empty string, not null.
        if (60 == orderStatus) {
            return "请尽快完成订单审核";
        } else if (65 == orderStatus){
            return "该笔复诊订单审核已通过";
        } else if (116 == orderStatus){
            return "该笔复诊订单审核未通过";
        } else if (117 == orderStatus){
            return "该订单超时未审核";
        } else if (118 == orderStatus){
            return "患者已主动申请退款，本次复诊已结束";
        } else if (119 == orderStatus){
            return "患者申请的复诊医生已停诊，相关费用已退款";
        } else if (120 == orderStatus){
            return "管理员已取消订单，相关费用已退款";
        }
        return "";
    }


    /**
     * 助手审核聊天中信息
     */

    public static String onlineChatAssistant(int orderStatus) {
        // Covers the same codes as detailDescAssistantCheck except 60, with shorter texts for 65
        // and 116. A status of 60 returns an empty string here.
        if (116 == orderStatus){
            return "复诊订单审核未通过";
        }else if (117 == orderStatus){
            return "该订单超时未审核";
        } else if (65 == orderStatus){
            return "复诊订单审核已通过";
        } else if (118 == orderStatus){
            return "患者已主动申请退款，本次复诊已结束";
        } else if (119 == orderStatus){
            return "患者申请的复诊医生已停诊，相关费用已退款";
        } else if (120 == orderStatus){
            return "管理员已取消订单，相关费用已退款";
        }
        return "";
    }


    //------------------ 订单状态 ------------------

    //待接诊
    public static boolean isTobeReceived(int orderState){
        // Codes 1 and 20 both count as to be received.
        return orderState == 1 || orderState == 20 ;
    }

    //治疗中
    public static boolean isConsulting(int orderState) {
        return orderState == 2;
    }

    //已完成
    public static boolean isCompleted(int orderState) {
        return orderState == 3 || orderState == 7 ||
                orderState == 8 || orderState == 9 ||
                orderState == 41 || orderState == 40||
                orderState == 42;
    }

    //已退款 退款中、退款成功、退款失败、退款请求中
    public static boolean isRefunded(int orderState) {
        // No code here appears in any other set in this class. The highest refunded code is 115,
        // so 116 onward are left to the assistant review sets.
        return orderState == 4 || orderState == 5 || orderState == 6
                || orderState == 10 || orderState == 15 || orderState == 30
                || orderState == 45 || orderState == 103 || orderState ==104
                || orderState ==105 || orderState ==106 || orderState ==108
                || orderState ==109 || orderState ==110 || orderState ==111
                || orderState ==112 || orderState ==113 || orderState ==114
                || orderState ==115;
    }

    //咨询
    public static boolean isAdvisory(int orderType) {
        // Checks a type, not a status. Only 2 is advisory, and every other type takes the "others"
        // texts.
        return  orderType == 2;
    }

    //已超数 已停诊
    public static boolean isOverNumber(int orderState) {
        return orderState == 50;
    }


    //开方过程审核助手
    public static boolean isAssistantDoctor(int orderStatus){
        // Superset of isNoPassAssistantDoctor that adds 60 and 65.
        return  orderStatus == 60 || orderStatus==65 ||
                orderStatus==116 || orderStatus==117 ||
                orderStatus==118 || orderStatus==119 ||
                orderStatus==120;
    }
    //开方审核不通过
    public static boolean isNoPassAssistantDoctor(int orderStatus){
        return orderStatus==116 || orderStatus==117 ||
                orderStatus==118 || orderStatus==119 ||
                orderStatus==120;
    }
    //聊天中
    public static boolean isChatting(int admstatus){
        // Uses the same codes as speedBuyIMStatusColor: 1001, 1002 and 1005 return true, while
        // 1003 and 1004 return false.
        return admstatus == 1001 || admstatus ==1002 || admstatus ==1005;
    }


    /**
     * 是否展开购药方式
     * true - 展开 false - 不展开，直接添加购药方式
     */
    public static boolean isOpenDrug(int orderState){
        // Returns false only for 1002, 1003 and 1004. 1001, 1005 and any unknown code return true.
        return orderState != 1004 && orderState != 1003
                && orderState != 1002;
    }

}
