/*
 * Chat screen for an online consultation, built on ImFragment, that takes its case data and click
 * handling from an OnlineCallback host. onCreate looks for the host first in the activity and then
 * in the parent fragment. The custom message binders, the toolbar item actions and the over-number
 * flow all read the admission id and the case record through that host. Binders are built when
 * bindCustomMessges runs, so CaseViewBinder receives whatever callback reference exists at that
 * moment. onDestroy drops the callback and the binder map before the superclass tears down.
 */
package com.eltavel.module.onlineoutser.ui.fragment;

import android.Manifest;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltavel.module.onlineoutser.data.ArticleCardBindData;
import com.eltavel.module.onlineoutser.data.AssistantPatientBindData;
import com.eltavel.module.onlineoutser.data.BGInfo;
import com.eltavel.module.onlineoutser.data.CaseRes;
import com.eltavel.module.onlineoutser.data.CheckInspectInfo;
import com.eltavel.module.onlineoutser.data.CommunityHealthBindData;
import com.eltavel.module.onlineoutser.data.CommunityWarnBindData;
import com.eltavel.module.onlineoutser.data.DoctorCardProps;
import com.eltavel.module.onlineoutser.data.DoctorTipsBindData;
import com.eltavel.module.onlineoutser.data.DrugStoreInfo;
import com.eltavel.module.onlineoutser.data.MedOpins;
import com.eltavel.module.onlineoutser.data.MedicalRecord;
import com.eltavel.module.onlineoutser.data.PatientDoctorCardBindData;
import com.eltavel.module.onlineoutser.data.PatientFormBindData;
import com.eltavel.module.onlineoutser.data.QuePictureInfo;
import com.eltavel.module.onlineoutser.data.RecommendDoctorsBindData;
import com.eltavel.module.onlineoutser.data.TeamReferralProps;
import com.eltavel.module.onlineoutser.im.fragment.ImFragment;
import com.eltavel.module.onlineoutser.impl.OverNumberListener;
import com.eltavel.module.onlineoutser.news.adapter.MedicalCopyAdapterBinder;
import com.eltavel.module.onlineoutser.news.adapter.MedicalRecordAdapterBinder;
import com.eltavel.module.onlineoutser.news.detail.MedicalRecordDetailActivity;
import com.eltavel.module.onlineoutser.news.entity.MediaCopyBean;
import com.eltavel.module.onlineoutser.news.entity.MedicalRecordProps;
import com.eltavel.module.onlineoutser.ui.activity.IMPatientManagerDoctorRecommendActivity;
import com.eltavel.module.onlineoutser.ui.activity.IMRecommendArticleActivity;
import com.eltavel.module.onlineoutser.ui.activity.IMRecommendDoctorsActivity;
import com.eltavel.module.onlineoutser.ui.activity.IMRecommendOtherServiceActivity;
import com.eltavel.module.onlineoutser.ui.adapter.ArticleCardAdapter;
import com.eltavel.module.onlineoutser.ui.adapter.AssistantPatientCard;
import com.eltavel.module.onlineoutser.ui.adapter.BGViewBinder;
import com.eltavel.module.onlineoutser.ui.adapter.CaseViewBinder;
import com.eltavel.module.onlineoutser.ui.adapter.CheckInspectCardBinder;
import com.eltavel.module.onlineoutser.ui.adapter.MedOpinsAdapterBinder;
import com.eltavel.module.onlineoutser.ui.adapter.OnlineCallback;
import com.eltavel.module.onlineoutser.ui.adapter.RecommendDoctorServerBinder;
import com.eltavel.module.onlineoutser.ui.adapter.ToDrugStoreBinder;
import com.eltavel.module.onlineoutser.ui.binder.CommunityPatientHealthCard;
import com.eltavel.module.onlineoutser.ui.binder.CommunityPatientWaringCard;
import com.eltavel.module.onlineoutser.ui.binder.DoctorCardAdapterBinder;
import com.eltavel.module.onlineoutser.ui.binder.DoctorTipsForPatientCard;
import com.eltavel.module.onlineoutser.ui.binder.PatientDoctorCard;
import com.eltavel.module.onlineoutser.ui.binder.PatientFormCard;
import com.eltavel.module.onlineoutser.ui.binder.QuePictureCard;
import com.eltavel.module.onlineoutser.ui.binder.TeamReferralAdapterBinder;
import com.eltavel.module.onlineoutser.utils.ToastUtils;
import com.eltavel.module.onlineoutser.vp.model.ImOperalImplModel;
import com.soldenia.common.byh.event.ByhCommEvent;
import com.soldenia.common.byh.util.Systems;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.Map;

