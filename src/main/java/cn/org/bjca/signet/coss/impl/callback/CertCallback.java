package cn.org.bjca.signet.coss.impl.callback;

/**
 * 证书更新（CertProcess）的回调；onSuccess 的参数表示仍有证书待签发。
 */
public interface CertCallback {
    void onSuccess(boolean waiting);

    void onError(String errCode, String errMsg);
}
