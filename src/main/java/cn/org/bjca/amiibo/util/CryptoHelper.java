/*
 * Static facade over the Gaia crypto provider for hashing, SM2, SM4 and DESede encryption, digital
 * envelopes, PKCS#7 signing and verification, certification requests, and CollaborateUtil's
 * signing and key-point helpers. Every operation gets the provider through getProvider, which
 * opens it once and caches it in a static field, so whichever method runs first pays for
 * initialization. Algorithms are chosen from strings: a certificate signature name or key
 * algorithm containing RSA selects RSA-family policies, and anything else selects SM2, SM3 or SM4.
 * The embedded SM2 public key and the fixed IV are shared by hashAndEncrypt, otpEncrypt,
 * encryptSm4 and decryptSm4.
 */
package cn.org.bjca.amiibo.util;

import cn.org.bjca.gaia.asn1.ASN1ObjectIdentifier;
import cn.org.bjca.gaia.asn1.ASN1Sequence;
import cn.org.bjca.gaia.asn1.DERBitString;
import cn.org.bjca.gaia.asn1.oiw.OIWObjectIdentifiers;
import cn.org.bjca.gaia.asn1.pkcs.CertificationRequest;
import cn.org.bjca.gaia.asn1.pkcs.CertificationRequestInfo;
import cn.org.bjca.gaia.asn1.x509.AlgorithmIdentifier;
import cn.org.bjca.gaia.assemb.base.GaiaProvider;
import cn.org.bjca.gaia.assemb.cert.BjcaCert;
import cn.org.bjca.gaia.assemb.exception.PkiException;
import cn.org.bjca.gaia.assemb.param.AlgPolicy;
import cn.org.bjca.gaia.assemb.param.BjcaKey;
import cn.org.bjca.gaia.assemb.param.GenKeyParam;
import cn.org.bjca.gaia.assemb.param.IVParam;
import cn.org.bjca.gaia.assemb.param.SM3Param;
import cn.org.bjca.gaia.assemb.param.SymmCipherParam;
import cn.org.bjca.gaia.assemb.security.Gaia;
import cn.org.bjca.gaia.assemb.structure.BjcaEnvelop;
import cn.org.bjca.gaia.assemb.util.CertificateUtil;
import cn.org.bjca.gaia.assemb.util.CollaborateUtil;
import cn.org.bjca.gaia.assemb.util.EnvelopUtil;
import cn.org.bjca.gaia.assemb.util.KeyPairUtil;
import cn.org.bjca.gaia.assemb.util.P10Util;
import cn.org.bjca.gaia.assemb.util.Pkcs7Util;

import java.security.PublicKey;

public class CryptoHelper {

    /**
     * Provider opened on the first getProvider call and reused by every operation after that; it
     * stays null until then.
     */
    private static GaiaProvider gaiaProvider;
    /**
     * Base64 of the fixed SM2 public key structure that loadSm2PublicKey unpacks; hashAndEncrypt
     * and otpEncrypt encrypt to this key.
     */
    private static String sm2PublicKeyBase64 = "MFkwEwYHKoZIzj0CAQYIKoEcz1UBgi0DQgAE5d5jboJWvV5d+f6JtARodj0daIXPHdVxjc0uBC7eSLxKG1KboH8r94Abd1/EYLxLsZqJ24OqwIRBOELnpG6cIw==";
    /**
     * Fixed 16-byte IV shared by encryptSm4 and decryptSm4. The array is public and mutable, so a
     * change alters both methods, and data encrypted under the old IV no longer decrypts.
     */
    public static byte[] defaultIv = {
            0x0f, 0x0e, 0x0d, 0x0c, 0x0b, 0x0a, 0x09, 0x08, 0x07, 0x06, 0x05, 0x04, 0x03, 0x02, 0x01, 0x00
    };
    /**
     * Object identifier that buildCsr puts in the signature algorithm field for any key algorithm
     * not containing RSA.
     */
    public static String sm2Oid = "1.2.156.10197.1.501";

    /**
     * Hashes plain.getBytes() with SM3, using the platform default charset, then encrypts the
     * digest to the embedded SM2 key and returns Base64. An SM2 failure surfaces as
     * IllegalStateException rather than as a declared exception.
     */
    public static String hashAndEncrypt(String plain) throws CryptoException, PkiException {
        byte[] plainHash = hashWithAlgorithm("SM3", plain.getBytes());
        PublicKey sm2PublicKey = loadSm2PublicKey();
        byte[] cipher = encryptSm2(plainHash, sm2PublicKey);
        return Base64Util.encode(cipher);
    }

