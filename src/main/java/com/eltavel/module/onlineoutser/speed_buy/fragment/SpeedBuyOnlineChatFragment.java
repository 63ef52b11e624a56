/*
 * Chat fragment for the speed-buy flow, built on ImFragment. On create it finds an OnlineCallback
 * host, and it adds a team referral item to the function panel. It registers view binders for the
 * custom message classes, loads history pages from the fast IM record endpoint, and turns audio
 * and video panel clicks into permission requests and EventBus events. onDestroy drops the host
 * callback and the binder map.
 */
package com.eltavel.module.onlineoutser.speed_buy.fragment;

import android.Manifest;
import android.os.Bundle;
import android.util.Log;

import com.eltavel.module.onlineoutser.api.SyncIMApiService;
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

public class SpeedBuyOnlineChatFragment extends ImFragment {


    /**
     * Set in onCreate when the host activity or the parent fragment implements OnlineCallback, and
     * null when neither does; the referral and record-detail handlers then do nothing.
     */
    private OnlineCallback onlineCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is checked first, so if both the activity and the parent fragment implement
        // OnlineCallback, the activity is used.
        if (requireActivity() instanceof OnlineCallback){
            onlineCallback = (OnlineCallback) requireActivity();
        }else if (getParentFragment() instanceof  OnlineCallback){
            onlineCallback = (OnlineCallback) getParentFragment();
        }
    }

    @Override
    protected void funItemTeamReferral() {
        if (onlineCallback != null){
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
     * Kept as a field so onDestroy can clear it; each call to bindCustomMessges replaces it with a
     * fresh map from super.
     */
    private Map<Class,ItemViewBinder> custommsgBinderMap;
    @Override
    public Map<Class, ItemViewBinder> bindCustomMessges() {
        // Starts from the base class's binders and adds entries keyed by message class; a put for
        // a class that super already bound replaces that binder.
        custommsgBinderMap = super.bindCustomMessges();
        // CaseViewBinder receives the callback's value at this moment, whereas the lambda below
        // reads the field each time it runs.
        custommsgBinderMap.put(MedicalRecord.class,new CaseViewBinder(onlineCallback));
        custommsgBinderMap.put(MedicalRecordProps.class,new MedicalRecordAdapterBinder((type) -> {
            if(onlineCallback == null){
                return ;
            }
            // The detail page needs patient info, so a missing case or a missing patient stops the
            // open without any message.
            final CaseRes caseRes = onlineCallback.getCaseRes();
            if(caseRes == null || caseRes.getPatientInfo()==null){
                return;
            }
            // String.valueOf turns a null object value into the text "null" rather than failing; a
            // gender equal to 1 maps to 男 and any other value to 女.
            MedicalRecordDetailActivity.start(
                    mThis,onlineCallback.getAdmId(),type
                    ,String.valueOf(caseRes.getDeptName())
                    ,String.valueOf(caseRes.getAdmTime())
                    ,String.valueOf(caseRes.getPatientInfo().getPatientName())
                    ,String.valueOf(caseRes.getPatientInfo().getAge())
                    ,caseRes.getPatientInfo().getGender() == 1 ? "男" : "女");
        }));
        custommsgBinderMap.put(DrugStoreInfo.class,new ToDrugStoreBinder(mProps.getDrugType()));

        custommsgBinderMap.put(DrugUnReasonableInfo.class, new SpeedBuyUnReasonableBinder());

        // getGender and mProps come from ImFragment; both binders keep the values read at the
        // moment they are created.
        custommsgBinderMap.put(BGInfo.class,new BGViewBinder(getGender()));
        return custommsgBinderMap;
    }

    @Override
    protected void reqImMsgs(GetIMRecord data) {
        // Copies user, appointment and page from the base request, adds the business code from
        // mData, and fixes the message type to "1" and the page size to 10.
        GetFastIMRecord getIMRecord = new GetFastIMRecord();
        getIMRecord.setUserId(data.getUserId());
        getIMRecord.setAppointmentId(data.getAppointmentId());
        getIMRecord.setPage(data.getPage());
        getIMRecord.setBusinessCode(mData.getBusinessCode());
        getIMRecord.setMsgType("1");
        getIMRecord.setPageSize(10);
        // Fetches on the io scheduler and delivers on the main thread; AutoDispose ties the
        // subscription to this fragment's lifecycle, so a result that arrives after the matching
        // lifecycle end is not delivered.
        SyncIMApiService.Companion.get()
                .getFastIMRecordNew(getIMRecord)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new Consumer<BaseResponse<List<IMMsgBean>>>() {
                    @Override
                    public void accept(BaseResponse<List<IMMsgBean>> response) throws Exception {
                        // Only code "1" passes the list to serverMessage; any other code is
                        // dropped without a toast, unlike a request error.
                        if ("1".equals(response.getCode())) {
                            serverMessage(response.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // String.valueOf turns a null error message into "null" before it is
                        // logged.
                        Log.d("HIDTAG", String.valueOf(throwable.getMessage()));
                        ToastUtils.INSTANCE.show("获取聊天记录失败");
                    }
                });
    }

    @Override
    protected void funItemClick(String type) {
        // super handles the click first; this switch only adds audio and video, and any other type
        // is left to super alone.
        super.funItemClick(type);
        switch (type){
            case "audio":
                // Audio needs only the microphone; once it is granted, a ClickVideoChatEvent with
                // 1 is posted on the default EventBus, while video posts 0.
                RxPermissions.getInstance(getActivity()).request(Manifest.permission.RECORD_AUDIO)
                        .subscribe(granted -> {
                            if (!granted) {
                                ToastUtils.INSTANCE.show("请打开麦克风权限");
                            }else{
                                EventBus.getDefault().post(new ByhCommEvent.ClickVideoChatEvent(1));
                            }
                        });
                break;
            case "video":
                // With several permissions, RxPermissions emits true only when camera and
                // microphone are both granted.
                RxPermissions.getInstance(getActivity()).request(Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO)
                        .subscribe(granted -> {
                            if (!granted) {
                                ToastUtils.INSTANCE.show("请打开照相机、麦克风权限");
                            }else{
                                EventBus.getDefault().post(new ByhCommEvent.ClickVideoChatEvent(0));
                            }
                        });
                break;
        }
    }


    @Override
    public void onDestroy() {
        // Releases the host and binders before the base teardown; any exception is printed, and
        // super.onDestroy still runs afterwards.
        try{
            if(onlineCallback != null){
                onlineCallback = null;
            }
            if(custommsgBinderMap !=null){
                custommsgBinderMap.clear();
                custommsgBinderMap = null;
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
