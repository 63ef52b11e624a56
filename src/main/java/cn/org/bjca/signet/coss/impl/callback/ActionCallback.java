package cn.org.bjca.signet.coss.impl.callback;

/**
 * PIN 码挑战签名（ChallengeFlow）的回调。
 */
public interface ActionCallback {
    /** 即将向用户要 PIN 码。 */
    void onPrepare();

    /** 开始签名。 */
    void onStart();

    void onSuccess(String signature, String cert, String chalPinId, String pin);

    void onFailure(String errCode, String errMsg);

    void onError(String errCode, String errMsg);

    void onCertState(boolean certTemporary);
}
