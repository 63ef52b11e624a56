package com.eltavel.module.onlineoutser;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.soldenia.common.byh.global.router.OnlineConsultationRouter;
import com.soldenia.common.byh.provider.IOfficesProvider;
import com.soldenia.util.common.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static com.soldenia.doctor.AppTestSupport.SERVER;
import static com.soldenia.doctor.AppTestSupport.latestToastText;
import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The offices provider as the personal-information page looks it up by its route. */
@RunWith(RobolectricTestRunner.class)
public class OfficesProviderTest {
    private IOfficesProvider provider;

    @Before
    public void logIn() {
        OnlineSteps.logInAndStartModule("13800000001", "doctor123");
        provider = (IOfficesProvider) ARouter.getInstance().build(OnlineConsultationRouter.OFFICES_PROVIDER).navigation();
    }

    @Test
    public void officeStatusIsKeptInThePreferences() {
        SPUtils.setSharedIntData(Utils.getApp(), "OFFICES_STATUS", 0);
        provider.getdoctorofficestatus();
        waitFor(() -> SPUtils.getSharedIntData(Utils.getApp(), "OFFICES_STATUS") == -1);
        assertTrue(SERVER.calls.stream().anyMatch(c -> c.path.equals("/BYH/netinquiry/serviceconfig/getdoctorofficestatus")));
    }

    @Test
    public void imageIsUploadedAndItsAddressGiven() throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "seal.png");
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        String[] url = new String[1];
        provider.uploadImageToOSS(image.getPath(), u -> url[0] = u);
        waitFor(() -> url[0] != null);
        assertTrue(url[0], url[0].endsWith(".png"));
        assertEquals("seal.png", SERVER.calls.stream().filter(c -> c.path.equals("/cloud/sysinfocloud/file/uploadImage")).reduce((a, b) -> b).get().body.get("fileName").getAsString());
    }

    @Test
    public void aRefusedUploadIsShown() throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "empty.png");
        Files.write(image.toPath(), new byte[0]);
        provider.uploadImageToOSS(image.getPath(), u -> { });
        waitFor(() -> "文件为空".equals(latestToastText()));
    }
}
