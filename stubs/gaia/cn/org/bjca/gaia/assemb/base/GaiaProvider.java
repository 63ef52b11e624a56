// Stand-in for BJCA's Gaia crypto library ("BJCAJE" provider); the work is handed on to BouncyCastle
// (org.bouncycastle:bcprov-jdk18on) and the JDK.
package cn.org.bjca.gaia.assemb.base;

import cn.org.bjca.gaia.assemb.exception.PkiException;
import cn.org.bjca.gaia.assemb.param.AlgPolicy;
import cn.org.bjca.gaia.assemb.param.BjcaKey;
import cn.org.bjca.gaia.assemb.param.BjcaKeyPair;
import cn.org.bjca.gaia.assemb.param.SM3Param;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.BigIntegers;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hash, cipher, key pair and signature operations by algorithm name. SM2/SM3/SM4 run on
 * BouncyCastle's light-weight classes, RSA and DESede on the JDK. SM2 ciphertext is C1|C3|C2,
 * SM2 signatures are DER SEQUENCE(r, s) with the default user id.
 */
public class GaiaProvider {
    public static final X9ECParameters SM2_CURVE = GMNamedCurves.getByName("sm2p256v1");
    public static final ECDomainParameters SM2_DOMAIN = new ECDomainParameters(SM2_CURVE.getCurve(),
            SM2_CURVE.getG(), SM2_CURVE.getN(), SM2_CURVE.getH());
    private static final byte[] DEFAULT_USER_ID = "1234567812345678".getBytes();

    public byte[] hash(AlgPolicy policy, byte[] data) throws PkiException {
        Digest digest = newDigest(policy.getName());
        if (policy.getParam() instanceof SM3Param) {
            byte[] z = sm2Z(((SM3Param) policy.getParam()).getPublicKey());
            digest.update(z, 0, z.length);
        }
        digest.update(data, 0, data.length);
        byte[] out = new byte[digest.getDigestSize()];
        digest.doFinal(out, 0);
        return out;
    }

    public byte[] encrypt(AlgPolicy policy, BjcaKey key, byte[] data) throws PkiException {
        return crypt(true, policy, key, data);
    }

    public byte[] decrypt(AlgPolicy policy, BjcaKey key, byte[] data) throws PkiException {
        return crypt(false, policy, key, data);
    }

    public BjcaKeyPair genKeyPair(AlgPolicy policy, int keySize) throws PkiException {
        try {
            if (policy.getName().toUpperCase().contains("RSA")) {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(keySize);
                KeyPair pair = generator.generateKeyPair();
                return new BjcaKeyPair(new BjcaKey("RSA_Public", pair.getPublic().getEncoded()),
                        new BjcaKey("RSA_Private", pair.getPrivate().getEncoded()));
            }
            ECKeyPairGenerator generator = new ECKeyPairGenerator();
            generator.init(new ECKeyGenerationParameters(SM2_DOMAIN, new SecureRandom()));
            AsymmetricCipherKeyPair pair = generator.generateKeyPair();
            ECPublicKeyParameters pub = (ECPublicKeyParameters) pair.getPublic();
            ECPrivateKeyParameters pri = (ECPrivateKeyParameters) pair.getPrivate();
            return new BjcaKeyPair(new BjcaKey("SM2_Public", pub.getQ().getEncoded(false)),
                    new BjcaKey("SM2_Private", BigIntegers.asUnsignedByteArray(32, pri.getD())));
        } catch (Exception e) {
            throw new PkiException(e.getMessage(), e);
        }
    }

