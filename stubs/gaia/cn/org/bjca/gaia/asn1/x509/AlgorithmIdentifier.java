// Stand-in for BJCA's Gaia crypto library (cn.org.bjca.gaia.asn1.x509); hands on to BouncyCastle.
package cn.org.bjca.gaia.asn1.x509;

import cn.org.bjca.gaia.asn1.ASN1ObjectIdentifier;

public class AlgorithmIdentifier extends org.bouncycastle.asn1.x509.AlgorithmIdentifier {
    public AlgorithmIdentifier(ASN1ObjectIdentifier algorithm) {
        super(algorithm);
    }
}
