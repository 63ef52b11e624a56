/*
 * Requests the doctor's services and looks for the sxzz entry with status 1. If it finds one it
 * runs the callback; otherwise it shows a toast that the two-way referral service is not open.
 */
package com.soldenia.doctor.worktable.util;

import com.blankj.utilcode.util.ToastUtils;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.widget.RxBaseObserver;
import com.soldenia.doctor.worktable.entity.res.PratisDataRes;
import com.soldenia.doctor.worktable.module.impl.MineCenterModuleImpl;

import java.util.List;

/**
 * Checks that the doctor may use a business before its page opens.
 */
public class CheckBusicnessUtils {
    /** Two-way referral (sxzz): runs onOk when the service is granted and switched on. */
    public static void checkSxzz(Runnable onOk) {
        new MineCenterModuleImpl().reqPratisManagerList(VertifyDataUtil.getInstance().getDoctorId())
                .subscribe(new RxBaseObserver<ResponseBody<List<PratisDataRes>>>() {
                    @Override
                    public void onReqNext(ResponseBody<List<PratisDataRes>> response) {
                        if (response.getData() != null) {
                            for (PratisDataRes item : response.getData()) {
                                // Only code sxzz with status 1 passes. An sxzz entry with any
                                // other status falls through to the toast, the same as a missing
                                // entry.
                                if ("sxzz".equals(item.getServiceCode()) && item.getStatus() == 1) {
                                    onOk.run();
                                    return;
                                }
                            }
                        }
                        // Reached for null data, an empty list or no matching entry. A failed
                        // request is not handled here, so it neither runs onOk nor shows this
                        // toast.
                        ToastUtils.showShort("您暂未开通双向转诊服务");
                    }
                });
    }
}
