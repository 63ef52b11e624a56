/*
 * Completes a server-side sign job with the coordinated key and returns the server signature and
 * stored certificate to the activity. loadAuthInfo runs CertLoginFlow for an access token and a
 * certificate-state flag. It then either asks the activity for a signature image (request code 7),
 * leaving startSign to continue, or calls requestSignInit directly. requestSignInit resolves the
 * job id and posts to signinit; ensurePin gets the PIN; finishSign signs and posts to signfinish;
 * returnResult hands back the outcome. After login, errors go through reportError so that they
 * carry the flag.
 */
package cn.org.bjca.signet.coss.impl.flow;

import android.text.TextUtils;
import android.util.Base64;

import cn.org.bjca.gaia.assemb.exception.PkiException;
import cn.org.bjca.signet.coss.bean.CossSignPinResult;
import cn.org.bjca.signet.coss.impl.CossApiCore;
import cn.org.bjca.signet.coss.impl.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.impl.bean.CossQRContent;
import cn.org.bjca.signet.coss.impl.bean.CossQrIdContent;
import cn.org.bjca.signet.coss.impl.bean.protocol.CossSignFinishRequest;
import cn.org.bjca.signet.coss.impl.bean.protocol.CossSignFinishResponse;
import cn.org.bjca.signet.coss.impl.bean.protocol.CossSignInitData;
import cn.org.bjca.signet.coss.impl.bean.protocol.CossSignInitRequest;
import cn.org.bjca.signet.coss.impl.bean.protocol.CossSignInitResponse;
import cn.org.bjca.signet.coss.impl.callback.AuthCallback;
import cn.org.bjca.signet.coss.impl.callback.AuthCallback2;
import cn.org.bjca.signet.coss.impl.callback.ResponseCallback;
import cn.org.bjca.signet.coss.impl.storage.UserInfoStore;
import cn.org.bjca.signet.coss.impl.crypto.ApiClient;
import cn.org.bjca.signet.coss.impl.crypto.DeviceInfo2;
import cn.org.bjca.signet.coss.impl.crypto.FingerprintAuth;
import cn.org.bjca.signet.coss.impl.crypto.HashUtil;
import cn.org.bjca.signet.coss.impl.crypto.JsonUtils;
import cn.org.bjca.signet.coss.impl.crypto.PinDialogs;
import cn.org.bjca.signet.coss.impl.crypto.Sm4Crypto;

public class SignProcess {
	private SignetCossApiActivity activity;
    private String signJobId;
    private String appId;
	private String msspId;
	private String imei;
	private String pin;
	private String accessToken;
	private UserInfoStore storage;
    /**
     * Set by CertLoginFlow. When true, results carry cert state 0x82400001, and errors pass the
     * flag to the activity.
     */
    private boolean certStateFlag = false;
    public SignProcess(SignetCossApiActivity activity, String mssoId, String jobId, String pin){
		activity.showLoading();
		this.activity = activity;
		this.msspId = mssoId;
		this.signJobId = jobId;
		this.pin = pin;
		appId = CossApiCore.getInstance().getAppId();
		storage = UserInfoStore.getInstance(activity);
        try{
            imei = DeviceInfo2.getDeviceId(activity);
        }catch (PkiException p){
            p.printStackTrace();
            activity.returnError("0x12200000", p.getMessage());
        }
    }

	/**
	 * A supplied PIN is used directly. Otherwise loading is hidden and the PIN is asked for: the
	 * PIN dialog when no fingerprint IV is stored, or a fingerprint unlock with the dialog as
	 * fallback. Any PIN obtained is stored before finishSign reads it; a cancel reports
	 * 0x11000001.
	 */
	private void ensurePin(final CossSignInitData requestData){
		if (TextUtils.isEmpty(pin)) {
			activity.hideLoading();
			String fingerPrintIv = storage.getUserField(msspId, appId, "_FINGER_IV");
			if (TextUtils.isEmpty(fingerPrintIv)) {
				PinDialogs.showPinDialog(activity, new PinDialogs.PinDialogListener() {
					@Override
					public void onCancel() {
						reportError("0x11000001", "用户取消操作");
					}

					@Override
					public void onPinEntered(String pin) {
						SignProcess.this.pin = pin;
						finishSign(requestData);
					}
				});
			} else {
				FingerprintAuth.authenticate2(activity, msspId, new AuthCallback() {
					@Override
					public void onCancel() {
						reportError("0x11000001", "用户取消操作");
					}

					@Override
					public void onSuccess(String pin) {
						SignProcess.this.pin = pin;
						finishSign(requestData);
					}

					@Override
					public void onUnavailable() {
						PinDialogs.showPinDialog(activity, new PinDialogs.PinDialogListener() {
							@Override
							public void onCancel() {
								reportError("0x11000001", "用户取消操作");
							}

							@Override
							public void onPinEntered(String pin) {
								SignProcess.this.pin = pin;
								finishSign(requestData);
							}
						});
					}

					@Override
					public void onError(String msg) {
						reportError("0x12200000", msg);
					}

				});
			}
		} else {
			finishSign(requestData);
		}
	}
	
