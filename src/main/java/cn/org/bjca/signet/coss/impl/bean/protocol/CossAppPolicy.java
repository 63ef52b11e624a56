package cn.org.bjca.signet.coss.impl.bean.protocol;

import java.util.ArrayList;

/**
 * 应用的证书策略。
 */
public class CossAppPolicy {
    private ArrayList<CertPolicy> certPolicys;

    public ArrayList<CertPolicy> getCertPolicys() {
        return certPolicys;
    }

    public void setCertPolicys(ArrayList<CertPolicy> certPolicys) {
        this.certPolicys = certPolicys;
    }
}
