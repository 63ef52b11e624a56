/*
 * Derives per-device, per-certificate secrets from a device identifier, a stored random and a PIN.
 * It uses them for the client's share of RSA and SM2 signatures that are combined with a server
 * part, for building certificate requests, and for SM4 sealing of strings. putPinParam stores a
 * fresh random per certificate and key type in AppDao and puts a PIN-derived value into a
 * parameter map. buildCertResult and signDataList later rebuild the same secret through
 * derivePinCipher from that stored random, so they work only after putPinParam has run for the
 * same certificate serial, suffix and PIN. The seed key used by encryptSeed and decryptWithSeed is
 * computed once and kept in a static field.
 */
package cn.org.bjca.amiibo.util;

import android.content.Context;

import cn.org.bjca.amiibo.api2.AmiiboConstants.CertParams;
import cn.org.bjca.amiibo.bean.CertParamRsa;
import cn.org.bjca.amiibo.bean.CertParamSm2;
import cn.org.bjca.amiibo.bean.CertPolicy;
import cn.org.bjca.amiibo.bean.RsaP10ParamBean;
import cn.org.bjca.amiibo.bean.SignDataInfos;
import cn.org.bjca.amiibo.bean.Sm2P10ParamBean;
import cn.org.bjca.amiibo.db.AppDao;
import cn.org.bjca.amiibo.enums.SecuritySymMode;
import cn.org.bjca.gaia.assemb.exception.PkiException;
import cn.org.bjca.gaia.assemb.param.AlgPolicy;
import cn.org.bjca.gaia.assemb.param.BjcaKey;
import cn.org.bjca.gaia.assemb.param.IVParam;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;
import java.util.Map;

public class CertCryptoHelper implements CertParams {
    /**
     * SM4 key for encryptSeed and decryptWithSeed, filled by initSeedKey on first use and then
     * reused for the life of the process, even if the configuration values it came from change
     * later.
     */
    private static byte[] seedKey = null;
    private static byte[] DESCENDING_BYTES = {15, 14, 13, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1, 0};
    /**
     * Number of random bytes generated for each per-certificate random in encryptPinWithRandom.
     */
    public static final int KEY_LENGTH = 32;
    /**
     * Joins the unique device key and the configured seed before hashing in initSeedKey.
     */
    public  static final String SEPARATOR = "#";
    // 块大小
    private static final int BLOCK_LENGTH = 16;
    /**
     * Cipher settings used only by symmetricCrypt; SM4 takes a 16-byte key and, in CBC mode, a
     * 16-byte IV.
     */
    private static final String SYM_TRANSFORMATION = "SM4/CBC/PKCS5Padding";
    private static final String SYM_ALGORITHM = "SM4";

    /**
     * Returns Base64, not hex, of randomLength bytes from SecureRandom; for example 16 bytes give
     * a 24-character string and 32 bytes give 44 characters.
     */
    public static String generateRandomHex(int randomLength) {
        SecureRandom random = new SecureRandom();
        byte[] result = new byte[randomLength];
        random.nextBytes(result);
        return Base64Util.encode(result);
    }

    public static String decryptWithSeed(Context mContext, String base64encryptedCiphertext) throws CryptoException {
        try {
            // The seed key is derived on first use, so no separate setup call is needed before
            // decrypting.
            if (seedKey == null) {
                initSeedKey(mContext);
            }
            // Empty input maps to an empty string before any decoding or key use.
            if (Base64Util.isEmpty(base64encryptedCiphertext)) return "";
            byte[] cipher = Base64Util.decode(base64encryptedCiphertext);
            // Reverses encryptSeed with SM4 under the 16-byte seed key; the plaintext bytes become
            // text with the platform default charset, the same one encryptSeed encodes with.
            byte[] seedDecryptPlain = CryptoHelper.decryptSm4(cipher, seedKey);
            return new String(seedDecryptPlain);
        } catch (Exception e) {
            throw new CryptoException(e.getMessage());
        }

    }

