/*
 * Chat screen fragment that extends ImFragment with team referral, video and audio calls, custom
 * message types and paged history fetched through YiDongIMApiModel. onCreate looks up an
 * OnlineCallback in the host activity or parent fragment; the referral item, the case message
 * binder and the medical record click all go through it, so they do nothing when none was found.
 * History pages load on an IO thread and return on the main thread to serverMessage, bound to the
 * fragment lifecycle. onDestroy drops the callback and the binder map before calling super.
 */
package com.eltavel.module.onlineoutser.familydoctor;

import android.os.Bundle;
import android.util.Log;

import com.eltavel.module.onlineoutser.api.YiDongIMApiModel;
import com.eltavel.module.onlineoutser.data.BGInfo;
import com.eltavel.module.onlineoutser.data.BaseResponse;
import com.eltavel.module.onlineoutser.data.CaseRes;
import com.eltavel.module.onlineoutser.data.DrugStoreInfo;
import com.eltavel.module.onlineoutser.data.DrugUnReasonableInfo;
import com.eltavel.module.onlineoutser.data.GetFastIMRecord;
import com.eltavel.module.onlineoutser.data.GetIMRecord;
import com.eltavel.module.onlineoutser.data.IMMsgBean;
import com.eltavel.module.onlineoutser.data.MedicalRecord;
import com.eltavel.module.onlineoutser.im.fragment.ImFragment;
import com.eltavel.module.onlineoutser.news.adapter.MedicalRecordAdapterBinder;
import com.eltavel.module.onlineoutser.news.detail.MedicalRecordDetailActivity;
import com.eltavel.module.onlineoutser.news.entity.MedicalRecordProps;
import com.eltavel.module.onlineoutser.ui.adapter.BGViewBinder;
import com.eltavel.module.onlineoutser.ui.adapter.CaseViewBinder;
import com.eltavel.module.onlineoutser.ui.adapter.OnlineCallback;
import com.eltavel.module.onlineoutser.ui.adapter.SpeedBuyUnReasonableBinder;
import com.eltavel.module.onlineoutser.ui.adapter.ToDrugStoreBinder;
import com.eltavel.module.onlineoutser.utils.ToastUtils;
import com.soldenia.common.byh.event.ByhCommEvent;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.eltavel.module.onlineoutser.R;
import com.eltavel.module.onlineoutser.widget.FuncPanel;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import me.drakeet.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;

