/*
 * Issues new coordinated-key certificates for a user after signing a server challenge with the
 * current key material. requestAuthentication posts device data, ensurePin obtains a PIN, and
 * confirmSign signs the challenge and posts it to signConfirm. That reply supplies the certificate
 * policies and a token for requestGenKey, which creates fresh 32-byte randoms and sends derived
 * public points to genkey. handleGenKeyResult signs the returned parameters for reqcert, and
 * saveCerts stores the certificates and randoms. The fields pin, certPolicies and imei are filled
 * in along this chain, and failures are reported through callback.onError.
 */
package cn.org.bjca.signet.coss.impl.flow;

import android.text.TextUtils;
import android.util.Base64;

import cn.org.bjca.gaia.assemb.exception.PkiException;
import cn.org.bjca.signet.coss.impl.CossApiCore;
import cn.org.bjca.signet.coss.impl.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.impl.bean.protocol.AuthenticationData;
import cn.org.bjca.signet.coss.impl.bean.protocol.AuthenticationRequest;
import cn.org.bjca.signet.coss.impl.bean.protocol.AuthenticationResponse;
import cn.org.bjca.signet.coss.impl.bean.protocol.CertPolicy;
import cn.org.bjca.signet.coss.impl.bean.protocol.ConfirmRequest;
import cn.org.bjca.signet.coss.impl.bean.protocol.CossAppPolicy;
import cn.org.bjca.signet.coss.impl.bean.protocol.CossGenKeyRequest;
import cn.org.bjca.signet.coss.impl.bean.protocol.CossGenKeyResponse;
import cn.org.bjca.signet.coss.impl.bean.protocol.GenKeyData;
import cn.org.bjca.signet.coss.impl.bean.protocol.GenKeyParams;
import cn.org.bjca.signet.coss.impl.bean.protocol.RegWithAuthCodeData;
import cn.org.bjca.signet.coss.impl.bean.protocol.RegWithAuthCodeResponse;
import cn.org.bjca.signet.coss.impl.callback.AuthCallback;
import cn.org.bjca.signet.coss.impl.callback.CertCallback;
import cn.org.bjca.signet.coss.impl.callback.ResponseCallback;
import cn.org.bjca.signet.coss.impl.exception.AlgVersionException;
import cn.org.bjca.signet.coss.impl.storage.UserInfoStore;
import cn.org.bjca.signet.coss.impl.crypto.ApiClient;
import cn.org.bjca.signet.coss.impl.crypto.DeviceInfo2;
import cn.org.bjca.signet.coss.impl.crypto.FingerprintAuth;
import cn.org.bjca.signet.coss.impl.crypto.HashUtil;
import cn.org.bjca.signet.coss.impl.crypto.JsonUtils;
import cn.org.bjca.signet.coss.impl.crypto.PinDialogs;
import cn.org.bjca.signet.coss.impl.crypto.PrefsUtil;
import cn.org.bjca.signet.coss.impl.crypto.Sm4Crypto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CertProcess {
	
	private SignetCossApiActivity activity;
	/**
	 * PIN from the caller, or empty so that ensurePin asks for one; once set, it feeds every
	 * digestByVersion call in this flow.
	 */
	private String pin;
	private CertCallback callback;
	private String msspId;
	private String appId;
	private String imei;
	/**
	 * Null until the signConfirm reply arrives; requestGenKey reads it to decide which keys to
	 * create, and saveCerts reads it to decide where each certificate is stored.
	 */
	private ArrayList<CertPolicy> certPolicies;
	/**
	 * Read once at construction. confirmSign derives the existing key's hash with this version,
	 * while new keys always use version "2".
	 */
	private final String algoVersion;
	private UserInfoStore storage;
	
	/**
	 * Shows the loading indicator at once and loads the app id, storage and stored algorithm
	 * version for this user. If reading the device id fails, the error is reported through the
	 * callback.
	 */
	public CertProcess(SignetCossApiActivity activity,
			String mssoId, String pin, CertCallback callback) {
		activity.showLoading();
		this.activity = activity;
		this.msspId = mssoId;
		this.pin = pin;
		this.callback = callback;
		appId = CossApiCore.getInstance().getAppId();
		storage = UserInfoStore.getInstance(activity);
		algoVersion = storage.getUserField(mssoId, appId, "_ALGO_VERSION");
		try{
		    imei = DeviceInfo2.getDeviceId(activity);
        }catch (PkiException p){
			p.printStackTrace();
			callback.onError("0x12200000", p.getMessage());
		}
	}

	/**
	 * A supplied PIN skips any prompt. Otherwise loading is hidden and the PIN is asked for: with
	 * no stored fingerprint IV the PIN dialog is shown, and with one a fingerprint unlock is
	 * tried, falling back to the dialog when unavailable. Each path that yields a PIN stores it in
	 * the field before confirmSign, which reads it; a cancel reports 0x11000001.
	 */
	private void ensurePin(final AuthenticationData requestData){
		if(TextUtils.isEmpty(pin)){
			activity.hideLoading();
			String fingerPrintIv = storage.getUserField(msspId, appId, "_FINGER_IV");
			if(TextUtils.isEmpty(fingerPrintIv)){
				PinDialogs.showPinDialog(activity, new PinDialogs.PinDialogListener() {
					@Override
					public void onCancel() {
						callback.onError("0x11000001", "用户取消操作");
					}

					@Override
					public void onPinEntered(String pin) {
						CertProcess.this.pin = pin;
						confirmSign(requestData);
					}
				});
			}else{
				FingerprintAuth.authenticate2(activity, msspId, new AuthCallback() {
					@Override
					public void onCancel() {
						callback.onError("0x11000001", "用户取消操作");
					}

					@Override
					public void onSuccess(String pin) {
						CertProcess.this.pin = pin;
						confirmSign(requestData);
					}

					@Override
					public void onUnavailable() {
						PinDialogs.showPinDialog(activity, new PinDialogs.PinDialogListener() {
							@Override
							public void onCancel() {
								callback.onError("0x11000001", "用户取消操作");
							}

							@Override
							public void onPinEntered(String pin) {
								CertProcess.this.pin = pin;
								confirmSign(requestData);
							}
						});
					}

					@Override
					public void onError(String errMsg) {
						callback.onError("0x12200000", errMsg);
					}
				});
			}
		}else{
			confirmSign(requestData);
		}
	}


	/**
	 * Runs after genkey succeeds. It signs each returned parameter set with the random made for
	 * that id, then posts them all to reqcert with the same token. A signing exception stops the
	 * flow before the request is sent.
	 */
	private void handleGenKeyResult(final String accessToken, final HashMap<String, byte[]> keys,
			final GenKeyData requestData) {
		List<GenKeyParams> genKeyParams = JsonUtils.fromJsonList(requestData.getData(), GenKeyParams.class);
		try {
			for (GenKeyParams gk : genKeyParams) {
				// The server ids are the policy ids used as map keys in requestGenKey, so this
				// picks the random generated for the same certificate.
				byte[] key = keys.get(gk.getId());
				// Rebuilt from the same device id, random, PIN and version "2" as the hash whose
				// public point was sent to genkey.
				byte[] sumHash = Sm4Crypto.digestByVersion(imei.getBytes(), key, pin.getBytes(), "2");
				byte[] hash = Base64.decode(gk.getHash(), Base64.NO_WRAP);
				byte[] data = Base64.decode(gk.getSignParam(), Base64.NO_WRAP);
				byte[][] signResult = Sm4Crypto.serverSemSign3(data, sumHash, hash);
				String sig1 = Base64.encodeToString(signResult[0], Base64.NO_WRAP);
                String sig2 = Base64.encodeToString(signResult[1], Base64.NO_WRAP);
                String sig3 = Base64.encodeToString(signResult[2], Base64.NO_WRAP);
				gk.setClientSign(sig1 + ";" + sig2 + ";" + sig3);
			}
		} catch (Exception e) {
			e.printStackTrace();
			callback.onError("0x12200000", e.getMessage());
			return;
		}
		
		CossGenKeyRequest request = new CossGenKeyRequest();
		request.setData(JsonUtils.toJson(genKeyParams));
		request.setAccessToken(accessToken);
		ApiClient.post(activity, "/mobile/v1/reqcert", request, CossGenKeyResponse.class,
				new ResponseCallback<CossGenKeyResponse>() {
					
					@Override
					public void onSuccess(CossGenKeyResponse response) {
						int status = response.getStatus();
						if(status == 200){
							List<GenKeyParams> signParams = JsonUtils.fromJsonList(response.getData().getData(), GenKeyParams.class);
		    				// An empty list is reported as a bad reply, so saveCerts only runs
		    				// when there is something to store.
		    				if(signParams.size() > 0){
		    	    	        try {
									saveCerts(signParams, requestData.getKeyId(), keys);
								} catch (AlgVersionException e) {
									e.printStackTrace();
									callback.onError("0x12200000", e.getMessage());
								}
		    				}else{
		    					callback.onError("0x12200000", "服务端返回数据异常");
							}
						}else{
							callback.onError(String.valueOf(status), response.getMessage());
						}
					}
					
					@Override
					public void onError(String errCode, String errMsg) {
						callback.onError(errCode, errMsg);
					}
				});
		
		
	}

	/**
	 * Each returned item is matched to its policy by id, and unmatched items are skipped. SM2
	 * versus anything else (stored as RSA) and SIGN versus anything else (stored as AUTH) choose
	 * the storage names.
	 */
	private void saveCerts(List<GenKeyParams> signParams,
			String keyId, HashMap<String, byte[]> keys) throws AlgVersionException {
		boolean needContinue = false;
		for(GenKeyParams gk : signParams){
			for(CertPolicy policy : certPolicies){
				if(policy.getId().equals(gk.getId())){
					boolean isSM = "SM2".equalsIgnoreCase(policy.getAlgoPolicy());
					boolean isSign = "SIGN".equalsIgnoreCase(policy.getSignType());
					
					// Example: algoPolicy "sm2" with signType "auth" writes "_SM2_AUTH_RANDOM" and
					// "_SM2_AUTH_CERT"; "RSA" with "SIGN" writes "_RSA_SIGN_RANDOM" and
					// "_RSA_SIGN_CERT".
					String dataStoreName = isSM ? (isSign? "_SM2_SIGN_RANDOM" : "_SM2_AUTH_RANDOM")
							: (isSign ? "_RSA_SIGN_RANDOM" : "_RSA_AUTH_RANDOM");
					String certStoreName = isSM ? (isSign? "_SM2_SIGN_CERT" : "_SM2_AUTH_CERT") 
							: (isSign ? "_RSA_SIGN_CERT" : "_RSA_AUTH_CERT"); 
					String cert = gk.getCert();
					String certStatus = gk.getCertStatus();
					// A missing certificate or status WAITING overwrites the stored certificate
					// with an empty string and marks the whole result as pending.
					if(TextUtils.isEmpty(cert) || "WAITING".equals(certStatus)){
						cert = "";
						needContinue = true;
					}
					storage.updateUserField(msspId, appId, certStoreName, cert);
					// The random is stored Base64-encoded so that later signing can decode it and
					// rebuild the key hash with the PIN and device id.
					byte[] random = keys.get(policy.getId());
					String strRandom = Base64.encodeToString(random, Base64.NO_WRAP);
					// 保存随机数（用作后续的密钥加密结果的辅助因子）
					storage.updateUserField(msspId, appId, dataStoreName, strRandom);
					storage.updateUserField(msspId, appId, "_KEY_ID", keyId);
				}
			}
		}
		// 算法版本 1 升级为 2
		if("1".equals(algoVersion)){
			// The new randoms were hashed with version "2" in requestGenKey, so the stored version
			// is raised to match them.
			storage.updateUserField(msspId, appId, "_ALGO_VERSION", "2");
		}
		// When any certificate is pending, the "isWaiting_" preference for this user is set and
		// success is reported with true; otherwise success is reported with false.
		if(needContinue){
			PrefsUtil.put(activity,"isWaiting_"+msspId,true);
			callback.onSuccess(true);
		}else{
			callback.onSuccess(false);
		}
	}
	
	/**
	 * Combines the stored random for the requested algorithm and sign type with the device id, the
	 * PIN and the stored algorithm version through digestByVersion. serverSemSign3 then signs the
	 * challenge with the server's sign parameter, and the three parts are joined with semicolons.
	 */
	private void confirmSign(AuthenticationData requestData) {
		activity.showLoading();
		String algoPolicy = requestData.getAlgoPolicy().toUpperCase().trim();
		boolean isAuth = "AUTH".equalsIgnoreCase(requestData.getSignType());
		String certStore = "", randomStore = "";
		// RSA is checked first, so a policy naming both algorithms picks RSA. If neither name is
		// present, both store names stay empty.
		boolean isRsa = algoPolicy.contains("RSA");
		if(isRsa){
			certStore = isAuth ? "_RSA_AUTH_CERT" : "_RSA_SIGN_CERT";
			randomStore = isAuth ? "_RSA_AUTH_RANDOM" : "_RSA_SIGN_RANDOM";
		} else if(algoPolicy.contains("SM2")){
			certStore = isAuth ? "_SM2_AUTH_CERT" : "_SM2_SIGN_CERT";
			randomStore = isAuth ? "_SM2_AUTH_RANDOM" : "_SM2_SIGN_RANDOM";
		}
		
		String signature;
		try {
			byte[] random = Base64.decode(storage.getUserField(msspId, appId, randomStore), Base64.NO_WRAP);
			byte[] dataBytes = Base64.decode(requestData.getWaitSignJobHash(), Base64.NO_WRAP);
			byte[] signParam = Base64.decode(requestData.getSignParame(), Base64.NO_WRAP);
			byte[] sumHash = Sm4Crypto.digestByVersion(imei.getBytes(), random, pin.getBytes(), algoVersion);
			// CLEAR_DATA is first hashed together with the stored certificate; other data types
			// are signed as decoded.
			if ("CLEAR_DATA".equalsIgnoreCase(requestData.getDataType())) {
				dataBytes = HashUtil.hashWithCertKey(
						storage.getUserField(msspId, appId, certStore),
						dataBytes);
			}
			byte[][] signResult = Sm4Crypto.serverSemSign3(signParam, sumHash, dataBytes);
			String sig1 = Base64.encodeToString(signResult[0], Base64.NO_WRAP);
            String sig2 = Base64.encodeToString(signResult[1], Base64.NO_WRAP);
            String sig3 = Base64.encodeToString(signResult[2], Base64.NO_WRAP);
			signature = sig1 + ";" + sig2 + ";" + sig3;
		} catch (Exception e) {
			e.printStackTrace();
			callback.onError("0x12200000", e.getMessage());
			return;
		}
		
        ConfirmRequest requestData2 = new ConfirmRequest();
        requestData2.setKeyId(storage.getUserField(msspId, appId, "_KEY_ID"));
        // 客户端签名结果，三段 Base64 以分号连接
        requestData2.setSignature(signature);
        // 服务端返回的签名任务ID
        requestData2.setSignJobId(requestData.getSignJobId());
        requestData2.setVersion("2.0");
        ApiClient.post(activity, "/mobile/v1/signConfirm", requestData2, RegWithAuthCodeResponse.class,
                new ResponseCallback<RegWithAuthCodeResponse>() {
                    @Override
                    public void onSuccess(RegWithAuthCodeResponse response) {
                        int status = response.getStatus();
                        if(status == 200){
                            RegWithAuthCodeData data = response.getData();
    						CossAppPolicy cossAppPolicy = JsonUtils.fromJson(data.getPolicy(), CossAppPolicy.class);
    						// Assigned before requestGenKey is called, because that method and
    						// saveCerts iterate these policies.
    						certPolicies = cossAppPolicy.getCertPolicys();
    						requestGenKey(data.getAccessToken());
                        }else{
                            callback.onError(String.valueOf(status), response.getMessage());
                        }
                    }
                    
                    @Override
                    public void onError(String errCode, String errMsg) {
                        callback.onError(errCode, errMsg);
                    }
                });
	}
	
	/**
	 * Entry point of the flow: posts the user, the stored key id and the device details. A 200
	 * reply passes the challenge data on to ensurePin.
	 */
	public void requestAuthentication() {
		AuthenticationRequest requestData = new AuthenticationRequest();
		requestData.setMsspId(msspId);
		requestData.setKeyId(storage.getUserField(msspId, appId, "_KEY_ID"));
		requestData.setImei(imei);
		requestData.setOsVersion(DeviceInfo2.getOsVersion());
		requestData.setAppVersion("1.0");
		requestData.setDeviceName(DeviceInfo2.getDeviceModel());
		requestData.setAppId(appId);
		ApiClient.post(activity, "/mobile/v1/authentication", requestData, AuthenticationResponse.class,
				new ResponseCallback<AuthenticationResponse>() {
					
					@Override
					public void onSuccess(AuthenticationResponse response) {
						int status = response.getStatus();
						if(status == 200){
							ensurePin(response.getData());
						}else if(status == 89004041){
                            callback.onError("89004041", "证书过期超过一个月，请去重新下载证书");
                        }else {
							callback.onError(String.valueOf(status), response.getMessage());
						}
					}
					
					@Override
					public void onError(String errCode, String errMsg) {
					    callback.onError(errCode, errMsg);
					}
				});
	}
	
	/**
	 * Builds one entry for each policy whose certGenType is COORDINATION, ignoring case. Each
	 * entry keeps a 32-byte random locally in keys and sends only the public point derived from
	 * its hash. certPolicies must already be set by the signConfirm reply.
	 */
	public void requestGenKey(final String accessToken) {
		final HashMap<String, byte[]> keys = new HashMap<String, byte[]>();
		CossGenKeyRequest requestData = new CossGenKeyRequest();
		List<GenKeyParams> params = new ArrayList<GenKeyParams>();
		try{
			byte[] key;
			byte[] x;
			for (CertPolicy policy : certPolicies) {
				if(policy.getCertGenType().equalsIgnoreCase("COORDINATION")){
					GenKeyParams g = new GenKeyParams();
					g.setId(policy.getId());
					key = Sm4Crypto.randomBytes(32);
					keys.put(policy.getId(), key);
					byte[] sumHash = Sm4Crypto.digestByVersion(imei.getBytes(), key, pin.getBytes(), "2");
					x = Sm4Crypto.toSm2PublicKeyPoint(sumHash);
					g.setClientSecret(Base64.encodeToString(x, Base64.NO_WRAP));
					params.add(g);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			callback.onError("0x12200000", e.getMessage());
			return;
		}

		requestData.setData(JsonUtils.toJson(params));
        requestData.setAccessToken(accessToken);
        ApiClient.post(activity, "/mobile/v1/genkey", requestData, CossGenKeyResponse.class, 
        		new ResponseCallback<CossGenKeyResponse>() {
					@Override
					public void onSuccess(CossGenKeyResponse response) {
						int status = response.getStatus();
						if (status == 200) {
							// keys reaches handleGenKeyResult through this closure, because both
							// signing and saveCerts need the same randoms.
							handleGenKeyResult(accessToken, keys, response.getData());
                        }else{
                            callback.onError(String.valueOf(status), response.getMessage());
                        }
					}
					
					@Override
					public void onError(String errCode, String errMsg) {
						callback.onError(errCode, errMsg);
					}
				});
	}
	
}