    /**
     * Creates and stores a new random for this certificate and suffix, then turns device key,
     * random and PIN into the enrollment value. derivePinCipher later reads that stored random, so
     * calling this again for the same certSn and suffix replaces it, and any secret derived from
     * the old random no longer matches.
     */
    private static String encryptPinWithRandom(Context mContext, String CertSn, String suffix,String key, String pin)
            throws CryptoException, PkiException {

        String deviceId= DeviceInfo2.getDeviceId(mContext);

        // Only whether KEY_SEED_RANDOM is set matters: when empty the device id alone is used,
        // otherwise the device id plus a fixed suffix, and the configured value itself never
        // enters the key. initSeedKey and derivePinCipher repeat this rule and must stay in step
        // with it.
        String mDefaultUniqueKey = ConfigReader.getValue(mContext, "KEY_SEED_RANDOM");
        if (Base64Util.isEmpty(mDefaultUniqueKey)) {
            mDefaultUniqueKey = deviceId;
        } else
            mDefaultUniqueKey = deviceId + "SIGNET_SDK2.1";

        //指定随机数
        String pbocRandom = generateRandomHex(KEY_LENGTH);

        byte[] randKey = mDefaultUniqueKey.getBytes();

        byte[] random = Base64Util.decode(pbocRandom);
        byte[] zeroPin = pin.getBytes();

        AppDao appDao = AppDao.getInstance(mContext);
        // Persisted before deriving, keyed by certificate serial and suffix, so derivePinCipher
        // can rebuild the same hash later.
        appDao.updateField(CertSn, suffix,
                Base64Util.encode(random));
        // For an SM2 suffix hashConcat already maps the SHA-1 result through
        // generateSm2PublicKeyPoint; the SM2 branch below applies that mapping once more before
        // the OTP step.
        byte[] setpinStr = hashConcat(suffix,randKey, random, zeroPin);

        String setpinEn = "";
        byte[] setpinByte=null;
        // Only suffixes containing RSA or SM2 set setpinByte, and the callers in this class pass
        // only such suffixes. The key argument is the public key string given to putPinParam,
        // handed to otpEncrypt as the bytes of that string.
        if (suffix.contains("RSA")) {
            setpinByte = digestWithAlg(key, setpinStr);
        }
        if (suffix.contains("SM2")) {
            setpinStr = CryptoHelper.generateSm2PublicKeyPoint(setpinStr);

            setpinByte = digestWithAlg(key, setpinStr);
        }
        setpinEn = Base64Util.encode(setpinByte);
        return setpinEn;
    }

    //双因子算法加随机数算法
    private static String encryptCertRequest(Context mContext, String certSn, String suffix, String pin, String signAlgTemp, String cipherType,
                                             String tbs, String serverSemSignEncode, String certPubKeyEncode) throws CryptoException, PkiException {
        // HASH means tbs already holds a digest; any other cipherType, such as the TEXT used by
        // buildCertResult, hashes the decoded tbs with SHA-1. Only the RSA branch uses this value.
        byte[] hash;
        if (cipherType.equalsIgnoreCase("HASH")) {
            hash = Base64Util.decode(tbs);
        } else {
            hash = CryptoHelper.hashWithAlgorithm("SHA1", Base64Util.decode(tbs));
        }
        byte[] aggregateSign;
        // RSA: the public key is a Base64 X.509 SubjectPublicKeyInfo; the client signs the digest
        // with the PIN-derived secret, and the result is merged with the server's partial
        // signature into one signature.
        if (signAlgTemp.contains("RSA")) {
            try {
                byte[] certPubKey = Base64Util.decode(certPubKeyEncode);
                X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(certPubKey);
                KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                PublicKey rsaPubKey = keyFactory.generatePublic(x509EncodedKeySpec);

                byte[] sign = CryptoHelper.semSignWithKey(signAlgTemp, derivePinCipher(mContext, certSn, pin, suffix), rsaPubKey, hash);

                aggregateSign = CryptoHelper.combineRsaSign(sign, Base64Util.decode(serverSemSignEncode), rsaPubKey);
            } catch (Exception ex) {
                throw new CryptoException(ex.getMessage());
            }
        } else {
            // SM2: the server part is three fields separated by ';', and fewer than three throw
            // ArrayIndexOutOfBoundsException outside any try here. The fields reach clientSemSign2
            // as the bytes of their text, not Base64-decoded.
            String[] serverSignSplit = serverSemSignEncode.split(";");
            String aHex = serverSignSplit[0];
            String bHex = serverSignSplit[1];
            String dHexZero = serverSignSplit[2];
            byte[] d = derivePinCipher(mContext, certSn, pin,suffix);// 计算d
            aggregateSign = CryptoHelper.clientSemSign2(aHex.getBytes(), bHex.getBytes(), dHexZero.getBytes(), d, Base64Util.decode(certPubKeyEncode));// 计算(r,s)
        }
        return Base64Util.encode(aggregateSign);
    }

