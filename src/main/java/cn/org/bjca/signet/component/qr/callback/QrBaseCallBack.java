/*
 * Base class that a caller extends to receive one scan result: jump opens QRScanActivity with the
 * optional tips text, and the scan handler later calls onQrResult.
 */
package cn.org.bjca.signet.component.qr.callback;

import android.content.Context;
import android.content.Intent;

import cn.org.bjca.signet.component.qr.activity.QRScanActivity;
import cn.org.bjca.signet.component.qr.bean.QrResultBean;

/**
 * 扫码的回调：jump 打开扫码界面（可带提示语），结果经 onQrResult 返回。
 */
public abstract class QrBaseCallBack {
    private final Context context;
    private final String tips;

    public QrBaseCallBack(Context context) {
        this(context, null);
    }

    public QrBaseCallBack(Context context, String tips) {
        this.context = context;
        this.tips = tips;
    }

    public void jump() {
        // The callback is kept in a static field, so only the most recent jump receives results.
        QRScanActivity.resultCallback = this;
        Intent intent = new Intent(context, QRScanActivity.class);
        intent.putExtra("tips", tips);
        if (!(context instanceof android.app.Activity)) {
            // Android needs NEW_TASK when an activity is started from a context that is not an
            // Activity, such as the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public abstract void onQrResult(QrResultBean qrResultBean);
}
