/*
 * Checks that CollaborateUtil's two-party SM2 and RSA signing yields signatures that ordinary
 * verification accepts. The SM2 test plays the second party itself with a random scalar d2,
 * derives the joint public key from the device point and d2, and runs both signing orders. The RSA
 * test splits a fresh private exponent into two parts that sum to it modulo φ. A provider opened
 * through Gaia supplies hashing and SM2 verification, so initProvider must come before
 * openProvider.
 */
package cn.org.bjca.gaia;

import cn.org.bjca.gaia.assemb.base.GaiaProvider;
import cn.org.bjca.gaia.assemb.param.AlgPolicy;
import cn.org.bjca.gaia.assemb.param.BjcaKey;
import cn.org.bjca.gaia.assemb.security.Gaia;
import cn.org.bjca.gaia.assemb.util.CollaborateUtil;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.BigIntegers;
import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.interfaces.RSAPrivateCrtKey;

import static org.junit.Assert.assertTrue;

/** The two-party signatures of the Gaia stand-in give ordinary SM2 and RSA signatures. */
public class CollaborateUtilTest {
    /**
     * N is the SM2 group order; all scalar arithmetic below is taken mod N.
     */
    private static final BigInteger N = GaiaProvider.SM2_DOMAIN.getN();
    private final SecureRandom random = new SecureRandom();

    private GaiaProvider provider() throws Exception {
        Gaia.getInstance().initProvider("BJCAJE");
        return Gaia.getInstance().openProvider("BJCAJE");
    }

    private BigInteger randomScalar() {
        // The range [1, N−1] guarantees an inverse mod N, which modInverse on d2 needs.
        return BigIntegers.createRandomInRange(BigInteger.ONE, N.subtract(BigInteger.ONE), random);
    }

    @Test
    public void sm2SharesSignForTheJointKey() throws Exception {
        GaiaProvider provider = provider();
        CollaborateUtil util = new CollaborateUtil(provider);
        // The device secret is a 20-byte SHA-1 digest of a fixed string, so both tests start from
        // the same device part.
        byte[] deviceSecret = MessageDigest.getInstance("SHA-1").digest("device|random|PIN".getBytes());
        ECPoint p1 = GaiaProvider.SM2_CURVE.getCurve().decodePoint(util.generateSM2PublicKeyPoint(deviceSecret));
        BigInteger d2 = randomScalar();
        // Joint public key = p1·d2⁻¹ − G, normalised and encoded uncompressed.
        byte[] publicKey = p1.multiply(d2.modInverse(N)).subtract(GaiaProvider.SM2_DOMAIN.getG()).normalize().getEncoded(false);
        byte[] data = "prescription".getBytes();
        AlgPolicy sm3WithKey = new AlgPolicy("SM3", new cn.org.bjca.gaia.assemb.param.SM3Param(publicKey));
        // The hash is parameterised with the joint public key, as SM2 verification with that key
        // will compute it.
        byte[] e = provider.hash(sm3WithKey, data);

        // device starts, server finishes
        BigInteger k2 = randomScalar();
        byte[][] parts = util.serverSemSign(GaiaProvider.SM2_DOMAIN.getG().multiply(k2).normalize().getEncoded(false), deviceSecret, e);
        BigInteger r = new BigInteger(1, parts[0]);
        // The returned parts are r and two scalars, and the signature is finished as s =
        // d2·k2·part1 + d2·part2 − r mod N, then DER-wrapped for verification.
        BigInteger s = d2.multiply(k2).multiply(new BigInteger(1, parts[1])).add(d2.multiply(new BigInteger(1, parts[2]))).subtract(r).mod(N);
        assertTrue(provider.verifySignData(new AlgPolicy("SM3WithSM2"), data, der(r, s), new BjcaKey("SM2_Public", publicKey)));

        // server starts, device finishes
        BigInteger k = randomScalar();
        // r2 = e + x(k·G) mod N, the SM2 r value.
        BigInteger r2 = new BigInteger(1, e).add(GaiaProvider.SM2_DOMAIN.getG().multiply(k).normalize().getAffineXCoord().toBigInteger()).mod(N);
        // The three scalars go as 64-character hex text via hex(), and clientSemSign returns a
        // signature that the verifier takes directly.
        byte[] signature = util.clientSemSign(hex(r2), hex(d2.multiply(k).mod(N)), hex(d2.multiply(r2).mod(N)), deviceSecret, publicKey);
        assertTrue(provider.verifySignData(new AlgPolicy("SM3WithSM2"), data, signature, new BjcaKey("SM2_Public", publicKey)));
    }

    @Test
    public void rsaHalvesMakeTheSignature() throws Exception {
        CollaborateUtil util = new CollaborateUtil(provider());
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        RSAPrivateCrtKey key = (RSAPrivateCrtKey) pair.getPrivate();
        BigInteger phi = key.getPrimeP().subtract(BigInteger.ONE).multiply(key.getPrimeQ().subtract(BigInteger.ONE));
        byte[] d1 = MessageDigest.getInstance("SHA-1").digest("device|random|PIN".getBytes());
        // d2 = d − d1 mod φ, so d1 + d2 ≡ d (mod φ) and the two partial results can combine into
        // the plain signature.
        BigInteger d2 = key.getPrivateExponent().subtract(new BigInteger(1, d1)).mod(phi);
        BjcaKey publicKey = new BjcaKey("RSA_Public", pair.getPublic().getEncoded());
        byte[] hash = MessageDigest.getInstance("SHA-256").digest("prescription".getBytes());

        // Both parts sign the SHA-256 digest, while the JCA verifier below hashes the message
        // itself.
        byte[] devicePart = util.semSign("sha256withrsa", d1, publicKey, hash);
        byte[] serverPart = util.semSign("sha256withrsa", BigIntegers.asUnsignedByteArray(d2), publicKey, hash);
        byte[] signature = util.combileRSASign(devicePart, serverPart, publicKey);

        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(pair.getPublic());
        verifier.update("prescription".getBytes());
        assertTrue(verifier.verify(signature));
    }

    private static byte[] der(BigInteger r, BigInteger s) throws Exception {
        // A SEQUENCE of two INTEGERs, the signature form passed to verifySignData.
        return new DERSequence(new ASN1Encodable[]{new ASN1Integer(r), new ASN1Integer(s)}).getEncoded("DER");
    }

    private static byte[] hex(BigInteger v) {
        // The value is fixed at 32 bytes, left-padded with zeros, then written as lowercase hex in
        // ASCII; all inputs are reduced mod N, so they fit.
        return Hex.toHexString(BigIntegers.asUnsignedByteArray(32, v)).getBytes();
    }
}
