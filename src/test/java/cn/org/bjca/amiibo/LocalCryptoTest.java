/*
 * Exercises the SDK's SM3 and SM4 calls with no SDK screen and no waiting: one helper dispatches
 * to apiSM3 or apiSM4 and returns what the callback stored. The SM4 test encrypts, computes the
 * same ciphertext again with BouncyCastle, then decrypts the SDK's own output back to the text.
 */
package cn.org.bjca.amiibo;

import android.app.Application;

import cn.org.bjca.amiibo.api2.AmiiboApiImpl;
import cn.org.bjca.amiibo.callback.OriDataCallBack;
import cn.org.bjca.amiibo.enums.SecuritySymMode;
import cn.org.bjca.amiibo.parmas.OriDataInfo;
import cn.org.bjca.amiibo.results.OriDataResult;
import cn.org.bjca.amiibo.util.Base64Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** SM3 and SM4 through the SDK's own API: local, no server. */
@RunWith(RobolectricTestRunner.class)
public class LocalCryptoTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The result is read straight after the call, so this relies on the SDK calling back before
     * apiSM3 or apiSM4 returns, and gives null otherwise. The anonymous callback writes to a
     * one-element array because captured locals must be effectively final.
     */
    private OriDataResult call(boolean sm3, OriDataInfo info) {
        final OriDataResult[] out = new OriDataResult[1];
        OriDataCallBack cb = new OriDataCallBack() {
            @Override
            public void onOriDataResult(OriDataResult result) {
                out[0] = result;
            }
        };
        if (sm3) {
            AmiiboApiImpl.getInstance().apiSM3(app, info, cb);
        } else {
            AmiiboApiImpl.getInstance().apiSM4(app, info, cb);
        }
        return out[0];
    }

    @Test
    public void sm3OfAbcIsTheStandardVector() {
        OriDataInfo info = new OriDataInfo();
        info.setData("abc");
        OriDataResult result = call(true, info);
        assertEquals("0x00000000", result.getErrCode());
        StringBuilder hex = new StringBuilder();
        // Each byte becomes two lowercase hex digits; %02x formats a negative byte as its unsigned
        // value, so -1 gives ff.
        for (byte b : Base64Util.decode(result.getData())) {
            hex.append(String.format("%02x", b));
        }
        assertEquals("66c7f0f462eeedd9d1f2d46bdc10e4e24167c4875cf2f7a2297da02b8f4ba8e0", hex.toString());
    }

    @Test
    public void sm4EncryptThenDecryptGivesTheText() {
        OriDataInfo info = new OriDataInfo();
        info.setData("处方 R-1024: 阿莫西林 0.5g");
        // Key and IV are each 16 ASCII characters, so getBytes yields the 16 bytes that SM4's key
        // and block size need.
        info.setKey("0123456789abcdef");
        info.setIv("fedcba9876543210");
        info.setMode(SecuritySymMode.SM4ENCRYPT);
        OriDataResult encrypted = call(false, info);
        assertEquals("0x00000000", encrypted.getErrCode());
        // The ciphertext must differ from the plain text in the same encoding, so data returned
        // unencrypted fails here.
        assertNotEquals(Base64Util.encode(info.getData().getBytes()), encrypted.getData());
        // the key and the IV are used as given (not swapped): SM4/CBC/PKCS7 computed apart
        org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher sm4 = new org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher(
                org.bouncycastle.crypto.modes.CBCBlockCipher.newInstance(new org.bouncycastle.crypto.engines.SM4Engine()));
        sm4.init(true, new org.bouncycastle.crypto.params.ParametersWithIV(
                new org.bouncycastle.crypto.params.KeyParameter("0123456789abcdef".getBytes()), "fedcba9876543210".getBytes()));
        byte[] plain = info.getData().getBytes();
        // getOutputSize is an upper bound and n counts the bytes actually written, so the array is
        // cut to n before comparing; with PKCS7, 40 input bytes pad to 48 and 48 pad to 64.
        byte[] expected = new byte[sm4.getOutputSize(plain.length)];
        int n = sm4.processBytes(plain, 0, plain.length, expected, 0);
        try {
            n += sm4.doFinal(expected, n);
        } catch (org.bouncycastle.crypto.InvalidCipherTextException e) {
            throw new AssertionError(e);
        }
        assertEquals(Base64Util.encode(java.util.Arrays.copyOf(expected, n)), encrypted.getData());

        // The SDK's own ciphertext is fed back with the same key and IV; only the mode changes.
        info.setData(encrypted.getData());
        info.setMode(SecuritySymMode.SM4DECRYPT);
        OriDataResult decrypted = call(false, info);
        assertEquals("0x00000000", decrypted.getErrCode());
        assertEquals("处方 R-1024: 阿莫西林 0.5g", new String(Base64Util.decode(decrypted.getData())));
    }
}
