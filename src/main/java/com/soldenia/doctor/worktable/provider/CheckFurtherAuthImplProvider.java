/*
 * Queries the doctor's practice-service list and turns it into authorization answers and menu
 * entries for the doctor app. Each check reads the doctor id (and for most, the organ id) from
 * VertifyDataUtil, requests the list through MineCenterModuleImpl.reqPratisManagerList, and scans
 * the returned PratisDataRes entries by service code, counting status 1 as granted. Single-code
 * and multi-code checks answer through OnFurtherAuth with onAuthOk or onNoAuth and record the
 * outcome with setFurtherAuth. The worktable and mine-center checks instead build item lists and
 * hand them back as a Gson JSON string via onAuthOkMap. init must run first, because every check
 * reads the context it stores.
 */
package com.soldenia.doctor.worktable.provider;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.byh.ByPlatform;
import com.soldenia.common.byh.provider.ICheckFurtherAuthProvider;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.util.StringsUtils;
import com.soldenia.common.widget.RxBaseObserver;
import com.soldenia.doctor.worktable.R;
import com.soldenia.doctor.worktable.entity.res.PratisDataRes;
import com.soldenia.doctor.worktable.entity.v2.MineCenterItemV2;
import com.soldenia.doctor.worktable.entity.v2.WorktableItemV2;
import com.soldenia.doctor.worktable.module.impl.MineCenterModuleImpl;
import com.norbetro.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps no per-request state besides the context: each check builds its own lists and observer, so
 * overlapping calls never share collections.
 */
public class CheckFurtherAuthImplProvider implements ICheckFurtherAuthProvider {

    /**
     * Application context set by init; it stays null until init has run.
     */
    private Context mContext;

    /**
     * These four wrappers differ only in the fixed service code they pass to checkFurtherAuth.
     */
    @Override
    public void checkHasFurtherAuth(OnFurtherAuth onFurtherAuth) {
        checkFurtherAuth("zxmz", onFurtherAuth);
    }

    @Override
    public void checkHasHLZHAuth(OnFurtherAuth onFurtherAuth) {
        checkFurtherAuth("hlzh", onFurtherAuth);
    }

    @Override
    public void checkFamilyDoctorAuth(OnFurtherAuth onFurtherAuth) {
        checkFurtherAuth("jtys", onFurtherAuth);
    }

    @Override
    public void checkHasPresAuditAuth(OnFurtherAuth onFurtherAuth) {
        checkFurtherAuth("cfgl", onFurtherAuth);
    }

    /**
     * Granted when any one of the four codes has status 1; for example, a list where only "52110"
     * has status 1 still leads to onAuthOk.
     */
    @Override
    public void checkHasNewApplyAuditAuth(OnFurtherAuth onFurtherAuth) {
        List<String> tags = new ArrayList<>();
        tags.add("51110");
        tags.add("51120");
        tags.add("52110");
        tags.add("52120");
        checkFurtherAuthByTags(tags, onFurtherAuth);
    }

    /**
     * Unlike the other checks, this one reports service configuration strings rather than a yes/no
     * answer.
     */
    @Override
    public void checkHasSpeedBuyConfig(OnFurtherAuthPro listener) {
        checkSpeedBuyConfig(listener);
    }


