/*
 * Builds a doctor's workbench screen: a strip of summary counters above a four-column grid of
 * feature tiles, split across two or three tabs, where each tile opens a feature screen through an
 * ARouter route or an activity. onLazyInitView assembles a local base tile list from build flags.
 * initAuthAbout merges that list with tiles returned as JSON by the auth provider, splits them by
 * group number into per-tab lists, and points the one shared adapter at the list for the selected
 * tab. onSupportVisible repeats that merge on each visit and pulls unread or unchecked counts into
 * adapter badges through Rx requests bound to the fragment lifecycle. The status flag, recomputed
 * from stored expert info and by EventBus events, decides whether most tile clicks open their
 * feature or a dialog leading to the qualification update screen.
 */
package com.soldenia.doctor.worktable.fragment.v2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.byh.ByPlatform;
import com.soldenia.common.byh.NewBaseFragment;
import com.soldenia.common.byh.entity.ExpertInfoEntity;
import com.soldenia.common.byh.event.ByhCommEvent;
import com.soldenia.common.byh.event.Event;
import com.soldenia.common.byh.event.VerClickItemDispatch;
import com.soldenia.common.byh.global.ByConstant;
import com.soldenia.common.byh.provider.ICheckFurtherAuthProvider;
import com.soldenia.common.byh.provider.IOnlineConsuImPageProvider;
import com.soldenia.common.byh.service.HXService;
import com.soldenia.common.byh.service.HosNodeFactory;
import com.soldenia.common.byh.service.HosNodeIns;
import com.soldenia.common.byh.util.ToastUtils;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.byh.util.inter.IUpdateVerStatus;
import com.soldenia.common.byh.widget.MeetingBottomDialog;
import com.soldenia.common.byh.widget.TipsDialog;
import com.soldenia.common.util.StringsUtils;
import com.soldenia.common.widget.RxBaseObserver;
import com.soldenia.doctor.worktable.R;
import com.soldenia.doctor.worktable.activity.ConsultationListActivity;
import com.soldenia.doctor.worktable.activity.DoctorInterctActivity;
import com.soldenia.doctor.worktable.activity.FamilyDoctorActivity;
import com.soldenia.doctor.worktable.activity.HeartRateReportActivity;
import com.soldenia.doctor.worktable.activity.NewScheduleManagerActivity;
import com.soldenia.doctor.worktable.activity.OrderListActivity;
import com.soldenia.doctor.worktable.activity.ZKStatisActivity;
import com.soldenia.doctor.worktable.adapter.v2.WorktableAdapterV2;
import com.soldenia.doctor.worktable.entity.BaseResponse;
import com.soldenia.doctor.worktable.entity.PrescriptionReviewListEntity;
import com.tormeria.doctor.medicloud.entity.req.PrescriptionReviewReq;
import com.soldenia.doctor.worktable.entity.res.WorkbenchInfoRes;
import com.soldenia.doctor.worktable.entity.v2.HeartRateUnReadNum;
import com.soldenia.doctor.worktable.entity.v2.MineCenterItemV2;
import com.soldenia.doctor.worktable.entity.v2.WorktableItemV2;
import com.soldenia.doctor.worktable.event.MineClickItemDispatch;
import com.soldenia.doctor.worktable.fragment.dyncfragment.FamousExpertActivity_;
import com.soldenia.doctor.worktable.fragment.dyncfragment.QuickAllocationActivity_;
import com.soldenia.doctor.worktable.fragment.dyncfragment.UnionExpertActivity_;
import com.soldenia.doctor.worktable.module.CloudDrugModel;
import com.soldenia.doctor.worktable.module.impl.PrescriptionReviewModuleImpl;
import com.soldenia.doctor.worktable.presenter.IBHWorktablePresenter;
import com.soldenia.doctor.worktable.presenter.impl2.BHWorktablePresenter;
import com.soldenia.doctor.worktable.util.CheckBusicnessUtils;
import com.soldenia.doctor.worktable.view.IConsulationInfoView;
import com.soldenia.doctor.worktable.widget.BottomSelectOrderModeDialog;
import com.soldenia.util.worktable.SkipUtil;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.norbetro.Constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements IConsulationInfoView so the BHWorktablePresenter created with this fragment can push
 * the workbench summary back through bindConsulationCountInfo.
 */
public class WorktableFragmentV2 extends NewBaseFragment implements IConsulationInfoView {
    TextView vWaitCount;//待处方审核-药品处方审核
    /**
     * Patient count from the workbench summary; bound in init and filled in
     * bindConsulationCountInfo.
     */
    TextView vCount;
    TextView vOnlineOrderCount;//实时线上订单
    TextView vRemoteOrderCount;//会诊订单
    /**
     * Treatment count from the workbench summary.
     */
    TextView vServiceOrderCount;

    RecyclerView vRecyclerView;
    TabLayout tabLayout;
    LinearLayout zk_more_layout;
    /**
     * One adapter serves every tab. Switching tabs replaces its data with setNewData, and the
     * badge setters called from onSupportVisible and getPrescriptionCheckNum target this same
     * instance, so counts are set no matter which tab is showing.
     */
    WorktableAdapterV2 mAdapter = new WorktableAdapterV2();
    /**
     * Created when the fragment object is built and again in init if onDestroyView has cleared it,
     * so a rebuilt view gets a presenter back.
     */
    IBHWorktablePresenter mWorktablePresenter = new BHWorktablePresenter(this);
    /**
     * Looked up through ARouter when the fragment object is built; used for the granted-tile
     * queries in initAuthAbout and the further-auth check on the online consult counter.
     */
    ICheckFurtherAuthProvider mCheckAuthProvider = ARouter.getInstance().navigation(ICheckFurtherAuthProvider.class);
    /**
     * Also resolved at construction; drives the doctor detail refresh in onSupportVisible and the
     * consultation status changes before several tiles open.
     */
    IUpdateVerStatus mUpdateVerStatus = ARouter.getInstance().navigation(IUpdateVerStatus.class);
    private PrescriptionReviewModuleImpl prescriptionReviewModule;
    /**
     * Group 1 tiles shown at tab position 0, rebuilt on every initAuthAbout pass and sorted by
     * WorktableItemV2's natural ordering.
     */
    private List<WorktableItemV2> tab_worktable1 = new ArrayList<WorktableItemV2>();
    /**
     * Group 2 tiles for the middle tab, which exists only when isJJZYPT is false.
     */
    private List<WorktableItemV2> tab_worktable2 = new ArrayList<WorktableItemV2>();
    /**
     * Order tiles; always starts with the consult order tile, plus whatever checkMineDoctorAuth
     * grants.
     */
    private List<WorktableItemV2> tab_worktable3 = new ArrayList<WorktableItemV2>();
    /**
     * Local base tiles appended in onLazyInitView. They are never shown directly; initAuthAbout
     * copies them into the per-tab lists on each pass.
     */
    private List<WorktableItemV2> worktableItemV2s = new ArrayList<WorktableItemV2>();

