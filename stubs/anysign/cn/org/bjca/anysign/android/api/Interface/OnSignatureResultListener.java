// Stand-in for the BJCA AnySign signing SDK (not served by any registry): a small working version of the members the app's AnySign files call.
package cn.org.bjca.anysign.android.api.Interface;

import cn.org.bjca.anysign.android.api.core.domain.SignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;

public interface OnSignatureResultListener {
    void onSignResult(SignResult signResult);

    void onCancel(int index, SignatureType signType);

    void onDismiss(int index, SignatureType signType);
}
