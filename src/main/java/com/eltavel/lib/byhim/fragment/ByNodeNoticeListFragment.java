/*
 * Shows a paged list of push notices for one service type and, on a tap, opens the screen or
 * starts the request that the notice's push code calls for. getInstance stores the service type in
 * the arguments; init reads it back, sets up the presenter and adapter, registers the notice
 * receiver and HTTP callback, and marks pushes as read. The base class drives refresh and
 * load-more through flushOrLoad, and the presenter reports progress through showLoading,
 * hideLoading and showErr. A tap parses the notice's extra JSON, checks the business code first,
 * then switches on the push code. The receiver registered in init is unregistered in onDestroy.
 */
package com.eltavel.lib.byhim.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.eltavel.lib.byhim.R;
import com.eltavel.lib.byhim.adapter.MsgNoticeListAdapter;
import com.eltavel.lib.byhim.bean.NoticeDbBean;
import com.eltavel.lib.byhim.present.IMsgNoticeListPresenter;
import com.eltavel.lib.byhim.present.impl.ByNodeNoticeListPresenter;
import com.eltavel.lib.byhim.view.IMsgNoticeView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldenia.common.byh.ByPlatform;
import com.soldenia.common.byh.base.ByBaseStateFlushMoreFragment;
import com.soldenia.common.byh.db.IPushPresenter;
import com.soldenia.common.byh.db.impl.PushPresenter;
import com.soldenia.common.byh.entity.OrderDetailEntity;
import com.soldenia.common.byh.entity.v2.PushNoticeEntity;
import com.soldenia.common.byh.entity.v2.PushOrderEntity;
import com.soldenia.common.byh.event.ByhCommEvent;
import com.soldenia.common.byh.event.HttpLoadCallback;
import com.soldenia.common.byh.provider.CreateProvide;
import com.soldenia.common.byh.provider.IOnlineConsuImPageProvider;
import com.soldenia.common.byh.service.IConsuNoticeReceiverProvider;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class ByNodeNoticeListFragment extends ByBaseStateFlushMoreFragment<PushNoticeEntity> implements
        IMsgNoticeView<PushNoticeEntity>, HttpLoadCallback {
    private static final String TAG = "MsgNoticeFragment";

    private MsgNoticeListAdapter mAdapter;
    /**
     * Overwritten in init from the arguments, so this default only holds before init runs.
     */
    private String serviceType = "ALL_MSG_D";
    private IMsgNoticeListPresenter mMsgNoticeListPresenter;
    private IPushPresenter pushPresenter = new PushPresenter();

    /**
     * Both providers are looked up by route when the fragment is constructed, before init first
     * uses them.
     */
    private IOnlineConsuImPageProvider mOnlineConsuImPageProvider = (IOnlineConsuImPageProvider) ARouter.getInstance()
            .build("/OnlineConsultationRouter/onlineconsu/improvider/OnlineConsuImPageProvider")
            .navigation();
    private IConsuNoticeReceiverProvider mConsuNoticeProvider =
            (IConsuNoticeReceiverProvider) ARouter.getInstance()
            .build("/WorkTableRouter/consu/notice/ConsuNoticeReceiverProvider")
            .navigation();
    /**
     * The service type goes into the arguments bundle so it survives the system recreating the
     * fragment.
     */
    public static ByNodeNoticeListFragment getInstance(final String serviceType) {
        ByNodeNoticeListFragment msgNoticeListFragment = new ByNodeNoticeListFragment();
        Bundle args = new Bundle();
        args.putString("serviceType", serviceType);
        msgNoticeListFragment.setArguments(args);
        return msgNoticeListFragment;
    }

    @Override
    public void init() {
        // Base setup runs first, before this class registers receivers and builds its adapter.
        super.init();

        mConsuNoticeProvider.registerNoticeReceiver();
        mOnlineConsuImPageProvider.registerHttpLoad(this);
        // Expects the arguments set by getInstance.
        serviceType = getArguments().getString("serviceType");
        mMsgNoticeListPresenter = new ByNodeNoticeListPresenter(this);
        mAdapter = new MsgNoticeListAdapter(new ArrayList<>());
        mAdapter.setListener(detailInfo -> {
            String extraStr = detailInfo.getExtraStr();

            // These defaults stay when a key is missing or the JSON fails to parse. After a
            // successful parse, optString gives "" for a missing businessCode or mainId, so those
            // are null only on a parse failure.
            String orderType = "-1";
            boolean jskf = false;
            String businessCode = null;
            String mainId = null;
            try {
                JSONObject jsonObject = new JSONObject(extraStr);
                Log.i(TAG, "init: jsonObject:" + jsonObject);
                if (jsonObject.has("orderType")) {
                    orderType = jsonObject.optString("orderType");
                    Log.i(TAG, "init: orderType:" + orderType);
                }
                businessCode = jsonObject.optString("businessCode");
                mainId = jsonObject.optString("mainId");
                // optInt gives 0 for a missing or non-numeric flag, so only an exact 2 sets jskf.
                int jskfFlag = jsonObject.optInt("jskfFlag");
                if (jskfFlag == 2) {
                    jskf = true;
                }
            } catch (JSONException e) {
                // A parse failure is only logged, and the tap goes on with the defaults.
                Log.i(TAG, "init: JSONException:" + e);
                e.printStackTrace();
            }
            PushOrderEntity pushOrderEntity = detailInfo.getPushOrderEntity();
            // These checks run before the business code test, so even a "YYY" notice needs a push
            // entity and a non-empty push code.
            if (pushOrderEntity == null) return;
            String code = pushOrderEntity.getPushCode();
            Log.i(TAG, "init: code:" + code);
            if (StringUtils.isEmpty(code)) return;

            // Business code "YYY" opens the review detail regardless of the push code
            if ("YYY".equals(businessCode)) {
                // In this branch AgreeOkEvent_1 is posted before start_1 opens the detail for
                // mainId, and nothing happens if the provider is not found. Otherwise the review
                // detail route gets mainId as XID and jskf as "from".
                if (ByPlatform.hasLoginHt()) {
                    CreateProvide provide = (CreateProvide) ARouter.getInstance().build("/LibComonByh/Provide/CreateProvide/").navigation();
                    if (provide != null) {
                        EventBus.getDefault().post(new ByhCommEvent.AgreeOkEvent_1());
                        provide.start_1(this, mainId, "");
                    }
                } else {
                    ARouter.getInstance().
                            build("/MedicCloudRouter/prescription/review/detail/PrescriptionReviewDetailActivity")
                            .withString("XID", mainId)
                            .withBoolean("from", jskf)
                            .navigation();
                }
                // Returning here skips the push-code switch entirely.
                return;
            }

            // The String switch matches by equals and is case-sensitive, which is why upper and
            // lower case forms of some codes are listed separately.
            switch (code) {
                case "xzxwz_kjfzbltx":
                case "xzxwz_wyfztx":
                case "xzxwz_kjzlyjtx":
                case "xzxwz_yszztx":
                case "426":
                case "xzxwz_sfzwhftx":
                    // extraStr is parsed again here, and the IM page opens in mode 1 only when an
                    // admId key is present.
                    try {
                        JSONObject jsonObject = new JSONObject(extraStr);
                        if (jsonObject.has("admId")) {
                            String admId = jsonObject.optString("admId");
                            Log.i(TAG, "init: admId:" + admId);
                            mOnlineConsuImPageProvider.startImPage(admId, 1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case "zl_ystx":
                case "2":
                case "3":
                case "202":
                    // These codes end the tap with no action.
                    return;
                case "100":
                case "101":
                case "104":
                case "105":
                case "125":
                case "808":
                case "100100":
                case "100101":
                case "100104":
                case "100105":
                case "100110":
                case "100111":
                    // An orderType of "6" selects reqClcConsuInfo, and any other value selects
                    // reqConsuInfo; e.g. a missing orderType stays "-1" and goes to reqConsuInfo.
                    // Both get 4 here and the order view id.
                    if (orderType.equals("6")){
                        mMsgNoticeListPresenter.reqClcConsuInfo(4, pushOrderEntity.getOrderViewId());
                    }else {
                        mMsgNoticeListPresenter.reqConsuInfo(4, pushOrderEntity.getOrderViewId());
                    }
                    break;
                case "103":
                case "200":
                case "201":
                case "206":
                case "210":
                case "211":
                case "301":
                case "302":
                case "303":
                case "304":
                case "305":
                case "306":
                case "307":
                case "308":
                case "312":
                case "1000":
                case "1001":
                case "111101":
                case "111125":
                    // These codes are recognised but do nothing; listing them keeps them out of
                    // the default branch.
                    break;
                case "110":
                case "111":
                case "115":
                    // Same selection on orderType as the group above, but with 5 as the first
                    // argument.
                    if (orderType.equals("6")){
                        mMsgNoticeListPresenter.reqClcConsuInfo(5, pushOrderEntity.getOrderViewId());
                    }else {
                        mMsgNoticeListPresenter.reqConsuInfo(5, pushOrderEntity.getOrderViewId());
                    }
                    break;

                case "309":
                    ARouter.getInstance().build("/WorkTableRouter/acount/SchedulingManagerCountryActivity").navigation();
                    break;

                case "310":
                case "311":
                    ARouter.getInstance().build("/ByhimRouter/framecontry/FrameContrActivity")
                            .withInt("MSG_JUMP_TYPE", 5395).navigation();
                    break;

                case "500":
                    // The order view id is passed as applyId.
                    ARouter.getInstance().build("/BothreferralRouter/both_referal/detail/ApplyTableDetailsActivity")
                            .withString("applyId", pushOrderEntity.getOrderViewId())
                            .withString("referralSort", "1")
                            .navigation();
                    break;

                case "501":
                case "502":
                case "503":
                case "504":
                case "505":

                    /** 跳转   居家护理  */
                    ARouter.getInstance().build("/NurCareRouter/module_nuring_care/HtNurseNewActivity")
                            .navigation();
                    break;

                case "999":
                    // Like the admId cases above, but the IM page opens in mode 4 and also
                    // receives the notice's send time.
                    try {
                        JSONObject jsonObject = new JSONObject(extraStr);
                        if(jsonObject.has("admId")){
                            String admId = jsonObject.optString("admId");
                            String sendTime = detailInfo.getSendTime();
                            mOnlineConsuImPageProvider.startImPage(admId, 4, sendTime);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case "HZBD":
                case "hzbd":
                    if (ByPlatform.hasNde()) {
                        ARouter.getInstance().build("/PatientManager/patientdoc/manager/MyPatientActivity")
                                .withInt("patientSize", 0)
                                .navigation();
                        // This break inside the if skips the reports route below.
                        break;
                    }
                    ARouter.getInstance()
                            .build("/PatientManager/patientdoc/manager/PatientReportsActivity")
                            .navigation();
                    break;

                case "JKGL":
                case "jkgl":
                    ARouter.getInstance().build("/ByhimRouter/framecontry/FrameContrActivity")
                            .withInt("MSG_JUMP_TYPE", 6400).navigation();
                    break;

                case "txjh":
                    // 体征检测报告详情页
                    ARouter.getInstance().build("/WorkTableRouter/worktable/activity/HeartRateReportActivity")
                            .navigation();
                    break;

                case "701": // 系统通知: its detail, handed over as a sticky NoticeDbBean
                    NoticeDbBean notice = new NoticeDbBean();
                    notice.setTitle(detailInfo.getTitle());
                    notice.setContent(detailInfo.getContent());
                    // The send time is parsed with the pattern "yyyy-MM-dd HH:mm".
                    notice.setCreateTime(TimeUtils.string2Millis(detailInfo.getSendTime(), "yyyy-MM-dd HH:mm"));
                    // Posted sticky and before navigating, so the detail screen still receives the
                    // notice when it subscribes after it starts.
                    EventBus.getDefault().postSticky(notice);
                    ARouter.getInstance().build("/AppRouter/notice/NoticeDetailActivity").navigation();
                    break;

                default:
                    // Every other code, known or not, is handed on with the order view id and
                    // orderType.
                    String orderId = pushOrderEntity.getOrderViewId();
                    // From API 26 (O) the provider delivers the notice. Earlier builds send a
                    // broadcast with this action, carrying ORDERID_KEY and ORDER_TYPE_KEY.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        mConsuNoticeProvider.sendNoticeReceiver(orderType, orderId);
                    } else {
                        Intent intent = new Intent("com.soldenia.doctor.worktable.action.notice");
                        intent.putExtra("ORDERID_KEY", orderId);
                        intent.putExtra("ORDER_TYPE_KEY", orderType);
                        getContext().sendBroadcast(intent);

                    }
                    Log.i(TAG, "init: sendbroadcast--orderType:" + orderType);

                    break;
            }

        });

        // A "JKGL" or "servicePkg" list marks pushes read by the bus type "JKGL". Every other type
        // calls readPushUnbussType with "300" and "JKGL".
        if (serviceType.equals("JKGL") || serviceType.equals("servicePkg")) {
            pushPresenter.readPushByBusType("JKGL");
        } else {
            pushPresenter.readPushUnbussType("300", "JKGL");
        }
    }


    @Override
    public void onDestroy() {
        // The receiver is unregistered before the base teardown, matching the registration made
        // after super.init.
        mConsuNoticeProvider.unRegisterNoticeReceiver();
        super.onDestroy();
    }

    @Override
    protected BaseQuickAdapter<PushNoticeEntity, ? extends BaseViewHolder> getBaseQuickAdapter() {
        return mAdapter;
    }

    @Override
    protected void flushOrLoad(boolean isFlush) {
        // Called by the base class for both refresh and load-more; isFlush is passed through with
        // false and the current serviceType.
        mMsgNoticeListPresenter.getMsgNoticeList(isFlush, false, serviceType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.im_msg_list_fragment;
    }

    @Override
    public void showLoading() {
        // startReq and endReq bracket each presenter request in the base class's loading state.
        startReq();
    }

    @Override
    public void hideLoading() {
        endReq();
    }

    @Override
    public void showErr(String errMsg) {
        // An error also calls endReq, so a failed load does not leave the list in its loading
        // state.
        endReq();
    }

    @Subscribe
    public void subscribeOrderDetail(OrderDetailEntity entity) {

    }

}
