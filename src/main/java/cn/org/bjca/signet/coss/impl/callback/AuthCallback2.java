package cn.org.bjca.signet.coss.impl.callback;

/**
 * 用户登录（CertLoginFlow）的回调。
 */
public interface AuthCallback2 {
    void onAuth(boolean certTemporary, String accessToken);

    void onError(String errCode, String errMsg);

    void onFailure(String errCode, String errMsg);
}
