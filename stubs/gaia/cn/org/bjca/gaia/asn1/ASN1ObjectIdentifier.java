// Stand-in for BJCA's Gaia crypto library (cn.org.bjca.gaia.asn1, its copy of BouncyCastle's ASN.1
// classes); hands on to BouncyCastle (org.bouncycastle:bcprov-jdk18on).
package cn.org.bjca.gaia.asn1;

public class ASN1ObjectIdentifier extends org.bouncycastle.asn1.ASN1ObjectIdentifier {
    public ASN1ObjectIdentifier(String identifier) {
        super(identifier);
    }
}