    /**
     * Builds the certificate request from the Base64 request body and the combined signature,
     * using RSA when the algorithm name contains RSA and SM2 otherwise. Any failure is reported
     * with one fixed message, and the cause is not kept.
     */
    private static String clientCipher(String signAlgTemp, String tbs, String semSign) throws CryptoException {
        String pckCert = "";
        try {
            if (signAlgTemp.contains("RSA")) {
                byte[] pkcs10 = CryptoHelper.buildCsr(Base64Util.decode(tbs), Base64Util.decode(semSign), "RSA");

                pckCert = Base64Util.encode(pkcs10);
            } else {
                byte[] rs4ImportCert = Base64Util.decode(semSign);
                byte[] tbsCsr = Base64Util.decode(tbs);
                byte[] pkcs10 = CryptoHelper.buildCsr(tbsCsr, rs4ImportCert, "SM2");
                pckCert = Base64Util.encode(pkcs10);
            }
        }catch (Exception ex)
        {
            throw new CryptoException("Client Cipher Error");
        }
        return pckCert;
    }

    /**
     * Signs every entry of the list in place with the client's key share and returns the same
     * list; for SM2 the stored value is the client's three-part contribution. signAlgTemp must
     * name RSA or SM2, one of SHA1, SHA256 or SM3, and contain WITH, in any letter case.
     */
    public static List<SignDataInfos> signDataList(Context mContext, List<SignDataInfos> signDataInfosList, String signAlgTemp, String cipherType,
                                                   String dataType, String certSn, String pin) throws CryptoException {

        if (!signAlgTemp.toUpperCase().trim().contains("RSA") && !signAlgTemp.toUpperCase().trim().contains("SM2"))
            throw new CryptoException("参数异常 :" + signAlgTemp);
        if (!signAlgTemp.toUpperCase().trim().contains("SHA1") && !signAlgTemp.toUpperCase().trim().contains("SHA256") && !signAlgTemp.toUpperCase().trim().contains("SM3"))
            throw new CryptoException("参数异常 :" + signAlgTemp);
        if (!signAlgTemp.toUpperCase().trim().contains("WITH"))
            throw new CryptoException("参数异常 :" + signAlgTemp);
        try {
            // Normalises to digest-first order: RSAwithSHA256 is upper-cased to RSAWITHSHA256,
            // split into RSA and SHA256, and rebuilt as SHA256WITHRSA. Names already in
            // digest-first order keep their original case, which is why later checks upper-case
            // first.
            if (signAlgTemp.toUpperCase().trim().startsWith("RSA") || signAlgTemp.toUpperCase().trim().startsWith("SM2")) {
                String[] alg = signAlgTemp.toUpperCase().trim().split("WITH");
                signAlgTemp = alg[1] + "WITH" + alg[0];
            }
            String signCert = "";
            String signSuffix = "";
            // AUTH picks the authentication certificate and random; every other cipherType picks
            // the signing pair. The random suffix must match the one putPinParam stored for the
            // same key.
            if (signAlgTemp.toUpperCase().trim().contains("RSA")) {
                signCert = cipherType.equalsIgnoreCase("AUTH") ? "_RSA_AUTH_CERT" : "_RSA_SIGN_CERT";
                signSuffix = cipherType.equalsIgnoreCase("AUTH") ? "_RSA_AUTH_RANDOM" : "_RSA_SIGN_RANDOM";
            } else if (signAlgTemp.toUpperCase().trim().contains("SM2")) {
                signCert = cipherType.equalsIgnoreCase("AUTH") ? "_SM2_AUTH_CERT" : "_SM2_SIGN_CERT";
                signSuffix = cipherType.equalsIgnoreCase("AUTH") ? "_SM2_AUTH_RANDOM" : "_SM2_SIGN_RANDOM";
            }

            AppDao  appDao = AppDao.getInstance(mContext);
            // Read once for all entries; every RSA entry and SM2 CLEAR_DATA entries parse it.
            String certEncode = appDao.queryField(certSn, signCert);

            for (int i = 0; i < signDataInfosList.size(); i++) {
                SignDataInfos signDataInfos = signDataInfosList.get(i);
                byte[] tbsReq = null;
                // CLEAR_DATA entries are hashed here; any other dataType means getData already
                // holds the Base64 digest.
                if (dataType.equalsIgnoreCase("CLEAR_DATA")) {
                    String digestAlgorithm = "";
                    if (signAlgTemp.toUpperCase().trim().contains("RSA")) {
                        // Removing WITH and RSA leaves the digest name, so SHA256WITHRSA gives
                        // SHA256.
                        digestAlgorithm = signAlgTemp.toUpperCase().trim().replace("WITH", "").replace("RSA", "").trim();
                        tbsReq = CryptoHelper.hashWithAlgorithm(digestAlgorithm, Base64Util.decode(signDataInfos.getData()));
                    } else if (signAlgTemp.toUpperCase().trim().contains("SM2")) {
                        InputStream inStream = new ByteArrayInputStream(Base64Util.decode(certEncode));
                        CertificateFactory cf = CertificateFactory.getInstance("X509");
                        Certificate cert = cf.generateCertificate(inStream);
                        // SM2 hashing takes the signer's public key as well as the data.
                        tbsReq = CryptoHelper.sm3Hash(Base64Util.decode(signDataInfos.getData()), cert.getPublicKey());
                    }
                } else {
                    tbsReq = Base64Util.decode(signDataInfos.getData());
                }



                if (signAlgTemp.toUpperCase().trim().contains("RSA")) {
                    byte[] signCertEncode = Base64Util.decode(certEncode);
                    CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
                    InputStream byteArrayInputStream = new ByteArrayInputStream(signCertEncode);
                    X509Certificate signCertX509 = (X509Certificate)certificateFactory.generateCertificate(byteArrayInputStream);
                    PublicKey rsaPublic = signCertX509.getPublicKey();

                    // Rebuilt from the random stored by putPinParam and the given PIN; a different
                    // PIN yields a different share.
                    byte[] signSuffixId = derivePinCipher(mContext, certSn, pin, signSuffix);

                    byte[] hashDatae = null;
                    // Only the last 20 (SHA-1) or 32 (SHA-256) bytes are signed, so a 35-byte
                    // input keeps bytes 15 to 34; input shorter than that length throws from
                    // arraycopy.
                    if (signAlgTemp.toUpperCase().trim().contains("SHA1")) {
                        hashDatae = new byte[20];
                        if (tbsReq == null) {
                            throw new CryptoException("0x12200000", "hash calculate error");
                        }
                        System.arraycopy(tbsReq, tbsReq.length-20, hashDatae, 0, 20);
                    } else if (signAlgTemp.toUpperCase().trim().contains("SHA256")) {
                        hashDatae = new byte[32];
                        if (tbsReq == null) {
                            throw new CryptoException("0x12200000", "hash calculate error");
                        }
                        System.arraycopy(tbsReq, tbsReq.length-32, hashDatae, 0, 32);
                    }
                    // The algorithm name is passed lower-cased, for example sha256withrsa.
                    byte[] signData = CryptoHelper.semSignWithKey(signAlgTemp.toLowerCase().trim(), signSuffixId, rsaPublic, hashDatae);

                    signDataInfos.setSignature(Base64Util.encode(signData));
                } else {
                    byte[] signSuffixId = derivePinCipher(mContext, certSn, pin, signSuffix);

                    // signParame carries the server's SM2 input for this entry; the three outputs
                    // are Base64-encoded and joined with ';'.
                    byte[][] tbs4S = CryptoHelper.serverSemSign2(Base64Util.decode(signDataInfos.getSignParame()), signSuffixId, tbsReq);

                    String signatureEncode = Base64Util.encode(tbs4S[0]) + ";" + Base64Util.encode(tbs4S[1]) + ";" + Base64Util.encode(tbs4S[2]);

                    signDataInfos.setSignature(signatureEncode);
                }
            }
            return signDataInfosList;
        } catch (Exception ex) {
            throw new CryptoException(ex.getMessage());
        }
    }