    public static String generateP10(String cn, BjcaKey privateA, BjcaKey publicA, String algorithmSign) throws PkiException {
        // Passes the subject name, signature algorithm and both key halves straight to P10Util,
        // with null as the third argument.
        return new P10Util(getProvider()).generatorP10(cn, algorithmSign, null, privateA, publicA);
    }

    public static PublicKey loadSm2PublicKey() throws PkiException {
        byte[] dst = Base64Util.decode(sm2PublicKeyBase64);
        // skip the 26-byte DER header and keep the 65-byte public point
        byte[] dat = new byte[65];
        System.arraycopy(dst, 26, dat, 0, 65);
        // The 65 raw bytes are wrapped as an SM2_Public key and converted to a JCA PublicKey. The
        // decoded constant must be at least 91 bytes (26 + 65), or arraycopy throws.
        BjcaKey sm2Key = new BjcaKey("SM2_Public", dat);
        return KeyPairUtil.convertPublicKey(sm2Key);
    }

    /**
     * Converts the JCA key back to a BjcaKey and encrypts under the SM2 policy. Every exception,
     * checked or not, is wrapped in IllegalStateException, so callers need not declare one.
     */
    private static byte[] encryptSm2(byte[] data, PublicKey publicKey) {
        try {
            AlgPolicy sm2EncryptPolicy = new AlgPolicy("SM2");
            BjcaKey sm2PublicKey = KeyPairUtil.convertPublicKey(publicKey);
            return getProvider().encrypt(sm2EncryptPolicy, sm2PublicKey, data);
        } catch (Exception e) {
            throw new IllegalStateException("SM2 encryption failed", e);
        }
    }

    public static byte[] encryptEnvelope(String certBase64, byte[] data) throws PkiException {
        byte[] certSrc = Base64Util.decode(certBase64);
        BjcaCert certificate = CertificateUtil.createCert(certSrc);
        EnvelopUtil agent = new EnvelopUtil(getProvider());
        SymmCipherParam param = new SymmCipherParam(new IVParam(16), new GenKeyParam(false, -1), 128);
        AlgPolicy symmetricPolicy;
        AlgPolicy asymmetricPolicy;
        // The certificate is parsed only to pick algorithms, and the match ignores case. A name
        // such as SHA256WithRSA selects RSA with PKCS#1 padding plus DESede/CBC. Any other name,
        // for example SM3WithSM2, selects SM2 plus SM4/CBC. Both symmetric policies use the same
        // SymmCipherParam.
        if (certificate.getSignatureAlgName().toUpperCase().contains("RSA")) {
            asymmetricPolicy = new AlgPolicy("RSA/ECB/PKCS1PADDING");
            symmetricPolicy = new AlgPolicy("DESede/CBC/PKCS5Padding", param);
        } else {
            asymmetricPolicy = new AlgPolicy("SM2");
            symmetricPolicy = new AlgPolicy("SM4/CBC/PKCS5Padding", param);
        }

        // encodeEnvelop receives the original Base64 certificate string, not the parsed
        // certificate.
        byte[] signed = agent.encodeEnvelop(asymmetricPolicy, symmetricPolicy, certBase64, data);
        return signed;

    }

    public static byte[] signPkcs7(String userPublicKeyAlgo, byte[] hashByte, String b64Certificate, byte[] singerTime, boolean checksumMode) throws PkiException {
        // This RSA test is case-sensitive, unlike those in encryptEnvelope and buildCsr, so an
        // algorithm given as "rsa" selects SM3WithSM2. hashByte, the signing time and checksumMode
        // go unchanged to assembPkcs7Sign.
        AlgPolicy signPolicy = userPublicKeyAlgo.contains("RSA") == true ? new AlgPolicy("SHA256WithRSA") : new AlgPolicy("SM3WithSM2");
        byte[] p7Signed = new Pkcs7Util(getProvider()).assembPkcs7Sign(signPolicy, hashByte, b64Certificate, singerTime, checksumMode);
        return p7Signed;
    }

    /**
     * Each CollaborateUtil wrapper below creates a fresh utility over the shared provider and
     * passes its arguments through. Where a JCA public key is taken, it is converted to a BjcaKey
     * first.
     */
    public static byte[] semSignWithKey(String algo, byte[] plain, PublicKey key, byte[] keyId) throws PkiException {
        return new CollaborateUtil(getProvider()).semSign(algo, plain, KeyPairUtil.convertPublicKey(key), keyId);
    }

    public static byte[] calcG(byte[] message) throws PkiException {
        // Returns calckG's result for the message unchanged.
        return new CollaborateUtil(getProvider()).calckG(message);
    }

