/*
 * Shows and edits a doctor's profile: avatar, name, certification status, hospital, department,
 * title, speciality, post, card unit and team, plus an electronic licence row in two product
 * modes. init binds the views and fills them from the data cached in VertifyDataUtil. It also asks
 * IUpdateVerStatus for a refresh, and each refresh comes back through updateDocDetailInfoOk, which
 * repaints the screen. Rows open sub-fragments or activities. Their saves come back as EventBus
 * events whose handlers start another refresh, often after 200 ms. Team switching and the licence
 * claim are network calls observed with progress-dialog observers. The event handlers use
 * presenters and view fields that only init assigns.
 */
package com.soldenia.doctor.worktable;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eltavel.module.verlogin.activity.SetHosNameActivity;
import com.flyco.roundview.RoundTextView;
import com.soldenia.common.Pretty;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.kt.BaseFragment;
import com.soldenia.common.base.kt.IToolView;
import com.soldenia.common.byh.entity.DoctorTeamDetailVOBean;
import com.soldenia.common.byh.entity.ExpertInfoEntity;
import com.soldenia.common.byh.entity.UserInfoVOBean;
import com.soldenia.common.byh.entity.VerHospitalListEntity;
import com.soldenia.common.byh.entity.response.LoginSuccess;
import com.soldenia.common.byh.event.ByhCommEvent;
import com.soldenia.common.byh.event.Event;
import com.soldenia.common.byh.event.VertifyClickListener;
import com.soldenia.common.byh.inter.DouRunnable;
import com.soldenia.common.byh.present.IPersonInfoPresenter;
import com.soldenia.common.byh.present.IVerifyPresenter;
import com.soldenia.common.byh.present.VerifyPresenter;
import com.soldenia.common.byh.provider.IOfficesProvider;
import com.soldenia.common.byh.util.TextUtils;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.byh.util.inter.IUpdateVerStatus;
import com.soldenia.common.byh.view.IModifySpecialityView;
import com.soldenia.common.byh.view.IPersonInfoView;
import com.soldenia.common.byh.widget.UpPicBottomDialog;
import com.soldenia.common.rx.ProgressDialogObserver;
import com.soldenia.common.util.StringUtil;
import com.soldenia.common.util.StringsUtils;
import com.soldenia.doctor.worktable.activity.PersonalInformationActivity;
import com.soldenia.doctor.worktable.dialog.ComBottomListDialog;
import com.soldenia.doctor.worktable.entity.PersonPhotoData;
import com.soldenia.doctor.worktable.entity.RenCiCardRegisterParam;
import com.soldenia.doctor.worktable.entity.RenCiCardStatus;
import com.soldenia.doctor.worktable.event.UpdatingQualifications;
import com.soldenia.doctor.worktable.event.WorkTabEvent;
import com.soldenia.doctor.worktable.module.impl.MineCenterModuleImpl;
import com.soldenia.doctor.worktable.module.impl2.TeamModule;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.norbetro.Constants;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人信息
 */
public class PersonalInformationFragment extends BaseFragment implements IToolView, IUpdateVerStatus.OnUpdateDocDetailInfoCallback ,IModifySpecialityView,IPersonInfoView {
    /**
     * Obtained through ARouter in init and used to refresh verification status and doctor details.
     * This fragment is the callback, so results arrive in updateDocDetailInfoOk. If routing gives
     * null, init stops early.
     */
    IUpdateVerStatus updateVerStatus;
    /**
     * Attached to this fragment as IPersonInfoView in init, so its results come back through
     * showPersonInfo and showErr.
     */
    IPersonInfoPresenter mPersonInfoPresenter;
    private TextView vCertifiedTv;
    private ImageView vHeadShotImg;
    private TextView vDoctorNameTv;
    private ImageView vDocHosImg;
    private TextView vHospitalTv;
    private TextView vDepartmentTv;
    private TextView vProfessionalTitlesTv;
    private TextView vDoctorAdeptAtTv;
    private LinearLayout vDoctorQualificationRl;
    private LinearLayout vDoctorAdeptAtRl;
    private LinearLayout vDoctorGraduatedInstitutionsRl;
    private LinearLayout vDoctorPracticeExperience;
    private LinearLayout vDoctorPersonalProfilesRl;
    private LinearLayout vDoctorPersonalNameRl;
    private LinearLayout vDoctorPersonalJop;
    private LinearLayout vDoctorPersonalNum;
    private LinearLayout vDoctorHeadIconRl;
    private LinearLayout mHeatAuditFailsLayout;
    private ImageView mOffImg;
    private TextView mKhcontext;
    private TextView mZwcontext;
    /**
     * Created with this fragment as its view; a successful modifySpeciality call reports back
     * through modifySpecialityOk.
     */
    private IVerifyPresenter mVerifyPresent;