	private void reportError(String errCode, String errMsg) {
		activity.returnErrorWithCertState(errCode, errMsg, certStateFlag);
	}
	
	/**
	 * Picks the stored random and certificate by algorithm (RSA checked before SM2) and by sign
	 * type. It rebuilds the key hash from the device id, the random, the PIN and the algorithm
	 * version, which is read at sign time, then signs with serverSemSign3.
	 */
	private void finishSign(CossSignInitData data) {
		activity.showLoading();
		String algoPolicy = data.getAlgoPolicy().toUpperCase().trim();
		boolean isAuth = "AUTH".equalsIgnoreCase(data.getSignType());
		String certStore = "", randomStore = "";
		boolean isRsa = algoPolicy.contains("RSA");
		if (isRsa) {
			certStore = isAuth ? "_RSA_AUTH_CERT" : "_RSA_SIGN_CERT";
			randomStore = isAuth ? "_RSA_AUTH_RANDOM" : "_RSA_SIGN_RANDOM";
		} else if (algoPolicy.contains("SM2")) {
			certStore = isAuth ? "_SM2_AUTH_CERT" : "_SM2_SIGN_CERT";
			randomStore = isAuth ? "_SM2_AUTH_RANDOM" : "_SM2_SIGN_RANDOM";
		}
		// Read outside the try so that the response callback can return it together with the
		// server signature.
		final String cert = storage.getUserField(msspId, appId, certStore);
		String signature;
		try {
			final byte[] random = Base64.decode(storage.getUserField(msspId, appId, randomStore), Base64.NO_WRAP);
			byte[] dataBytes = Base64.decode(data.getData(), Base64.NO_WRAP);
			byte[] signParam = Base64.decode(data.getSignParame(), Base64.NO_WRAP);
			String algoVersion = storage.getUserField(msspId, appId, "_ALGO_VERSION");
			byte[] sumHash = Sm4Crypto.digestByVersion(imei.getBytes(), random, pin.getBytes(), algoVersion);
			// CLEAR_DATA is hashed with the certificate first; other data types are signed as
			// decoded.
			if ("CLEAR_DATA".equalsIgnoreCase(data.getDataType())) {
				dataBytes = HashUtil.hashWithCertKey(cert, dataBytes);
			}
			byte[][] signResult = Sm4Crypto.serverSemSign3(signParam, sumHash, dataBytes);
			String sig1 = Base64.encodeToString(signResult[0], Base64.NO_WRAP);
            String sig2 = Base64.encodeToString(signResult[1], Base64.NO_WRAP);
            String sig3 = Base64.encodeToString(signResult[2], Base64.NO_WRAP);
			signature = sig1 + ";" + sig2 + ";" + sig3;
		} catch (Exception e) {
			e.printStackTrace();
			reportError("0x12200000", e.getMessage());
			return;
		}
		CossSignFinishRequest requestFinish = new CossSignFinishRequest();
		// Uses the stored "_TOKEN" field here, not the accessToken that login supplied to
		// signinit.
		requestFinish.setAccessToken(storage.getUserField(msspId, appId, "_TOKEN"));
		// 客户端签名结果，三段 Base64 以分号连接
		requestFinish.setClientSignature(signature);
		// 签名任务ID
		requestFinish.setSignJobId(signJobId);
		ApiClient.post(activity, "/mobile/v1/signfinish", requestFinish, CossSignFinishResponse.class,
				new ResponseCallback<CossSignFinishResponse>() {
					@Override
					public void onSuccess(CossSignFinishResponse response) {
						int status = response.getStatus();
						if (status == 200) {
							String serverSign = response.getData().getSignature();
							returnResult(serverSign, cert);
						} else {
							reportError(String.valueOf(status), response.getMessage());
						}
					}

					@Override
					public void onError(String errCode, String errMsg) {
						reportError(errCode, errMsg);
					}
				});
	}
	
