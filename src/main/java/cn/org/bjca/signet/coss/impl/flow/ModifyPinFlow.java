/*
 * Changes the PIN for a user by rebuilding the stored "_SM2_SIGN_RANDOM" value. A ChallengeFlow
 * run with the caller's data checks the original PIN, and its result is combined with the old
 * "_SM2_SIGN_RANDOM" through Sm4Crypto.digestByVersion to give a seed. That seed is XORed with
 * digests of the device id and the new pin, and the outcome replaces "_SM2_SIGN_RANDOM". Algorithm
 * version "1" is raised to "2", and both fingerprint fields are set to empty strings.
 * certTemporary is fed by onCertState and decides whether results carry cert state "0x82400001".
 */
package cn.org.bjca.signet.coss.impl.flow;

import android.util.Base64;

import cn.org.bjca.gaia.assemb.exception.PkiException;
import cn.org.bjca.signet.coss.bean.CossModifyPinResult;
import cn.org.bjca.signet.coss.impl.CossApiCore;
import cn.org.bjca.signet.coss.impl.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.impl.callback.ActionCallback;
import cn.org.bjca.signet.coss.impl.crypto.DeviceInfo2;
import cn.org.bjca.signet.coss.impl.crypto.HashUtil;
import cn.org.bjca.signet.coss.impl.crypto.Sm4Crypto;
import cn.org.bjca.signet.coss.impl.exception.AlgVersionException;
import cn.org.bjca.signet.coss.impl.storage.UserInfoStore;

/**
 * 修改PIN流程
 *
 * 步骤:
 * 1. Challenge 签名 (验证原PIN)
 * 2. 由 sm2SignRandom 与 challenge 结果按算法版本得出种子
 * 3. 与设备标识和新PIN的摘要异或 → 生成新的 sm2SignRandom
 * 4. 算法版本 1 升级为 2
 * 5. 存储新值并清除指纹数据
 */
public class ModifyPinFlow {

    private SignetCossApiActivity activity;
    private String msspId;
    /**
     * Passed to ChallengeFlow in its pin position, while the pin field holds the new PIN that goes
     * into the digest and the result.
     */
    private String data;
    private String pin;
    /**
     * Its bytes feed both the seed derivation and the first XOR digest. It stays null if
     * getDeviceId threw in the constructor.
     */
    private String deviceId;
    private String appId;
    private UserInfoStore storage;
    private boolean certTemporary = false;

    public ModifyPinFlow(SignetCossApiActivity activity, String msspId, String data, String pin) {
        activity.showLoading();
        this.activity = activity;
        this.msspId = msspId;
        this.data = data;
        this.pin = pin;
        this.appId = CossApiCore.getInstance().getAppId();
        this.storage = UserInfoStore.getInstance(activity);

        try {
            this.deviceId = DeviceInfo2.getDeviceId(activity);
        } catch (PkiException e) {
            e.printStackTrace();
            // This failure is reported from the constructor, before start() is called, using the
            // generic code "0x12200000".
            activity.returnError("0x12200000", e.getMessage());
        }
    }

