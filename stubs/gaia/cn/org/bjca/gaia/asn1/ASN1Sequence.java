// Stand-in for BJCA's Gaia crypto library (cn.org.bjca.gaia.asn1); hands on to BouncyCastle.
package cn.org.bjca.gaia.asn1;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.DERSequence;

import java.io.IOException;

public class ASN1Sequence extends DERSequence {
    public ASN1Sequence(ASN1Encodable[] elements) {
        super(elements);
    }

    /** Parses DER bytes holding a SEQUENCE; anything else is an IllegalArgumentException. */
    public static ASN1Sequence fromByteArray(byte[] data) {
        try {
            org.bouncycastle.asn1.ASN1Sequence seq = org.bouncycastle.asn1.ASN1Sequence.getInstance(
                    org.bouncycastle.asn1.ASN1Primitive.fromByteArray(data));
            return new ASN1Sequence(seq.toArray());
        } catch (IOException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }
}
