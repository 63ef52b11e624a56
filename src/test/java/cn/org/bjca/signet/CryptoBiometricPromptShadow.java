/*
 * Stand-in for the fingerprint sensor behind BiometricPrompt: Robolectric's own shadow answers a
 * successful authentication without the CryptoObject it was given, so this one keeps the cipher
 * and, when the test touches the sensor, hands it back unlocked as the system does.
 */
package cn.org.bjca.signet;

import android.hardware.biometrics.BiometricPrompt;
import android.os.CancellationSignal;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Executor;

/**
 * Replaces BiometricPrompt.authenticate in tests that list it among their shadows. The three
 * static fields hold one pending prompt from authenticate until touchSensor, so only the latest
 * call gets answered.
 */
@Implements(BiometricPrompt.class)
public class CryptoBiometricPromptShadow {
    private static BiometricPrompt.CryptoObject crypto;
    private static BiometricPrompt.AuthenticationCallback callback;
    private static Executor executor;

    @Implementation
    protected void authenticate(BiometricPrompt.CryptoObject crypto, CancellationSignal cancel, Executor executor,
                                BiometricPrompt.AuthenticationCallback callback) {
        CryptoBiometricPromptShadow.crypto = crypto;
        CryptoBiometricPromptShadow.executor = executor;
        CryptoBiometricPromptShadow.callback = callback;
    }

    /**
     * True from an authenticate call until the next touchSensor. Tests poll it so the touch is not
     * sent before the SDK has shown its prompt.
     */
    public static boolean isWaiting() {
        return callback != null;
    }

    /** A finger the system accepts: the prompt's callback gets its CryptoObject back. */
    public static void touchSensor() {
        // The callback is copied and then cleared before the executor runs. isWaiting turns false
        // at once, and an authenticate made from inside onAuthenticationSucceeded is kept rather
        // than wiped.
        BiometricPrompt.AuthenticationCallback cb = callback;
        // AuthenticationResult is built by reflection from the stored CryptoObject and an int of
        // 0. This must follow an authenticate call, or executor is null when execute is reached.
        BiometricPrompt.AuthenticationResult result = ReflectionHelpers.callConstructor(BiometricPrompt.AuthenticationResult.class,
                ReflectionHelpers.ClassParameter.from(BiometricPrompt.CryptoObject.class, crypto),
                ReflectionHelpers.ClassParameter.from(int.class, 0));
        callback = null;
        executor.execute(() -> cb.onAuthenticationSucceeded(result));
    }
}
