package com.eltavel.lib.byhim.utils;

import android.content.Context;

import com.eltavel.lib.byhim.bean.DoctorsEntity;
import com.google.gson.Gson;
import com.soldenia.common.byh.entity.UserInfoVOBean;
import com.soldenia.common.byh.util.VertifyDataUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The card that a friend request carries: the asking doctor's name, hospital and department as
 * JSON, for the doctor asked (who). Empty when the asking doctor's details are not loaded.
 */
public class ChangeUtil {
    public static String changeDetailInfoToJson(Context context, DoctorsEntity who) {
        UserInfoVOBean me = VertifyDataUtil.getInstance(context).getUserInfo();
        // If either side is missing, the result is an empty string, never null.
        if (me == null || who == null) return "";
        Map<String, String> card = new HashMap<>();
        card.put("doctorId", me.getDoctorId());
        card.put("name", me.getName());
        card.put("hospitalName", me.getHospitalName());
        card.put("toDoctorId", String.valueOf(who.getDoctorId()));
        // By default Gson leaves out entries whose value is null, so a missing name or hospital
        // name drops its key from the card.
        return new Gson().toJson(card);
    }
}
