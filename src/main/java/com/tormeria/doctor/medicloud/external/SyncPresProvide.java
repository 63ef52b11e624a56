/*
 * Implements the SyncPresProvider hook: sync sends the id through SyncModel and shows any returned
 * data as a short toast. init does nothing, so no setup is needed before sync.
 */
package com.tormeria.doctor.medicloud.external;

import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;
import com.tormeria.doctor.medicloud.model.SyncModel;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.byh.event.ForegroundCallbacks;
import com.soldenia.common.byh.provider.SyncPresProvider;
import com.soldenia.common.byh.widget.ProgressObserverOV;

public class SyncPresProvide implements SyncPresProvider {
    @Override
    public void init(Context context) {

    }

    @Override
    public void sync(String id) {
        // Errors reported through reqErr are ignored, and a response whose data is null shows
        // nothing.
        new SyncModel().sync(id).subscribe(new ProgressObserverOV<ResponseBody<Object>>() {
            @Override
            protected void next(ResponseBody<Object> result) {
                Object data = result.getData();
                if (data != null) {
                    ToastUtils.showShort(data.toString());
                }
            }

            @Override
            protected void reqErr(int code, String msg) {

            }

            @Override
            protected Context attachContext() {
                // The context is the foreground activity at the moment the observer asks for it,
                // not one fixed when sync was called.
                return ForegroundCallbacks.get().getForceActivity();
            }
        });

    }
}
