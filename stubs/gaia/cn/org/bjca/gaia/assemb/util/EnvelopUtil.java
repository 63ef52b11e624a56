// Stand-in for BJCA's Gaia crypto library ("BJCAJE" provider); the work is handed on to BouncyCastle
// (org.bouncycastle:bcprov-jdk18on) and the JDK.
package cn.org.bjca.gaia.assemb.util;

import cn.org.bjca.gaia.assemb.base.GaiaProvider;
import cn.org.bjca.gaia.assemb.cert.BjcaCert;
import cn.org.bjca.gaia.assemb.exception.PkiException;
import cn.org.bjca.gaia.assemb.param.AlgPolicy;
import cn.org.bjca.gaia.assemb.param.BjcaKey;
import cn.org.bjca.gaia.assemb.param.IVParam;
import cn.org.bjca.gaia.assemb.structure.BjcaEnvelop;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.gm.GMObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.util.encoders.Base64;

import java.security.SecureRandom;
import java.util.Arrays;

/**
 * PKCS#7 enveloped data (RFC 2315) for one recipient certificate: the content is encrypted under
 * a fresh SM4 (SM2 certificates) or DESede (RSA certificates) key, and that key under the
 * certificate's public key.
 */
public class EnvelopUtil {
    private GaiaProvider provider;

    public EnvelopUtil(GaiaProvider provider) {
        this.provider = provider;
    }

    public byte[] encodeEnvelop(AlgPolicy asymmetricPolicy, AlgPolicy symmetricPolicy, String certBase64, byte[] data) throws PkiException {
        try {
            BjcaCert cert = new BjcaCert(Base64.decode(certBase64));
            boolean sm4 = symmetricPolicy.getName().toUpperCase().startsWith("SM4");
            byte[] symmKey = new byte[sm4 ? 16 : 24];
            new SecureRandom().nextBytes(symmKey);
            byte[] iv = symmetricPolicy.getIv() != null ? symmetricPolicy.getIv() : new IVParam(16).getIv();
            if (!sm4) {
                iv = Arrays.copyOf(iv, 8);
            }
            byte[] content = provider.encrypt(new AlgPolicy(symmetricPolicy.getName(), new IVParam(iv)),
                    new BjcaKey(sm4 ? "SM4" : "DESede", symmKey), data);
            boolean sm2 = asymmetricPolicy.getName().toUpperCase().startsWith("SM2");
            byte[] encryptedKey = provider.encrypt(asymmetricPolicy,
                    new BjcaKey(sm2 ? "SM2_Public" : "RSA_Public", cert.getPublicKeyData()), symmKey);

            ASN1Encodable recipient = new DERSequence(new ASN1Encodable[]{new ASN1Integer(0), issuerAndSerial(cert.getCertificate()),
                    new AlgorithmIdentifier(sm2 ? GMObjectIdentifiers.sm2encrypt : PKCSObjectIdentifiers.rsaEncryption),
                    new DEROctetString(encryptedKey)});
            AlgorithmIdentifier contentAlg = new AlgorithmIdentifier(sm4 ? GMObjectIdentifiers.sms4_cbc : PKCSObjectIdentifiers.des_EDE3_CBC,
                    new DEROctetString(iv));
            ASN1Encodable encryptedContent = new DERSequence(new ASN1Encodable[]{PKCSObjectIdentifiers.data, contentAlg,
                    new DERTaggedObject(false, 0, new DEROctetString(content))});
            ASN1Encodable enveloped = new DERSequence(new ASN1Encodable[]{new ASN1Integer(0), new DERSet(recipient), encryptedContent});
            return new DERSequence(new ASN1Encodable[]{PKCSObjectIdentifiers.envelopedData,
                    new DERTaggedObject(true, 0, enveloped)}).getEncoded("DER");
        } catch (PkiException e) {
            throw e;
        } catch (Exception e) {
            throw new PkiException(e.getMessage(), e);
        }
    }

    public BjcaEnvelop parseEnvelopStructure(byte[] envelop) throws PkiException {
        try {
            ASN1Sequence contentInfo = ASN1Sequence.getInstance(envelop);
            ASN1Sequence enveloped = ASN1Sequence.getInstance(ASN1TaggedObject.getInstance(contentInfo.getObjectAt(1)).getExplicitBaseObject());
            ASN1Sequence recipient = ASN1Sequence.getInstance(ASN1Set.getInstance(enveloped.getObjectAt(1)).getObjectAt(0));
            ASN1Sequence content = ASN1Sequence.getInstance(enveloped.getObjectAt(2));
            AlgorithmIdentifier contentAlg = AlgorithmIdentifier.getInstance(content.getObjectAt(1));
            ASN1ObjectIdentifier alg = contentAlg.getAlgorithm();
            String algName;
            if (GMObjectIdentifiers.sms4_cbc.equals(alg)) {
                algName = "SM4/CBC/PKCS5Padding";
            } else if (GMObjectIdentifiers.sms4_ecb.equals(alg)) {
                algName = "SM4/ECB/PKCS5Padding";
            } else if (PKCSObjectIdentifiers.des_EDE3_CBC.equals(alg)) {
                algName = "DESede/CBC/PKCS5Padding";
            } else {
                throw new PkiException("unsupported content algorithm: " + alg.getId());
            }
            byte[] iv = contentAlg.getParameters() == null ? null : ASN1OctetString.getInstance(contentAlg.getParameters()).getOctets();
            byte[] cipher = ASN1OctetString.getInstance(ASN1TaggedObject.getInstance(content.getObjectAt(2)), false).getOctets();
            byte[] encryptedKey = ASN1OctetString.getInstance(recipient.getObjectAt(3)).getOctets();
            return new BjcaEnvelop(algName, iv, cipher, encryptedKey);
        } catch (PkiException e) {
            throw e;
        } catch (Exception e) {
            throw new PkiException("bad envelope: " + e.getMessage(), e);
        }
    }

    /** Opens the envelope with the recipient's private key ("RSA_Private" or "SM2_Private"). */
    public byte[] decodeEnvelop(BjcaKey privateKey, byte[] envelop) throws PkiException {
        BjcaEnvelop parsed = parseEnvelopStructure(envelop);
        boolean rsa = privateKey.getKeyType().toUpperCase().startsWith("RSA");
        byte[] symmKey = provider.decrypt(new AlgPolicy(rsa ? "RSA/ECB/PKCS1PADDING" : "SM2"), privateKey, parsed.getEncryptedSymmKey());
        String algName = parsed.getEncryptedContentAlg();
        return provider.decrypt(new AlgPolicy(algName, new IVParam(parsed.getEncryptedContentIv())),
                new BjcaKey(algName.startsWith("SM4") ? "SM4" : "DESede", symmKey), parsed.getEncryptedContent());
    }

    static ASN1Encodable issuerAndSerial(Certificate cert) {
        return new DERSequence(new ASN1Encodable[]{cert.getIssuer(), cert.getSerialNumber()});
    }
}
