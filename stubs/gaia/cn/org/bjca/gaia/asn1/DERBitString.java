// Stand-in for BJCA's Gaia crypto library (cn.org.bjca.gaia.asn1); hands on to BouncyCastle.
package cn.org.bjca.gaia.asn1;

public class DERBitString extends org.bouncycastle.asn1.DERBitString {
    public DERBitString(byte[] data) {
        super(data);
    }
}