	/**
	 * Overwrites signJobId with the parsed id, so signfinish and the result use the parsed form.
	 * An empty id stops with 0x12200001 before any request is made. The image is attached only
	 * when it is non-empty.
	 */
	private void requestSignInit(String image) {
		final CossSignInitRequest requestData = new CossSignInitRequest();
		signJobId = parseJobId(signJobId);
		if (TextUtils.isEmpty(signJobId)) {
			reportError("0x12200001", "参数异常：签名任务ID格式错误");
			return;
		}

		requestData.setSignJobId(signJobId);
		requestData.setAccessToken(accessToken);
		if (!TextUtils.isEmpty(image)){
			requestData.setImage(image);
		}
		ApiClient.post(activity, "/mobile/v1/signinit", requestData, CossSignInitResponse.class,
				new ResponseCallback<CossSignInitResponse>() {

					@Override
					public void onSuccess(CossSignInitResponse response) {
						int status = response.getStatus();
						if (status == 200) {
							ensurePin(response.getData());
						} else {
							reportError(String.valueOf(status), response.getMessage());
						}
					}

					@Override
					public void onError(String errCode, String errMsg) {
						reportError(errCode, errMsg);
					}
				});
	}

	private void returnResult(String serverSign, String cert) {
        CossSignPinResult res = new CossSignPinResult();
        res.setErrCode("0x00000000");
        res.setErrMsg("成功");
        if (certStateFlag) {
            res.setCertState("0x82400001");
        }
        res.setCert(cert);
        res.setSignature(serverSign);
        res.setSignId(signJobId);
        // The request code is read from the intent extras. For codes 5, 7 and 19 the result also
        // carries the PIN.
        int reqCode = activity.getIntent().getExtras().getInt("reqCode");
        if (reqCode == 5 || reqCode == 7 || reqCode == 19) {
            res.setPin(pin);
        }
        activity.returnResult(res);
    }

    /**
     * Input starting with "SD_" is returned unchanged. Any other input is replaced by the o field
     * when fromJson yields a CossQRContent, then decrypted. A null decryption gives "", which
     * requestSignInit rejects. Otherwise the data field of a parsed CossQrIdContent is used, or,
     * when fromJson returns null for it, the plaintext itself.
     */
    private String parseJobId(String qrcontent) {
        if (!qrcontent.startsWith("SD_")) {
            CossQRContent q = JsonUtils.fromJson(qrcontent, CossQRContent.class);
            if (q != null) {
                qrcontent = q.getO();
            }
            qrcontent = Sm4Crypto.decryptWithPassword(qrcontent);
            if (qrcontent != null) {
                CossQrIdContent jq = JsonUtils.fromJson(qrcontent, CossQrIdContent.class);
                if (jq != null) {
                    qrcontent = jq.getData();
                }
            } else {
                qrcontent = "";
            }
        }
        return qrcontent;
    }

    /**
     * 获取token
     */
    public void loadAuthInfo() {
        // Login failures go straight to returnError without the flag, since the flag is only set
        // in onAuth.
        CertLoginFlow certLoginFlow = new CertLoginFlow(activity, msspId, new AuthCallback2() {
            @Override
            public void onFailure(String errCode, String errMsg) {
                activity.returnError(errCode, errMsg);
            }

            @Override
            public void onAuth(boolean z, String token) {
                certStateFlag = z;
                accessToken = token;
                // Code 7 pauses for a signature image: loading is hidden and the activity is asked
                // for one. Other codes continue to signinit without an image.
                if (activity.requestCode == 7) {
                    activity.hideLoading();
                    activity.requestSignImage("");
                } else {
                    requestSignInit("");
                }
            }

            @Override
            public void onError(String errCode, String errMsg) {
                activity.returnError(errCode, errMsg);
            }
        });
        certLoginFlow.start();
    }

    /**
     * Entry that continues with an image, shown with loading, by posting signinit with the given
     * Base64 image.
     */
    public void startSign(String base64) {
        activity.showLoading();
        requestSignInit(base64);
    }
}
