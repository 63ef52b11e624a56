// Stand-in for BJCA's Gaia crypto library ("BJCAJE" provider); the work is handed on to BouncyCastle
// (org.bouncycastle:bcprov-jdk18on) and the JDK.
package cn.org.bjca.gaia.assemb.util;

import cn.org.bjca.gaia.assemb.exception.PkiException;
import cn.org.bjca.gaia.assemb.param.BjcaKey;

import org.bouncycastle.asn1.gm.GMObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

/** Turns BjcaKey public keys into JCA keys and back (SM2 keys go through BouncyCastle's JCA provider). */
public class KeyPairUtil {
    private static BouncyCastleProvider bcProvider;

    public static PublicKey convertPublicKey(BjcaKey key) throws PkiException {
        try {
            if (key.getKeyType().toUpperCase().startsWith("SM2")) {
                byte[] spki = new SubjectPublicKeyInfo(new AlgorithmIdentifier(X9ObjectIdentifiers.id_ecPublicKey,
                        GMObjectIdentifiers.sm2p256v1), key.getKey()).getEncoded("DER");
                return KeyFactory.getInstance("EC", provider()).generatePublic(new X509EncodedKeySpec(spki));
            }
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key.getKey()));
        } catch (Exception e) {
            throw new PkiException(e.getMessage(), e);
        }
    }

    public static BjcaKey convertPublicKey(PublicKey key) throws PkiException {
        try {
            SubjectPublicKeyInfo info = SubjectPublicKeyInfo.getInstance(key.getEncoded());
            if (X9ObjectIdentifiers.id_ecPublicKey.equals(info.getAlgorithm().getAlgorithm())) {
                return new BjcaKey("SM2_Public", info.getPublicKeyData().getBytes());
            }
            return new BjcaKey("RSA_Public", key.getEncoded());
        } catch (Exception e) {
            throw new PkiException(e.getMessage(), e);
        }
    }

    private static synchronized BouncyCastleProvider provider() {
        if (bcProvider == null) {
            bcProvider = new BouncyCastleProvider();
        }
        return bcProvider;
    }
}
