/*
 * Unlocks a per-user secret with a fingerprint. authenticate2 reads the stored ciphertext and IV
 * for the user and app, then prepares an AES/CBC decrypting cipher from the Android Keystore key
 * that Sm4Crypto.getOrCreateAesKey creates under the same alias. From Android P the system
 * BiometricPrompt is used; earlier versions use FingerprintManager with the module's own dialog.
 * Both paths decrypt only inside the success callback, using the cipher returned by the
 * authenticated CryptoObject, and report outcomes through AuthCallback as success, cancel,
 * unavailable or error.
 */
package cn.org.bjca.signet.coss.impl.crypto;

import android.content.Context;
import android.content.DialogInterface;
import android.hardware.biometrics.BiometricPrompt;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.util.Base64;
import android.widget.Toast;

import cn.org.bjca.signet.coss.impl.CossApiCore;
import cn.org.bjca.signet.coss.impl.callback.AuthCallback;
import cn.org.bjca.signet.coss.impl.dialog.FingerprintDialog;
import cn.org.bjca.signet.coss.impl.storage.UserInfoStore;

import java.security.KeyStore;
import java.util.concurrent.Executor;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class FingerprintAuth {

    /**
     * When no fingerprint is enrolled, the callback gets onUnavailable and nothing else happens; a
     * null FingerprintManager skips this check and continues.
     */
    public static void authenticate2(final Context context, String userId, final AuthCallback
            authCallback) {

        FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context
                .FINGERPRINT_SERVICE);
        if (fingerprintManager != null)
            if (!fingerprintManager.hasEnrolledFingerprints()) {
                authCallback.onUnavailable();
                return;
            }

        UserInfoStore userInfoStore = UserInfoStore.getInstance(context);
        String appId = CossApiCore.getInstance().getAppId();

        // The ciphertext is decoded outside the try block, so a malformed Base64 value throws out
        // of this method instead of reaching onError.
        byte[] eData = Base64.decode(userInfoStore.getUserField(userId, appId, "_FINGER_ENC_RESULT"),Base64
                .NO_WRAP);

        Cipher cipher;
        try {
            KeyStore mKeyStore = KeyStore.getInstance("AndroidKeyStore");
            mKeyStore.load(null);
            // The key must already exist under "mytestkey" plus userId; a missing key makes
            // cipher.init throw, which ends in onError. The IV must be the one saved with the
            // ciphertext, or the CBC decryption comes out wrong.
            SecretKey key = (SecretKey) mKeyStore.getKey("mytestkey" + userId, null);

            cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            byte[] iv = Base64.decode(userInfoStore.getUserField(userId, appId, "_FINGER_IV"), Base64.NO_WRAP);
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));

        }catch (Exception e){
            e.printStackTrace();
            authCallback.onError(e.getMessage());
            return;
        }

        // The cipher is only initialised at this point; actual decryption waits until the user
        // authenticates.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            authenticateWithPrompt(context, eData, cipher, authCallback);
        }else {
            authenticateWithFingerprint(context, eData, cipher, authCallback);
        }

    }

    /**
     * Builds a system prompt with a cancel button, and runs both the button and the prompt
     * callbacks on the main executor. getMainExecutor exists only from Android P, which matches
     * the caller's version check.
     */
    public static void authenticateWithPrompt(final Context context, final byte[] data, Cipher cipher, final AuthCallback authCallback){
        BiometricPrompt.Builder builder = new BiometricPrompt.Builder(context);
        Executor mainExecutor = context.getMainExecutor();

        builder.setTitle("验证指纹");
        builder.setDescription("使用指纹来验证身份");

        builder.setNegativeButton("取消", mainExecutor, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                authCallback.onCancel();
            }
        });

        BiometricPrompt biometricPrompt = builder.build();

        try {
            biometricPrompt.authenticate(new BiometricPrompt.CryptoObject(cipher), new CancellationSignal(), mainExecutor, new BiometricPrompt.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    // Error codes 7 and 9 are reported as onUnavailable; every other error code
                    // becomes onCancel.
                    if(errorCode == 7 || errorCode == 9) {
                        authCallback.onUnavailable();
                    }else {
                        authCallback.onCancel();
                    }
                }

                @Override
                public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                    // Sensor help text is shown as a toast and does not end authentication.
                    Toast.makeText(context, helpString, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                    try {
                        final byte[] bytes = result.getCryptoObject().getCipher().doFinal(data);
                        final String finalResult = new String(bytes);

                        authCallback.onSuccess(finalResult);


                    } catch (Exception e) {
                        e.printStackTrace();
                        authCallback.onError(e.getMessage());
                    }
                }

                // Left empty, so an unrecognised finger reports nothing to authCallback.
                @Override
                public void onAuthenticationFailed() {
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            authCallback.onError(e.getMessage());
        }

    }

    /**
     * Shows FingerprintDialog and listens on FingerprintManager; dismissing the dialog for any
     * reason cancels the scan through the shared CancellationSignal.
     */
    public static void authenticateWithFingerprint(final Context context, final byte[] data, Cipher cipher, final AuthCallback authCallback){

        final FingerprintDialog dialog = new FingerprintDialog(context);

        try {
            final CancellationSignal cancellationSignal = new CancellationSignal();

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancellationSignal.cancel();
                }
            });
            dialog.show();

            FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context
                    .FINGERPRINT_SERVICE);
            fingerprintManager.authenticate(new FingerprintManager.CryptoObject(cipher), cancellationSignal, 0,
                    new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    // Only code 7 maps to onUnavailable on this path; all other error codes report
                    // onCancel.
                    if (dialog.isShowing())
                        dialog.dismiss();
                    if(errorCode == 7)
                        authCallback.onUnavailable();
                    else
                        authCallback.onCancel();

                }

                @Override
                public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                    Toast.makeText(context, helpString, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    // Closes the dialog first, then decrypts exactly as the prompt path does.
                    if (dialog.isShowing())
                        dialog.dismiss();
                    try {
                        final byte[] bytes = result.getCryptoObject().getCipher().doFinal(data);
                        final String finalResult = new String(bytes);

                        authCallback.onSuccess(finalResult);


                    } catch (Exception e) {
                        e.printStackTrace();
                        authCallback.onError(e.getMessage());
                    }
                }

                @Override
                public void onAuthenticationFailed() {
                    // A mismatch does not end the scan; the dialog only switches to the retry text
                    // and resets.
                    dialog.setTitleText("验证失败");
                    dialog.setHintText("验证失败,请重试");
                    dialog.reset();
                }
            }, null);
        } catch (Exception e) {
            e.printStackTrace();
            // If setup throws, the dialog already shown is closed before onError, so it is not
            // left on screen.
            if (dialog.isShowing())
                dialog.dismiss();
            authCallback.onError(e.getMessage());
        }
    }



}
