// Stand-in for BJCA's Gaia crypto library ("BJCAJE" provider); the work is handed on to BouncyCastle
// (org.bouncycastle:bcprov-jdk18on) and the JDK.
package cn.org.bjca.gaia.assemb.util;

import cn.org.bjca.gaia.assemb.base.GaiaProvider;
import cn.org.bjca.gaia.assemb.exception.PkiException;
import cn.org.bjca.gaia.assemb.param.BjcaKey;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.DigestInfo;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.pkcs.RSAPublicKey;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.BigIntegers;
import org.bouncycastle.util.encoders.Hex;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Two-party ("collaborative") signing: the private key is split between this device and the
 * server, and neither side signs alone.
 *
 * RSA: d = d1 + d2 (mod phi(N)); the device computes EM^d1, the server EM^d2, and the product is
 * the PKCS#1 v1.5 signature.
 *
 * SM2: the device's share d1 is a scalar made from secret bytes (a PIN-derived digest); it sends
 * the server only P1 = d1^-1 * G (generateSM2PublicKeyPoint). With the server's share d2 the
 * public key is P = d2^-1 * P1 - G, i.e. d = (d1*d2)^-1 - 1, so an SM2 signature is
 * s = d1*d2*(k + r) - r (mod n). The side that starts picks k's part, the other side finishes:
 * - device starts (serverSemSign): given the server's point Q2 = k2*G, it picks k1, k3, computes
 *   (x1, y1) = k3*Q2 + k1*G, r = e + x1, s2 = d1*k3, s3 = d1*(r + k1); the server finishes with
 *   s = d2*k2*s2 + d2*s3 - r.
 * - server starts (clientSemSign): it sends r, s2 = d2*k, s3 = d2*r as hex; the device finishes
 *   with s = d1*(s2 + s3) - r.
 */
public class CollaborateUtil {
    private static final BigInteger N = GaiaProvider.SM2_DOMAIN.getN();
    private GaiaProvider provider;

    public CollaborateUtil(GaiaProvider provider) {
        this.provider = provider;
    }

    /** The point the server gets for the device share made from secret: P1 = d1^-1 * G, 65 bytes. */
    public byte[] generateSM2PublicKeyPoint(byte[] secret) throws PkiException {
        return GaiaProvider.SM2_DOMAIN.getG().multiply(scalar(secret).modInverse(N)).normalize().getEncoded(false);
    }

    /** k*G for the scalar made from k, as a 65-byte point. */
    public byte[] calckG(byte[] k) throws PkiException {
        return GaiaProvider.SM2_DOMAIN.getG().multiply(scalar(k)).normalize().getEncoded(false);
    }

    /** Secret bytes as a scalar mod n (never 0). */
    private static BigInteger scalar(byte[] secret) {
        BigInteger v = new BigInteger(1, secret).mod(N);
        return v.signum() == 0 ? BigInteger.ONE : v;
    }

    /** The device's RSA half: EM^share mod N, EM being the PKCS#1 v1.5 encoding of the hash. */
    public byte[] semSign(String algo, byte[] share, BjcaKey rsaPublicKey, byte[] hash) throws PkiException {
        BigInteger modulus = modulus(rsaPublicKey);
        BigInteger em = new BigInteger(1, encodePkcs1(algo, hash, (modulus.bitLength() + 7) / 8));
        return BigIntegers.asUnsignedByteArray((modulus.bitLength() + 7) / 8, em.modPow(new BigInteger(1, share), modulus));
    }

    /** Multiplies the two RSA halves into the signature. */
    public byte[] combileRSASign(byte[] devicePart, byte[] serverPart, BjcaKey rsaPublicKey) throws PkiException {
        BigInteger modulus = modulus(rsaPublicKey);
        BigInteger s = new BigInteger(1, devicePart).multiply(new BigInteger(1, serverPart)).mod(modulus);
        return BigIntegers.asUnsignedByteArray((modulus.bitLength() + 7) / 8, s);
    }

    /** Finishes a server-started SM2 signature (hex r, s2, s3) with the share made from d1; returns DER SEQUENCE(r, s). publicKey is not needed. */
    public byte[] clientSemSign(byte[] rHex, byte[] s2Hex, byte[] s3Hex, byte[] d1, byte[] publicKey) throws PkiException {
        try {
            BigInteger r = new BigInteger(1, Hex.decode(rHex));
            BigInteger s2 = new BigInteger(1, Hex.decode(s2Hex));
            BigInteger s3 = new BigInteger(1, Hex.decode(s3Hex));
            BigInteger s = scalar(d1).multiply(s2.add(s3)).subtract(r).mod(N);
            ASN1EncodableVector v = new ASN1EncodableVector();
            v.add(new ASN1Integer(r));
            v.add(new ASN1Integer(s));
            return new DERSequence(v).getEncoded("DER");
        } catch (Exception e) {
            throw new PkiException(e.getMessage(), e);
        }
    }

    /** Starts an SM2 signature of digest e with the share made from d1, against the server's point Q2; returns r, s2, s3 (32 bytes each). */
    public byte[][] serverSemSign(byte[] serverPoint, byte[] d1, byte[] e) throws PkiException {
        try {
            ECPoint q2 = GaiaProvider.SM2_CURVE.getCurve().decodePoint(serverPoint);
            SecureRandom random = new SecureRandom();
            BigInteger k1 = BigIntegers.createRandomInRange(BigInteger.ONE, N.subtract(BigInteger.ONE), random);
            BigInteger k3 = BigIntegers.createRandomInRange(BigInteger.ONE, N.subtract(BigInteger.ONE), random);
            ECPoint p = q2.multiply(k3).add(GaiaProvider.SM2_DOMAIN.getG().multiply(k1)).normalize();
            BigInteger r = new BigInteger(1, e).add(p.getAffineXCoord().toBigInteger()).mod(N);
            BigInteger d = scalar(d1);
            BigInteger s2 = d.multiply(k3).mod(N);
            BigInteger s3 = d.multiply(r.add(k1)).mod(N);
            return new byte[][]{BigIntegers.asUnsignedByteArray(32, r), BigIntegers.asUnsignedByteArray(32, s2),
                    BigIntegers.asUnsignedByteArray(32, s3)};
        } catch (Exception ex) {
            throw new PkiException(ex.getMessage(), ex);
        }
    }

    private static BigInteger modulus(BjcaKey rsaPublicKey) throws PkiException {
        try {
            return RSAPublicKey.getInstance(SubjectPublicKeyInfo.getInstance(rsaPublicKey.getKey()).parsePublicKey()).getModulus();
        } catch (Exception e) {
            throw new PkiException("bad RSA public key: " + e.getMessage(), e);
        }
    }

    // 00 01 FF..FF 00 DigestInfo
    private static byte[] encodePkcs1(String algo, byte[] hash, int length) throws PkiException {
        try {
            AlgorithmIdentifier digestAlg = new AlgorithmIdentifier(algo.toUpperCase().contains("SHA256")
                    ? NISTObjectIdentifiers.id_sha256 : new ASN1ObjectIdentifier("1.3.14.3.2.26"), DERNull.INSTANCE);
            byte[] digestInfo = new DigestInfo(digestAlg, hash).getEncoded("DER");
            byte[] em = new byte[length];
            em[1] = 1;
            for (int i = 2; i < length - digestInfo.length - 1; i++) {
                em[i] = (byte) 0xff;
            }
            System.arraycopy(digestInfo, 0, em, length - digestInfo.length, digestInfo.length);
            return em;
        } catch (Exception e) {
            throw new PkiException(e.getMessage(), e);
        }
    }
}
