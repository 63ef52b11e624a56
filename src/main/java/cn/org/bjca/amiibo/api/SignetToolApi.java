/*
 * Parses a Base64 certificate on the device and reports its signature algorithm in a result object
 * that follows the SDK's error code and message convention.
 */
package cn.org.bjca.amiibo.api;

import cn.org.bjca.amiibo.results.SignetBaseResult;
import cn.org.bjca.amiibo.util.Base64Util;
import cn.org.bjca.gaia.assemb.cert.BjcaCert;
import cn.org.bjca.gaia.assemb.util.CertificateUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Certificate helpers that need no server.
 */
public class SignetToolApi {

    /**
     * Reads a Base64 certificate. On success infoMap holds "algo", its signature algorithm name;
     * a certificate that cannot be read gives 0x12200000.
     */
    public static CertInfoResult analyzeCert(String certBase64) {
        CertInfoResult result = new CertInfoResult();
        try {
            // Decoding and parsing share one try, so bad Base64 and a bad certificate both end in
            // the catch, with the exception message appended.
            BjcaCert cert = CertificateUtil.createCert(Base64Util.decode(certBase64));
            result.getInfoMap().put("algo", cert.getSignatureAlgName());
            result.setErrCode("0x00000000");
            result.setErrMsg("成功");
        } catch (Exception e) {
            result.setErrCode("0x12200000");
            result.setErrMsg("异常:" + e.getMessage());
        }
        return result;
    }

    public static class CertInfoResult extends SignetBaseResult {
        /**
         * Starts empty and receives "algo" only on success.
         */
        private Map<String, Object> infoMap = new HashMap<String, Object>();

        public Map<String, Object> getInfoMap() {
            return infoMap;
        }
    }
}