    /**
     * Seed key is the first 16 bytes of SHA-1 over uniqueKey, '#' and the SEED_RANDOM value, with
     * uniqueKey following the same device id rule as encryptPinWithRandom. The 20-byte SHA-1 is
     * cut to BLOCK_LENGTH, the SM4 key size.
     */
    private static void initSeedKey(Context mContext) throws PkiException {
        String seedBase64 =  ConfigReader.getValue(mContext, "SEED_RANDOM");
        String mDefaultUniqueKey;
        String deviceId = DeviceInfo2.getDeviceId(mContext);

        mDefaultUniqueKey = ConfigReader.getValue(mContext, "KEY_SEED_RANDOM");
        if (Base64Util.isEmpty(mDefaultUniqueKey)) {
            mDefaultUniqueKey = deviceId;
        } else
            mDefaultUniqueKey = deviceId + "SIGNET_SDK2.1";

        byte[] prepareHashSeedBytes = (mDefaultUniqueKey + (SEPARATOR) + seedBase64).getBytes();
        byte[] hashSeedBytes = CryptoHelper.sha1(prepareHashSeedBytes);

        seedKey = new byte[BLOCK_LENGTH];
        System.arraycopy(hashSeedBytes, 0, seedKey, 0, BLOCK_LENGTH);
    }

