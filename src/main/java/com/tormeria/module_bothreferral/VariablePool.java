/*
 * Plain static fields, so the values are shared by every screen and last until overwritten.
 * SeledoctorActivity writes the hospital and doctor, and TransferApplyActivity reads applyId.
 */
package com.tormeria.module_bothreferral;

import com.tormeria.module_bothreferral.bean.res.ReferralDoctorBean;
import com.tormeria.module_bothreferral.bean.res.ReferralHospitalBean;

/**
 * What the referral screens hand on to each other: the receiving hospital and doctor chosen in
 * SeledoctorActivity, and the id of the application just submitted.
 */
public class VariablePool {
    public static ReferralHospitalBean selectHospitalData;
    public static ReferralDoctorBean selectDocInfo;
    public static String applyId;
}
