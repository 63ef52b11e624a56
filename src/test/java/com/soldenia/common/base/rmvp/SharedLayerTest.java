package com.soldenia.common.base.rmvp;

import com.google.gson.reflect.TypeToken;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.byh.ByPlatform;
import com.soldenia.common.byh.LruCacheHelper;
import com.soldenia.common.byh.entity.Save2DoubleModel;
import com.soldenia.common.byh.imp.DefSaveNumberImp;
import com.soldenia.common.byh.util.DoubleUtils;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.byh.widget.CommonEditAlertDialog;
import com.soldenia.common.byh.widget.KeepTwoDecimalsView;
import com.soldenia.common.byh.widget.NewSearchView;
import com.soldenia.common.byh.util.InputUtils;
import com.soldenia.common.byh.util.RegionCitiesUtil;
import com.soldenia.common.byh.entity.RegionCtitiesEntity;
import com.soldenia.common.byh.util.SaveSearchUtil;
import com.soldenia.common.byh.util.TabLayoutHelper;
import com.soldenia.common.byh.util.ext.TimeExtKt;
import com.soldenia.doctor.AppTestSupport;
import com.soldenia.common.widget.RxBaseObserver;
import com.soldenia.doctor.libdata.R;
import com.soldenia.util.common.VerifyUtil;
import com.norbetro.Constants;

import android.graphics.Typeface;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.Unit;

import io.reactivex.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The shared layer: observers, presenters made from generic types, platform values, helpers. */
@RunWith(RobolectricTestRunner.class)
public class SharedLayerTest {

    public static class Model {
        String name() {
            return "model";
        }
    }

    public interface View {
    }

    public static class Presenter extends BasePresenter<View, Model> {
    }

    public static class Screen extends MvpActivity<View, Presenter> implements View {
        Object sticky;

        @Override
        public int getContentLayoutId() {
            return R.layout.kee;
        }

        @Override
        protected void goStart() {
        }

        @Subscribe(sticky = true)
        public void onSticky(String text) {
            sticky = text;
        }
    }

    private static ResponseBody<String> body(String code, String msg, String data) {
        ResponseBody<String> body = new ResponseBody<>();
        body.setCode(code);
        body.setMsg(msg);
        body.setData(data);
        return body;
    }

    public static class OtherAnswer {
        public Integer getCode() {
            return 1110001;
        }

        public String getMsg() {
            return "token失效";
        }
    }

    @Test
    public void observerSplitsAnswersByCode() {
        List<String> seen = new ArrayList<>();
        RxBaseObserver<Object> observer = new RxBaseObserver<Object>() {
            @Override
            public void onReqNext(Object o) {
                seen.add("next " + ((ResponseBody<?>) o).getData());
            }

            @Override
            public void onReqErr(int code, String msg, String errCode) {
                seen.add("err " + code + " " + msg + " " + errCode);
            }
        };
        Observable.<Object>fromArray(body("200", "ok", "a"), body("500", "busy", null), new OtherAnswer()).subscribe(observer);
        assertEquals(Arrays.asList("next a", "err 500 busy 500", "err 1110001 token失效 1110001"), seen);
    }

    @Test
    public void mvpScreenMakesItsPresenterAndModelAndRegistersForEvents() {
        EventBus.getDefault().postSticky("hello");
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        assertNotNull(screen.p);
        assertSame(screen, screen.p.v);
        assertEquals("model", ((Model) screen.p.m).name());
        assertTrue(screen.p.isAttachView());
        assertEquals("hello", screen.sticky);
        EventBus.getDefault().removeStickyEvent("hello");
    }

    @Test
    public void platformValueIsTheOneOfThisBuild() {
        assertTrue(ByPlatform.hasBy());
        assertEquals(3, ByPlatform.createResources().addBy(3).addNde(8).addYc(8).toInt());
    }

    @Test
    public void amountsSplitIntoIntegerAndTwoDecimals() {
        Save2DoubleModel model = DoubleUtils.save2Nubmer("12.5", new DefSaveNumberImp());
        assertEquals("12.", model.getFirstNumber());
        assertEquals("50", model.getTwoNumber());
    }

