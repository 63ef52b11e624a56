// Stand-in for BJCA's Gaia crypto library (cn.org.bjca.gaia.asn1.pkcs); hands on to BouncyCastle.
package cn.org.bjca.gaia.asn1.pkcs;

import cn.org.bjca.gaia.asn1.ASN1Sequence;

import org.bouncycastle.asn1.x500.X500Name;

/** The to-be-signed part of a PKCS#10 request, read from its DER SEQUENCE. */
public class CertificationRequestInfo extends org.bouncycastle.asn1.pkcs.CertificationRequestInfo {
    public CertificationRequestInfo(ASN1Sequence seq) {
        super(X500Name.getInstance(parse(seq).getSubject()), parse(seq).getSubjectPublicKeyInfo(), parse(seq).getAttributes());
    }

    private static org.bouncycastle.asn1.pkcs.CertificationRequestInfo parse(ASN1Sequence seq) {
        return org.bouncycastle.asn1.pkcs.CertificationRequestInfo.getInstance(seq);
    }
}