    public byte[] signData(AlgPolicy policy, byte[] data, BjcaKey privateKey) throws PkiException {
        try {
            if (policy.getName().toUpperCase().contains("SM2")) {
                SM2Signer signer = new SM2Signer();
                signer.init(true, new ParametersWithRandom(sm2PrivateKey(privateKey.getKey()), new SecureRandom()));
                signer.update(data, 0, data.length);
                return signer.generateSignature();
            }
            Signature signature = Signature.getInstance(policy.getName());
            signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(privateKey.getKey())));
            signature.update(data);
            return signature.sign();
        } catch (Exception e) {
            throw new PkiException(e.getMessage(), e);
        }
    }

    public boolean verifySignData(AlgPolicy policy, byte[] data, byte[] signed, BjcaKey publicKey) throws PkiException {
        try {
            if (policy.getName().toUpperCase().contains("SM2")) {
                SM2Signer signer = new SM2Signer();
                signer.init(false, sm2PublicKey(publicKey.getKey()));
                signer.update(data, 0, data.length);
                return signer.verifySignature(signed);
            }
            Signature signature = Signature.getInstance(policy.getName());
            signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(publicKey.getKey())));
            signature.update(data);
            return signature.verify(signed);
        } catch (Exception e) {
            throw new PkiException(e.getMessage(), e);
        }
    }

    public static ECPublicKeyParameters sm2PublicKey(byte[] point) {
        return new ECPublicKeyParameters(SM2_CURVE.getCurve().decodePoint(point), SM2_DOMAIN);
    }

    public static ECPrivateKeyParameters sm2PrivateKey(byte[] scalar) {
        return new ECPrivateKeyParameters(new BigInteger(1, scalar), SM2_DOMAIN);
    }

    private static Digest newDigest(String name) throws PkiException {
        String n = name.toUpperCase().replace("-", "");
        if (n.equals("SM3")) {
            return new SM3Digest();
        } else if (n.equals("SHA1")) {
            return new SHA1Digest();
        } else if (n.equals("SHA256")) {
            return new SHA256Digest();
        }
        throw new PkiException("unsupported digest: " + name);
    }

    // Z = SM3(ENTL | ID | a | b | xG | yG | xA | yA), GB/T 32918.2
    private static byte[] sm2Z(byte[] publicPoint) {
        SM3Digest digest = new SM3Digest();
        int bits = DEFAULT_USER_ID.length * 8;
        digest.update((byte) (bits >> 8));
        digest.update((byte) bits);
        digest.update(DEFAULT_USER_ID, 0, DEFAULT_USER_ID.length);
        ECPoint g = SM2_DOMAIN.getG().normalize();
        ECPoint p = SM2_CURVE.getCurve().decodePoint(publicPoint).normalize();
        byte[][] parts = {SM2_CURVE.getCurve().getA().getEncoded(), SM2_CURVE.getCurve().getB().getEncoded(),
                g.getAffineXCoord().getEncoded(), g.getAffineYCoord().getEncoded(),
                p.getAffineXCoord().getEncoded(), p.getAffineYCoord().getEncoded()};
        for (byte[] part : parts) {
            digest.update(part, 0, part.length);
        }
        byte[] z = new byte[32];
        digest.doFinal(z, 0);
        return z;
    }

    private static byte[] crypt(boolean encrypt, AlgPolicy policy, BjcaKey key, byte[] data) throws PkiException {
        String name = policy.getName().toUpperCase();
        try {
            if (name.startsWith("SM4")) {
                CipherParameters params = new KeyParameter(key.getKey());
                BufferedBlockCipher cipher;
                if (name.contains("ECB")) {
                    cipher = new PaddedBufferedBlockCipher(new SM4Engine(), new PKCS7Padding());
                } else {
                    cipher = new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new SM4Engine()), new PKCS7Padding());
                    params = new ParametersWithIV(params, policy.getIv());
                }
                cipher.init(encrypt, params);
                byte[] out = new byte[cipher.getOutputSize(data.length)];
                int len = cipher.processBytes(data, 0, data.length, out, 0);
                len += cipher.doFinal(out, len);
                return Arrays.copyOf(out, len);
            } else if (name.startsWith("SM2")) {
                SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
                if (encrypt) {
                    engine.init(true, new ParametersWithRandom(sm2PublicKey(key.getKey()), new SecureRandom()));
                } else {
                    engine.init(false, sm2PrivateKey(key.getKey()));
                }
                return engine.processBlock(data, 0, data.length);
            } else if (name.startsWith("DESEDE")) {
                Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
                cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(key.getKey(), "DESede"),
                        new IvParameterSpec(Arrays.copyOf(policy.getIv(), 8)));
                return cipher.doFinal(data);
            } else if (name.startsWith("RSA")) {
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                KeyFactory factory = KeyFactory.getInstance("RSA");
                if (encrypt) {
                    cipher.init(Cipher.ENCRYPT_MODE, factory.generatePublic(new X509EncodedKeySpec(key.getKey())));
                } else {
                    cipher.init(Cipher.DECRYPT_MODE, factory.generatePrivate(new PKCS8EncodedKeySpec(key.getKey())));
                }
                return cipher.doFinal(data);
            }
        } catch (Exception e) {
            throw new PkiException(e.getMessage(), e);
        }
        throw new PkiException("unsupported algorithm: " + policy.getName());
    }
}