    /**
     * Prepares the enrollment parameter for one policy: makes sure the certificate has a
     * persistent PIN random, chooses the effective PIN, creates and stores the per-key random, and
     * maps the policy id to Base64 of the bean's JSON in param. An algorithm policy other than RSA
     * or SM2 adds nothing.
     */
    public static void putPinParam(Context mContext, String certPubKeyEncode, String pin,
                                   String certSn,
                                   Map<String, String> param,
                                   CertPolicy pinPolicy) throws CryptoException, PkiException {

        AppDao appDao = AppDao.getInstance(mContext);
        String base64encryptedRandom = appDao.queryField(certSn,"_RANDOM_PIN");

        // Created once per certificate serial and reused afterwards, so buildCertResult sees the
        // same value.
        if (Base64Util.isEmpty(base64encryptedRandom)) {
            base64encryptedRandom = generateRandomHex(16);
            appDao.updateField(certSn,"_RANDOM_PIN",base64encryptedRandom);
        }

        // Without the USE_PIN policy the stored random acts as the PIN, so no user PIN is needed.
        String realPin = pinPolicy.getUsePINPolicy().equalsIgnoreCase("USE_PIN") ? pin : base64encryptedRandom;

        String algorithm = pinPolicy.getAlgoPolicy();

        if ( algorithm.equalsIgnoreCase("RSA")) {
            // Sign type AUTH selects the AUTH random and anything else SIGN; buildCertResult tests
            // for SIGN instead, so the two agree only when the type is AUTH or SIGN.
            String signSuffix = pinPolicy.getSignType().equalsIgnoreCase("AUTH") ? "_RSA_AUTH_RANDOM" : "_RSA_SIGN_RANDOM";

            CertParamRsa certParamRsa = new CertParamRsa();
            certParamRsa.setEncPin(encryptPinWithRandom(mContext,certSn,signSuffix,certPubKeyEncode,realPin));
            param.put(pinPolicy.getId(), Base64Util.encode(JsonUtils.toJson2(certParamRsa).getBytes()));

        } else if( algorithm.equalsIgnoreCase("SM2")) {

            CertParamSm2 certParam = new CertParamSm2();
            String signSuffix = pinPolicy.getSignType().equalsIgnoreCase("AUTH") ? "_SM2_AUTH_RANDOM" : "_SM2_SIGN_RANDOM";
            // SM2 also puts calcG of a fresh 32-byte random next to the PIN-derived value.
            String sign_random = generateRandomHex(32);
            certParam.setSm2Parame(Base64Util.encode(CryptoHelper.calcG(Base64Util.decode(sign_random))));
            certParam.setSm2PubKey(encryptPinWithRandom(mContext,certSn,signSuffix,certPubKeyEncode,realPin));
            param.put(pinPolicy.getId(), Base64Util.encode(JsonUtils.toJson2(certParam).getBytes()));
        }
    }