    /**
     * Looks up a single service code in the doctor's list. Outcomes: found with status 1 gives
     * onAuthOk and setFurtherAuth(true); found with any other status gives onNoAuth(0); absent, or
     * a null data list, gives onNoAuth(1) and setFurtherAuth(false).
     */
    private void checkFurtherAuth(String tag, OnFurtherAuth onFurtherAuth) {
        String doctorId = VertifyDataUtil.getInstance(mContext).getDoctorId();
        String organId = VertifyDataUtil.getInstance().getRealOrganId();
        // With either id empty the method returns before any request, so the listener gets no
        // callback at all; the organ id is only checked, never sent.
        if (TextUtils.isEmpty(doctorId) || TextUtils.isEmpty(organId)) {
            return;
        }
        new MineCenterModuleImpl().reqPratisManagerList(doctorId)
                .subscribe(new RxBaseObserver<ResponseBody<List<PratisDataRes>>>() {
                    @Override
                    public void onReqNext(ResponseBody<List<PratisDataRes>> response) {
                        if (response.getData() != null) {
                            PratisDataRes resultItem = null;
                            // The first entry whose code matches wins because of the break; later
                            // duplicates of the same code are ignored even if their status
                            // differs.
                            for (PratisDataRes item : response.getData()) {
                                String selCode = tag;
                                if (selCode.equals(item.getServiceCode())) {
                                    resultItem = item;
                                    break;
                                }
                            }
                            if (resultItem != null) {
                                // In each branch the callback is invoked before the stored flag
                                // changes.
                                if (resultItem.getStatus() == 1) {
                                    onFurtherAuth.onAuthOk();
                                    VertifyDataUtil.getInstance(mContext).setFurtherAuth(true);
                                } else {
                                    onFurtherAuth.onNoAuth(0);
                                    VertifyDataUtil.getInstance(mContext).setFurtherAuth(false);
                                }
                            } else {
                                onFurtherAuth.onNoAuth(1);
                                VertifyDataUtil.getInstance(mContext).setFurtherAuth(false);
                            }
                            // The response list is emptied after the result is reported; anything
                            // else still holding that list will see it empty.
                            response.getData().clear();
                        } else {
                            onFurtherAuth.onNoAuth(1);
                            VertifyDataUtil.getInstance(mContext).setFurtherAuth(false);
                        }
                    }

                    // A failed request reports code 1 like a missing service, but leaves the
                    // stored further-auth flag unchanged.
                    @Override
                    public void onError(Throwable e) {
                        onFurtherAuth.onNoAuth(1);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Grants when at least one of the given codes has status 1. Unlike checkFurtherAuth,
     * onNoAuth(0) covers both codes that are absent and codes present with another status; code 1
     * is only for null data or an error.
     */
    private void checkFurtherAuthByTags(List<String> tags, OnFurtherAuth onFurtherAuth) {
        // Keyed by service code, so repeated entries for one code collapse; only whether the map
        // is empty affects the result.
        Map<String, PratisDataRes> selectMap = new HashMap<>();
        String doctorId = VertifyDataUtil.getInstance(mContext).getDoctorId();
        String organId = VertifyDataUtil.getInstance().getRealOrganId();
        if (TextUtils.isEmpty(doctorId) || TextUtils.isEmpty(organId)) {
            return;
        }
        new MineCenterModuleImpl().reqPratisManagerList(doctorId)
                .subscribe(new RxBaseObserver<ResponseBody<List<PratisDataRes>>>() {
                    @Override
                    public void onReqNext(ResponseBody<List<PratisDataRes>> response) {
                        if (response.getData() != null) {
                            for (PratisDataRes item : response.getData()) {
                                if (tags.contains(item.getServiceCode())) {
                                    if (item.getStatus() == 1) {
                                        if (item != null) {
                                            selectMap.put(item.getServiceCode(), item);
                                        }
                                    }
                                }
                            }
                            // Example: a list holding "51110" with status 0 and nothing else
                            // leaves the map empty, so this branch reports onNoAuth(0).
                            if (selectMap.size() <= 0) {
                                onFurtherAuth.onNoAuth(0);
                                VertifyDataUtil.getInstance(mContext).setFurtherAuth(false);
                            } else {
                                onFurtherAuth.onAuthOk();
                                VertifyDataUtil.getInstance(mContext).setFurtherAuth(true);
                            }

                            response.getData().clear();
                            selectMap.clear();
                        } else {
                            onFurtherAuth.onNoAuth(1);
                            VertifyDataUtil.getInstance(mContext).setFurtherAuth(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        onFurtherAuth.onNoAuth(1);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Builds the worktable menu: collects the granted codes among those requested, then adds a
     * WorktableItemV2 per granted service, most also gated by a platform flag from Constants or
     * ByPlatform, and sends the list as JSON through onAuthOkMap. The numeric constructor
     * arguments are passed through as they stand.
     */
    @Override
    public void checkAllDoctorAuth(OnFurtherAuthPro onFurtherAuth) {
        // Holds the granted codes; it can contain a code twice if the server repeats it, which the
        // contains checks below tolerate.
        List<String> fulltagss = new ArrayList();
        List<String> tags = new ArrayList();
        tags.add("jkgl");//服务包
        tags.add("51110");
        tags.add("51120");
        tags.add("52110");
        tags.add("52120");
        tags.add("sxzz");//双向转诊
        tags.add("cfgl");//处方审核
        tags.add("hlzh");//护理服务
        tags.add("jtys");//家庭医生
        tags.add("srys");//私人医生
        tags.add("cfglzy");//中药处方审核
        tags.add("txjh");//动态心电
        tags.add("ypcf");//医院处方(双通道购药)
        tags.add("jskfcfsh");
        tags.add("jskf");//极速开方
        tags.add("jskfzy");//中医使用极速开方
        tags.add("jskfxysh");//极速西药审核
        tags.add("jskfzysh");//极速中药审核
        String doctorId = VertifyDataUtil.getInstance(mContext).getDoctorId();
        String organId = VertifyDataUtil.getInstance().getRealOrganId();
        // As in the other checks, empty ids end the call with no callback.
        if (TextUtils.isEmpty(doctorId) || TextUtils.isEmpty(organId)) {
            return;
        }

        new MineCenterModuleImpl().reqPratisManagerList(doctorId)
                .subscribe(new RxBaseObserver<ResponseBody<List<PratisDataRes>>>() {
                    @Override
                    public void onReqNext(ResponseBody<List<PratisDataRes>> response) {
                        if (response.getData() != null) {
                            for (PratisDataRes item : response.getData()) {
                                if (tags.contains(item.getServiceCode())) {
                                    if (item.getStatus() == 1) {
                                        if (item != null) {
                                            fulltagss.add(item.getServiceCode());
                                        }
                                    }
                                }
                            }
                            // After this loop, tags keeps only the requested codes that were not
                            // granted.
                            for (int i = 0; i < fulltagss.size(); i++) {
                                tags.remove(fulltagss.get(i));
                            }
                            // Any one of the four numeric codes unlocks the three consultation
                            // entries, provided Constants.isJJZYPT() is false.
                            boolean hazygz = fulltagss.contains("51110") || fulltagss.contains("51120") || fulltagss.contains("52110") || fulltagss.contains("52120");

                            // Items are appended in the order of the checks below, and that order
                            // is kept in the JSON array. Example: with "jkgl" and "51120" granted
                            // and isJJZYPT false, the array holds the service-package entry
                            // followed by the three consultation entries.
                            List<WorktableItemV2> items = new ArrayList();
                            if (fulltagss.contains("jkgl")) {
                                items.add(new WorktableItemV2(R.drawable.ic_package_service, StringsUtils.getString(R.string.worktab_fuwubao), 12, 1, 7));//服务包
                            }
                            if (hazygz && !Constants.isJJZYPT()) {
                                items.add(new WorktableItemV2(R.drawable.ic_order_online, StringsUtils.getString(R.string.worktab_yuanchenghuizhen), 3, 2, 1));//远程会诊
                                items.add(new WorktableItemV2(R.drawable.ic_dk_online, StringsUtils.getString(R.string.worktab_new_yuanchenghuizhen), 14, 2, 2));//新远程会诊
                                items.add(new WorktableItemV2(R.drawable.ic_report_order, StringsUtils.getString(R.string.worktab_huizhenbaogao), 5, 2, 3));//会诊报告
                            }

                            if (fulltagss.contains("hlzh")) {
                                items.add(new WorktableItemV2(R.drawable.ic_nursecase_img, "护理照护", 24, 1, 2));//护理照护
                            }


                            if (fulltagss.contains("cfgl") || fulltagss.contains("cfglzy")) {
                                items.add(new WorktableItemV2(R.drawable.ic_review, StringsUtils.getString(R.string.worktab_chufshenh), 25, 1, 3));//处方审核
                            }
                            // The referral entry is left out whenever ByPlatform.hasZdy() is true,
                            // even if "sxzz" is granted.
                            if (fulltagss.contains("sxzz") && !ByPlatform.hasZdy()) {
                                items.add(new WorktableItemV2(R.drawable.ic_referel, StringsUtils.getString(R.string.worktab_shuangxiangzhuanzhen), 11, 2, 5));//双向转诊
                            }
                            if (fulltagss.contains("jtys") && Constants.isTongChuan()) {
                                items.add(new WorktableItemV2(R.drawable.ic_patient_home_server, "家医服务", 26, 1, 9));//家医服务
                            }
                            if (fulltagss.contains("txjh")) {
                                items.add(new WorktableItemV2(R.drawable.worktable_heart_rate, StringsUtils.getString(R.string.worktab_heart_rate), 27, 1, 10));//动态心电
                            }
                            if (fulltagss.contains("ypcf") && Constants.isGN()) {
                                items.add(new WorktableItemV2(R.drawable.ic_worktable_two_channel, "双通道开药", 38, 1, 15));//医院处方(双通道购药)
                            }

                            // Both speed-prescribing entries need Constants.isSpeedBuy() in
                            // addition to their own code.
                            if (fulltagss.contains("jskf") && Constants.isSpeedBuy()) {
                                items.add(new WorktableItemV2(R.drawable.ic_fast_buy, StringsUtils.getString(R.string.fast_buy), 30, 1, 12));//极速开方
                            }
                            if (fulltagss.contains("jskfzy") && Constants.isSpeedBuy()) {
                                items.add(new WorktableItemV2(R.drawable.ic_fast_buy_zy, StringsUtils.getString(R.string.fast_buy_zy), 41, 1, 18));//极速开方
                            }


                            // isYCPD is tested first, so on a platform where it is true the two
                            // NCZK review entries are skipped even if isNCZK is also true; the
                            // combined review entry reuses the numbers of the western-medicine
                            // one.
                            if (Constants.isYCPD()) {
                                if (fulltagss.contains("jskfcfsh")) {
                                    items.add(new WorktableItemV2(R.drawable.ic_worktable_zk_durg_check, "极速开方审核", 39, 1, 16));//医生工作台--处方审核
                                }
                            } else if (Constants.isNCZK()) {
                                if (fulltagss.contains("jskfxysh")) {
                                    items.add(new WorktableItemV2(R.drawable.ic_worktable_zk_durg_check, "极速西药审核", 39, 1, 16));//医生工作台--处方审核
                                }
                                if (fulltagss.contains("jskfzysh")) {
                                    items.add(new WorktableItemV2(R.drawable.ic_worktable_zk_durg_check, "极速中药审核", 42, 1, 19));//医生工作台--处方审核
                                }
                            }


                            // A granted "jtys" can yield two different entries: the earlier one
                            // under isTongChuan and this one under isNCZK, and both are added if
                            // both flags are true.
                            if (fulltagss.contains("jtys") && Constants.isNCZK()) {
                                items.add(new WorktableItemV2(R.drawable.ic_worktable_family_im, "家庭医生", 44, 1, 21));//医生工作台--家庭医生
                            }
                            if (fulltagss.contains("srys") && Constants.isJDZ3()) {
                                items.add(new WorktableItemV2(R.drawable.ic_worktable_family_im, "私人医生", 45, 1, 22));//医生工作台--私人医生
                            }

                            // Gson writes an empty list as "[]", so onAuthOkMap is called whenever
                            // data is non-null, even if nothing was granted.
                            onFurtherAuth.onAuthOkMap(new Gson().toJson(items));


                            // Clearing is safe for the callback because the JSON string was
                            // already built from the items.
                            response.getData().clear();
                            items.clear();
                        } else {
                            onFurtherAuth.onNoAuthMap(1);
                            VertifyDataUtil.getInstance(mContext).setFurtherAuth(false);
                        }
                    }

                    // Errors report onNoAuthMap(1) without touching the stored further-auth flag,
                    // unlike the null-data branch above.
                    @Override
                    public void onError(Throwable e) {
                        onFurtherAuth.onNoAuthMap(1);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Calls onAuthOkMap with an entry's service config once for every entry coded "jskf" or
     * "jskfzy" with status 1, so the listener may be called zero, one or several times. There is
     * no id check and no onError override here, so a failed request is handled only by
     * RxBaseObserver's own behaviour, and null data produces no callback.
     */
    private void checkSpeedBuyConfig(OnFurtherAuthPro listener) {
        new MineCenterModuleImpl().reqPratisManagerList(VertifyDataUtil.getInstance(mContext).getDoctorId())
                .subscribe(new RxBaseObserver<ResponseBody<List<PratisDataRes>>>() {

                    @Override
                    public void onReqNext(ResponseBody<List<PratisDataRes>> response) {
                        if (response.getData() != null) {
                            for (PratisDataRes item : response.getData()) {
                                if (("jskf".equals(item.getServiceCode()) && item.getStatus() == 1) || ("jskfzy".equals(item.getServiceCode()) && item.getStatus() == 1)) {
                                    listener.onAuthOkMap(item.getServiceConfig());
                                }
                            }
                            response.getData().clear();
                        }
                    }
                });
    }

    /**
     * The application context is stored instead of the given one, so no short-lived Activity
     * context is kept alive by this provider.
     */
    @Override
    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Builds up to three mine-center entries, in the order consultation orders, referral orders,
     * service-package orders, and returns them as JSON; unlike the worktable check it never
     * changes the stored further-auth flag. Example: with "sxzz" and "jkgl" granted, the array
     * holds the referral entry then the service-package entry.
     */
    @Override
    public void checkMineDoctorAuth(OnFurtherAuthPro onFurtherAuth) {
        List<String> fulltagss = new ArrayList();
        List<String> tags = new ArrayList();
        tags.add("51110");
        tags.add("51120");
        tags.add("52110");
        tags.add("52120");
        tags.add("sxzz");//双向转诊
        tags.add("jkgl");//服务包
        String doctorId = VertifyDataUtil.getInstance(mContext).getDoctorId();
        String organId = VertifyDataUtil.getInstance().getRealOrganId();
        if (TextUtils.isEmpty(doctorId) || TextUtils.isEmpty(organId)) {
            return;
        }

        new MineCenterModuleImpl().reqPratisManagerList(doctorId)
                .subscribe(new RxBaseObserver<ResponseBody<List<PratisDataRes>>>() {

                    @Override
                    public void onReqNext(ResponseBody<List<PratisDataRes>> response) {
                        // Created on every response but only filled and sent when the data list is
                        // non-null.
                        List<MineCenterItemV2> items = new ArrayList<>();
                        if (response.getData() != null) {
                            for (PratisDataRes item : response.getData()) {
                                if (tags.contains(item.getServiceCode())) {
                                    if (item.getStatus() == 1) {
                                        if (item != null) {
                                            fulltagss.add(item.getServiceCode());
                                        }
                                    }
                                }
                            }
                            // Any of the four numeric codes is enough for the consultation-order
                            // entry, with no platform flag involved.
                            if (fulltagss.contains("51110")
                                    || fulltagss.contains("51120")
                                    || fulltagss.contains("52110")
                                    || fulltagss.contains("52120"))
                                items.add(new MineCenterItemV2(R.drawable.ic_hzdd, StringsUtils.getString(R.string.worktab_huizhendingdan), 18));
                            if (fulltagss.contains("sxzz"))
                                items.add(new MineCenterItemV2(R.drawable.ic_refreal, StringsUtils.getString(R.string.worktab_zhuanzhendingdan), 16));
                            if (fulltagss.contains("jkgl"))
                                items.add(new MineCenterItemV2(R.drawable.ic_fwbdd, StringsUtils.getString(R.string.worktab_fuwubaodingdan), 3));
                            // Sent even when empty, as "[]"; onNoAuthMap(1) is reserved for null
                            // data and request errors.
                            onFurtherAuth.onAuthOkMap(new Gson().toJson(items));
                            response.getData().clear();
                            items.clear();
                        } else {
                            onFurtherAuth.onNoAuthMap(1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        onFurtherAuth.onNoAuthMap(1);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
