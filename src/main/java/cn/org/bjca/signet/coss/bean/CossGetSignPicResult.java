package cn.org.bjca.signet.coss.bean;

/**
 * 获取签名图片的结果。
 */
public class CossGetSignPicResult extends CossResultBase {
    private String signPic;

    public String getSignPic() {
        return signPic;
    }

    public void setSignPic(String signPic) {
        this.signPic = signPic;
    }
}