    public void start() {
        ChallengeFlow challenge = new ChallengeFlow(activity, msspId, data, new ActionCallback() {
            @Override
            public void onStart() {
                activity.showLoading();
            }

            @Override
            public void onError(String errCode, String errMsg) {
                String errMsgNew = errMsg;
                // For errCode 89005010 the message gets the prefix "原", marking it as being about
                // the original PIN.
                if ("89005010".equals(errCode) || "89005010".equals(errCode)) {
                    errMsgNew = "原" + errMsg;
                }
                activity.returnErrorWithCertState(errCode, errMsgNew, certTemporary);
            }

            @Override
            public void onSuccess(String errCode, String errMsg, String action, String challengeResult) {
                // The version is read first because it decides both how the seed is derived and
                // which digest is used below.
                String algoVersion = storage.getUserField(msspId, appId, "_ALGO_VERSION");
                // The stored value is decoded with NO_WRAP, matching how the new value is encoded
                // when written back below.
                byte[] oldRandom = Base64.decode(
                        storage.getUserField(msspId, appId, "_SM2_SIGN_RANDOM"), Base64.NO_WRAP);

                try {
                    byte[] macAddrBytes = deviceId.getBytes();
                    byte[] randNumBytes = pin.getBytes();

                    // 由旧 sm2SignRandom 与 challenge 结果得出种子
                    byte[] oldSm3Bytes = Sm4Crypto.digestByVersion(
                            macAddrBytes, oldRandom, challengeResult.getBytes(), algoVersion);

                    byte[] macAddrDigest;
                    byte[] randNumDigest;
                    // Version "1" always uses SHA-1 (20-byte digests) and version "2" chooses by
                    // seed length. Any other value, including null, throws AlgVersionException,
                    // which the catch below turns into "0x12200000".
                    if ("1".equals(algoVersion)) {
                        macAddrDigest = HashUtil.sha1Hash(macAddrBytes);
                        randNumDigest = HashUtil.sha1Hash(randNumBytes);
                    } else if ("2".equals(algoVersion)) {
                        // 20 字节的种子沿用 SHA-1 摘要
                        if (oldSm3Bytes.length != 20) {
                            // A seed that is not 20 bytes uses SM3 (32-byte digests), and a
                            // 20-byte seed keeps SHA-1. Either way all three arrays passed to
                            // xorBytes have the same length.
                            macAddrDigest = HashUtil.sm3Hash(macAddrBytes);
                            randNumDigest = HashUtil.sm3Hash(randNumBytes);
                        } else {
                            macAddrDigest = HashUtil.sha1Hash(macAddrBytes);
                            randNumDigest = HashUtil.sha1Hash(randNumBytes);
                        }
                    } else {
                        throw new AlgVersionException("算法版本不合法:" + algoVersion);
                    }

                    // XOR → 新 sm2SignRandom
                    byte[] tempBytes = Sm4Crypto.xorBytes(oldSm3Bytes, macAddrDigest);
                    // The seed is combined with the device-id digest first and then with the
                    // new-pin digest. The result becomes the new "_SM2_SIGN_RANDOM".
                    byte[] sm3Bytes = Sm4Crypto.xorBytes(tempBytes, randNumDigest);

                    storage.updateUserField(msspId, appId, "_SM2_SIGN_RANDOM",
                            Base64.encodeToString(sm3Bytes, Base64.NO_WRAP));
                    if ("1".equals(algoVersion)) {
                        // The upgrade happens only after the new value is stored, and only from
                        // "1"; version "2" is left as it is.
                        storage.updateUserField(msspId, appId, "_ALGO_VERSION", "2");
                    }

                    // 清除指纹数据
                    storage.updateUserField(msspId, appId, "_FINGER_ENC_RESULT", "");
                    // Both fingerprint fields are set to empty strings rather than removed.
                    storage.updateUserField(msspId, appId, "_FINGER_IV", "");
                } catch (Exception e) {
                    e.printStackTrace();
                    // Returning here means the success result below is never built after a
                    // failure.
                    activity.returnErrorWithCertState("0x12200000", e.getMessage(), certTemporary);
                    return;
                }

                CossModifyPinResult result = new CossModifyPinResult();
                result.setErrCode("0x00000000");
                result.setErrMsg("成功");
                if (certTemporary) {
                    result.setCertState("0x82400001");
                }
                // The new pin is sent back to the caller inside the success result.
                result.setPin(pin);
                activity.returnResult((Object) result);
            }

            @Override
            public void onCertState(boolean isTemporary) {
                certTemporary = isTemporary;
            }

            @Override
            public void onPrepare() {
                activity.hideLoading();
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                // onFailure returns a plain error without the temporary-cert flag, unlike onError
                // above.
                activity.returnError(errCode, errMsg);
            }
        });
        challenge.start();
    }
}