import me.drakeet.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：网络接诊聊天页面
 */
public class OnlineChatFragment extends ImFragment {

    /**
     * Host that supplies the admission id and case record and receives team-referral clicks; it
     * stays null when neither the activity nor the parent fragment implements OnlineCallback.
     */
    private OnlineCallback onlineCallback;
    /**
     * Message-class-to-binder map returned to the superclass; the same instance is cleared and
     * released in onDestroy.
     */
    private Map<Class, ItemViewBinder> custommsgBinderMap;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is checked first, so when both the activity and the parent fragment
        // implement the callback, the activity wins.
        if (requireActivity() instanceof OnlineCallback) {//判断父类是activity还是fragment
            this.onlineCallback = (OnlineCallback)requireActivity();
        }else if (getParentFragment() instanceof OnlineCallback){
            this.onlineCallback = (OnlineCallback)getParentFragment();
        }
    }

    @Override
    protected void funItemTeamReferral() {
        // The null check makes the click a no-op when no host was found.
        if (onlineCallback!=null){
            onlineCallback.onClickTeamReferral();
        }
    }

    @Override
    public Map<Class, ItemViewBinder> bindCustomMessges() {
        // The superclass map is extended in place, so its default binders stay and any class
        // registered again here replaces the inherited binder.
        custommsgBinderMap = super.bindCustomMessges();
        // The callback reference is passed in at construction time, so this binder keeps a null
        // callback if no host was found in onCreate.
        custommsgBinderMap.put(MedicalRecord.class,new CaseViewBinder(onlineCallback));
        custommsgBinderMap.put(MedOpins.class, new MedOpinsAdapterBinder());
        custommsgBinderMap.put(TeamReferralProps.class, new TeamReferralAdapterBinder());
        custommsgBinderMap.put(DoctorCardProps.class, new DoctorCardAdapterBinder());
        custommsgBinderMap.put(MediaCopyBean.class, new MedicalCopyAdapterBinder());
        // The click lambda reads onlineCallback when the card is tapped rather than when the
        // binder is built, so it sees the current host or returns early after onDestroy.
        custommsgBinderMap.put(MedicalRecordProps.class, new MedicalRecordAdapterBinder(type -> {
            if(onlineCallback == null){
                return;
            }
            CaseRes caseRes = onlineCallback.getCaseRes();
            // The detail screen needs patient fields, so a missing case or patient record silently
            // skips navigation.
            if(caseRes == null || caseRes.getPatientInfo() == null){
                return;
            }
            // String.valueOf turns a null department, admission time, name or age into the text
            // "null" rather than throwing; gender 1 maps to the first label and every other value
            // maps to the second.
            MedicalRecordDetailActivity.start(
                    mThis,
                    onlineCallback.getAdmId(),
                    type,
                    String.valueOf(caseRes.getDeptName()),
                    String.valueOf(caseRes.getAdmTime()),
                    String.valueOf(caseRes.getPatientInfo().getPatientName()),
                    String.valueOf(caseRes.getPatientInfo().getAge()),
                    caseRes.getPatientInfo().getGender() == 1 ? "男":"女"
            );
        }));
        custommsgBinderMap.put(RecommendDoctorsBindData.class, new RecommendDoctorServerBinder());
        custommsgBinderMap.put(AssistantPatientBindData.class, new AssistantPatientCard());
        custommsgBinderMap.put(ArticleCardBindData.class, new ArticleCardAdapter());

        //家医慢病模块卡片
        custommsgBinderMap.put(PatientDoctorCardBindData.class, new PatientDoctorCard());
        custommsgBinderMap.put(PatientFormBindData.class, new PatientFormCard());
        custommsgBinderMap.put(CommunityWarnBindData.class, new CommunityPatientWaringCard());
        custommsgBinderMap.put(CommunityHealthBindData.class, new CommunityPatientHealthCard());
        custommsgBinderMap.put(DoctorTipsBindData.class, new DoctorTipsForPatientCard());

        // The gender is read once, when the map is built, so later changes to it do not reach this
        // binder.
        custommsgBinderMap.put(BGInfo.class, new BGViewBinder(getGender()));
        custommsgBinderMap.put(DrugStoreInfo.class, new ToDrugStoreBinder(0));
        custommsgBinderMap.put(QuePictureInfo.class, new QuePictureCard());
        custommsgBinderMap.put(CheckInspectInfo.class, new CheckInspectCardBinder());

        return custommsgBinderMap;
    }

    @Override
    protected void funItemClick(String index) {
        // The superclass handler runs first for every key; the switch below only adds
        // module-specific actions.
        super.funItemClick(index);
        switch (index){
            case "telPhone"://电话问诊
                // This branch and the other case-based branches dereference the host and its case
                // record directly, so they require a host with a loaded case record.
                Systems.INSTANCE.call(onlineCallback.getCaseRes().getPatientInfo().getTelphone());
                break;

            case "doctorRecommend" ://推荐医生
                IMRecommendDoctorsActivity.Companion.createDoctorActivity(onlineCallback.getCaseRes().getServType(), onlineCallback.getAdmId(), getActivity());
                break;

            case "articleRecommend":
                IMRecommendArticleActivity.Companion.createIMRecommendArticleActivity(getActivity(), onlineCallback.getAdmId());
                break;

            case "otherRecommend"://其他服务
                IMRecommendOtherServiceActivity.Companion.createServiceActivity(onlineCallback.getCaseRes().getServType(), onlineCallback.getAdmId(), getActivity());
                break;

            case "patientDoctorRecommend"://家属管理-> 推荐签约医生
                IMPatientManagerDoctorRecommendActivity.Companion.createDoctorActivity(onlineCallback.getAdmId(), getActivity());
                break;

            case "patientDoctorVisit"://跳转家医模板页面
                ARouter.getInstance().build("/PatientManager/patientdoc/manager/YFJHTemplateActivity")
                        .withBoolean("fromImChat", false)
                        .withString("patientId", onlineCallback.getCaseRes().getPatientId())
                        .navigation();
                break;

            case "closeIM"://关闭图文插件
                EventBus.getDefault().post(new ByhCommEvent.ClosePatientIMChat());
                break;

            case "video": //视频问诊
                // RxPermissions emits a single boolean that is true only when both camera and
                // microphone are granted; a denial of either shows the toast and no call starts.
                RxPermissions.getInstance(getActivity())
                    .request(Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO)
                    .subscribe(granted -> {
                        if (!granted) {
                            ToastUtils.INSTANCE.show("请打开照相机、麦克风权限");
                        }else{
                            //视频问诊
                            EventBus.getDefault().post(new ByhCommEvent.ClickVideoChatEvent(0));
                        }
                    });
                break;
            case "audio": //语音问诊
                // Voice calls request only the microphone, so camera permission does not affect
                // this path.
                RxPermissions.getInstance(getActivity())
                        .request(Manifest.permission.RECORD_AUDIO)
                        .subscribe(granted -> {
                            if (!granted) {
                                ToastUtils.INSTANCE.show("请打开麦克风权限");
                            }else{
                                //语音问诊
                                EventBus.getDefault().post(new ByhCommEvent.ClickVideoChatEvent(1));
                            }
                        });
                break;
            default:
                break;
        }
    }

    @Override
    public void changeOverNumberResult(int overTip) {
        super.changeOverNumberResult(overTip);
        // Only the value 1 starts the server request; other values are handled by the superclass
        // alone.
        if (1 == overTip) {
            ImOperalImplModel.overNumber(onlineCallback.getAdmId(), onlineCallback.getCaseRes().getOrderId(), new OverNumberListener() {
                @Override
                public void onOverResult(String msg) {
                    // The returned message is ignored: on the result, the reception-complete event
                    // is posted first and the superclass listener is notified second.
                    EventBus.getDefault().post(new ByhCommEvent.ReceptionOkEvent());
                    mListener.onOverResult();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // References are released before super.onDestroy, and the try block keeps a failure while
        // clearing from skipping the superclass teardown.
        try {
            if (onlineCallback != null) {
                onlineCallback = null;
            }
            if (custommsgBinderMap != null) {
                custommsgBinderMap.clear();
                custommsgBinderMap = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }
        super.onDestroy();
    }
}