    /**
     * Licence row; made visible only when Constants.isXZRC() or Constants.isJJZYPT() is true.
     */
    private LinearLayout renciCardLayout;
    /**
     * Confirm button of the face-photo dialog. It is reassigned each time getFaceIDDialog inflates
     * a new dialog, so it refers to the latest dialog and is null before the first one.
     */
    private RoundTextView tv_renci_auth;
    private ImageView renci_ivFace; // 人脸图片
    /**
     * Local path of the cropped face photo, set by setImgByPath. It starts empty, so the dialog's
     * confirm button refuses to submit until a photo has been picked. It is not cleared when a
     * dialog closes, so a reopened dialog can submit the earlier photo.
     */
    private String renci_path = "";
    private ImageView vNoCertifiedImg;
    /**
     * Both this and mineModule are assigned only in the isXZRC/isJJZYPT branch of init;
     * registerFaceId checks mineModule for null.
     */
    private IOfficesProvider iOfficesProvider;
    private MineCenterModuleImpl mineModule;
    /**
     * URL taken from the reverse code of the licence status response when Constants.isXZRC() is
     * false. It stays null until that response arrives and is passed as loadUrl when the licence
     * row is tapped.
     */
    private String personPhotoUrl;

    @Override
    public void init() {
        // The presenters are set up before any view lookup. If either routed service is missing, a
        // toast is shown and the method returns with no views bound and no listeners attached.
        mVerifyPresent=new VerifyPresenter(this);
        mPersonInfoPresenter= ARouter.getInstance().navigation(IPersonInfoPresenter.class);
        updateVerStatus=ARouter.getInstance().navigation(IUpdateVerStatus.class);
        ((TextView)findViewById(R.id.vTitle)).setText(R.string.worktab_gerenxinmin);
        findViewById(R.id.vLeftImage).setOnClickListener(view -> finishCurrentView());
        if (updateVerStatus==null||mPersonInfoPresenter==null){
            ToastUtils.showShort(StringsUtils.getString(R.string.worktab_denglumokuaiweijiarubianyi));
            return;
        }
        // Starts both refreshes; their results come back through updateDocDetailInfoOk and the
        // presenter callbacks.
        mPersonInfoPresenter.attachView(PersonalInformationFragment.this);
        updateVerStatus.updateVertifyStatus(getContext());
        updateVerStatus.updateDocDetailInfo(getContext(),this);
        vDoctorQualificationRl=findViewById(rootView,R.id.doctor_qualification_rl);
        vDoctorAdeptAtRl=findViewById(rootView,R.id.doctor_adept_at_rl);
        vDoctorGraduatedInstitutionsRl=findViewById(rootView,R.id.doctor_graduated_institutions_rl);
        vDoctorPracticeExperience=findViewById(rootView,R.id.doctor_practice_experience_rl);
        vDoctorPersonalProfilesRl=findViewById(rootView,R.id.doctor_personal_profiles_rl);
        vDoctorPersonalNameRl=findViewById(rootView,R.id.doctor_name_rl);
        vDoctorHeadIconRl=findViewById(rootView,R.id.doctor_avatar_rl);
        vDoctorPersonalJop=findViewById(rootView,R.id.doctor_personal_profiles_zw);
        vDoctorPersonalNum=findViewById(rootView,R.id.doctor_personal_profiles_xfkh);

        vHeadShotImg=findViewById(rootView,R.id.head_shot_img);
        vDoctorNameTv=findViewById(rootView,R.id.doctor_name_value_tv);
        vDocHosImg=findViewById(rootView,R.id.doctor_hospital_img);
        vHospitalTv=findViewById(rootView,R.id.hospital_name_value_tv);
        vDepartmentTv=findViewById(rootView,R.id.department_name_value_tv);
        vDoctorAdeptAtTv =findViewById(rootView,R.id.doctor_adept_at_value_tv);
        vCertifiedTv=findViewById(rootView,R.id.next_icon_no_certified_tv);
        vNoCertifiedImg=findViewById(rootView,R.id.no_certified_img);
        vProfessionalTitlesTv =findViewById(rootView,R.id.professional_titles_value_tv);
        mHeatAuditFailsLayout=findViewById(rootView,R.id.heat_audit_fails_layout);
        mKhcontext=findViewById(rootView,R.id.tv_Khcontext);
        mZwcontext=findViewById(rootView,R.id.tv_ZWcontext);
        mOffImg=findViewById(rootView,R.id.tips_off_img);
        // Closing the audit-failure banner only hides it. For every status handled in
        // updateDocDetailInfoOk the banner is set GONE again anyway.
        mOffImg.setOnClickListener(v->{
            mHeatAuditFailsLayout.setVisibility(View.GONE);
        });

        // The electronic licence section exists only in these two modes, and it is also where the
        // offices provider and the module used for the licence calls are created.
        if(Constants.isXZRC()||Constants.isJJZYPT()){
            iOfficesProvider =(IOfficesProvider)( ARouter.getInstance().build("/OnlineConsultationRouter/offices/prvider/OfficesProvider").navigation());
            mineModule = new MineCenterModuleImpl();
            renciCardLayout=findViewById(rootView,R.id.renci_id_card);
            renciCardLayout.setVisibility(View.VISIBLE);
            TextView tvCardStatus=findViewById(rootView,R.id.doctor_id_card);
            ImageView iv_to=findViewById(rootView,R.id.to_id_card);
            tvCardStatus.setOnClickListener(v->{
                if(Constants.isXZRC()){
                    // The label itself carries the state. It reads 已申领 (claimed) only after a 200
                    // status response, so until then a tap opens the face-photo dialog instead of
                    // the toast.
                    if(tvCardStatus.getText().toString().equals("已申领")){
                        ToastUtils.showShort("电子证照已申领");
                    }else{
                        getFaceIDDialog();
                    }
                }else{
                    // Outside XZRC the row opens DicomActivity with personPhotoUrl as loadUrl;
                    // before the status response arrives that value is null.
                    ARouter.getInstance().build("/url/activity/DicomActivity").
                            withString("loadUrl", personPhotoUrl).withString("title", "电子证照").navigation();
                }
            });
            // Requests the licence status using the credential number from the cached user info.
            // AutoDispose disposes the subscription at the matching lifecycle end of this
            // fragment, so the callback no longer runs after that.
            mineModule.getRenCiCardStatus(new RenCiCardStatus(VertifyDataUtil.getInstance().getUserInfo().getCredNo())).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))).subscribe(new ProgressDialogObserver<ResponseBody<PersonPhotoData>>(){

                @Override
                protected Context attachContext() {
                    return mContext;
                }

                @Override
                public void onNext(ResponseBody<PersonPhotoData> personPhotoDataResponseBody) {
                    // Code 200 means a licence exists. XZRC marks it claimed and hides the arrow,
                    // while other modes keep the URL and offer 查看 (view). Any other code only
                    // shows a not-claimed toast and leaves the label as laid out.
                    if(personPhotoDataResponseBody.getCode()==200){
                        if(Constants.isXZRC()){
                            tvCardStatus.setText("已申领");
                            iv_to.setVisibility(View.GONE);
                        }else{
                            personPhotoUrl=personPhotoDataResponseBody.getData().getReverseCode();
                            tvCardStatus.setText("查看");
                        }
                    }else{
                        ToastUtils.showShort("电子证照未申领");//未申领
                    }
                }
            });
        }

        // Paints from the cached data straight away, now that all views are bound, instead of
        // waiting for the refresh started above.
        updateDocDetailInfoOk();
        addOnClickListener();
        fullTeamData();
    }

    /**
     * Shows the current team. With no cached teams the row shows the no-team text. Otherwise it
     * picks the team whose id equals the stored selected id and falls back to the first team: with
     * ids [7, 12], selection 12 gives the second and selection 30 gives the first.
     */
    private void fullTeamData() {

        List<DoctorTeamDetailVOBean> teamData = VertifyDataUtil.getInstance().getTeamData();
        if(teamData == null || teamData.size() == 0){
            setNoTeam();
        }else{
            DoctorTeamDetailVOBean doctorTeamDetailVOBean = null;
            for (DoctorTeamDetailVOBean item : teamData) {
                if(item.getTeamId()==VertifyDataUtil.getInstance().getSelectTeamId()){
                    doctorTeamDetailVOBean = item;
                    break;
                }
            }

            if(doctorTeamDetailVOBean == null){
                doctorTeamDetailVOBean = VertifyDataUtil.getInstance().getTeamData().get(0);
            }

            setTeamData(doctorTeamDetailVOBean.getTeamName(),doctorTeamDetailVOBean.getTeamPosition(), new DouClick() {
                @Override
                public void click(View v, View anchor) {
                    // The dialog lists the cached teams by their teamName field. Picking one calls
                    // switchTeam with the doctor id and the team id as a string.
                    ComBottomListDialog.with(mContext)
                            .bindData(VertifyDataUtil.getInstance().getTeamData(),"teamName",new DouRunnable<DoctorTeamDetailVOBean>() {
                                @Override
                                public void runnable(DoctorTeamDetailVOBean doctorTeamDetailVOBean, int position) {
                                    new TeamModule().switchTeam(VertifyDataUtil.getInstance().getDoctorId(),doctorTeamDetailVOBean.getTeamId()+"").subscribe(new ProgressDialogObserver<ResponseBody<Object>>() {
                                        @Override
                                        protected Context attachContext() {
                                            return mContext;
                                        }
                                        @Override
                                        public void onNext(ResponseBody<Object> responseBody) {
                                            // On the switch response the stored selection is
                                            // updated first, so later fullTeamData calls and other
                                            // screens read the new team. Then the labels are
                                            // rewritten and UpdateUserInfo tells listening screens
                                            // to reload.
                                            VertifyDataUtil.getInstance().updateSelectTeamId(doctorTeamDetailVOBean.getTeamId());
                                            setData(doctorTeamDetailVOBean.getTeamName(),doctorTeamDetailVOBean.getTeamPosition());
                                            EventBus.getDefault().post(new WorkTabEvent.UpdateUserInfo());
                                        }
                                    });
                                }
                            }).bindTitle("切换团队").show();
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.by_fragment_personal_information;
    }
    @Override
    public View getVToolView() {
        return rootView.findViewById(R.id.vToolBar);
    }

    @Override
    public void finishCurrentView() {
         // requireNonNull throws if the fragment has no activity. Otherwise the host activity
         // finishes and UpdateDataSuccess lets listening screens reload the edited profile.
         Objects.requireNonNull(getActivity()).finish();
         EventBus.getDefault().post(new WorkTabEvent.UpdateDataSuccess());
    }

    @Override
    public void updateDocDetailInfoErr(String err) {
    }

    @Override
    public void showErr(String err) {
        showShortToast(err);
    }

    @Override
    public void showPersonInfo(LoginSuccess data) {
        // A null result is ignored. Otherwise status and details are fetched again, so the screen
        // repaints through updateDocDetailInfoOk, and other screens are told to reload.
        if(data==null){
            return;
        }
        updateVerStatus.updateVertifyStatus(getContext());
        updateVerStatus.updateDocDetailInfo(getContext(), this);
        EventBus.getDefault().post(new WorkTabEvent.UpdateDataSuccess());
    }

    private void addOnClickListener() {
        /**
         * 未认证: 实名认证 (VerNameFragment on its own host); any other state is the qualification row's
         */
        vCertifiedTv.setOnClickListener(v -> {
            // Statuses 1 and 2 are the not-yet-certified cases painted in updateDocDetailInfoOk.
            // performClick runs the qualification row's own VertifyClickListener, set further down
            // in this method, so its check applies here too.
            int status = VertifyDataUtil.getInstance().getExpertInfo().getAccountStatus();
            if (status == 1 || status == 2) {
                startActivity(new Intent(mContext, PersonalInformationActivity.class).putExtra("verName", true));
            } else {
                vDoctorQualificationRl.performClick();
            }
        });

        /**
         * 医院: 创建医院; 科室: 添加科室 to the doctor's hospital. The new one comes back as an event.
         */
        ((View) vHospitalTv.getParent()).setOnClickListener(v -> SetHosNameActivity.startSelf(mContext, new Bundle()));
        ((View) vDepartmentTv.getParent()).setOnClickListener(v -> {
            // The department screen gets the doctor's hospital id, parsed from the string in the
            // cached user info, plus the current first-level department id and name. The added
            // department therefore belongs to that hospital, and its name returns through
            // receiveDepartment.
            UserInfoVOBean user = VertifyDataUtil.getInstance().getUserInfo();
            Bundle args = new Bundle();
            args.putInt("OTHER_KESHI_KEY", 5456998);
            args.putLong("HOSPITAL_ID", Long.parseLong(user.getHospitalId()));
            args.putInt("DEPT_FIRST_ID", user.getHospitalDeptId());
            args.putString("DEPT_FIRST_NAME", user.getHospitalDeptName());
            SetHosNameActivity.startSelf(mContext, args);
        });

        /**
         * 头像
         */
        vDoctorHeadIconRl.setOnClickListener(new VertifyClickListener(8756) {
            @Override
            protected void onClickOk(View v) {
                // Every row below uses VertifyClickListener with the same argument. onClickOk is
                // where that listener hands the click on, and here it opens the matching
                // sub-fragment.
                PersonHeadIconFragment personHeadIconFragment =new PersonHeadIconFragment();
                start(personHeadIconFragment);
            }
        });

        /**
         * 资质管理
         */
        vDoctorQualificationRl.setOnClickListener(new VertifyClickListener(8756) {
            @Override
            protected void onClickOk(View v) {
                UpdatingQualificationsFragment personQualificationsHeatFragment =new UpdatingQualificationsFragment();
                Bundle bundle=new Bundle();
                // The qualification editor receives the cached expert info as a Serializable
                // argument under expertInfoEntity.
                bundle.putSerializable("expertInfoEntity",VertifyDataUtil.getInstance(getContext()).getExpertInfo());
                personQualificationsHeatFragment.setArguments(bundle);
                start(personQualificationsHeatFragment);
            }
        });

        /**
         * 职务
         */
        vDoctorPersonalJop.setOnClickListener(new VertifyClickListener(8756) {
            @Override
            protected void onClickOk(View v) {

                PersonEidtJobHospNumFragment JobHospNumFragment =new PersonEidtJobHospNumFragment();
                Bundle bundle=new Bundle();
                // The post and card-unit rows share PersonEidtJobHospNumFragment. Type 1 edits the
                // post and type 2 the card unit, each prefilled with the text currently shown on
                // this screen.
                bundle.putInt("type",1);
                bundle.putString("value",mZwcontext.getText().toString());
                JobHospNumFragment.setArguments(bundle);
                start(JobHospNumFragment);
            }
        });


        /**
         * 建卡单位
         */
        vDoctorPersonalNum.setOnClickListener(new VertifyClickListener(8756) {
            @Override
            protected void onClickOk(View v) {
                PersonEidtJobHospNumFragment JobHospNumFragment =new PersonEidtJobHospNumFragment();
                Bundle bundle=new Bundle();
                bundle.putInt("type",2);
                bundle.putString("value",mKhcontext.getText().toString());
                JobHospNumFragment.setArguments(bundle);
                start(JobHospNumFragment);
            }
        });


         /**
         * 姓名
         */
        vDoctorPersonalNameRl.setOnClickListener(new VertifyClickListener(8756) {
            @Override
            protected void onClickOk(View v) {
                PersonInfoAddFragment personInfoAddFragment =new PersonInfoAddFragment();
                Bundle bundle=new Bundle();
                // The name editor is prefilled with the name label's current text rather than with
                // the cached user info.
                bundle.putString("name",vDoctorNameTv.getText().toString());
                personInfoAddFragment.setArguments(bundle);
                start(personInfoAddFragment);
            }
        });

        /**
         * 擅长
         */
        vDoctorAdeptAtRl.setOnClickListener(new VertifyClickListener(8756) {
            @Override
            protected void onClickOk(View v) {
                // With no cached user info the tap does nothing. The full stored speciality is
                // sent, not the shortened text shown in the label.
                UserInfoVOBean bean = VertifyDataUtil.getInstance(getContext()).getUserInfo();
                if(bean == null){
                    return;
                }
                ARouter.getInstance().build("/VerloginRouter/login/fragmePerInfoControActivity").withInt("MSG_JUMP_TYPE", 5385).navigation();
                String speciality = bean.getSpeciality();
                // Posted sticky so the routed screen still receives the current speciality if it
                // registers with EventBus after this post.
                EventBus.getDefault().postSticky(new ByhCommEvent.SpecialityEvent(speciality));
            }
        });

        /**
         * 标签
         */
        findViewById(rootView, R.id.doctor_tags_rl).setOnClickListener(new VertifyClickListener(8756) {
            @Override
            protected void onClickOk(View v) {
                start(new DoctorTagsFragment());
            }
        });

        /**
         * 毕业院校
         */
        vDoctorGraduatedInstitutionsRl.setOnClickListener(new VertifyClickListener(8756) {
            @Override
            protected void onClickOk(View v) {
                GradustedInstitutionsListFragment gradustedInstitutionsFragment =new GradustedInstitutionsListFragment();
                start(gradustedInstitutionsFragment);
            }
        });

        /**
         * 个人简介
         */
        vDoctorPersonalProfilesRl.setOnClickListener(new VertifyClickListener(8756) {
            @Override
            protected void onClickOk(View v) {
                PersonalProfilesFragment personInfoAddFragment =new PersonalProfilesFragment();
                start(personInfoAddFragment);
            }
        });
        /**
         * 从业经历
         */
        vDoctorPracticeExperience.setOnClickListener(new VertifyClickListener(8756) {
            @Override
            protected void onClickOk(View v) {
                PracticeExperienceListFragment practiceExperienceListFragment =new PracticeExperienceListFragment();
                start(practiceExperienceListFragment);
            }
        });

    }

    /**
     * 个人信息-专业领域，回显数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveExecutiveInfo(Event.ShancName shanc){
        // The edited speciality arrives here. The presenter saves it, and modifySpecialityOk then
        // triggers a details refresh.
        mVerifyPresent.modifySpeciality(getContext(),shanc.getShancDesc());
    }
    /**
     * 更新信息成功
     */

     @Subscribe(threadMode = ThreadMode.MAIN)
     public void receiveJobTitle(WorkTabEvent.UpdatePersonInfo event){
         // Waits 200 ms on the main thread before refreshing, and the refresh repaints through
         // updateDocDetailInfoOk. onSucress posts this event, so a successful save ends up here.
         new Handler().postDelayed(()->{
             updateVerStatus.updateDocDetailInfo(getContext(),PersonalInformationFragment.this);
         },200);
     }

     @Subscribe(threadMode = ThreadMode.MAIN)
     public void receiveJobTitle(ByhCommEvent.DCInfoOkEvent event){
         // Refreshes at once, with no delay, when a DCInfoOkEvent arrives.
         updateVerStatus.updateDocDetailInfo(getContext(),PersonalInformationFragment.this);
     }


    /** The hospital created on SetHosNameActivity. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveHospital(VerHospitalListEntity.PageDataBean hospital) {
        // Only the label changes here. This handler does not touch the cached user info, so the
        // next refresh repaints from whatever the refresh loads.
        vHospitalTv.setText(hospital.getName());
    }

    /** The department added on SetHosNameActivity. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDepartment(ByhCommEvent.KeshiEvent event) {
        // As with the hospital, only the label is set; the next refresh repaints from cached data.
        vDepartmentTv.setText(event.getDepartment().getName());
    }

      @Subscribe(threadMode = ThreadMode.MAIN)
      public void receiveQualifications(UpdatingQualifications event){

      }

    /**
     *
     * 修改个人资料
     */
     @Subscribe(threadMode = ThreadMode.MAIN)
     public void updateUserInfo(ByhCommEvent.EventUpdateInfo event){
         // Same 200 ms delayed refresh as for UpdatePersonInfo, triggered by a profile-edit event.
         new Handler().postDelayed(()->{
             updateVerStatus.updateDocDetailInfo(getContext(),PersonalInformationFragment.this);
         },200);
     }

    @Override
    public void updateDocDetailInfoOk() {

        // Repaints every profile field from VertifyDataUtil's cached expert info. Missing expert
        // info or user info leaves the screen as it is.
        ExpertInfoEntity  expertInfoEntity=VertifyDataUtil.getInstance(getContext()).getExpertInfo();
        if(expertInfoEntity==null){
            return;
        }
        UserInfoVOBean user=expertInfoEntity.getUserInfoVO();
        if (user == null) {
            return;
        }

        // getResources needs an attached fragment, so the header avatar is drawn only while the
        // fragment is added. If the header view is not bound, the early return skips the rest of
        // the repaint as well.
        if(isAdded()){
            if(vHeadShotImg == null){
                return;
            }
            Pretty.create()
                    .loadImage(user.getHeadPortrait()+"")
                    .err(getResources().getDrawable(R.drawable.ic_byh_comm_header))
                    .placeholder(getResources().getDrawable(R.drawable.ic_byh_comm_header))
                    .bitmapTransform(2)
                    .into(vHeadShotImg);
        }

        vDoctorNameTv.setText(user.getName());
        // Maps the account status to the certification label. Status 9 falls through to the same
        // in-review text as 3, and only 5 shows the certified badge. An unlisted status leaves the
        // label, badge and banner unchanged.
        switch (expertInfoEntity.getAccountStatus()){
            case 1:
            case 2:
                //未认证(未完成资质认证)
                vCertifiedTv.setText(StringsUtils.getString(R.string.worktab_weirenzheng));
                vNoCertifiedImg.setVisibility(View.GONE);
                mHeatAuditFailsLayout.setVisibility(View.GONE);
                break;
            case 9:

                //审核中
            case 3:
                //重新审核中
                vCertifiedTv.setText(StringsUtils.getString(R.string.worktab_renzhengzhong));
                vNoCertifiedImg.setVisibility(View.GONE);
                mHeatAuditFailsLayout.setVisibility(View.GONE);
                break;
            case 4:
                //认证未通过
                vCertifiedTv.setText(StringsUtils.getString(R.string.worktab_renzhengweitongguo));
                vNoCertifiedImg.setVisibility(View.GONE);
                mHeatAuditFailsLayout.setVisibility(View.GONE);
                break;
            case 5:
                //审核通过
                vCertifiedTv.setText(StringsUtils.getString(R.string.worktab_yirenzheng));
                vNoCertifiedImg.setVisibility(View.VISIBLE);
                mHeatAuditFailsLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        if(vDocHosImg!=null){
            // This image also shows the head portrait, but with disk caching turned off, so a
            // replaced avatar is fetched again instead of being read from disk.
            Pretty.create()
                    .loadImage(user.getHeadPortrait())
                    .placeholder(R.drawable.ic_byh_comm_header)
                    .err(R.drawable.ic_byh_comm_header)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .bitmapTransform(2)
                    .into(vDocHosImg);
        }
        vHospitalTv.setText(user.getHospitalName());
        vDepartmentTv.setText(user.getHospitalDeptName());
        vProfessionalTitlesTv.setText(user.getProfession());
        // Post and card unit are written only when non-null, so a missing value keeps the previous
        // text, which the edit rows then prefill.
        if(user.getCreditCard()!=null){
            mKhcontext.setText(user.getCreditCard());
        }
        if(user.getPost()!=null){
            mZwcontext.setText(user.getPost());
        }
        // The label shows the speciality passed through StringUtil.changeSubText with 12.
        String str= StringUtil.changeSubText(user.getSpeciality(),12);
        vDoctorAdeptAtTv.setText(str);
        //修改头像成功，在主页面更新
        EventBus.getDefault().post(new WorkTabEvent.UpdateUserInfo());
    }

    @Override
    public void modifySpecialityOk() {
        // Called after a speciality save succeeds; it refreshes the details so the label repaints.
        updateVerStatus.updateDocDetailInfo(getContext(),PersonalInformationFragment.this);
    }

    @Override
    public void onSucress(String res) {
        // Posting UpdatePersonInfo reaches this fragment's own receiveJobTitle, which refreshes
        // the details 200 ms later.
        EventBus.getDefault().post(new WorkTabEvent.UpdatePersonInfo());
        showShortToast(getString(R.string.commbyh_baocunchenggong));
    }


    /**
     * Puts the no-team text in both labels and hides the switch arrow.
     */
    public void setNoTeam(){
        setOnlyShowTeam("暂无团队","暂无团队");
        findViewById(R.id.teamgrade_titles_value_img).setVisibility(View.GONE);
    }

    public void setOnlyShowTeam(String teamName,String teamPosition){

        setData(teamName, teamPosition);

        // Both labels equal to 暂无团队 (no team) is the no-team signal: the row becomes unclickable
        // and the position label is hidden. Any other pair keeps both labels visible and the row
        // clickable.
        if(teamName.equals("暂无团队") && teamPosition.equals("暂无团队")){
            ((TextView)findViewById(R.id.team_titles_value_tv)).setVisibility(View.VISIBLE);
            ((LinearLayout)findViewById(R.id.doctor_team_title_rl)).setClickable(false);
            ((TextView)findViewById(R.id.teamgrade_titles_value_tv)).setVisibility(View.GONE);
        }else{
            ((TextView)findViewById(R.id.team_titles_value_tv)).setVisibility(View.VISIBLE);
            ((LinearLayout)findViewById(R.id.doctor_team_title_rl)).setClickable(true);
            ((TextView)findViewById(R.id.teamgrade_titles_value_tv)).setVisibility(View.VISIBLE);
        }
    }

    private void setData(String teamName,String teamPosition){
        ((TextView)findViewById(R.id.team_titles_value_tv)).setText(teamName);
        ((TextView)findViewById(R.id.teamgrade_titles_value_tv)).setText(teamPosition);
    }
    /**
     * Shows the team, reveals the arrow and replaces the row's click listener. A null click does
     * nothing on tap, and the position label is passed as the anchor.
     */
    public void setTeamData(String teamName,String teamPosition,DouClick click){
        setData(teamName, teamPosition);
        findViewById(R.id.teamgrade_titles_value_img).setVisibility(View.VISIBLE);
        findViewById(R.id.doctor_team_title_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(click!=null){
                    click.click(v,findViewById(R.id.teamgrade_titles_value_tv));
                }
            }
        });
    }
    /**
     * Click callback for the team row; anchor is the team position label.
     */
    public interface DouClick{
        void click(View v ,View anchor);
    }

    /**
     * 裁剪成功返回路径
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setImgByPath(ByhCommEvent.UploadImg uploadImg) {
        // Crop results carry the id of the view that asked for them. Only those for R.id.iv_face,
        // the id given to UpPicBottomDialog in getFaceIDDialog, are handled, and only the first
        // path is used.
        if (uploadImg.getViewId() == R.id.iv_face) {
            renci_path = uploadImg.getPhotoInfoList().get(0);
            // The path is stored even when no dialog has been inflated; the preview and button
            // colour update only when one has.
            if (renci_ivFace != null) {
                Pretty.create()
                        .loadImage(renci_path)
                        .err(getResources().getDrawable(R.drawable.iv_face_id))
                        .placeholder(getResources().getDrawable(R.drawable.iv_face_id))
                        .into(renci_ivFace);
                // Recolouring the confirm button marks that a photo is ready to submit.
                tv_renci_auth.getDelegate().setBackgroundColor(Color.parseColor("#5C64E1"));
            }
        }
    }

    private void getFaceIDDialog() {
        // Each call builds a new dialog and reassigns the shared view fields, so crop results land
        // in the latest dialog.
        AlertDialog alertDialog1 = new AlertDialog.Builder(mContext, R.style.worktab_AlertDialogStyle).create();
        View view = View.inflate(mContext, R.layout.dialog_renci_face_id, null);
        tv_renci_auth = view.findViewById(R.id.tv_auth_done);
        renci_ivFace = view.findViewById(R.id.iv_face);
        tv_renci_auth.setOnClickListener(v->{
            // With no photo path only a toast (请上传头像, upload a photo) is shown. Otherwise the
            // photo is uploaded through the offices provider, and the returned URL is registered
            // together with this dialog so it can be dismissed.
            if(TextUtils.isEmpty(renci_path)){
               ToastUtils.showShort("请上传头像");
               return;
            }
            iOfficesProvider.uploadImageToOSS(renci_path,new IOfficesProvider.ImageUrlCallBack() {
                @Override
                public void callBack(String HeadUrl) {
                    registerFaceId(HeadUrl, alertDialog1);
                }
            });
        });
        renci_ivFace.setOnClickListener(v->{
            new UpPicBottomDialog(getActivity(), R.id.iv_face).show();
        });
      
        Window window = alertDialog1.getWindow();
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The width is 90% of the display, e.g. a 1080 px display gives 972 px; the height wraps
        // the content.
        layoutParams.width = (int) (display.getWidth() * 0.90);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);

        alertDialog1.setCanceledOnTouchOutside(true);
        alertDialog1.setCancelable(true);
        alertDialog1.setView(view);
        alertDialog1.show();

        // The adjusted layout params are written back to the window only after show() has run.
        window.setAttributes(layoutParams);
    }

    /**
     * 注册人证照
     * @param HeadUrl
     */
    final void registerFaceId(String HeadUrl, AlertDialog alertDialog) {
        // Runs only when mineModule exists, which init creates only in the XZRC or JJZYPT mode.
        // Identity fields come from the cached user info, with gender turned into a string and the
        // uploaded face URL added.
        if(mineModule!=null){
            UserInfoVOBean userInfo = VertifyDataUtil.getInstance().getUserInfo();
            mineModule
                    .registerRenCiCard(new RenCiCardRegisterParam(userInfo.getCredNo(), userInfo.getName(),
                            userInfo.getGender() + "", userInfo.getContactMobile(), HeadUrl,""))

                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe(new ProgressDialogObserver<ResponseBody<Object>>() {
                        @Override
                        protected Context attachContext() {
                            return mContext;
                        }

                        @Override
                        public void onNext(ResponseBody<Object> personPhotoDataResponseBody) {
                            // Any emitted response closes the dialog and shows the server's
                            // message, whatever the response code.
                            alertDialog.dismiss();
                            ToastUtils.showShort(personPhotoDataResponseBody.getMsg());

                        }
                    });
        }

    }
}