    @Test
    public void cacheKeepsValuesAsJson() {
        LruCacheHelper.INSTANCE.pushToJson("k", Arrays.asList("x", "y"));
        assertEquals(Arrays.asList("x", "y"), LruCacheHelper.INSTANCE.getFromJson("k", new TypeToken<List<String>>() {
        }));
        LruCacheHelper.INSTANCE.pushToJson("k", null);
        assertNull(LruCacheHelper.INSTANCE.getFromJson("k", new TypeToken<List<String>>() {
        }));
    }

    @Test
    public void networkTimeStaysOnThisMachineAndFallsBackToTheDeviceClock() {
        long before = System.currentTimeMillis();
        AtomicLong time = new AtomicLong();
        TimeExtKt.getNetTime(t -> {
            time.set(t);
            return Unit.INSTANCE;
        });
        AppTestSupport.waitFor(() -> time.get() != 0);
        assertTrue(time.get() >= before && time.get() <= System.currentTimeMillis());
    }

    @Test
    public void tabsGetTheirStyleAlsoWhenAddedLater() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        TabLayout tabs = new TabLayout(activity);
        new TabLayoutHelper.Builder(tabs).setNormalTextColor(0xff333333).setSelectedTextColor(0xff1e88e5)
                .setSelectedBold(true).build(16f);
        tabs.addTab(tabs.newTab().setText("a"));
        tabs.addTab(tabs.newTab().setText("b"));
        tabs.selectTab(tabs.getTabAt(1));
        TextView first = text(tabs.getTabAt(0).view);
        TextView second = text(tabs.getTabAt(1).view);
        assertEquals(Typeface.NORMAL, first.getTypeface() == null ? Typeface.NORMAL : first.getTypeface().getStyle());
        assertEquals(Typeface.BOLD, second.getTypeface().getStyle());
        assertEquals(16f * activity.getResources().getDisplayMetrics().scaledDensity, second.getTextSize(), 0.01f);
    }

    private static TextView text(android.view.View view) {
        if (view instanceof TextView) return (TextView) view;
        android.view.ViewGroup group = (android.view.ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof TextView && ((TextView) group.getChildAt(i)).getText().length() > 0) {
                return (TextView) group.getChildAt(i);
            }
        }
        throw new AssertionError("no text in tab");
    }

    @Test
    public void idCardNumbersAndWholeNumbersAreChecked() {
        assertEquals("11010519491231002X", VerifyUtil.changeIdcard(" 11010519491231002x"));
        assertTrue(VerifyUtil.isIdNo("11010519491231002X"));
        assertTrue(!VerifyUtil.isIdNo("110105194912310021"));
        assertTrue(VerifyUtil.isInteger("12") && VerifyUtil.isInteger("12.0"));
        assertTrue(!VerifyUtil.isInteger("12.5") && !VerifyUtil.isInteger("abc"));
    }

    @Test
    public void amountFieldsRefuseLeadingZerosAndExtraDecimals() {
        android.widget.EditText field = new android.widget.EditText(org.robolectric.RuntimeEnvironment.getApplication());
        InputUtils.noZero(field);
        field.setText("0");
        field.append("5");
        assertEquals("0", field.getText().toString());
        for (String key : new String[]{".", "1", "2", "5"}) field.append(key);
        assertEquals("0.12", field.getText().toString());
        field.setText("12");
        assertEquals("12", field.getText().toString());
    }

    @Test
    public void sharedWidgetsInflateAndWork() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        KeepTwoDecimalsView price = new KeepTwoDecimalsView(activity);
        price.initData("12.5");
        assertEquals("12.", ((TextView) price.findViewById(R.id.tvDrugPrice)).getText().toString());
        assertEquals("50", ((TextView) price.findViewById(R.id.tvNum)).getText().toString());
        // JingJiang shows the digits as given; a whole price has two zero decimals.
        VertifyDataUtil.getInstance().setOpenCode(Constants.JJZYPT);
        price.initData("12");
        assertEquals("12.", ((TextView) price.findViewById(R.id.tvDrugPrice)).getText().toString());
        assertEquals("00", ((TextView) price.findViewById(R.id.tvNum)).getText().toString());

        NewSearchView search = new NewSearchView(activity);
        List<String> searched = new ArrayList<>();
        search.bindSearchBack(searched::add);
        search.setText("ab");
        search.setText("abc");
        AppTestSupport.waitFor(() -> !searched.isEmpty());
        assertEquals(Arrays.asList("abc"), searched);
    }

    @Test
    public void editDialogAsksForTextUntilGiven() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> given = new ArrayList<>();
        android.app.Dialog dialog = new CommonEditAlertDialog.Builder().setTitleContent("名称").setToast("请输入名称")
                .maxLenEditText(3).setOnclickBtnListener(new CommonEditAlertDialog.OnClickDialogBtnListener() {
                    @Override
                    public void onClickOk(String content) {
                        given.add(content);
                    }

                    @Override
                    public void onClickCancle() {
                    }
                }).build(activity);
        dialog.show();
        dialog.findViewById(R.id.commonEditDialogOk).performClick();
        assertEquals("请输入名称", AppTestSupport.latestToastText());
        assertTrue(dialog.isShowing());
        ((android.widget.EditText) dialog.findViewById(R.id.commonEditDialogEdit)).setText("abcd");
        dialog.findViewById(R.id.commonEditDialogOk).performClick();
        assertEquals(Arrays.asList("abc"), given);
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void searchHistoryKeepsTermsNewestLast() {
        SaveSearchUtil.save(1, "a");
        SaveSearchUtil.save(1, "b");
        SaveSearchUtil.save(1, "a");
        SaveSearchUtil.save(2, "x");
        assertEquals(Arrays.asList("b", "a"), SaveSearchUtil.get(1));
        SaveSearchUtil.remove(1, 0);
        assertEquals(Arrays.asList("b"), SaveSearchUtil.get(1));
        SaveSearchUtil.clear(1);
        assertTrue(SaveSearchUtil.get(1).isEmpty());
        assertEquals(Arrays.asList("x"), SaveSearchUtil.get(2));
    }

    @Test
    public void regionsAreReadFromTheAsset() {
        RegionCtitiesEntity regions = new RegionCitiesUtil(org.robolectric.RuntimeEnvironment.getApplication())
                .getNormalRegioCities("region_cities.json");
        assertNotNull(regions);
        RegionCtitiesEntity.Region first = regions.getProvinces().get(0);
        assertEquals("北京市", first.getName());
        assertEquals("东城区", first.getChildren().get(0).getChildren().get(0).getName());
        assertNull(new RegionCitiesUtil(org.robolectric.RuntimeEnvironment.getApplication()).getNormalRegioCities("missing.json"));
    }

    public static class Page extends MvpFragment<View, Presenter> implements View {
        boolean started;
        Object sticky;

        @Override
        protected int getLayoutId() {
            return R.layout.kee;
        }

        @Override
        protected void goStart() {
            started = findViewById(R.id.tvMoney) != null;
        }

        @Subscribe(sticky = true)
        public void onSticky(Integer number) {
            sticky = number;
        }
    }

    public static class Host extends me.yokeyword.fragmentation.SupportActivity {
        final Page page = new Page();

        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            android.widget.FrameLayout container = new android.widget.FrameLayout(this);
            container.setId(android.view.View.generateViewId());
            setContentView(container);
            loadRootFragment(container.getId(), page);
        }
    }

    @Test
    public void mvpPageMakesItsPresenterStartsAndRegistersForEvents() {
        EventBus.getDefault().postSticky(7);
        Page page = Robolectric.buildActivity(Host.class).setup().get().page;
        assertTrue(page.started);
        assertSame(page, page.p.v);
        assertEquals("model", ((Model) page.p.m).name());
        assertEquals(7, page.sticky);
        EventBus.getDefault().removeStickyEvent(7);
    }

    @Test
    public void sessionIsKeptAndCleared() {
        com.soldenia.common.byh.util.VertifyDataUtil data = com.soldenia.common.byh.util.VertifyDataUtil.getInstance();
        assertEquals(7, data.getAcountStatus());
        com.soldenia.common.byh.entity.response.LoginSuccess login = new com.soldenia.common.byh.entity.response.LoginSuccess();
        login.setToken("t-1");
        login.setAccountStatus(3);
        data.setLoginData(login);
        data.setLoginData(new com.soldenia.common.byh.entity.response.LoginSuccess());
        assertEquals("t-1", data.getToken());
        assertTrue(data.hasLogin());
        data.clearData();
        assertNull(data.getLoginData());
        assertEquals("", data.getToken());
        assertTrue(!data.hasLogin());
    }

    @Test
    public void constantsFollowTheStoredAppCodeAndHospital() {
        com.soldenia.common.byh.util.VertifyDataUtil data = com.soldenia.common.byh.util.VertifyDataUtil.getInstance();
        data.setOpenCode("NCZK");
        assertTrue(com.norbetro.Constants.isNCZK());
        assertTrue(!com.norbetro.Constants.isXaFc());
        com.soldenia.common.byh.entity.UserInfoVOBean user = new com.soldenia.common.byh.entity.UserInfoVOBean();
        user.setHospitalId(String.valueOf(com.norbetro.Constants.mHospitalId));
        com.soldenia.common.byh.entity.ExpertInfoEntity detail = new com.soldenia.common.byh.entity.ExpertInfoEntity();
        detail.setUserInfoVO(user);
        data.setDocDetailInfo(detail);
        assertTrue(com.norbetro.Constants.isBJHt());
        user.setHospitalId("1");
        data.setDocDetailInfo(detail);
        assertTrue(!com.norbetro.Constants.isBJHt());
    }

    private static String md5Hex(String s) {
        return org.apache.commons.codec.digest.DigestUtils.md5Hex(s);
    }

    @Test
    public void requestsCarryHeadersAndSignature() {
        com.soldenia.common.byh.entity.response.LoginSuccess login = new com.soldenia.common.byh.entity.response.LoginSuccess();
        login.setToken("t-2");
        login.setAppCode("BYH");
        com.soldenia.common.byh.util.VertifyDataUtil.getInstance().setLoginData(login);
        com.soldenia.common.byh.entity.req.ReqWebBody body = new com.soldenia.common.byh.entity.req.ReqWebBody();
        body.setSpeciality("cardiology");
        boolean[] answered = new boolean[1];
        new com.soldenia.common.byh.module.impl.UserModule().modifySpeciality(body).subscribe(b -> answered[0] = true, e -> answered[0] = true);
        AppTestSupport.waitFor(() -> answered[0]);
        com.soldenia.stubserver.StubServer.Call call = AppTestSupport.SERVER.calls.get(AppTestSupport.SERVER.calls.size() - 1);
        assertEquals("/cloud/doctoruser/userinfo/modifySpeciality", call.path);
        assertEquals("t-2", call.headers.get("token"));
        assertEquals("BYH", call.headers.get("appcode"));
        assertEquals("android", call.headers.get("app_channel"));
        String first = md5Hex(call.body.toString());
        assertEquals(md5Hex(first.substring(22) + first.substring(12, 22) + first.substring(0, 12)), call.headers.get("signmsg"));
    }

    @Test
    public void expiredTokenAnswerIsToastedAndHandedOn() {
        com.soldenia.common.byh.entity.response.LoginSuccess login = new com.soldenia.common.byh.entity.response.LoginSuccess();
        login.setToken("expired-token");
        com.soldenia.common.byh.util.VertifyDataUtil.getInstance().setLoginData(login);
        int[] code = new int[1];
        new com.soldenia.common.byh.db.impl.PushModule().getPushEntitiesByTypeOnline(3001, 3).subscribe(b -> code[0] = b.getCode());
        AppTestSupport.waitFor(() -> code[0] != 0);
        assertEquals(1110001, code[0]);
        AppTestSupport.waitFor(() -> "token失效".equals(AppTestSupport.latestToastText()));
    }
}
