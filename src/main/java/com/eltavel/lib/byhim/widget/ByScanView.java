/*
 * Scanner view that limits the inherited scanner to QR codes and passes decoded text to one stored
 * callback. Call regResultCallBack before any result arrives, because both result methods read the
 * same runnable field and drop the text while it is null.
 */
package com.eltavel.lib.byhim.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ailiwean.core.Result;
import com.ailiwean.core.view.style2.NBZxingView;
import com.ailiwean.core.zxing.ScanTypeConfig;
import com.blankj.utilcode.util.ToastUtils;
import com.soldenia.common.byh.inter.Runnable;
import com.soldenia.common.byh.util.TextUtils;

public class ByScanView extends NBZxingView {

    Runnable<String> runnable;

    public ByScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ByScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ByScanView(Context context) {
        super(context);
    }

    public void regResultCallBack(Runnable<String> runnable) {
        this.runnable = runnable;
    }

    @Override
    public void resultBack(Result text) {
        if (runnable != null) {
            runnable.runnable(text.getText());
        }
    }

    /**
     * Unlike resultBack, empty text is not forwarded here; a short toast is shown instead and the
     * callback is skipped.
     */
    protected void resultBackFile(String text) {
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showShort("未获扫描到信息");
        } else {
            if (runnable != null) {
                runnable.runnable(text);
            }
        }
    }

    public ScanTypeConfig getScanType() {
        return ScanTypeConfig.ONLY_QR_CODE;
    }

    public void toParse(String path) {
        parseFile(path);
    }
}
