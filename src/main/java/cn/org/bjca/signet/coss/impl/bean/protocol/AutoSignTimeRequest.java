package cn.org.bjca.signet.coss.impl.bean.protocol;

/**
 * /mobile/v1/updatePerAutoSignRegion 的请求。
 */
public class AutoSignTimeRequest extends CossRequestBase {
    private String timeRegion;

    public String getTimeRegion() {
        return timeRegion;
    }

    public void setTimeRegion(String timeRegion) {
        this.timeRegion = timeRegion;
    }
}
