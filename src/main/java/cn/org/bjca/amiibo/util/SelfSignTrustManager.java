/*
 * An X509TrustManager whose only anchors are the certificates parsed in the constructor; the
 * platform's own trust store plays no part. checkServerTrusted compares the peer's certificate
 * with each anchor in turn, and getAcceptedIssuers reports the same anchors as a fresh array.
 */
package cn.org.bjca.amiibo.util;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.X509TrustManager;

/**
 * Trusts a server whose certificate is one of the given certificates (Base64 DER, from the
 * MsspClient/certs assets) or is signed by one of them.
 */
public class SelfSignTrustManager implements X509TrustManager {
    private List<X509Certificate> trusted = new ArrayList<X509Certificate>();

    /**
     * Whitespace is stripped before decoding, so Base64 with line breaks still parses. A null
     * array, or an entry that fails to parse, adds nothing, and with no anchors every chain is
     * refused.
     */
    public SelfSignTrustManager(String[] certs) {
        if (certs == null) {
            return;
        }
        for (String cert : certs) {
            try {
                trusted.add((X509Certificate) CertificateFactory.getInstance("X.509")
                        .generateCertificate(new ByteArrayInputStream(Base64Util.decode(cert.replaceAll("\\s", "")))));
            } catch (Exception ignore) {
            }
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Client chains are judged by the same rule as server chains.
        checkServerTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (chain == null || chain.length == 0) {
            throw new CertificateException("empty certificate chain");
        }
        // Only the first certificate, the peer's own, is examined. An equal anchor passes at once;
        // otherwise the first anchor whose key verifies its signature, with the current date
        // inside its validity, ends the search.
        X509Certificate cert = chain[0];
        for (X509Certificate anchor : trusted) {
            if (cert.equals(anchor)) {
                return;
            }
            try {
                cert.verify(anchor.getPublicKey());
                cert.checkValidity();
                return;
            } catch (Exception ignore) {
            }
        }
        throw new CertificateException("server certificate is not trusted");
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return trusted.toArray(new X509Certificate[0]);
    }
}
