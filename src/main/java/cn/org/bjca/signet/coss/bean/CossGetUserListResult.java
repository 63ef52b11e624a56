/*
 * User list outcome; cossGetUserList fills it with the appId suffix already stripped from the
 * keys.
 */
package cn.org.bjca.signet.coss.bean;

import java.util.Map;

/**
 * 本机用户列表的结果：msspId 到姓名。
 */
public class CossGetUserListResult extends CossResultBase {
    private Map<String, String> userMap;

    public Map<String, String> getUserMap() {
        return userMap;
    }

    public void setUserMap(Map<String, String> userMap) {
        this.userMap = userMap;
    }
}
