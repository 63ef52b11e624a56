/*
 * Keeps the CA PIN and sign URL in one SPUtils preferences file, under keys built from the current
 * doctor id plus _pw or _url, so each doctor on the device has separate entries.
 */
package com.tormeria.doctor.ca.activity.gn.ca;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.tormeria.doctor.ca.activity.gn.model.CAGNStatusModel;

/**
 * 本机保存的当前医生 CA 状态（签章口令与签章图片地址），校验口令通过后写入，退出登录时清除
 */
public class GNCAModelFactory {
    private static final String SP_NAME = "gn_ca";

    private SPUtils sp() {
        return SPUtils.getInstance(SP_NAME);
    }

    /**
     * 没有保存过时为 null
     */
    public CAGNStatusModel getCAStatus(Context context) {
        String doctorId = VertifyDataUtil.getInstance().getDoctorId();
        // The PIN alone decides presence: a missing or empty PIN returns null even when a URL is
        // stored.
        String pw = sp().getString(doctorId + "_pw");
        if (TextUtils.isEmpty(pw)) {
            return null;
        }
        CAGNStatusModel model = new CAGNStatusModel();
        model.setPassWord(pw);
        model.setUrl(sp().getString(doctorId + "_url"));
        return model;
    }

    public void saveCAStatus(CAGNStatusModel model) {
        String doctorId = VertifyDataUtil.getInstance().getDoctorId();
        // The true flag makes SPUtils commit synchronously, so a read right after saving sees the
        // value.
        sp().put(doctorId + "_pw", model.getPassWord(), true);
        sp().put(doctorId + "_url", model.getUrl(), true);
    }

    public void clearCAData() {
        // Clears the whole file, which removes every doctor's saved entries, not only the current
        // one's.
        sp().clear(true);
    }
}
