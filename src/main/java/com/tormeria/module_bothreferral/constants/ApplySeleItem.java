/*
 * Each map is a LinkedHashMap, so iterating it gives labels in the order they were put, and the
 * value for a chosen label comes from get(label). For example, FREE_TYPE.get("医保") gives 2.
 */
package com.tormeria.module_bothreferral.constants;

import java.util.LinkedHashMap;

/**
 * The choices of the referral form's pickers: label shown, value sent, in display order.
 */
public class ApplySeleItem {
    /** 转诊形式 */
    public static final LinkedHashMap<String, Integer> TRANSFER_TYPE = new LinkedHashMap<>();
    /** 转诊项目 */
    public static final LinkedHashMap<String, Integer> TRANSFER_PROJECT = new LinkedHashMap<>();
    /** 费用类别 */
    public static final LinkedHashMap<String, Integer> FREE_TYPE = new LinkedHashMap<>();
    /** 性别，与 PatientEntity 的 gender 同值 */
    public static final LinkedHashMap<String, Integer> SEX = new LinkedHashMap<>();

    static {
        // Labels are the keys, so each must be unique. A second put with the same label would
        // replace its value but keep the first position.
        TRANSFER_TYPE.put("门诊转诊", 1);
        TRANSFER_TYPE.put("住院转诊", 2);
        TRANSFER_PROJECT.put("检查", 1);
        TRANSFER_PROJECT.put("治疗", 2);
        TRANSFER_PROJECT.put("康复", 3);
        FREE_TYPE.put("自费", 1);
        FREE_TYPE.put("医保", 2);
        FREE_TYPE.put("新农合", 3);
        SEX.put("男", 1);
        SEX.put("女", 2);
    }
}