public class YiDongOnlineChatFragment extends ImFragment {
    /**
     * Host that receives referral clicks and supplies case data; stays null if neither the
     * activity nor the parent fragment implements it.
     */
    private OnlineCallback onlineCallback;
    /**
     * Message class to binder map, kept so onDestroy can clear it.
     */
    private Map<Class, ItemViewBinder> custommsgBinderMap;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is checked first, so if both the activity and the parent fragment implement
        // OnlineCallback, the activity is used.
        if (requireActivity() instanceof OnlineCallback) {
            onlineCallback = (OnlineCallback) requireActivity();
        }else if (getParentFragment() instanceof OnlineCallback) {
            onlineCallback = (OnlineCallback) getParentFragment();
        }
    }

    @Override
    protected void funItemTeamReferral() {
        if (onlineCallback != null) {
            onlineCallback.onClickTeamReferral();
        }
    }

    /** The panel also offers the team referral that funItemTeamReferral hands on. */
    @Override
    protected List<FuncPanel.Item> defaultFuncs() {
        List<FuncPanel.Item> items = super.defaultFuncs();
        items.add(new FuncPanel.Item("团队转诊", R.drawable.ic_func_item, "teamReferral"));
        return items;
    }

    /**
     * Starts from the base map and adds one binder per custom message class; put replaces any
     * binder the base map already had for that class.
     */
    @Override
    public Map<Class, ItemViewBinder> bindCustomMessges() {
        custommsgBinderMap = super.bindCustomMessges();
        // CaseViewBinder gets the callback value held when this map is built, which is null if no
        // host implements OnlineCallback.
        custommsgBinderMap.put(MedicalRecord.class, new CaseViewBinder(onlineCallback));
        custommsgBinderMap.put(MedicalRecordProps.class, new MedicalRecordAdapterBinder(prop -> {
            if (onlineCallback == null) {
                return;
            }
            CaseRes caseRes = onlineCallback.getCaseRes();
            if (caseRes != null && caseRes.getPatientInfo() != null) {
                // The detail screen opens only when case data with patient info is present; gender
                // 1 shows 男 and any other value shows 女.
                MedicalRecordDetailActivity.start(mThis, onlineCallback.getAdmId(), prop, String.valueOf(caseRes.getDeptName()),
                        String.valueOf(caseRes.getAdmTime()), String.valueOf(caseRes.getPatientInfo().getPatientName()),
                        String.valueOf(caseRes.getPatientInfo().getAge()), caseRes.getPatientInfo().getGender() == 1 ? "男" : "女");
            }
        }));
        custommsgBinderMap.put(DrugStoreInfo.class,new ToDrugStoreBinder(mProps.getDrugType()));
        custommsgBinderMap.put(DrugUnReasonableInfo.class,new SpeedBuyUnReasonableBinder());
        custommsgBinderMap.put(BGInfo.class, new BGViewBinder(getGender()));
        return custommsgBinderMap;
    }

    /**
     * Converts the base page request into a GetFastIMRecord with message type "1" and a page size
     * fixed at 10, keeping user, appointment and page from the caller and the business code from
     * mData.
     */
    @Override
    protected void reqImMsgs(GetIMRecord getIMRecord) {
        GetFastIMRecord getFastIMRecord = new GetFastIMRecord();
        getFastIMRecord.setUserId(getIMRecord.getUserId());
        getFastIMRecord.setAppointmentId(getIMRecord.getAppointmentId());
        getFastIMRecord.setBusinessCode(mData.getBusinessCode());
        getFastIMRecord.setMsgType("1");
        getFastIMRecord.setPageSize(10);
        getFastIMRecord.setPage(getIMRecord.getPage());
        new YiDongIMApiModel().getIMMsg(getFastIMRecord).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new Consumer<BaseResponse<List<IMMsgBean>>>() {
                    @Override
                    public void accept(BaseResponse<List<IMMsgBean>> resResponse) throws Exception {
                        // Only code "1" passes the list to serverMessage; any other code is
                        // ignored without telling the user.
                        if ("1".equals(resResponse.getCode())) {
                            serverMessage(resResponse.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request is logged and shown as a toast; the page is not
                        // retried.
                        Log.d("HIDTAG", String.valueOf(throwable.getMessage()));
                        ToastUtils.INSTANCE.show("获取聊天记录失败");
                    }
                });
    }

    /**
     * The base handler runs first; video and audio are then gated on runtime permissions and
     * reported through EventBus, with 0 for video and 1 for audio.
     */
    @Override
    protected void funItemClick(String itemId) {
        super.funItemClick(itemId);
        switch (itemId) {
            case "video":
                // RxPermissions emits true only when every requested permission is granted, so a
                // denied camera alone blocks the video call.
                RxPermissions.getInstance(getActivity()).request(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO).subscribe(granted -> {
                    if (!granted) {
                        ToastUtils.INSTANCE.show("请打开照相机、麦克风权限");
                    } else {
                        EventBus.getDefault().post(new ByhCommEvent.ClickVideoChatEvent(0));
                    }
                });
                break;
            case "audio":
                RxPermissions.getInstance(getActivity()).request(android.Manifest.permission.RECORD_AUDIO).subscribe(granted -> {
                    if (!granted) {
                        ToastUtils.INSTANCE.show("请打开麦克风权限");
                    } else {
                        EventBus.getDefault().post(new ByhCommEvent.ClickVideoChatEvent(1));
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The catch only guards the clearing, so super.onDestroy still runs after a caught
        // exception.
        try {
            if (onlineCallback != null) {
                onlineCallback = null;
            }
            if (custommsgBinderMap != null) {
                custommsgBinderMap.clear();
                custommsgBinderMap = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
