/*
 * Creates a 32-byte random seed under SEED_RANDOM in secure preferences when it is absent.
 * Sm4Crypto.initKey reads the same entry, so an existing seed is never replaced.
 */
package cn.org.bjca.signet.coss.impl.crypto;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

public class SeedInitializer {

    public static void ensureSeed(Context context){
        String seedRandom = PrefsUtil.getSecureString(context, "SEED_RANDOM", "");
        if (TextUtils.isEmpty(seedRandom)) {
            byte[] randomBytes = Sm4Crypto.randomBytes(32);
            PrefsUtil.putSecureString(context, "SEED_RANDOM", Base64.encodeToString(randomBytes, Base64.NO_WRAP));
        }
    }
}
