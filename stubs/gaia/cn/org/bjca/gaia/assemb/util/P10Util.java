// Stand-in for BJCA's Gaia crypto library ("BJCAJE" provider); the work is handed on to BouncyCastle
// (org.bouncycastle:bcprov-jdk18on) and the JDK.
package cn.org.bjca.gaia.assemb.util;

import cn.org.bjca.gaia.assemb.base.GaiaProvider;
import cn.org.bjca.gaia.assemb.exception.PkiException;
import cn.org.bjca.gaia.assemb.param.AlgPolicy;
import cn.org.bjca.gaia.assemb.param.BjcaKey;

import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.gm.GMObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.CertificationRequest;
import org.bouncycastle.asn1.pkcs.CertificationRequestInfo;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;
import org.bouncycastle.util.encoders.Base64;

/** PKCS#10 requests, signed SHA256WithRSA or SM3WithSM2 by the key pair's private key. */
public class P10Util {
    private GaiaProvider provider;

    public P10Util(GaiaProvider provider) {
        this.provider = provider;
    }

    /**
     * @param dn subject, e.g. "C=CN,CN=abc"
     * @param algorithm "RSA"/"SM2" or a signature algorithm naming one of them
     * @param attributes unused (no request attributes), may be null
     * @return the DER request in Base64
     */
    public String generatorP10(String dn, String algorithm, String attributes, BjcaKey privateKey, BjcaKey publicKey) throws PkiException {
        try {
            boolean rsa = algorithm.toUpperCase().contains("RSA");
            SubjectPublicKeyInfo spki = rsa ? SubjectPublicKeyInfo.getInstance(publicKey.getKey())
                    : new SubjectPublicKeyInfo(new AlgorithmIdentifier(X9ObjectIdentifiers.id_ecPublicKey, GMObjectIdentifiers.sm2p256v1), publicKey.getKey());
            CertificationRequestInfo info = new CertificationRequestInfo(new X500Name(dn), spki, new DERSet());
            byte[] signature = provider.signData(new AlgPolicy(rsa ? "SHA256WithRSA" : "SM3WithSM2"), info.getEncoded("DER"), privateKey);
            AlgorithmIdentifier signAlg = new AlgorithmIdentifier(rsa ? PKCSObjectIdentifiers.sha256WithRSAEncryption : GMObjectIdentifiers.sm2sign_with_sm3);
            return Base64.toBase64String(new CertificationRequest(info, signAlg, new DERBitString(signature)).getEncoded("DER"));
        } catch (PkiException e) {
            throw e;
        } catch (Exception e) {
            throw new PkiException(e.getMessage(), e);
        }
    }
}
