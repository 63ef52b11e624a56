/*
 * Holder for the user state code returned by the get-user-state request.
 */
package cn.org.bjca.signet.coss.bean;

/**
 * 用户状态的结果。
 */
public class CossGetUserStateResult extends CossResultBase {
    private String userStateCode;

    public String getUserStateCode() {
        return userStateCode;
    }

    public void setUserStateCode(String userStateCode) {
        this.userStateCode = userStateCode;
    }
}
