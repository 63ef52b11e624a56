// Stand-in for BJCA's Gaia crypto library ("BJCAJE" provider); the work is handed on to BouncyCastle
// (org.bouncycastle:bcprov-jdk18on) and the JDK.
package cn.org.bjca.gaia.assemb.util;

import cn.org.bjca.gaia.assemb.base.GaiaProvider;
import cn.org.bjca.gaia.assemb.cert.BjcaCert;
import cn.org.bjca.gaia.assemb.exception.PkiException;
import cn.org.bjca.gaia.assemb.param.AlgPolicy;
import cn.org.bjca.gaia.assemb.param.BjcaKey;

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
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.util.encoders.Base64;

import java.util.Arrays;

/**
 * PKCS#7 signed data (RFC 2315) with one signer and no authenticated attributes: the signature
 * covers the content itself (SHA256WithRSA or SM3WithSM2).
 */
public class Pkcs7Util {
    private GaiaProvider provider;

    public Pkcs7Util(GaiaProvider provider) {
        this.provider = provider;
    }

    /** Wraps a finished signature of content, with the signer's certificate; attached carries the content too. */
    public byte[] assembPkcs7Sign(AlgPolicy signPolicy, byte[] signature, String certBase64, byte[] content, boolean attached) throws PkiException {
        try {
            boolean rsa = signPolicy.getName().toUpperCase().contains("RSA");
            Certificate cert = new BjcaCert(Base64.decode(certBase64)).getCertificate();
            AlgorithmIdentifier digestAlg = new AlgorithmIdentifier(rsa ? NISTObjectIdentifiers.id_sha256 : GMObjectIdentifiers.sm3);
            AlgorithmIdentifier signAlg = new AlgorithmIdentifier(rsa ? PKCSObjectIdentifiers.rsaEncryption : GMObjectIdentifiers.sm2sign_with_sm3);
            ASN1Encodable signer = new DERSequence(new ASN1Encodable[]{new ASN1Integer(1), EnvelopUtil.issuerAndSerial(cert),
                    digestAlg, signAlg, new DEROctetString(signature)});
            ASN1Encodable contentInfo = attached
                    ? new DERSequence(new ASN1Encodable[]{PKCSObjectIdentifiers.data, new DERTaggedObject(true, 0, new DEROctetString(content))})
                    : new DERSequence(PKCSObjectIdentifiers.data);
            ASN1Encodable signed = new DERSequence(new ASN1Encodable[]{new ASN1Integer(1), new DERSet(digestAlg), contentInfo,
                    new DERTaggedObject(false, 0, new DERSet(cert)), new DERSet(signer)});
            return new DERSequence(new ASN1Encodable[]{PKCSObjectIdentifiers.signedData, new DERTaggedObject(true, 0, signed)}).getEncoded("DER");
        } catch (PkiException e) {
            throw e;
        } catch (Exception e) {
            throw new PkiException(e.getMessage(), e);
        }
    }

    /**
     * Checks a PKCS#7 with attached content: the content must hash to digest under the signer's
     * digest algorithm and the signature must verify with the enclosed certificate. Returns the
     * digest, or null when either check fails.
     */
    public byte[] verifyPkcs7SignDigest(byte[] pkcs7, byte[] digest) throws PkiException {
        try {
            ASN1Sequence signed = ASN1Sequence.getInstance(ASN1TaggedObject.getInstance(ASN1Sequence.getInstance(pkcs7).getObjectAt(1)).getExplicitBaseObject());
            ASN1Sequence contentInfo = ASN1Sequence.getInstance(signed.getObjectAt(2));
            if (contentInfo.size() < 2) {
                throw new PkiException("detached content is not supported");
            }
            byte[] content = ASN1OctetString.getInstance(ASN1TaggedObject.getInstance(contentInfo.getObjectAt(1)).getExplicitBaseObject()).getOctets();
            ASN1Set certs = ASN1Set.getInstance(ASN1TaggedObject.getInstance(signed.getObjectAt(3)), false);
            BjcaCert cert = new BjcaCert(Certificate.getInstance(certs.getObjectAt(0)).getEncoded("DER"));
            ASN1Set signers = ASN1Set.getInstance(signed.getObjectAt(signed.size() - 1));
            ASN1Sequence signer = ASN1Sequence.getInstance(signers.getObjectAt(0));
            ASN1ObjectIdentifier digestOid = AlgorithmIdentifier.getInstance(signer.getObjectAt(2)).getAlgorithm();
            byte[] signature = ASN1OctetString.getInstance(signer.getObjectAt(signer.size() - 1)).getOctets();
            boolean sm3 = GMObjectIdentifiers.sm3.equals(digestOid);
            String digestName = sm3 ? "SM3" : NISTObjectIdentifiers.id_sha256.equals(digestOid) ? "SHA256" : "SHA1";
            if (!Arrays.equals(provider.hash(new AlgPolicy(digestName), content), digest)) {
                return null;
            }
            boolean ok = sm3
                    ? provider.verifySignData(new AlgPolicy("SM3WithSM2"), content, signature, new BjcaKey("SM2_Public", cert.getPublicKeyData()))
                    : provider.verifySignData(new AlgPolicy(digestName + "WithRSA"), content, signature, new BjcaKey("RSA_Public", cert.getPublicKeyData()));
            return ok ? digest : null;
        } catch (PkiException e) {
            throw e;
        } catch (Exception e) {
            throw new PkiException("bad PKCS#7: " + e.getMessage(), e);
        }
    }
}