    public static byte[] sm3Hash(byte[] message, PublicKey publicKey) throws CryptoException {
        try {
            // The SM3 policy carries an SM3Param built from the public key's BjcaKey bytes. A
            // PkiException is rethrown as CryptoException with only its message kept.
            SM3Param ID = new SM3Param(KeyPairUtil.convertPublicKey(publicKey).getKey());
            AlgPolicy sm3 = new AlgPolicy("SM3", ID);
            return getProvider().hash(sm3, message);
        } catch (PkiException e) {
            throw new CryptoException(e.getMessage());
        }
    }

    public static byte[] otpEncrypt(byte[] g, byte[] ocra) throws Exception {
        // The SM4 key is the first 16 of the 20 SHA-1 bytes of g.
        byte[] gSha1 = hashWithAlgorithm("sha1", g);
        byte[] gEnc = new byte[16];
        System.arraycopy(gSha1, 0, gEnc, 0, 16);
        byte[] gOcraSha = hashWithAlgorithm("sha1", ocra);
        byte[] ocraSha = new byte[20];
        System.arraycopy(gOcraSha, 0, ocraSha, 0, 20);

        // part holds the 20-byte SHA-1 of ocra followed by ocra itself. For example, an 8-byte
        // ocra gives 28 bytes, which SM4/CBC with PKCS5 padding turns into 32.
        byte[] part = new byte[ocra.length + 20];
        System.arraycopy(gOcraSha, 0, part, 0, 20);
        System.arraycopy(ocra, 0, part, gOcraSha.length, ocra.length);
        byte[] enc = encryptSm4(part, gEnc);
        // encryptSm4 returns the provider result directly, so a null is turned into a checked
        // Exception here.
        if (null == enc) {
            throw new Exception("encrypt by otp return empty");
        }

        // The SM4 ciphertext is then encrypted to the embedded SM2 key, so two layers protect the
        // result.
        return encryptSm2(enc, loadSm2PublicKey());
    }

    public static byte[] buildCsr(byte[] reqInfo, byte[] signed, String keyAlgo) {
        // reqInfo must decode to an ASN1Sequence, or the cast fails.
        ASN1Sequence seq = (ASN1Sequence) ASN1Sequence.fromByteArray(reqInfo);
        CertificationRequestInfo asn1 = new CertificationRequestInfo(seq);
        String pri = keyAlgo.toUpperCase();
        // keyAlgo is upper-cased, so the match ignores case. RSA keys get the sha1WithRSA
        // identifier and all others the sm2Oid identifier. signed is wrapped unchanged as the
        // signature bit string.
        CertificationRequest r = pri.contains("RSA") == true ? new CertificationRequest(asn1, new AlgorithmIdentifier(OIWObjectIdentifiers.sha1WithRSA), new DERBitString(signed)) :
                new CertificationRequest(asn1, new AlgorithmIdentifier(new ASN1ObjectIdentifier(CryptoHelper.sm2Oid)), new DERBitString(signed));

        return r.getEncoded();
    }

    public static byte[] combineRsaSign(byte[] rsaD, byte[] rsaEM, PublicKey publicKey) throws PkiException {
        // Hands the two byte arrays and the converted key to combileRSASign.
        return new CollaborateUtil(getProvider()).combileRSASign(rsaD, rsaEM, KeyPairUtil.convertPublicKey(publicKey));
    }

    public static byte[] clientSemSign2(byte[] gCovered, byte[] hashMsg, byte[] d1, byte[] keyId, byte[] tag) throws PkiException {
        // Passes all five byte arrays unchanged to clientSemSign.
        return new CollaborateUtil(getProvider()).clientSemSign(gCovered, hashMsg, d1, keyId, tag);
    }

    public static byte[][] serverSemSign2(byte[] d1, byte[] rsaD, byte[] message) throws PkiException {
        // Returns serverSemSign's array of byte arrays as is.
        return new CollaborateUtil(getProvider()).serverSemSign(d1, rsaD, message);
    }

    public static GaiaProvider getProvider() throws PkiException {
        // A failure in initProvider or openProvider leaves the field null, so the next call tries
        // again.
        if (gaiaProvider == null) {
            Gaia BJCAJEGaia = Gaia.getInstance();
            BJCAJEGaia.initProvider("BJCAJE");
            gaiaProvider = BJCAJEGaia.openProvider("BJCAJE");
        }
        return gaiaProvider;
    }

    public static boolean verifyPkcs7(byte[] p, byte[] g) throws PkiException {
        byte[] tmpSignData = new Pkcs7Util(getProvider()).verifyPkcs7SignDigest(p, g);
        // Only a non-empty result counts as verified. A null or zero-length array gives false,
        // while a PkiException propagates.
        if (null != tmpSignData && tmpSignData.length > 0)
            return true;
        return false;
    }

