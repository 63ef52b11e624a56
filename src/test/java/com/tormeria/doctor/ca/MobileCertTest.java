/*
 * Robolectric test of the XzCa mobile-certificate steps in their required order: configure the
 * SDK, bind user 3001, look for a local certificate, have one issued, find it, sign, run pinPw,
 * and destroy it. Every XzCa call reports through one Results listener. The test waits for the
 * running total of callbacks to grow by one and then checks whether the success or the failure
 * list grew.
 */
package com.tormeria.doctor.ca;

import android.app.Activity;

import com.tormeria.doctor.ca.activity.renci.XzCa;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.soldenia.doctor.AppTestSupport.SERVER;
import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * UniTrust mobile certificate: the doctor binds, has the certificate issued, finds it on the
 * phone, signs (PKCS#1 with XzCa, verified), and revokes it (JJZYCa: HospitalSignTest).
 */
@RunWith(RobolectricTestRunner.class)
public class MobileCertTest {

    @After
    public void closeScreens() {
        CaTestSupport.closeAll();
    }

    /**
     * Records each callback's argument as text. count is the total of both lists, and each awaited
     * XzCa call raises it by exactly one.
     */
    private static class Results implements XzCa.XzCaResultListener {
        final List<String> ok = new ArrayList<>();
        final List<String> failed = new ArrayList<>();

        @Override
        public void success(Object any) {
            ok.add(String.valueOf(any));
        }

        @Override
        public void fail(Object any) {
            failed.add(String.valueOf(any));
        }

        int count() {
            return ok.size() + failed.size();
        }
    }

    @Test
    public void issueSignVerifyAndRevoke() {
        CaTestSupport.logIn("13800000001", "doctor123");
        Activity screen = CaTestSupport.build(Activity.class, null).get();
        Results r = new Results();

        XzCa.INSTANCE.configSdk(screen);
        XzCa.INSTANCE.bindUser("3001", r);
        // Asserted without waiting, so bindUser must report before it returns.
        assertEquals(1, r.ok.size());

        // no certificate yet
        XzCa.INSTANCE.getLocalUseCert("3001", r);
        // The first lookup comes before any certificate is issued, so the callback must be a
        // failure.
        waitFor(() -> r.count() == 2);
        assertEquals(1, r.failed.size());

        XzCa.INSTANCE.setCertInfo(screen, r);
        waitFor(() -> r.count() == 3);
        assertEquals(2, r.ok.size());
        // Issuing the certificate also leaves exactly one certificate on the stub server, whose id
        // is used for destruction below.
        assertEquals(1, SERVER.ca.mcmCerts.size());

        XzCa.INSTANCE.getLocalUseCert("3001", r);
        waitFor(() -> r.count() == 4);
        assertEquals(3, r.ok.size());

        XzCa.INSTANCE.signature(screen, "{\"recipe\":\"1\"}", r);
        waitFor(() -> r.count() == 5);
        assertEquals(4, r.ok.size());
        // The signature arrives as the fourth success, and it must be a non-empty string.
        assertFalse(r.ok.get(3).isEmpty());

        XzCa.INSTANCE.pinPw(screen, "3001", r);
        waitFor(() -> r.count() == 6);
        assertEquals(5, r.ok.size());

        String certId = SERVER.ca.mcmCerts.keySet().iterator().next();
        XzCa.INSTANCE.destroyCert(screen, certId);
        // Destruction is complete only when the server has dropped the certificate and the SDK's
        // preferences no longer hold its certId.
        waitFor(() -> SERVER.ca.mcmCerts.isEmpty()
                && !screen.getSharedPreferences("unitid_mcm_sdk", 0).contains("certId"));
        XzCa.INSTANCE.getLocalUseCert("3001", r);
        // After destruction, the lookup fails again, which makes it the second failure.
        waitFor(() -> r.count() == 7 && r.failed.size() == 2);
    }
}
