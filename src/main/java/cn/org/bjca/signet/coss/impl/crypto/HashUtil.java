/*
 * Hashes data through the Gaia provider "BJCAJE", which is opened once and kept in a static field
 * that Sm4Crypto also uses for SM4 and SM2 work. SHA-1 output is 20 bytes and SM3 output is 32
 * bytes. Sm4Crypto relies on these lengths when it cuts a 16-byte key and when it tells the digest
 * kinds apart.
 */
package cn.org.bjca.signet.coss.impl.crypto;

import android.util.Base64;

import cn.org.bjca.gaia.assemb.base.GaiaProvider;
import cn.org.bjca.gaia.assemb.cert.BjcaCert;
import cn.org.bjca.gaia.assemb.exception.PkiException;
import cn.org.bjca.gaia.assemb.param.AlgPolicy;
import cn.org.bjca.gaia.assemb.param.SM3Param;
import cn.org.bjca.gaia.assemb.security.Gaia;

public class HashUtil {
    private static GaiaProvider provider;

    /**
     * Initialises and opens the provider only while the field is null; later calls return the same
     * instance.
     */
    public static GaiaProvider getProvider() throws PkiException {
        if(provider == null){
            Gaia gaia = Gaia.getInstance();
            gaia.initProvider("BJCAJE");
            provider = gaia.openProvider("BJCAJE");
        }
        return provider;
    }

    /**
     * Computes an SM3 hash parameterised with the public key taken from the Base64-encoded
     * certificate.
     */
    public static byte[] hashWithCertKey(String certData, byte[] data) throws PkiException {
        BjcaCert bjcaCert = new BjcaCert(Base64.decode(certData, Base64.NO_WRAP));
        SM3Param sm3Param = new SM3Param(bjcaCert.getPublicKeyData());
        AlgPolicy algPolicy = new AlgPolicy("SM3", sm3Param);
        return getProvider().hash(algPolicy, data);
    }

    public static byte[] sha1Hash(byte[] data) throws PkiException {
        AlgPolicy algPolicy = new AlgPolicy("SHA1");
        return getProvider().hash(algPolicy, data);
    }

    public static byte[] sm3Hash(byte[] data) throws PkiException {
        AlgPolicy algPolicy = new AlgPolicy("SM3");
        return getProvider().hash(algPolicy, data);
    }
}
