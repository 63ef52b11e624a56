// Stand-in for the BJCA AnySign signing SDK (not served by any registry): a small working version of the members the app's AnySign files call.
package cn.org.bjca.anysign.android.api.Interface;

public interface OnConfirmListener {
    void onConfirm();

    void onCancel();

    void onDismiss();

    void onCameraConfirm(int index, byte[] picture);
}