    public static byte[] hashWithAlgorithm(String algorithm, byte[] message) throws CryptoException {
        // The name is upper-cased first, so "sha1" and "SHA1" select the same policy. A
        // PkiException becomes a CryptoException carrying only its message.
        AlgPolicy instance = new AlgPolicy(algorithm.toUpperCase());
        try {
            return getProvider().hash(instance, message);
        } catch (PkiException e) {
            throw new CryptoException(e.getMessage());
        }
    }

    public static byte[] generateSm2PublicKeyPoint(byte[] message) throws PkiException {
        // Returns generateSM2PublicKeyPoint's bytes for the message.
        return new CollaborateUtil(getProvider()).generateSM2PublicKeyPoint(message);
    }

    /**
     * Unlike hashWithAlgorithm, sha1, sha256 and sm3 let a PkiException propagate unchanged.
     */
    public static byte[] sha1(byte[] val) throws PkiException {
        return getProvider().hash(new AlgPolicy("SHA1"), val);
    }

    public static byte[] decryptEnvelope(byte[] envelope, byte[] sm2PrivateKey) throws PkiException {
        EnvelopUtil agent = new EnvelopUtil(getProvider());
        BjcaEnvelop bjcaEnvelop = agent.parseEnvelopStructure(envelope);
        String algName = bjcaEnvelop.getEncryptedContentAlg();
        byte[] iv = bjcaEnvelop.getEncryptedContentIv();
        byte[] originContent = bjcaEnvelop.getEncryptedContent();

        BjcaKey decryptKey;
        AlgPolicy policy;

        // The symmetric algorithm comes from the envelope. A name containing SM4 picks SM4, with
        // CBC if the name contains CBC and ECB otherwise. Any other name falls back to DESede/CBC.
        // The sm2PrivateKey bytes serve directly as that cipher's key, and the IV is always the
        // one stored in the envelope.
        if (algName.contains("SM4")) {
            decryptKey = new BjcaKey("SM4", sm2PrivateKey);
            if (algName.contains("CBC")) {
                policy = new AlgPolicy("SM4/CBC/PKCS5Padding", new IVParam(iv));
            } else {
                policy = new AlgPolicy("SM4/ECB/PKCS5Padding", new IVParam(iv));
            }
        } else {
            decryptKey = new BjcaKey("DESede", sm2PrivateKey);
            policy = new AlgPolicy("DESede/CBC/PKCS5Padding", new IVParam(iv));
        }

        byte[] decode = getProvider().decrypt(policy, decryptKey, originContent);

        return decode;
    }

    public static byte[] sha256(byte[] message) throws PkiException {
        return getProvider().hash(new AlgPolicy("SHA256"), message);
    }

    public static byte[] decryptSm4(byte[] data, byte[] g) throws PkiException {
        // Reverses encryptSm4 with the same fixed defaultIv and the same SM4/CBC/PKCS5 policy,
        // using g as the key.
        IVParam vector = new IVParam(16);
        vector.setIv(defaultIv);
        AlgPolicy sm4DecryptPolicy = new AlgPolicy("SM4/CBC/PKCS5Padding", vector);
        BjcaKey secretKey = new BjcaKey("SM4", g);
        byte[] plain = getProvider().decrypt(sm4DecryptPolicy, secretKey, data);
        return plain;
    }

    public static byte[] sm3(byte[] val) throws PkiException {
        return getProvider().hash(new AlgPolicy("SM3"), val);
    }

    public static byte[] encryptSm4(byte[] plain, byte[] key) throws PkiException {
        // Because the IV is fixed, the same key and plaintext always give the same ciphertext.
        // otpEncrypt calls this with a 16-byte key taken from SHA-1.
        IVParam vector = new IVParam(defaultIv);
        AlgPolicy policy = new AlgPolicy("SM4/CBC/PKCS5Padding", vector);
        BjcaKey secretKey = new BjcaKey("SM4", key);
        byte[] cipher = getProvider().encrypt(policy, secretKey, plain);
        return cipher;
    }

    public static byte[] getEnvelopSymmKey(byte[] envelopData) throws PkiException {
        // Returns the envelope's symmetric key field as stored, without decrypting it.
        // decryptEnvelope, by contrast, uses the bytes it is given directly as the key.
        BjcaEnvelop bjcaEnvelop = new EnvelopUtil(getProvider()).parseEnvelopStructure(envelopData);
        return bjcaEnvelop.getEncryptedSymmKey();
    }
}
