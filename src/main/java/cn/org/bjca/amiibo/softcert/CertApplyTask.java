/*
 * Generates a key pair and a P10 request for a certificate ID, posts them to the server to apply
 * for or update a soft certificate, then saves the returned certificate material locally under the
 * serial number the server assigns. The constructor opens a progress dialog before run() starts,
 * and run() does the key, network and storage work. Success and failure both end by writing
 * ERR_CODE and ERR_MSG into the shared ResultBase.resultData map and sending message 2110 to the
 * handler, so the receiver reads ERR_CODE to tell them apart.
 */
package cn.org.bjca.amiibo.softcert;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.org.bjca.amiibo.handler.ResultBase;
import cn.org.bjca.amiibo.db.CertStore;
import cn.org.bjca.amiibo.enums.SoftCertType;
import cn.org.bjca.amiibo.protocols.soft.SoftCertApplyRequest;
import cn.org.bjca.amiibo.protocols.soft.SoftCertApplyResponse;
import cn.org.bjca.amiibo.protocols.soft.SoftCertApplyResponseBean;
import cn.org.bjca.amiibo.util.Base64Util;
import cn.org.bjca.amiibo.util.ConfigReader;
import cn.org.bjca.amiibo.util.CryptoException;
import cn.org.bjca.amiibo.util.CryptoHelper;
import cn.org.bjca.amiibo.util.DialogHelper;
import cn.org.bjca.amiibo.util.HttpHelper;
import cn.org.bjca.amiibo.util.JsonUtils;
import cn.org.bjca.amiibo.util.SdkHelper;
import cn.org.bjca.amiibo.util.SealedSeedStore;
import cn.org.bjca.gaia.assemb.param.AlgPolicy;
import cn.org.bjca.gaia.assemb.param.BjcaKey;
import cn.org.bjca.gaia.assemb.param.BjcaKeyPair;
import cn.org.bjca.gaia.assemb.param.GenKeyParam;

public class CertApplyTask implements Runnable {

	private Context context;
	private Bundle bundle;
	/**
	 * Used twice on success: it seals the private key in SealedSeedStore and is handed back to the
	 * caller under USER_PIN.
	 */
	private String pin;
	private Handler handler;
	
	public CertApplyTask(Context context, Handler handler, Bundle bundle, String pin) {
		this.bundle = bundle;
		this.context = context;
		this.handler = handler;
		this.pin = pin;
		
		DialogHelper.showProgress(context);
	}
	
	@Override
	public void run() {
		String appId = ConfigReader.getValue(context, "APP_ID_SOFT_CERT");
		String certId = bundle.getString("BUNDLE_KEY_CERT_ID");
		String modeType = bundle.getString("BUNDLE_KEY_MODE_TYPE");
		// certType chooses the key algorithm and is stored locally, while modeType is what the
		// request sends as its cert type.
		String certType = bundle.getString("BUNDLE_KEY_CERT_TYPE");
		
		BjcaKey prik = null;
		BjcaKey pubk = null;
		byte[] priKeyBytes = null;
		byte[] pubKeyBytes = null;
		String p10  = "";
		
		try{
			// 密钥产生
			int keySize;
			String algName;
			// Only the string form of SoftCertType.SOFT_RSA, compared case-insensitively, gives
			// 2048-bit RSA; any other value gives 256-bit SM2, and a null certType throws here and
			// lands in the catch below.
			if (certType.equalsIgnoreCase(String.valueOf(SoftCertType.SOFT_RSA))) {
		        keySize = 2048;
		        algName = "RSA";
			} else {
				keySize = 256;
				algName = "SM2";
			}

			GenKeyParam keyParam = new GenKeyParam(false, -1);
			AlgPolicy algPolicy = new AlgPolicy(algName, keyParam);
			BjcaKeyPair keyPair = CryptoHelper.getProvider().genKeyPair(algPolicy, keySize);
			prik = keyPair.getPrivateKey();
			pubk = keyPair.getPublicKey();
			pubKeyBytes = pubk.getKey();
			priKeyBytes = prik.getKey();

			// 生成P10
			String dn = "C=CN,CN="+certId;
			// The subject DN is built from the cert ID, so certId "abc" gives "C=CN,CN=abc", and
			// the algorithm name must match the generated key pair.
			p10 = CryptoHelper.generateP10(dn, prik, pubk, algName);
			
		}catch (Exception e) {
			// After any failure above, p10 is still the empty string and the key byte arrays may
			// be null, yet the request below is still built and sent.
			e.printStackTrace();
		}

		SoftCertApplyRequest request = new SoftCertApplyRequest();
		request.setAppId(appId);
		request.setCertId(certId);
		request.setCertType(modeType);
		request.setP10(p10);

		try {
			SoftCertApplyResponse response = HttpHelper.postAndParseSoftCert(context, "/api/tsp/cert/applyOrUpdateByP10", JsonUtils.toJson2(request), SoftCertApplyResponse.class);
			
			// Success needs both status 200 and a non-null data bean; otherwise the server's
			// message becomes the error.
			if(response.getStatus() == 200 && response.getData() != null){
				
				SoftCertApplyResponseBean bean = response.getData();
				
				// Every local field below is keyed by this serial number, so it is saved first.
				String certSn = bean.getCertSn();
				// 1.存储证书序列号
				CertStore.getInstance(context).saveCertSn(certSn);
				// 2.序列化存储特征值
				SealedSeedStore.storeSealedValue(context, pin, certSn, Base64Util.encode(priKeyBytes), "_SIGN_PRI_KEY");
				// 3.本地存储签名公钥
				CertStore.getInstance(context).updateCertField(certSn, "_SIGN_PUB_KEY", Base64Util.encode(pubKeyBytes));
				// 4.本地存储证书类型
				CertStore.getInstance(context).updateCertField(certSn, "_CERT_TYPE", certType);
				// 5.本地存储服务器返还的证书内容
				CertStore.getInstance(context).updateCertField(certSn, "_SIGN_CERT", bean.getSignCert());
				CertStore.getInstance(context).updateCertField(certSn, "_EN_CERT", bean.getEnCert());
				// The encryption certificate and encryption private key come from the server and
				// are stored as returned, unlike the signing private key, which was generated here
				// and sealed with the PIN.
				CertStore.getInstance(context).updateCertField(certSn, "_EN_PRI_KEY", bean.getEnPrikey());
				CertStore.getInstance(context).updateCertField(certSn, "_CERT_CHAIN", bean.getCertChain());
				
				// The receiver of message 2110 reads these entries; ERR_CODE 0x00000000 marks
				// success.
				ResultBase.resultData.put("USER_PIN", pin);
				ResultBase.resultData.put("SOFT_CERT_SN", certSn);
				ResultBase.resultData.put("SOFT_SIGN_CERT", bean.getSignCert());
				ResultBase.resultData.put("SOFT_ENC_CERT", bean.getEnCert());
				ResultBase.resultData.put("SOFT_CERT_CHAIN", bean.getCertChain());
				
				ResultBase.resultData.put("ERR_CODE", "0x00000000");
				ResultBase.resultData.put("ERR_MSG", "成功");
				
				SdkHelper.sendMessageToHandler(2110, null, handler);
			}else{
				SdkHelper.handleErrorTo(new CryptoException(response.getMessage()), handler);
			}
		} catch (Exception e) {
			// Network and parsing failures, and a null response, all end up here and reach the
			// handler through the same 2110 message.
			SdkHelper.handleErrorTo(new CryptoException(e.getMessage()), handler);
		}

	}

}
