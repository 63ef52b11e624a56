package cn.org.bjca.signet.coss.impl.callback;

/**
 * 指纹验证的回调：成功时带回 PIN 码；指纹不可用时改用 PIN 码输入。
 */
public interface AuthCallback {
    void onSuccess(String pin);

    void onCancel();

    void onError(String errMsg);

    void onUnavailable();
}
