// Stand-in for BJCA's Gaia crypto library (cn.org.bjca.gaia.asn1.pkcs); hands on to BouncyCastle.
package cn.org.bjca.gaia.asn1.pkcs;

import cn.org.bjca.gaia.asn1.DERBitString;
import cn.org.bjca.gaia.asn1.x509.AlgorithmIdentifier;

import java.io.IOException;

/** A PKCS#10 request: the request info, the signature algorithm and the signature. */
public class CertificationRequest extends org.bouncycastle.asn1.pkcs.CertificationRequest {
    public CertificationRequest(CertificationRequestInfo info, AlgorithmIdentifier algorithm, DERBitString signature) {
        super(info, algorithm, signature);
    }

    @Override
    public byte[] getEncoded() {
        try {
            return super.getEncoded("DER");
        } catch (IOException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
