/*
 * Seals and unseals Base64 values in CertStore fields with an SM4 key taken from the first half,
 * 16 of 32 bytes, of the SM3 hash of a caller-given seed; both methods must get the same seed.
 */
package cn.org.bjca.amiibo.util;

import android.content.Context;

import cn.org.bjca.amiibo.db.CertStore;
import cn.org.bjca.gaia.assemb.exception.PkiException;

public class SealedSeedStore {

    /**
     * Returns the plaintext re-encoded as Base64, or null when decryption or any other step fails.
     */
    public static String loadSealedValue(Context mContext, String signSerialNumber, String field, String seed) {
        String value = CertStore.getInstance(mContext).getCertField(signSerialNumber, field);
        byte[] encryptedSeedKey = Base64Util.decode(value);

        try {
            byte[] deviceIdHashBytes = CryptoHelper.sm3(seed.getBytes());

            byte[] seedKey = new byte[deviceIdHashBytes.length / 2];

            System.arraycopy(deviceIdHashBytes, 0, seedKey, 0, seedKey.length);

            byte[] seedDecryptPlain = CryptoHelper.decryptSm4(encryptedSeedKey, seedKey);

            String mid = Base64Util.encode(seedDecryptPlain);
            return mid;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * value is decoded from Base64 before encryption and the ciphertext is stored Base64-encoded,
     * so loadSealedValue with the same seed returns the original string.
     */
    public static void storeSealedValue(Context mContext, String seed, String signSerialNumber, String value, String field) throws CryptoException, PkiException {
        byte[] deviceIdHashBytes = CryptoHelper.sm3(seed.getBytes());

        byte[] seedKey = new byte[deviceIdHashBytes.length / 2];

        System.arraycopy(deviceIdHashBytes, 0, seedKey, 0, seedKey.length);

        byte[] encryptedSeedKey =  CryptoHelper.encryptSm4(Base64Util.decode(value), seedKey);

        CertStore.getInstance(mContext).updateCertField(signSerialNumber,field,Base64Util.encode(encryptedSeedKey));
    }
}
