/*
 * Fills a header and a row list for the logged-in doctor and wires each entry to its screen. init
 * sets the click handlers once. onSupportVisible runs each time the page becomes visible and
 * redraws the name, hospital and rows from the stored login data, so a login or logout made
 * elsewhere shows on return. The rows arrive from the auth provider as a JSON list of
 * MineCenterItemV2, and each row's itemType picks what a tap opens.
 */
package com.soldenia.doctor.worktable.fragment.v2;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.soldenia.common.byh.NewBaseFragment;
import com.soldenia.common.byh.event.VertifyClickListener;
import com.soldenia.common.byh.provider.ICheckFurtherAuthProvider;
import com.soldenia.common.byh.service.HosNodeIns;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.doctor.ui.mine.activity.ContactUsActivity;
import com.soldenia.doctor.worktable.R;
import com.soldenia.doctor.worktable.activity.ConsultationListActivity;
import com.soldenia.doctor.worktable.activity.OrderListActivity;
import com.soldenia.doctor.worktable.adapter.v2.MineCenterAdapterV2;
import com.soldenia.doctor.worktable.entity.v2.MineCenterItemV2;

import java.util.ArrayList;
import java.util.List;

/**
 * The mine centre (route /WorkTableRouter/mincenter/minecenter_fragment_v2): the doctor's name
 * and hospital (a tap opens the personal information), the service settings, the prescription templates, and the order rows that the doctor's services grant (consultation orders 18,
 * referral orders 16, service-package orders 3), each opening its order list; 联系我们, and 退出登录
 * (the exit-app broadcast wipes the session, then the login screen opens).
 */
public class MineCenterFragmentV2 extends NewBaseFragment {
    /**
     * Looked up through ARouter when the fragment is constructed; it supplies the rows in
     * onSupportVisible.
     */
    ICheckFurtherAuthProvider mCheckAuthProvider = ARouter.getInstance().navigation(ICheckFurtherAuthProvider.class);
    MineCenterAdapterV2 mAdapter = new MineCenterAdapterV2();

    @Override
    protected int getLayoutId() {
        return R.layout.worktab_fragment_mine_center_v2;
    }

    @Override
    public void init() {
        RecyclerView recyclerView = findViewById(R.id.mineRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mAdapter);
        // 服务设置 opens the practice services.
        findViewById(R.id.mineServiceSetting).setOnClickListener(new VertifyClickListener(8756) {
            @Override
            protected void onClickOk(View v) {
                ARouter.getInstance().build("/WorkTableRouter/mineservice/ServiceSettingCountryActivity").navigation();
            }
        });
        // 处方模板 opens the doctor's prescription templates, where a new one is made.
        findViewById(R.id.mineCfModel).setOnClickListener(new VertifyClickListener(8756) {
            @Override
            protected void onClickOk(View v) {
                ARouter.getInstance().build("/CfModelRouter/cfModel/CfModelListActivity").withBoolean("cfModel", true).navigation();
            }
        });
        // The header opens the personal information.
        findViewById(R.id.mineHeader).setOnClickListener(new VertifyClickListener(8756) {
            @Override
            protected void onClickOk(View v) {
                ARouter.getInstance().build("/WorkTableRouter/mineperson/PersonalInformationActivity").navigation();
            }
        });
        // 联系我们 starts ContactUsActivity directly, without the VertifyClickListener wrapper the
        // header entries use.
        findViewById(R.id.mineContactUs).setOnClickListener(v -> startActivity(new Intent(mContext, ContactUsActivity.class)));
        findViewById(R.id.mineLogOut).setOnClickListener(v -> {
            // setPackage limits the exit broadcast to receivers in this app. The broadcast is sent
            // first and the login route is built after it.
            mContext.sendBroadcast(new Intent("com.soldenia.doctor.worktable.exitapp").setPackage(mContext.getPackageName()));
            ARouter.getInstance().build("/VerloginRouter/verification/LoginActivity").navigation();
        });
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Only 18, 16 and 3 lead anywhere. Any other type, such as the certificate row 15,
            // falls to default and the tap does nothing.
            switch (mAdapter.getData().get(position).getItemType()) {
                case 18:
                    startActivity(new Intent(mContext, OrderListActivity.class));
                    break;
                case 16:
                    startActivity(new Intent(mContext, ConsultationListActivity.class));
                    break;
                case 3:
                    HosNodeIns.getInstance().startServicePkgOrderPage();
                    break;
                default:
                    break;
            }
        });
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Read afresh on every visit, so the header always follows the current login state.
        VertifyDataUtil data = VertifyDataUtil.getInstance(mContext);
        ((TextView) findViewById(R.id.mineName)).setText(data.hasLogin() ? data.getDocName() : getString(R.string.worktab_mine_no_login));
        ((TextView) findViewById(R.id.mineHosName)).setText(data.hasLogin() ? data.getHosName() : "");
        // When logged out, the list is cleared and no auth check is made, so no rows from the
        // previous doctor remain.
        if (!data.hasLogin()) {
            mAdapter.setNewData(new ArrayList<>());
            return;
        }
        mCheckAuthProvider.checkMineDoctorAuth(new ICheckFurtherAuthProvider.OnFurtherAuthPro() {
            @Override
            public void onAuthOkMap(String auths) {
                // An empty or null auth string gives no rows. Otherwise Gson parses it, matching
                // JSON keys to MineCenterItemV2's field names, so renaming those fields would
                // leave the parsed rows without values.
                List<MineCenterItemV2> list = TextUtils.isEmpty(auths) ? new ArrayList<>()
                        : GsonUtils.fromJson(auths, new TypeToken<List<MineCenterItemV2>>() {
                }.getType());
                mAdapter.setNewData(list);
            }

            @Override
            public void onNoAuthMap(int code) {
            }
        });
    }
}
