// Stand-in for BJCA's Gaia crypto library (cn.org.bjca.gaia.asn1.oiw); the OIW object identifiers.
package cn.org.bjca.gaia.asn1.oiw;

import cn.org.bjca.gaia.asn1.ASN1ObjectIdentifier;

public interface OIWObjectIdentifiers {
    ASN1ObjectIdentifier sha1WithRSA = new ASN1ObjectIdentifier("1.3.14.3.2.29");
}