    /**
     * Completes enrollment for one policy: reads the server's answer for the policy id from
     * paramJson, adds the client's share to the server signature over the request body, and stores
     * the finished request under the same id in resultContext. It depends on the randoms stored by
     * putPinParam and must receive the same PIN.
     */
    public static void buildCertResult(Context mContext, String certSn, String pin,
                                       Map<String, String> paramJson,
                                       CertPolicy pinPolicy,
                                       Map<String, String> resultContext) throws CryptoException, PkiException {
        AppDao appDao = AppDao.getInstance(mContext);
        String base64encryptedRandom = appDao.queryField(certSn,"_RANDOM_PIN");

        if (Base64Util.isEmpty(base64encryptedRandom)) {
            base64encryptedRandom = generateRandomHex(16);
            appDao.updateField(certSn,"_RANDOM_PIN",base64encryptedRandom);
        }
        String realPin = pinPolicy.getUsePINPolicy().equalsIgnoreCase("USE_PIN") ? pin : base64encryptedRandom;

        String algorithm = pinPolicy.getAlgoPolicy();

        if ( algorithm.equalsIgnoreCase("RSA")) {
            RsaP10ParamBean rsaP10ParamBean = JsonUtils.fromJson2(paramJson.get(pinPolicy.getId()), RsaP10ParamBean.class);

            String signSuffix = pinPolicy.getSignType().equalsIgnoreCase("SIGN") ? "_RSA_SIGN_RANDOM" : "_RSA_AUTH_RANDOM";

            String rsaCsr = encryptCertRequest(mContext, certSn, signSuffix, realPin, rsaP10ParamBean.getRsaSignAlg(), "TEXT", rsaP10ParamBean.getRsaTBSCertReq(), rsaP10ParamBean.getRsaServerSign(), rsaP10ParamBean.getRsaPubKey());

            String pkcs10 = clientCipher(rsaP10ParamBean.getRsaSignAlg(), rsaP10ParamBean.getRsaTBSCertReq(), rsaCsr);

            resultContext.put(pinPolicy.getId(), pkcs10);

        } else if( algorithm.equalsIgnoreCase("SM2")) {

            Sm2P10ParamBean sm2P10ParamBean = JsonUtils.fromJson2(paramJson.get(pinPolicy.getId()), Sm2P10ParamBean.class);

            String signSuffix = pinPolicy.getSignType().equalsIgnoreCase("SIGN") ? "_SM2_SIGN_RANDOM" : "_SM2_AUTH_RANDOM";

            // Passing the literal SM2 sends encryptCertRequest and clientCipher down their non-RSA
            // paths.
            String sm2Import = encryptCertRequest(mContext, certSn, signSuffix, realPin,"SM2", "TEXT", sm2P10ParamBean.getSm2TBSCertReq(), sm2P10ParamBean.getSm2ServerSign(), sm2P10ParamBean.getSm2ServerPubKey());

            String pkcs10 = clientCipher("SM2", sm2P10ParamBean.getSm2TBSCertReq(), sm2Import);

            resultContext.put(pinPolicy.getId(), pkcs10);
        }
    }

