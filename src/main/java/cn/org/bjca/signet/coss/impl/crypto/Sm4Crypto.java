/*
 * Holds the device-bound SM4 key used by encrypt2 and decrypt2, plus byte helpers for the signing
 * and keystore code. The key is derived lazily on first use from the device id and a random seed
 * in secure preferences, then cached in a static field and paired with one fixed IV. Anything
 * encrypted on a device therefore decrypts there as long as the seed and the stored device id stay
 * the same. Other methods hand SM2 work to CollaborateUtil over the shared HashUtil provider,
 * combine digests by protocol version, and manage the Keystore AES key that FingerprintAuth
 * decrypts with.
 */
package cn.org.bjca.signet.coss.impl.crypto;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.text.TextUtils;
import android.util.Base64;

import cn.org.bjca.gaia.assemb.exception.PkiException;
import cn.org.bjca.gaia.assemb.param.AlgPolicy;
import cn.org.bjca.gaia.assemb.param.BjcaKey;
import cn.org.bjca.gaia.assemb.param.IVParam;
import cn.org.bjca.gaia.assemb.util.CollaborateUtil;
import cn.org.bjca.signet.coss.impl.exception.AlgVersionException;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class Sm4Crypto {
    /**
     * Shared by encrypt2 and decrypt2; changing it makes earlier ciphertext undecryptable.
     */
    private static byte[] iv = new byte[]{
            0x0f, 0x0e, 0x0d, 0x0c, 0x0b, 0x0a, 0x09, 0x08,
            0x07, 0x06, 0x05, 0x04, 0x03, 0x02, 0x01, 0x00
    };

    /**
     * Holds the 16-byte SM4 key, which stays null until initKey runs; it then lasts for the
     * process lifetime and is never recomputed.
     */
    private static byte[] key;

    /**
     * Initialises the key before the empty check, so even an empty string can throw if key
     * derivation fails; empty input then returns "". Plaintext bytes use the platform default
     * charset, and the result is Base64 without line breaks.
     */
    public static String encrypt2(Context context, String inputContent) throws PkiException {
        if (key == null) {
            initKey(context);
        }
        if (TextUtils.isEmpty(inputContent))
            return "";
        BjcaKey secretKey = new BjcaKey("SM4", key);

        IVParam param = new IVParam(16);
        param.setIv(iv);
        AlgPolicy algPolicy = new AlgPolicy("SM4/CBC/PKCS5Padding", param);
        byte[] encrypted = HashUtil.getProvider().encrypt(algPolicy, secretKey, inputContent.getBytes());
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /**
     * Decodes the Base64 text and XORs it with the literal's bytes through xorRepeat; any failure
     * is printed and null is returned.
     */
    public static String decryptWithPassword(String data) {
        String s = null;
        try {
            byte[] bytes = xorRepeat(Base64.decode(data, Base64.NO_WRAP), "XOR_KEY_PLACEHOLDER".getBytes());
            s = new String(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * SHA-1 over deviceId + "#" + seed gives 20 bytes, and the first 16 become the key. The seed
     * is created here if SeedInitializer has not run yet, so the derived key stays stable once
     * both values are stored.
     */
    private static void initKey(Context context) throws PkiException {
        String seedRandom = PrefsUtil.getSecureString(context, "SEED_RANDOM", "");
        if (TextUtils.isEmpty(seedRandom)) {
            byte[] bytes = randomBytes(32);
            seedRandom = Base64.encodeToString(bytes, Base64.NO_WRAP);
            PrefsUtil.putSecureString(context, "SEED_RANDOM", seedRandom);
        }

        byte[] sha1Result = HashUtil.sha1Hash(
                (DeviceInfo2.getDeviceId(context)
                        + "#" + seedRandom
                ).getBytes());
        key = new byte[16];
        System.arraycopy(sha1Result, 0, key, 0, key.length);
    }

    /**
     * Uses a fresh SecureRandom per call; num is the exact output length.
     */
    public static byte[] randomBytes(int num) {
        SecureRandom random = new SecureRandom();
        byte[] bytes = new byte[num];
        random.nextBytes(bytes);
        return bytes;
    }

    /**
     * Delegates to CollaborateUtil bound to the shared HashUtil provider; serverSemSign3 below
     * works the same way.
     */
    public static byte[] toSm2PublicKeyPoint(byte[] xy) throws PkiException {
        CollaborateUtil collaborateUtil = new CollaborateUtil(HashUtil.getProvider());
        byte[] bytes = collaborateUtil.generateSM2PublicKeyPoint(xy);
        return bytes;
    }

    // The key index advances before each use, so the first key byte is applied last.
    public static byte[] xorRepeat(byte[] a, byte[] b) {
        int len = a.length;
        byte[] rc = new byte[len];

        int ib = 0;
        for (int ia = 0; ia < len; ia += 1) {
            // With a 4-byte key, a[0] uses b[1], a[1] b[2], a[2] b[3], and a[3] wraps to b[0]; the
            // output is always as long as a.
            ib += 1;
            if (ib == b.length)
                ib = 0;
            rc[ia] = (byte) (a[ia] ^ b[ib]);
        }

        return rc;
    }


    public static byte[][] serverSemSign3(byte[] hashed1, byte[] hashed2, byte[] hashed3) throws PkiException {
        CollaborateUtil collaborateUtil = new CollaborateUtil(HashUtil.getProvider());
        byte[][] bytes = collaborateUtil.serverSemSign(hashed1, hashed2, hashed3);

        return bytes;
    }

    /**
     * Version "1" hashes signAlgoCert, encryptedRandomBytes and digest2, concatenated in that
     * order, with SHA-1. Version "2" hashes signAlgoCert and digest2 separately, then XORs both
     * digests with encryptedRandomBytes. Any other version, null included, throws
     * AlgVersionException.
     */
    public static byte[] digestByVersion(byte[] signAlgoCert, byte[] encryptedRandomBytes, byte[] digest2, String version) throws PkiException, AlgVersionException {
        byte[] doSignature = null;

        if ("1".equals(version)) {
            byte[] strToSign = new byte[signAlgoCert.length + encryptedRandomBytes.length + digest2.length];
            System.arraycopy(signAlgoCert, 0, strToSign, 0, signAlgoCert.length);
            System.arraycopy(encryptedRandomBytes, 0, strToSign, signAlgoCert.length, encryptedRandomBytes.length);
            System.arraycopy(digest2, 0, strToSign, signAlgoCert.length + encryptedRandomBytes.length, digest2.length);
            doSignature = HashUtil.sha1Hash(strToSign);
        } else if ("2".equals(version)) {
            byte[] digest1;
            byte[] digest3;
            // A 20-byte encryptedRandomBytes, the SHA-1 digest length, selects SHA-1; any other
            // length selects SM3.
            if (encryptedRandomBytes.length == 20) {
                digest1 = HashUtil.sha1Hash(signAlgoCert);
                digest3 = HashUtil.sha1Hash(digest2);
                // xorBytes writes into its longer argument: with equal lengths the fresh digest1
                // array holds the result, but a longer encryptedRandomBytes would be modified in
                // place and returned.
                doSignature = xorBytes(xorBytes(digest1, digest3), encryptedRandomBytes);
            } else {
                digest1 = HashUtil.sm3Hash(signAlgoCert);
                digest3 = HashUtil.sm3Hash(digest2);
                doSignature = xorBytes(xorBytes(digest1, digest3), encryptedRandomBytes);
            }

        } else {
            throw new AlgVersionException("算法版本不合法:" + version);
        }
        return doSignature;
    }

    /**
     * Mirrors encrypt2 with the same lazy key, fixed IV and mode. Empty input returns "" only
     * after key initialisation, and the decrypted bytes become a String in the default charset.
     */
    public static String decrypt2(Context context, String encrypted) throws PkiException {

        if (key == null) {
            initKey(context);
        }
        if (TextUtils.isEmpty(encrypted))
            return "";
        BjcaKey secretKey = new BjcaKey("SM4", key);

        IVParam param = new IVParam(16);
        param.setIv(iv);
        AlgPolicy algPolicy = new AlgPolicy("SM4/CBC/PKCS5Padding", param);
        byte[] result = HashUtil.getProvider().decrypt(algPolicy, secretKey, Base64.decode(encrypted, Base64.NO_WRAP));
        return new String(result);
    }

    /**
     * Returns the Keystore AES key "mytestkey" plus alias, generating it only when absent. The key
     * is limited to CBC with PKCS7 padding and needs no user authentication, which matches the
     * cipher FingerprintAuth builds with it.
     */
    public static SecretKey getOrCreateAesKey(String alias) throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException {
        String keyName = "mytestkey" + alias;
        KeyStore mKeyStore = KeyStore.getInstance("AndroidKeyStore");
        mKeyStore.load(null);

        SecretKey key = (SecretKey) mKeyStore.getKey(keyName, null);
        if (key == null) {

            final KeyGenerator keyGen = KeyGenerator.getInstance("AES", "AndroidKeyStore");
            KeyGenParameterSpec spec;

            // purposes: encrypt | decrypt
            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(keyName, 3);

            builder.setUserAuthenticationRequired(false);
            builder.setBlockModes("CBC");
            builder.setEncryptionPaddings("PKCS7Padding");
            spec = builder.build();
            keyGen.init(spec);
            key = keyGen.generateKey();
        }
        return key;
    }

    // The result is written into the longer of the two inputs.
    public static byte[] xorBytes(byte[] a, byte[] b) {
        // A null or empty input returns the other argument as it is, with no copy. For example, a
        // of 3 bytes and b of 2 gives a back with a[0]^=b[0], a[1]^=b[1] and a[2] unchanged.
        if (a == null || a.length <= 0)
            return b;
        if (b == null || b.length <= 0)
            return a;
        byte[] r = (a.length >= b.length ? a : b);
        int i = 0, len = Math.min(a.length, b.length);
        while (i < len) {
            r[i] = ((byte) (a[i] ^ b[i]));
            i++;
        }
        return r;
    }

    /**
     * Removes the alias that getOrCreateAesKey and FingerprintAuth use, after which that user's
     * stored fingerprint ciphertext can no longer be decrypted.
     */
    public static void deleteAesKey(String alias) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        String keyName = "mytestkey" + alias;
        KeyStore mKeyStore = KeyStore.getInstance("AndroidKeyStore");
        mKeyStore.load(null);
        mKeyStore.deleteEntry(keyName);
    }

}
