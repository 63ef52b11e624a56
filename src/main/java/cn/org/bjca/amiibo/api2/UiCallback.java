/*
 * Callback contract through which the SDK gives UI work back to the host. Some methods carry a
 * message to show, some carry JSON text from activation or identity steps, and others (reactive,
 * messgeErrorBack, signSettingBack) carry no data. Every data argument is a String.
 */
package cn.org.bjca.amiibo.api2;

public interface UiCallback {

    /**
     * 展示Toast信息
     */
    void showToast(String message);
    /**
     * 展示警告信息
     */
    void alertWarnig(String message);
    /**
     * 用户激活设备返回
     */
    void userActiveDevice(String jsonData);
    /**
     * 激活用户返回
     */
    void activeUser(String jsonData);
    /**
     * 软证书激活用户返回
     */
    void softActiveUser(String jsonData);
    /**
     * 企业激活设备返回
     */
    void enterpriseActiveDevice(String jsonData);
    /**
     * 重新激活
     */
    void reactive();
    /**
     * 消息错误返回
     */
    void messgeErrorBack();
    /**
     * 用户提交身份信息返回
     */
    void onSubmitIDInfo(String jsonData);
    /**
     * 签名设置返回
     */
    void signSettingBack();
    /**
     * 输入号码返回
     */
    void inputNumber(String phoneNum);
}