    //计算PIN加
    private static byte[] derivePinCipher(Context mContext, String certSn, String pin,String suffix) throws CryptoException, PkiException {
        // Rebuilds the secret share with hashConcat over uniqueKey, the random stored under certSn
        // and suffix, and the PIN bytes. For an RSA suffix this is the 20-byte SHA-1; for SM2 it
        // is that hash after one generateSm2PublicKeyPoint, without the extra mapping and OTP step
        // of encryptPinWithRandom.
        AppDao appDao = AppDao.getInstance(mContext);
        String randomBase64 = appDao.queryField(certSn, suffix);

        String mDefaultUniqueKey;

        String deviceId = DeviceInfo2.getDeviceId(mContext);
        mDefaultUniqueKey = ConfigReader.getValue(mContext, "KEY_SEED_RANDOM");
        if (Base64Util.isEmpty(mDefaultUniqueKey)) mDefaultUniqueKey = deviceId;
        else
            mDefaultUniqueKey = deviceId + "SIGNET_SDK2.1";

        byte[] randKey = mDefaultUniqueKey.getBytes();

        byte[] random = Base64Util.decode(randomBase64);
        byte[] zeroPin = pin.getBytes();

        byte[] hashSeedBytes = hashConcat(suffix, randKey, random, zeroPin);
        return hashSeedBytes;
    }

    /**
     * SM4 in CBC mode with PKCS5 padding through the crypto provider; SM4ENCRYPT encrypts and
     * every other mode decrypts. inSymKey and iv are expected to be 16 bytes each.
     */
    public static byte[] symmetricCrypt(SecuritySymMode symMode, byte[] inSymKey, byte[] iv, byte[] crypt) throws CryptoException {
        try {
            IVParam ivParam = new IVParam(iv);
            AlgPolicy algPolicy = new AlgPolicy(SYM_TRANSFORMATION,ivParam);
            BjcaKey key = new BjcaKey(SYM_ALGORITHM, inSymKey);

            if (symMode == SecuritySymMode.SM4ENCRYPT) {
                return CryptoHelper.getProvider().encrypt(algPolicy, key, crypt);
            } else {
                return CryptoHelper.getProvider().decrypt(algPolicy, key, crypt);
            }
        } catch (Exception ex) {
            throw new CryptoException(ex.getMessage());
        }
    }

    /**
     * Runs otpEncrypt with the bytes of the key string over the input; any failure becomes
     * CryptoException with the original message.
     */
    private static byte[] digestWithAlg(String key, byte[] randomZeroPin) throws CryptoException {
        try {
            return CryptoHelper.otpEncrypt(key.getBytes(), randomZeroPin);
        } catch (Exception ex) {
            throw new CryptoException(ex.getMessage());
        }

    }

    /**
     * Concatenates a, b and c in that order and hashes with SHA-1; a 28-byte key, 32-byte random
     * and 6-byte PIN make a 66-byte buffer and a 20-byte hash. A randomAlg without RSA also passes
     * the hash through generateSm2PublicKeyPoint. Both derivation paths must feed the same order
     * to get matching values.
     */
    private static byte[] hashConcat(String randomAlg, byte[]a,byte[]b,byte[]c) throws CryptoException, PkiException {
        byte[] ab = new byte[a.length + b.length +c.length];
        System.arraycopy(a, 0, ab, 0, a.length);
        System.arraycopy(b, 0, ab, a.length, b.length);
        System.arraycopy(c, 0, ab, a.length+b.length, c.length);

        if (randomAlg.contains("RSA")) {
            return CryptoHelper.hashWithAlgorithm("SHA1", ab);
        } else {
            return CryptoHelper.generateSm2PublicKeyPoint(CryptoHelper.hashWithAlgorithm("SHA1", ab));
        }
    }

    /**
     * SM3 digest of the input, 32 bytes.
     */
    public static byte[] hashBytes(byte[] input) throws PkiException {
        return CryptoHelper.sm3(input);
    }

    /**
     * Counterpart of decryptWithSeed under the same seed key; empty input returns an empty string,
     * so an empty value round-trips without any ciphertext.
     */
    public static String encryptSeed(Context mContext, String signData) throws CryptoException {
        try {
            if (seedKey == null) initSeedKey(mContext);
            if (Base64Util.isEmpty(signData)) return "";
            String strEncrypted = Base64Util.encode(CryptoHelper.encryptSm4(signData.getBytes(), seedKey));
            return strEncrypted;
        } catch (Exception e) {
            throw new CryptoException(e.getMessage());
        }
    }

}
