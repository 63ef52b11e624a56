/*
 * Serves IOfficesProvider with an office status lookup and an image upload. getdoctorofficestatus
 * asks ConsuPresent for the status and, through a ConsuListView callback, saves the office status
 * in shared preferences under OFFICES_STATUS; the loading callbacks do nothing. uploadImageToOSS
 * builds a PutInfo from the given url and the current doctor id, uploads it asynchronously with
 * FileHttpWorker, and either passes the result string to callBack or shows the error message as a
 * toast. init is empty, so no setup call is needed.
 */
package com.eltavel.module.onlineoutser.provider;

import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.eltavel.module.onlineoutser.data.OfficesRes;
import com.eltavel.module.onlineoutser.ui.view.ConsuListView;
import com.eltavel.module.onlineoutser.utils.FileHttpWorker;
import com.eltavel.module.onlineoutser.utils.ToastUtils;
import com.eltavel.module.onlineoutser.vp.present.ConsuPresent;
import com.soldenia.common.byh.provider.IOfficesProvider;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.util.common.SPUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class OfficesProvider implements IOfficesProvider {
    @Override
    public void init(Context context) {

    }

    /**
     * 查询科室状态
     */
    @Override
    public void getdoctorofficestatus() {


        new ConsuPresent().getdoctorofficestatus(new ConsuListView() {
            @Override
            public void bindOfflineStatus(OfficesRes data) {
                // A null result leaves the stored value as it was, so readers of OFFICES_STATUS
                // see the last saved status or their own default.
                if (data != null) {
                    SPUtils.setSharedIntData(Utils.getApp(),"OFFICES_STATUS", data.getOfficeStatus());
                }
            }
            @Override
            public void showLoading() {

            }

            @Override
            public void hideLoading() {

            }
        });
    }

    @Override
    public void uploadImageToOSS(String url,ImageUrlCallBack callBack) {
        // The doctor id is read from VertifyDataUtil at call time, so it has to be set before an
        // upload starts.
        FileHttpWorker.PutInfo putInfo = new FileHttpWorker.PutInfo(url,VertifyDataUtil.getInstance().getDoctorId());
        FileHttpWorker.INSTANCE.asyncPut(putInfo, new Function1<String, Unit>() {
            @Override
            public Unit invoke(String s) {
                // Runs only on success. On failure callBack, which takes only a URL, is not
                // called; the failure's message is shown instead.
                callBack.callBack(s);
                return null;
            }
        }, new Function1<Throwable, Unit>() {
            @Override
            public Unit invoke(Throwable throwable) {
                ToastUtils.INSTANCE.show(throwable.getMessage());
                return null;
            }
        });
    }
}
