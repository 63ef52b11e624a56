// Stand-in for BJCA's Gaia crypto library ("BJCAJE" provider); the work is handed on to BouncyCastle
// (org.bouncycastle:bcprov-jdk18on) and the JDK.
package cn.org.bjca.gaia.assemb.cert;

import cn.org.bjca.gaia.assemb.exception.PkiException;

import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;

/** An X.509 certificate (RSA or SM2) read from DER. */
public class BjcaCert {
    private Certificate certificate;

    public BjcaCert(byte[] encoded) throws PkiException {
        try {
            certificate = Certificate.getInstance(encoded);
        } catch (Exception e) {
            throw new PkiException("bad certificate: " + e.getMessage(), e);
        }
    }

    public Certificate getCertificate() {
        return certificate;
    }

    /** SM2: the 65-byte public point; RSA: the SubjectPublicKeyInfo DER. */
    public byte[] getPublicKeyData() throws PkiException {
        SubjectPublicKeyInfo info = certificate.getSubjectPublicKeyInfo();
        try {
            if (X9ObjectIdentifiers.id_ecPublicKey.equals(info.getAlgorithm().getAlgorithm())) {
                return info.getPublicKeyData().getBytes();
            }
            return info.getEncoded("DER");
        } catch (Exception e) {
            throw new PkiException(e.getMessage(), e);
        }
    }

    public String getSignatureAlgName() {
        String oid = certificate.getSignatureAlgorithm().getAlgorithm().getId();
        if (oid.equals("1.2.156.10197.1.501")) {
            return "SM3WithSM2";
        } else if (oid.equals("1.2.840.113549.1.1.11")) {
            return "SHA256WithRSA";
        } else if (oid.equals("1.2.840.113549.1.1.5") || oid.equals("1.3.14.3.2.29")) {
            return "SHA1WithRSA";
        } else if (oid.startsWith("1.2.840.113549.1.1.")) {
            return "RSA";
        }
        return oid;
    }
}
