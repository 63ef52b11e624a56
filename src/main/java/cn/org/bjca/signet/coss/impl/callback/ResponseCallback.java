package cn.org.bjca.signet.coss.impl.callback;

/**
 * ApiClient 请求的回调：收到应答，或请求失败（错误码与信息）。
 */
public interface ResponseCallback<T> {
    void onSuccess(T response);

    void onError(String errCode, String errMsg);
}
