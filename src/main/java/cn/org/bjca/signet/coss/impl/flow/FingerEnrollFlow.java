/*
 * Enrolls fingerprint unlock for a user. A ChallengeFlow is run with the supplied pin, and its
 * result is encrypted with AES/CBC under the key from Sm4Crypto.getOrCreateAesKey(msspId). The
 * ciphertext and IV are then stored in the user's "_FINGER_ENC_RESULT" and "_FINGER_IV" fields.
 * The ChallengeFlow callback drives the whole sequence: onCertState updates certTemporary,
 * onSuccess triggers encryptAndStore, and errors go straight back to the activity.
 */
package cn.org.bjca.signet.coss.impl.flow;

import android.util.Base64;

import cn.org.bjca.signet.coss.bean.CossResultBase;
import cn.org.bjca.signet.coss.impl.CossApiCore;
import cn.org.bjca.signet.coss.impl.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.impl.callback.ActionCallback;
import cn.org.bjca.signet.coss.impl.crypto.Sm4Crypto;
import cn.org.bjca.signet.coss.impl.storage.UserInfoStore;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

/**
 * 指纹录入流程
 *
 * 步骤:
 * 1. Challenge 签名 (验证用户身份)
 * 2. 获取 AES 密钥
 * 3. AES 加密 challenge.result
 * 4. 存储加密结果和 IV
 * 5. 返回 0x00000000
 */
public class FingerEnrollFlow {

    private SignetCossApiActivity activity;
    private String msspId;
    private String pin;
    private String appId;
    private UserInfoStore storage;
    /**
     * Set from ChallengeFlow.onCertState. When true, a success result carries cert state
     * "0x82400001" and errors pass the flag to returnErrorWithCertState.
     */
    private boolean certTemporary = false;

    public FingerEnrollFlow(SignetCossApiActivity activity, String msspId, String pin) {
        // The loading indicator is shown at construction, before start() runs.
        activity.showLoading();  // show progress
        this.activity = activity;
        this.msspId = msspId;
        this.pin = pin;
        this.appId = CossApiCore.getInstance().getAppId();
        this.storage = UserInfoStore.getInstance(activity);
    }

    public void start() {
        ChallengeFlow challenge = new ChallengeFlow(activity, msspId, pin, new ActionCallback() {
            @Override
            public void onStart() {
                activity.showLoading();
            }
            @Override
            public void onError(String errCode, String errMsg) {
                // onError keeps the temporary-cert flag, whereas onFailure below returns a plain
                // error without it.
                activity.returnErrorWithCertState(errCode, errMsg, certTemporary);
            }
            @Override
            public void onSuccess(String errCode, String errMsg, String action, String challengeResult) {
                // The challenge result becomes the plaintext that is encrypted; it is never
                // returned to the caller.
                encryptAndStore(challengeResult);
            }
            @Override
            public void onCertState(boolean isTemporary) {
                certTemporary = isTemporary;
            }
            @Override
            public void onPrepare() {
                activity.hideLoading();  // dismiss progress
            }
            @Override
            public void onFailure(String errCode, String errMsg) {
                activity.returnError(errCode, errMsg);
            }
        });
        challenge.start();
    }

    private void encryptAndStore(String challengeResult) {
        try {
            SecretKey aesKey = Sm4Crypto.getOrCreateAesKey(msspId);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            // No IV is passed in, so the cipher chooses its own. It is read back with getIV and
            // stored, because decrypting later needs that same IV.
            cipher.init(Cipher.ENCRYPT_MODE, aesKey);
            // getBytes uses the platform default charset, so decryption must decode the text with
            // that same charset.
            byte[] encrypted = cipher.doFinal(challengeResult.getBytes());
            byte[] iv = cipher.getIV();

            // NO_WRAP keeps each stored Base64 value on a single line with no newline characters.
            String encResult = Base64.encodeToString(encrypted, Base64.NO_WRAP);
            String ivBase64 = Base64.encodeToString(iv, Base64.NO_WRAP);

            storage.updateUserField(msspId, appId, "_FINGER_ENC_RESULT", encResult);
            // The IV is stored under the same msspId and appId as the ciphertext, so a later
            // decryption can pair the two.
            storage.updateUserField(msspId, appId, "_FINGER_IV", ivBase64);

            CossResultBase result = new CossResultBase();
            result.setErrCode("0x00000000");
            result.setErrMsg("成功");
            if (certTemporary) {
                result.setCertState("0x82400001");
            }
            activity.returnResult((Object) result);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from key lookup, cipher setup, encryption or storage ends in
            // "0x12200000" with the exception's message.
            showError("0x12200000", e.getMessage());
        }
    }

    private void showError(String errCode, String errMsg) {
        activity.returnErrorWithCertState(errCode, errMsg, certTemporary);
    }
}