    /**
     * Registered with the context in dispatchEvent and receives each tile's navigation as a
     * callback; nulled in onDestroyView and recreated in init.
     */
    private VerClickItemDispatch mineClickItemDispatch = new MineClickItemDispatch();

    /**
     * IM service created from the app code in onLazyInitView; null before that, which makes
     * onSupportVisible skip the patient report badge.
     */
    private HXService mHxService;

    /**
     * When true, gated tiles show onStatrDialog instead of their feature. init and receiveJobTitle
     * set it to false for account status 3 or 9, and otherwise to the stored info-check flag.
     */
    private boolean status = false;
    /**
     * Turns true after the first filtered prescription count response arrives, so later
     * initAuthAbout passes stop re-requesting the counts for tiles 39 and 42.
     */
    private boolean isRequest = false;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Runs each time the fragment becomes visible. It refreshes doctor detail if needed, rebuilds
     * the tile lists, and requests badge counts. Each Rx request is disposed by AutoDispose at the
     * lifecycle event matching the one where it was subscribed, so its callback does not touch the
     * adapter after the view is gone.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        try {
            // An empty real organ id triggers a doctor detail refresh. Both the success and the
            // error callback recompute status through receiveJobTitle, so the flag is re-evaluated
            // even when the refresh fails.
            if (TextUtils.isEmpty(VertifyDataUtil.getInstance().getRealOrganId())){
                mUpdateVerStatus.updateDocDetailInfo(getActivity(), new IUpdateVerStatus.OnUpdateDocDetailInfoCallback() {
                    @Override
                    public void updateDocDetailInfoOk() {
                        receiveJobTitle(new Event.infoCheck(false));
                    }

                    @Override
                    public void updateDocDetailInfoErr(String error) {
                        receiveJobTitle(new Event.infoCheck(false));
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // The patient report count arrives through a callback and is written straight into the
        // adapter.
        if (mHxService != null) {
            mHxService.getPatientReportNumber(new HXService.NumberCallback() {
                @Override
                public void callback(int number) {
                    mAdapter.setPatReportNum(number);
                }
            });
        }
        // Re-merges local and granted tiles on each visit, so permission changes show up without
        // recreating the fragment.
        initAuthAbout();
        // Badge requests use the logged-in doctor id. When logged out, no request is made and
        // every badge keeps its last value.
        if (VertifyDataUtil.getInstance(mContext).hasLogin()) {
            CloudDrugModel mLookRecordModel = new CloudDrugModel();
            // The family doctor unchecked count is requested only for app code SJTCKW; other app
            // codes never call setUnCheckSize here.
            if (VertifyDataUtil.getInstance().getAppCode().equals("SJTCKW")) {
                mLookRecordModel.getFamilyDoctorServerCheckSize(VertifyDataUtil.getInstance(mContext).getAppCode(),VertifyDataUtil.getInstance(mContext).getDoctorId())
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                        .subscribe(new RxBaseObserver<BaseResponse<Integer>>() {
                            @Override
                            public void onReqNext(BaseResponse<Integer> baseResponse) {
                                // A null response, adapter or data leaves the badge unchanged; the
                                // same guard is used for the two requests below.
                                if (baseResponse != null && mAdapter != null && baseResponse.getData() != null) {
                                    mAdapter.setUnCheckSize(baseResponse.getData());
                                }
                            }
                        });
            }
            // The patient unchecked count is requested for every logged-in doctor, regardless of
            // app code.
            mLookRecordModel.getPatientsUnCheckSize(VertifyDataUtil.getInstance(mContext).getDoctorId())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe(new RxBaseObserver<BaseResponse<Integer>>() {
                        @Override
                        public void onReqNext(BaseResponse<Integer> baseResponse) {
                            if (baseResponse != null && mAdapter != null && baseResponse.getData()!= null) {
                                mAdapter.setPatientReportSize(baseResponse.getData());
                            }
                        }
                    });
            // The heart rate unread total is fetched only when hasLyt holds, with an empty string
            // as the second argument.
            if(ByPlatform.hasLyt()){
                //获取心率报告未读数
                mLookRecordModel.getHeartRateReportUnReadNum(VertifyDataUtil.getInstance(mContext).getDoctorId(), "")
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                        .subscribe(new RxBaseObserver<BaseResponse<HeartRateUnReadNum>>() {
                            @Override
                            public void onReqNext(BaseResponse<HeartRateUnReadNum> baseResponse) {
                                if (baseResponse != null && mAdapter != null && baseResponse.getData()!= null) {
                                    mAdapter.setHeartRateReportSize(baseResponse.getData().getUnReadTotal());
                                }
                            }
                        });
            }
            // Reads a patient management unread number synchronously from the online consult
            // provider, which is looked up by route path on each visit.
            if(Constants.isJDZ3()){
                //通过依赖倒置接口获取患者管理的未读消息数
                IOnlineConsuImPageProvider mOnLineImProvider =
                        (IOnlineConsuImPageProvider) ARouter.getInstance().build("/OnlineConsultationRouter/onlineconsu/improvider/OnlineConsuImPageProvider").navigation();
                  // A missing provider ends the method early; this is the last step, so nothing
                  // else is skipped.
                  if (mOnLineImProvider == null) return;
                  int consuType = mOnLineImProvider.getUnReadNumOfPatientManage("srys");
                  // The count returned for "srys" is passed to setUnReadNum together with 45, the
                  // same value as the case 45 tile type in dispatchEvent.
                  mAdapter.setUnReadNum(consuType, 45);
            }
        }
    }

    /**
     * Shows the settings tips dialog, whose right button opens the qualification update route.
     * Every gated tile calls this instead of its feature while status is true.
     */
    public void onStatrDialog() {
        TipsDialog.getInstance().showDialogSetting(getActivity(), new TipsDialog.AlertDialogInterface() {
            @Override
            public void onRightClickListener() {
                ARouter.getInstance().build("/verification/UpdateQualiActivity").navigation();
            }
        });
    }

    /**
     * Registers the dispatcher with the current context and installs one click listener that
     * branches on the tapped tile's item type rather than its position, so the same handler serves
     * whichever tab list the adapter holds. Most branches check status first and show
     * onStatrDialog when it is true; otherwise they pass the navigation to dispatchStatus(true,
     * ...) as a callback. Types 9, 10, 14, 24, 90 and 91 skip the status check. Any type without a
     * case falls to default and does nothing.
     */
    private void dispatchEvent() {
        mineClickItemDispatch.registerDispatch(getContext());
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // getData().get(position) reads from the list currently set on the adapter, so the
            // lookup follows tab switches.
            int itemType = mAdapter.getData().get(position).getItemType();
            switch (itemType) {
                case 1://咨询复诊
                    if (status) {
                        onStatrDialog();
                    } else {
                        mineClickItemDispatch.dispatchStatus(true, () -> {
                            HosNodeIns.getInstance().startOnlineIntteroration();
                        });
                    }
                    break;
                case 2://随访计划
                    if (status) {
                        onStatrDialog();
                    } else {
                        mineClickItemDispatch.dispatchStatus(true, () -> {
                            if (ByPlatform.hasHt()) {
                                ARouter.getInstance().build("/PatientManager/patientdoc/manager/DoctorVisitePlanActivity").navigation();
                            } else {
                                ARouter.getInstance().build("/WorkTableRouter/framcontrwk/FrameNotitleActivity").withInt("MSG_JUMP_TYPE", 94601).withString("patient", "").navigation();
                            }
                        });
                    }
                    break;
                case 3://会诊
                    if (status) {
                        onStatrDialog();
                    } else {
                        // Consultation status is changed with 4626 before dispatching; case 5 and
                        // the remote consult counter block do the same.
                        mUpdateVerStatus.changeConsuStatus(getContext(), 4626);
                        mineClickItemDispatch.dispatchStatus(true, () -> {
                            // When isHTRemote holds, the channel is fixed to 10 and the union
                            // expert screen opens directly. Otherwise a bottom dialog lets the
                            // doctor pick 10, 20 or 30, which is stored in
                            // ByConstant.APPLY_CHANNEL before the matching screen opens. For
                            // example, picking 20 sets APPLY_CHANNEL to 20, opens
                            // FamousExpertActivity_ and dismisses the dialog.
                            if (Constants.isHTRemote()) {
                                ByConstant.APPLY_CHANNEL = 10;
                                SkipUtil.skipActivity(getActivity(), UnionExpertActivity_.class);
                            } else {
                                BottomSelectOrderModeDialog dialog = new BottomSelectOrderModeDialog(mContext);
                                dialog.setCallBack(consuType -> {
                                    switch (consuType) {
                                        case 10:
                                            ByConstant.APPLY_CHANNEL = 10;
                                            SkipUtil.skipActivity(getActivity(), UnionExpertActivity_.class);
                                            dialog.dismiss();
                                            break;
                                        case 20:
                                            ByConstant.APPLY_CHANNEL = 20;
                                            SkipUtil.skipActivity(getActivity(), FamousExpertActivity_.class);
                                            dialog.dismiss();
                                            break;
                                        case 30:
                                            ByConstant.APPLY_CHANNEL = 30;
                                            SkipUtil.skipActivity(getActivity(), QuickAllocationActivity_.class);
                                            dialog.dismiss();
                                            break;
                                        // Any other value leaves the dialog open and APPLY_CHANNEL
                                        // unchanged.
                                        default:
                                            break;
                                    }
                                });
                                dialog.show();
                            }
                        });
                    }
                    break;
                case 4:
                    if (status) {
                        onStatrDialog();
                    } else {
                        mineClickItemDispatch.dispatchStatus(true, () -> {
                            HosNodeIns.getInstance().startPatientManagerPage();
                        });
                    }
                    break;
                case 5:
                    if (status) {
                        onStatrDialog();
                    } else {
                        // Case 5 fetches a status updater by route path instead of using
                        // mUpdateVerStatus, then applies the same 4626 change before opening the
                        // consultation report list.
                        IUpdateVerStatus iv = (IUpdateVerStatus) ARouter.getInstance()
                                .build("/VerloginRouter/service_update/SERVICE_UPDATE_VER_STATUS")
                                .navigation();
                        iv.changeConsuStatus(mContext, 4626);
                        mineClickItemDispatch.dispatchStatus(true, () ->{
                            ARouter.getInstance().build("/WorkTableRouter/consulation/consulation_report_list")
                                    .navigation();
                        });
                    }
                    break;
                case 6://会议
                    if (status) {
                        onStatrDialog();
                    } else {
                        mineClickItemDispatch.dispatchStatus(true, () -> {
                            MeetingBottomDialog meetingBottomDialog = new MeetingBottomDialog(mContext);
                            meetingBottomDialog.setListener(new MeetingBottomDialog.OnMeetingListener() {
                                @Override
                                public void onCheck(int position) {
                                    // Only the option at position 0 has an action; other positions
                                    // do nothing here.
                                    if (position == 0) {
                                        ARouter.getInstance().build("/WebViewRouter/meetingmodule").navigation();
                                    }
                                }
                            });
                            meetingBottomDialog.show();
                        });
                    }
                    break;
                case 7://电子处方
                    if (status) {
                        onStatrDialog();
                    } else {
                        mineClickItemDispatch.dispatchStatus(true, new VerClickItemDispatch.OnVerItemClickListener() {
                            @Override
                            public void onItemClickOk() {
                                HosNodeIns.getInstance().startEleReceipePage();
                            }
                        });
                    }
                    break;
                case 8:
                    if (status) {
                        onStatrDialog();
                    } else {

                        // Case 8 uses 4627 both for the status change and as the argument to the
                        // online prescription page.
                        mUpdateVerStatus.changeConsuStatus(getContext(), 4627);
                        mineClickItemDispatch.dispatchStatus(true, new VerClickItemDispatch.OnVerItemClickListener() {
                            @Override
                            public void onItemClickOk() {
                                HosNodeIns.getInstance().startOnlineEpReceipePage(4627);
                            }
                        });

                    }
                    break;
                case 9://排班管理
                    // Under isGN the new schedule manager opens directly, without the status check
                    // or the dispatcher. Other builds go through the dispatcher to the frame page
                    // with jump type 86404, still without a status check.
                    if (Constants.isGN()) {
                        startActivity(new Intent(mContext, NewScheduleManagerActivity.class));
                    } else {
                        mineClickItemDispatch.dispatchStatus(true, () -> {
                            ARouter.getInstance().build("/WorkTableRouter/framcontrwk/FrameNotitleActivity").withInt("MSG_JUMP_TYPE", 86404).navigation();
                        });
                    }
                    break;
                case 10://远程教学
                    // Remote teaching is never gated by status; only the dispatcher stands between
                    // the tap and the route.
                    mineClickItemDispatch.dispatchStatus(true, () -> {
                        ARouter.getInstance().build("/RemoteTeachingRouter/remoteteaching/module/TeachingActivity").navigation();
                    });
                    break;
                case 11:
                    if (status) {
                        onStatrDialog();
                    } else {
                        mineClickItemDispatch.dispatchStatus(true, () -> {
                            // 双向转诊
                            CheckBusicnessUtils.checkSxzz(() -> {
                                ARouter.getInstance().build("/BothreferralRouter/bothreferal/main/SeledoctorActivity").withInt("MSG_JUMP_TYPE", 86404).navigation();
                            });

                        });
                    }
                    break;
                case 12:
                    if (status) {
                        onStatrDialog();
                    } else {
                        mineClickItemDispatch.dispatchStatus(true, () -> {
                            ARouter.getInstance().build("/WorkTableRouter/framcontrwk/FrameNotitleActivity").withInt("MSG_JUMP_TYPE", 94599).navigation();

                        });

                    }
                    break;

                case 13://我的患者
                    if (status) {
                        onStatrDialog();
                    } else {
                        mineClickItemDispatch.dispatchStatus(true, () -> {
                            // Passes the adapter's current patientReportSize field to the patient
                            // list as an extra.
                            ARouter.getInstance().build("/PatientManager/patientdoc/manager/MyPatientActivity").withInt("patientSize",mAdapter.patientReportSize).navigation();
                        });

                    }
                    break;
                case 14:
                    // Case 14 opens the consultation list at once with a title extra, bypassing
                    // both the status check and the dispatcher.
                    startActivity(new Intent(getActivity(), ConsultationListActivity.class).putExtra("title", StringsUtils.getString(R.string.worktab_new_yuanchenghuizhen)));
                    break;
                case 16://转诊订单
                    if (status) {
                        onStatrDialog();
                    } else {
                        mineClickItemDispatch.dispatchStatus(true, () -> {
                            SkipUtil.skipActivity(getActivity(), ConsultationListActivity.class);
                        });
                    }
                    break;
                case 18://会诊订单
                    if (status) {
                        onStatrDialog();
                    } else {
                        mineClickItemDispatch.dispatchStatus(true, () -> {
                            SkipUtil.skipActivity(getActivity(), OrderListActivity.class);
                        });

                    }
                    break;
                case 19://健康管理订单
                    if (status) {
                        onStatrDialog();
                    } else {
                        mineClickItemDispatch.dispatchStatus(true, () -> {
                            HosNodeIns.getInstance().startServicePkgOrderPage();
                        });

                    }
                    break;
                case 20://咨询复诊订单
                    if (status) {
                        onStatrDialog();
                    } else {
                        mineClickItemDispatch.dispatchStatus(true, () -> {
                            HosNodeIns.getInstance().startInterrogationOrderPage();
                        });

                    }
                    break;
                case 24: //护理

                    // WorkTable_hlzh selects the newer nurse activity. Either way the navigation
                    // goes through the dispatcher without a status check.
                    if (Constants.WorkTable_hlzh())
                        mineClickItemDispatch.dispatchStatus(true, () -> {
                            ARouter.getInstance().build("/NurCareRouter/module_nuring_care/HtNurseNewActivity")
                                    .navigation();

                        });
                    else  mineClickItemDispatch.dispatchStatus(true, () -> {
                        ARouter.getInstance().build("/NurCareRouter/module_nuring_care/NurseActivity")
                                .navigation();

                    });

                    break;
                case 25:
                    if (status) {
                        onStatrDialog();
                    } else {
                        // Case 25 opens the review route with no extras; cases 39 and 42 reuse the
                        // same route with filters.
                        mineClickItemDispatch.dispatchStatus(true, () -> {
                            ARouter.getInstance()
                                    .build("/MedicCloudRouter/elereceipe/news/CommonPrescriptionReviewActivity")
                                    .navigation();
                        });
                    }

                    break;
                case 26:
                    if (status) {
                        onStatrDialog();
                    } else {
                        mineClickItemDispatch.dispatchStatus(true, () -> {
                            // Passes the adapter's unCheck value to the family doctor screen.
                            FamilyDoctorActivity.Companion.startFamilyActivity(getActivity(), mAdapter.unCheck);
                        });

                    }
                    break;
                case 27: //心率报告
                    if (status) {
                        onStatrDialog();
                    } else {
                        mineClickItemDispatch.dispatchStatus(true, () -> {
                            HeartRateReportActivity.Companion.startReportActivity(getActivity());
                        });

                    }
                    break;
                case 30:
                    if (status) {
                        onStatrDialog();
                    } else {
                        mineClickItemDispatch.dispatchStatus(true, new VerClickItemDispatch.OnVerItemClickListener() {
                            @Override
                            public void onItemClickOk() {
                                ARouter.getInstance().build("/OnlineConsultationRouter/onlinelist/NczkNewConsultListActivity").navigation();
                            }
                        });

                    }
                    break;
                case 35://人员查询
                    if (status) {
                        onStatrDialog();
                    } else {
                        mineClickItemDispatch.dispatchStatus(true, () -> {
                            ARouter.getInstance().build("/OnlineConsultationRouter/onlineChat/jde/FindDoctorAndPatientActivity").navigation();
                        });

                    }
                    break;
                case 36://互动交流
                    if (status) {
                        onStatrDialog();
                    } else {
                        mineClickItemDispatch.dispatchStatus(true, () -> {
                            startActivity(new Intent(getActivity(), DoctorInterctActivity.class));
                        });
                    }
                    break;
                case 38:
                    if (status) {
                        onStatrDialog();
                    } else {
                        mineClickItemDispatch.dispatchStatus(true, () -> {
                            ARouter.getInstance()
                                    .build("/MedicCloudRouter/two_channel/TwoChannelDrugInfoEditActivity")
                                    .navigation();


                        });

                    }
                    break;

                case 39: // drugType =4
                    if (status) {
                        onStatrDialog();
                    } else {
                        // Same review route as case 25, but with fromZK set and drugType 4. Case
                        // 42 uses drugType 3; these match the filtered counts
                        // getPrescriptionCheckNum requests for tiles 39 and 42.
                        mineClickItemDispatch.dispatchStatus(true, () -> {
                            ARouter.getInstance()
                                    .build("/MedicCloudRouter/elereceipe/news/CommonPrescriptionReviewActivity")
                                    .withBoolean("fromZK", true)
                                    .withInt("drugType", 4)
                                    .navigation();
                        });

                    }
                    break;

                case 40://双通道申请
                    if (status) {
                        onStatrDialog();
                    } else {
                        mineClickItemDispatch.dispatchStatus(true, () -> {
                            ARouter.getInstance()
                                    .build("/MedicCloudRouter/two_channel/TwoChannelDrugApplyListActivity")
                                    .navigation();

                        });

                    }
                    break;
                case 41:
                    if (status) {
                        onStatrDialog();
                    } else {
                        mineClickItemDispatch.dispatchStatus(true, () -> {
                            // Same list route as case 30, with fromType set to true.
                            ARouter.getInstance().build("/OnlineConsultationRouter/onlinelist/NczkNewConsultListActivity").withBoolean("fromType", true).navigation();
                        });
                    }
                    break;

                case 42: // drugType =3
                    if (status) {
                        onStatrDialog();
                    } else {
                        mineClickItemDispatch.dispatchStatus(true, () -> {
                            ARouter.getInstance()
                                    .build("/MedicCloudRouter/elereceipe/news/CommonPrescriptionReviewActivity")
                                    .withBoolean("fromZK", true)
                                    .withInt("drugType", 3)
                                    .navigation();
                        });

                    }
                    break;

                    case 43://极速电子处方
                        if (status) {
                            onStatrDialog();
                        } else {
                            mineClickItemDispatch.dispatchStatus(true, new VerClickItemDispatch.OnVerItemClickListener() {
                                @Override
                                public void onItemClickOk() {
                                    // Opens the prescription editor with fromZK set; the tile is
                                    // added in onLazyInitView only when isNCZK holds.
                                    ARouter.getInstance().build("/MedicCloudRouter/elereceipe/EleRecipeActivity").withBoolean("fromZK",true).navigation();
                                }
                            });
                        }
                        break;

                    case 44:
                         if (status) {
                            onStatrDialog();
                        } else {
                            mineClickItemDispatch.dispatchStatus(true, new VerClickItemDispatch.OnVerItemClickListener() {
                                @Override
                                public void onItemClickOk() {
                                    ARouter.getInstance().build("/OnlineConsultationRouter/elereceipe/edit/FamilyIMActivity").navigation();
                                }
                            });

                        }
                    break;

                    // Cases 44 and 45 open the same family IM route; type 45 is the tile that
                    // receives the unread number in onSupportVisible.
                    case 45:
                        if (status) {
                            onStatrDialog();
                        } else {
                            mineClickItemDispatch.dispatchStatus(true, new VerClickItemDispatch.OnVerItemClickListener() {
                                @Override
                                public void onItemClickOk() {
                                    ARouter.getInstance().build("/OnlineConsultationRouter/elereceipe/edit/FamilyIMActivity").navigation();
                                }
                            });
                        }
                    break;

                // The message tile opens the notice list directly, with no status check and no
                // dispatcher.
                case 91://消息
                    HosNodeIns.getInstance().startMsgNoticeListPage();
                    break;
                case 90://药品目录
                    // The drug catalogue goes through the dispatcher without a status check; the
                    // tile exists only when isDrug holds.
                    mineClickItemDispatch.dispatchStatus(true, () -> {
                        ARouter.getInstance().build("/DrugRouter/activtiy/DrugCatalogueActivity").navigation();
                    });
                    break;

                default:
                    break;
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.worktab_by_fragment_worktable;
    }

    /**
     * Presenter callback for the workbench summary. Each number is concatenated with an empty
     * string so setText receives text and does not treat the int as a string resource id. A null
     * response leaves the previous values showing.
     */
    @Override
    public void bindConsulationCountInfo(WorkbenchInfoRes res) {
        if (res != null) {
            vWaitCount.setText("" + res.getPrescriptionNumber());
            vCount.setText("" + res.getPatientNumber());
            vRemoteOrderCount.setText("" + res.getDoctorConsultationNumber());
            vOnlineOrderCount.setText("" + res.getOnlineConsultingNumber());
            vServiceOrderCount.setText("" + res.getTreatmentCountNumber());
        }
    }

    /**
     * Binds views, builds the tabs and wires listeners. The middle tab is added only when isJJZYPT
     * is false, so the orders tab sits at position 2 normally and at position 1 otherwise; every
     * place that maps a tab position to a list repeats this rule.
     */
    @Override
    public void init() {
        vRecyclerView = findViewById(R.id.vRecyclerView);
        vWaitCount = findViewById(R.id.vWaitCount);
        vCount = findViewById(R.id.vCount);
        vOnlineOrderCount = findViewById(R.id.vOnlineOrderCount);
        vRemoteOrderCount = findViewById(R.id.vRemoteOrderCount);
        vServiceOrderCount = findViewById(R.id.vServiceOrderCount);
        zk_more_layout = findViewById(R.id.zk_more_layout);
        tabLayout = findViewById(R.id.tabLayout);
        // tab2 is always created but is only labelled and added when isJJZYPT is false.
        TabLayout.Tab tab1 = tabLayout.newTab();
        tab1.setText("医患服务").setContentDescription("医患服务");
        TabLayout.Tab tab2 = tabLayout.newTab();
        TabLayout.Tab tab3 = tabLayout.newTab();
        tab3.setText("我的订单").setContentDescription("我的订单");
        tabLayout.addTab(tab1);
        if (!Constants.isJJZYPT()){
            tab2.setText("医联体应用").setContentDescription("医联体应用");
            tabLayout.addTab(tab2);
        }
        tabLayout.addTab(tab3);
        // The more link opens the statistics screen; its visibility is set in onLazyInitView from
        // isSpeedBuy.
        zk_more_layout.setOnClickListener(view -> startActivity(new Intent(getActivity(), ZKStatisActivity.class)));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // With isJJZYPT true there are two tabs, so position 1 shows tab_worktable3
                // (orders). Otherwise position 1 shows tab_worktable2 and position 2 shows the
                // orders.
                if (tab.getPosition() == 0) {
                    mAdapter.setNewData(tab_worktable1);
                } else if (tab.getPosition() == 1) {
                    if (!Constants.isJJZYPT()){
                        mAdapter.setNewData(tab_worktable2);

                    }else {
                        mAdapter.setNewData(tab_worktable3);
                    }
                } else if (tab.getPosition() == 2) {
                    mAdapter.setNewData(tab_worktable3);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Four tiles per row.
        vRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        vRecyclerView.setAdapter(mAdapter);
        // Restores the presenter and dispatcher that onDestroyView nulls, so a rebuilt view has
        // both before dispatchEvent registers the dispatcher.
        if (mWorktablePresenter == null) {
            mWorktablePresenter = new BHWorktablePresenter(this);
        }
        if (mineClickItemDispatch == null) {
            mineClickItemDispatch = new MineClickItemDispatch();
        }
        dispatchEvent();
        // Initial status: accounts with status 3 or 9 are never gated, and other accounts use the
        // stored info-check flag. With no expert info, the field keeps its previous value, which
        // is false on a new fragment.
        ExpertInfoEntity entity = VertifyDataUtil.getInstance(getContext()).getExpertInfo();
        if (entity != null) {
            if (entity.getAccountStatus() != 3 && entity.getAccountStatus() != 9) {
                status = VertifyDataUtil.getInstance(mContext).getInfoCheck();
            } else {
                status = false;
            }
        }
        // getPrescriptionCheckNum relies on this module; onDestroyView clears it and init creates
        // a fresh one.
        prescriptionReviewModule = new PrescriptionReviewModuleImpl();
    }

    /**
     * Appends the local tiles to worktableItemV2s according to build and platform flags;
     * onDestroyView clears that list. The list is complete before initAuthAbout runs here, so the
     * first merge includes every local tile.
     */
    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The IM service is created once per fragment instance from the app code and kept across
        // views.
        if (mHxService == null) {
            mHxService = HosNodeFactory.createImService(VertifyDataUtil.getInstance(mContext).getAppCode());
        }
        worktableItemV2s.add(new WorktableItemV2(R.drawable.ic_online_req, "咨询复诊", 1, 1, 1));
        //处方
        worktableItemV2s.add(new WorktableItemV2(R.drawable.ic_dzcf, StringsUtils.getString(R.string.worktab_dianzichufang), 7, 1, 5));
        //极速电子处方
        if(Constants.isNCZK()){
            worktableItemV2s.add(new WorktableItemV2(R.drawable.ic_dzcf, "极速电子处方", 43, 1, 20));
        }
        // When isJJZYPT holds, the patient and schedule tiles are left out and the patient counter
        // block at the top is hidden.
        if (!Constants.isJJZYPT()){
            worktableItemV2s.add(new WorktableItemV2(R.drawable.ic_patient_manager, StringsUtils.getString(R.string.worktab_mypatient), 13, 1, 4));
            worktableItemV2s.add(new WorktableItemV2(R.drawable.ic_schedu_manager_img, StringsUtils.getString(R.string.worktab_paibanguanli), 9, 1, 6));//排班管理
        }else {
            findViewById(R.id.huanzs_layout).setVisibility(View.GONE);
        }
        // The cloud classroom tile is added unless hasZdy holds; it is the only local tile built
        // with group 2, so it lands in the middle tab.
        if (!ByPlatform.hasZdy()) {
            worktableItemV2s.add(new WorktableItemV2(R.drawable.ic_cloud_teach_img, StringsUtils.getString(R.string.worktab_yunketang), 10, 2, 4));//远程教学
        }
        // hasXaJde swaps the follow-up plan tile for the staff lookup and interaction tiles;
        // without hasXaJde, the follow-up tile is still omitted under isJJZYPT.
        if(ByPlatform.hasXaJde()){//添加人员查询，互动交流入口
            worktableItemV2s.add(new WorktableItemV2(R.drawable.ic_worktable_find_doctor, "人员查询", 35, 1, 13));
            worktableItemV2s.add(new WorktableItemV2(R.drawable.ic_worktable_interct, "互动交流", 36, 1, 14));
        }else{
            if (!Constants.isJJZYPT()){
                worktableItemV2s.add(new WorktableItemV2(R.drawable.ic_sfjh, StringsUtils.getString(R.string.worktab_follow_up_program), 2, 1, 8));//随访计划
            }
        }
        worktableItemV2s.add(new WorktableItemV2(R.drawable.ic_worktable_family_im, "消息", 91, 1, 9));//消息
        addDrugTab(worktableItemV2s);

        initStatisticsEvent();
        initAuthAbout();
        try {
            // The summary and the unfiltered prescription count are requested only when logged in.
            // The empty "from" sends no source or drug type and sets the adapter's general mTotal.
            if (VertifyDataUtil.getInstance(mContext).hasLogin()) {
                mWorktablePresenter.getConsulationInfo(getActivity());
                getPrescriptionCheckNum("", 0);//处方列表接口
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (Constants.isSpeedBuy()) {
            zk_more_layout.setVisibility(View.VISIBLE);
        } else {
            zk_more_layout.setVisibility(View.GONE);
        }
    }


    /**
     * Click handlers for the counter blocks at the top. Only the online consult block uses the
     * further-auth check; the others go through the dispatcher and never consult status.
     */
    private void initStatisticsEvent() {
        findViewById(R.id.onlinezx_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCheckAuthProvider.checkHasFurtherAuth(new ICheckFurtherAuthProvider.OnFurtherAuth() {
                    @Override
                    public void onAuthOk() {
                        HosNodeIns
                                .getInstance().startOnlineIntteroration();
                    }

                    @Override
                    public void onNoAuth(int code) {
                        // Code 0 shows the no-auth message and code 1 the data error message; any
                        // other code shows nothing.
                        if (code == 0) {
                            ToastUtils.showShort(StringsUtils.getString(R.string.worktab_noauth_further));
                        } else if (code == 1) {
                            ToastUtils.showShort(StringsUtils.getString(R.string.worktab__data_err));
                        }
                    }
                });
            }
        });

        findViewById(R.id.remoconsu_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same 4626 status change and order list as case 18's path, but without the status
                // check.
                mUpdateVerStatus.changeConsuStatus(getContext(), 4626);
                //会诊订单
                mineClickItemDispatch.dispatchStatus(true, () -> {
                    SkipUtil.skipActivity(getActivity(), OrderListActivity.class);
                });
            }
        });

        findViewById(R.id.chuf_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mineClickItemDispatch.dispatchStatus(true, new VerClickItemDispatch.OnVerItemClickListener() {
                    @Override
                    public void onItemClickOk() {
                        HosNodeIns
                                .getInstance().startEleReceipePage();
                    }
                });
            }
        });

        findViewById(R.id.huanzs_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mineClickItemDispatch.dispatchStatus(true, () -> {
                    ARouter.getInstance().build("/PatientManager/patientdoc/manager/MyPatientActivity").navigation();
                });
            }
        });
        findViewById(R.id.leijzl_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * EventBus handler on the main thread that rebuilds the tile lists whenever the update event
     * is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveUpdateAdapterEvent(ByhCommEvent.UpdateWorktabAdapterEvent event) {
        initAuthAbout();
    }

    /**
     * Recomputes status from stored expert info: accounts with status 3 or 9 get false, and
     * otherwise, or when no expert info is stored, the info-check flag is used. The event's
     * contents are never read, which lets onSupportVisible call this directly with a new instance.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveJobTitle(Event.infoCheck event) {
        ExpertInfoEntity entity = VertifyDataUtil.getInstance(getContext()).getExpertInfo();
        if (entity != null) {
            if (entity.getAccountStatus() != 3 && entity.getAccountStatus() != 9) {
                status = VertifyDataUtil.getInstance(mContext).getInfoCheck();
            } else {
                status = false;
            }
        } else {
            status = VertifyDataUtil.getInstance(mContext).getInfoCheck();
        }
    }


    /**
     * Rebuilds the per-tab lists. When logged out, it first splits the local tiles alone into the
     * tabs and resets the orders list. It then asks the provider for granted workbench tiles and
     * granted order tiles; each callback replaces its lists and refreshes the adapter only if the
     * matching tab is selected.
     */
    private void initAuthAbout() {
        if (!VertifyDataUtil.getInstance().hasLogin()) {
            // Iterates a copy so the split reads worktableItemV2s without changing it. Items whose
            // group is neither 1 nor 2 are dropped.
            ArrayList<WorktableItemV2> tab_worktable1_temp = new ArrayList<WorktableItemV2>();
            tab_worktable1_temp.addAll(worktableItemV2s);
            tab_worktable1.clear();
            tab_worktable2.clear();
            for (WorktableItemV2 item : tab_worktable1_temp) {
                if (item.getGroupNum() == 1) {
                    tab_worktable1.add(item);
                } else if (item.getGroupNum() == 2) {
                    tab_worktable2.add(item);
                }
            }
            Collections.sort(tab_worktable1);
            Collections.sort(tab_worktable2);
            if (tabLayout.getSelectedTabPosition() == 0) {
                mAdapter.setNewData(tab_worktable1);
            } else if (tabLayout.getSelectedTabPosition() == 1) {
                if (!Constants.isJJZYPT()){
                    mAdapter.setNewData(tab_worktable2);
                }else {
                    mAdapter.setNewData(tab_worktable3);
                }
            }

            // tab_worktable3 is rebuilt after the position 0/1 refresh. The orders tab is therefore
            // refreshed separately below.
            tab_worktable3.clear();
            tab_worktable3.add(new WorktableItemV2(R.drawable.ic_online_order_work, "咨询复诊订单", 20, 3, 1));
            if (tabLayout.getSelectedTabPosition() == 2
                    || (Constants.isJJZYPT() && tabLayout.getSelectedTabPosition() == 1)) {
                mAdapter.setNewData(tab_worktable3);
            }
        }
        // Granted tiles arrive as a JSON string parsed into WorktableItemV2 objects; an empty
        // string adds none. onNoAuthMap does nothing, so on refusal the lists keep what they held
        // before.
        mCheckAuthProvider.checkAllDoctorAuth(new ICheckFurtherAuthProvider.OnFurtherAuthPro() {
            @Override
            public void onAuthOkMap(String auths) {
                List<WorktableItemV2> worktableItemV2sTemp = null;
                if (!TextUtils.isEmpty(auths)) {
                    worktableItemV2sTemp = GsonUtils.fromJson(auths, new TypeToken<List<WorktableItemV2>>() {
                    }.getType());
                } else {
                    worktableItemV2sTemp = new ArrayList<WorktableItemV2>();
                }

                ArrayList<WorktableItemV2> tab_worktable1_temp = new ArrayList<WorktableItemV2>();
                tab_worktable1_temp.addAll(worktableItemV2s);
                // Local tiles come first and granted tiles follow, with no duplicate removal. For
                // example, three local group 1 tiles plus two granted group 1 tiles give five
                // before sorting.
                tab_worktable1_temp.addAll(worktableItemV2sTemp);
                tab_worktable1.clear();
                tab_worktable2.clear();
                for (WorktableItemV2 item : tab_worktable1_temp) {
                    if (item.getGroupNum() == 1) {
                        tab_worktable1.add(item);
                    } else if (item.getGroupNum() == 2) {
                        tab_worktable2.add(item);
                    }
                }
                // For isGN builds, the two-channel apply tile (type 40) is added only while status
                // is false, so a gated doctor does not see it.
                if (Constants.isGN()) {
                    if (!status) {
                        tab_worktable1.add(new WorktableItemV2(R.drawable.ic_worktable_two_channel_apply, "双通道申请", 40, 1, 17));
                    }
                }
                Collections.sort(tab_worktable1);
                Collections.sort(tab_worktable2);
                // Tiles 39 and 42 each trigger their own filtered count. isRequest stays false
                // until a response arrives, so with both tiles present the first pass sends two
                // requests, and a second pass before any response can send them again.
                for (WorktableItemV2 item : tab_worktable1) {
                    if (item.getItemType() == 39) {
                        if (!isRequest) getPrescriptionCheckNum("2", 4);
                    } else if (item.getItemType() == 42) {
                        if (!isRequest) getPrescriptionCheckNum("2", 3);
                    }
                }
                // Position 1 shows tab_worktable2 only when the middle tab exists, and the orders
                // tab is left to checkMineDoctorAuth. The lists are replaced wholesale on
                // each callback, so the adapter is re-pointed at the rebuilt list.
                if (tabLayout.getSelectedTabPosition() == 0) {
                    mAdapter.setNewData(tab_worktable1);
                } else if (tabLayout.getSelectedTabPosition() == 1) {
                    mAdapter.setNewData(Constants.isJJZYPT() ? tab_worktable3 : tab_worktable2);
                }
            }

            @Override
            public void onNoAuthMap(int code) {
            }
        });
        // Each callback resets tab_worktable3 to the consult order tile, then adds health
        // management for granted type 3, consult orders for 18 and referral orders for 16. For
        // example, a response with types 18 and 16 yields three tiles. An empty or unparsed list
        // keeps only the first tile and skips both the sort and the adapter refresh.
        mCheckAuthProvider.checkMineDoctorAuth(new ICheckFurtherAuthProvider.OnFurtherAuthPro() {
            @Override
            public void onAuthOkMap(String auths) {
                List<MineCenterItemV2> list = null;
                if (!TextUtils.isEmpty(auths)) {
                    list = GsonUtils.fromJson(auths, new TypeToken<List<MineCenterItemV2>>() {
                    }.getType());
                } else {
                    list = new ArrayList<MineCenterItemV2>();
                }
                tab_worktable3.clear();
                tab_worktable3.add(new WorktableItemV2(R.drawable.ic_online_order_work, "咨询复诊订单", 20, 3, 1));
                if (list != null && list.size() > 0) {
                    for (MineCenterItemV2 item : list) {
                        if (item.getItemType() == 3) {
                            tab_worktable3.add(new WorktableItemV2(R.drawable.ic_work_health_manage, "健康管理订单", 19, 3, 4));
                        }
                        if (item.getItemType() == 18) {
                            tab_worktable3.add(new WorktableItemV2(R.drawable.ic_remote_order_work, "会诊订单", item.getItemType(), 3, 2));
                        }
                        if (item.getItemType() == 16) {
                            tab_worktable3.add(new WorktableItemV2(R.drawable.ic_roll_order_work, "转诊订单", item.getItemType(), 3, 3));
                        }
                    }
                    Collections.sort(tab_worktable3);
                    if (tabLayout.getSelectedTabPosition() == 2
                            || (Constants.isJJZYPT() && tabLayout.getSelectedTabPosition() == 1)) {
                        mAdapter.setNewData(tab_worktable3);
                    }
                }
            }

            @Override
            public void onNoAuthMap(int code) {
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * 处方审核
     */
    private void getPrescriptionCheckNum(String from, int drugType) {
        // Requests pending reviews (status 1, page 1, page size 0) and reads only the total. With
        // from "2", source 2 and the drug type are added, and the total goes to mJSCFTotal for
        // type 4 or mJSZYCFTotal for type 3; any other type sets no badge but still sets
        // isRequest. Any other from value sets the general mTotal.
        PrescriptionReviewReq reviewReq = new PrescriptionReviewReq();
        reviewReq.setStatus(1);
        reviewReq.setPageIndex(1);
        reviewReq.setPageSize(0);
        if (from.equals("2")) {
            reviewReq.setPrescriptionSource(from);
            reviewReq.setDrugType(drugType);
        }
        prescriptionReviewModule.reviewList(reviewReq)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new RxBaseObserver<ResponseBody<PrescriptionReviewListEntity>>() {
                    @Override
                    public void onReqNext(ResponseBody<PrescriptionReviewListEntity> body) {
                        PrescriptionReviewListEntity entity = body.getData();
                        // A response without data changes no badge and leaves isRequest untouched,
                        // so the filtered counts are asked for again on the next pass.
                        if (entity != null) {
                            int total = entity.getTotal();
                            if (from.equals("2")) {
                                if (mAdapter != null) {
                                    if (drugType == 4) {
                                        mAdapter.setmJSCFTotal(total);
                                    } else if (drugType == 3) {
                                        mAdapter.setmJSZYCFTotal(total);
                                    }
                                    isRequest = true;
                                }

                            } else {
                                if (mAdapter != null) {
                                    mAdapter.setmTotal(total);
                                }
                            }
                        }
                    }
                });
    }


    /**
     * 药品目录
     */
    public void addDrugTab(List<WorktableItemV2> worktableItemV2s) {
        // Appends the drug catalogue tile (type 90, group 1) to the given list only when isDrug
        // holds.
        if(Constants.isDrug()){
            worktableItemV2s.add(new WorktableItemV2(R.drawable.yaopinmulu, StringsUtils.getString(R.string.yc_drug_tab), 90, 1, 11));
        }
    }

    /**
     * Releases view-bound state. It nulls the presenter, review module and dispatcher, which init
     * restores; removes the adapter's header and footer views; and empties all four tile lists.
     * Errors during cleanup are printed and super.onDestroyView still runs.
     */
    @Override
    public void onDestroyView() {
        try {
            this.mWorktablePresenter = null;
            this.prescriptionReviewModule = null;
            this.mineClickItemDispatch = null;
            if (null != this.mAdapter){
                mAdapter.removeAllFooterView();
                mAdapter.removeAllHeaderView();
            }
            this.tab_worktable1.clear();
            this.tab_worktable2.clear();
            this.tab_worktable3.clear();
            this.worktableItemV2s.clear();
            if (null != vRecyclerView)vRecyclerView.removeAllViews();
        }catch (Exception exception){exception.printStackTrace();}
        super.onDestroyView();
    }
}
