/*
 * Checks a doctor's signing certificate and submits signatures for one of two server setups,
 * chosen at runtime by Constants.isJDZ3() and Constants.isJDEY(). Most view and dialog hooks of
 * HBICAStatus are left empty. useCA, reached from obtainHttpsCAStatus or from the sign view's
 * IObtainSingUrl callback, checks the certificate through JdzModel. When the certificate is usable
 * it posts an EventModel with what 612 carrying the signature image on EventBus; otherwise it
 * opens a dialog or shows a toast. verifyHBSign stores a code in authCode, then verifySign sends
 * that code with the data, and on success posts what 504 and clears authCode.
 */
package com.tormeria.doctor.ca.activity.gks_three.ca;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ToastUtils;
import com.tormeria.doctor.ca.activity.gks_three.entity.JDZ2CertInfoData;
import com.tormeria.doctor.ca.activity.gks_three.entity.JDZ2Param;
import com.tormeria.doctor.ca.activity.gks_three.entity.RespSignNameModel;
import com.tormeria.doctor.ca.activity.gks_three.model.JdzModel;
import com.tormeria.doctor.ca.activity.hb.ca.HBICAStatus;
import com.tormeria.doctor.ca.activity.mzjh.model.EventModel;
import com.tormeria.doctor.ca.activity.mzjh.utils.DialogUtils;
import com.tormeria.doctor.ca.activity.yc.ca.YCCaSignView;
import com.tormeria.doctor.ca.activity.yc.i.IObtainSingUrl;
import com.tormeria.doctor.ca.interfacej.CustomDialogCallBack;
import com.flyco.roundview.RoundTextView;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.mvp.IBaseProgressView;
import com.soldenia.common.byh.util.TimeUtil;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.byh.widget.ProgressObserverOV;
import com.soldenia.common.byh.widget.ProgressObserverOV2;
import com.norbetro.Constants;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class JDZCAHelperImp  implements HBICAStatus, IBaseProgressView {

  /**
   * Written by verifyHBSign and read by verifySign as the first argument of signData/signj2Data.
   * It is reset to "" only after a successful sign, so a later verifySign without a new
   * verifyHBSign sends an empty code.
   */
  public String authCode ="";
  private String signImage ="";

  public Context mContext;
  @Override
  public boolean IS_YC() {
    return false;
  }

  @Override
  public void initView(ViewGroup yc_isCheckRecipelCa, ViewGroup yc_isCheckMedicalCa, ViewGroup yc_isCheckPrescriCa, View yc_head_ly, RoundTextView yc_add_patient) {

  }

  @Override
  public void obtainHttpsCAStatus(Activity activity) {
    useCA(activity,null);
  }


  @Override
  public void startReq() {

  }

  @Override
  public void endReq() {

  }

  @Override
  public void verifyCAPw(Activity activity,  ViewGroup gallery) {

  }

  @Override
  public void caStatusView(int type) {

  }

  @Override
  public void caStatusView(int type, String msg) {

  }



  @Override
  public void approveCaDialog(int type, Activity activity, ViewGroup gallery, String msg) {

  }

  @Override
  public void approveCaDialog(int type, Activity activity, ViewGroup gallery) {

  }

  @Override
  public void approveCaDialog(int type, Activity activity) {

  }

  @Override
  public YCCaSignView createSingView(ViewGroup gallery, Activity activity) {
    YCCaSignView ycCaFootView = new YCCaSignView(activity);
    ycCaFootView.bindActivity(activity);
    ycCaFootView.setiObtainSingUrl(new IObtainSingUrl() {
      @Override
      public void obtainSingUrl() {
          useCA(activity,ycCaFootView);
      }
    });
    return ycCaFootView;
  }

  @Override
  public void verifySign(Context context, String signdata) {
    if(Constants.isJDZ3()){
      new JdzModel().signData(authCode,
              signdata).subscribe(new ProgressObserverOV2<ResponseBody<Object>>(true,false) {
        @Override
        protected Context attachContext() {
          return context;
        }

        @Override
        protected void next(ResponseBody<Object> response) {
          EventModel eventModel = new EventModel();
          eventModel.setWhat(504);
          EventBus.getDefault().post(eventModel);
          // Cleared only on success; after an error authCode keeps its value for a retry.
          authCode="";
        }

        @Override
        protected void reqErr(int code, String msg, String detailMsg) {
          // Only an error whose msg is "-1" shows the dialog, with the server's detailMsg; other
          // errors show nothing here. The cast requires context to be an Activity.
          if (msg.equals("-1")){
            DialogUtils.jdzTime((Activity) context, new CustomDialogCallBack() {
              @Override
              public void cancel() {

              }

              @Override
              public void commit(String scanType) {

              }


            },detailMsg);
          }
        }
      });
    }


    else {
      if(Constants.isJDEY()){
        new JdzModel().signj2Data(authCode,
                signdata).subscribe(new ProgressObserverOV2<ResponseBody<Object>>(true,false) {
          @Override
          protected Context attachContext() {
            return context;
          }

          @Override
          protected void next(ResponseBody<Object> response) {
            EventModel eventModel = new EventModel();
            eventModel.setWhat(504);
            EventBus.getDefault().post(eventModel);
            authCode="";
          }

          @Override
          protected void reqErr(int code, String msg, String detailMsg) {
            if (msg.equals("-1")){
              DialogUtils.jdzTime((Activity) context, new CustomDialogCallBack() {
                @Override
                public void cancel() {

                }

                @Override
                public void commit(String scanType) {

                }


              },detailMsg);
            }
          }
        });
      }

    }
  }





  @Override
  public void useCA(Activity activity, ViewGroup gallery) {
    if (Constants.isJDZ3()){
      new JdzModel().getUserInfo().subscribe(new ProgressObserverOV<ResponseBody<RespSignNameModel>>(true,false) {
        @Override
        protected Context attachContext() {
          return activity;
        }

        @Override
        protected void next(ResponseBody<RespSignNameModel> response) {
            RespSignNameModel data = response.getData();

            // Both code 200 and non-null data are needed; any other response is ignored without
            // feedback.
            if (response.getCode() == 200&&data!=null){
              // TextUtils.isEmpty is true for null as well as "", so either case shows the
              // missing-signature dialog.
              if(TextUtils.isEmpty(data.getSignatureImg())){
                noSignImgDialog(activity);
              }
              else {
                String signatureImg = data.getSignatureImg();
                EventModel eventModel = new EventModel();
                eventModel.setWhat(612);
                eventModel.setMsg(signatureImg);
                EventBus.getDefault().post(eventModel);
              }
            }
        }

        @Override
        protected void reqErr(int s, String msg) {
          if (msg.equals("-1")){
            noCertDialog(activity);
          }
        }
      });
    }

    else {
      if(Constants.isJDEY()){
        new JdzModel().getJ2UserInfo(new JDZ2Param(VertifyDataUtil.getInstance().getOrganId(),VertifyDataUtil.getInstance().getUserInfo().getEmplCode())).subscribe(new ProgressObserverOV<ResponseBody<JDZ2CertInfoData>>(true,false) {
          @Override
          protected Context attachContext() {
            return activity;
          }

          @Override
          protected void next(ResponseBody<JDZ2CertInfoData> response) {
            JDZ2CertInfoData data = response.getData();

            if (response.getCode() == 200&&data!=null){
              // Decision order: certStatus 0 opens the no-certificate dialog, then userStatus 0
              // shows a toast, then only certStatus 1 with userStatus 1 reaches the expiry check.
              // Other combinations, such as certStatus 2, do nothing.
              if(data.getCertStatus()==0){
                noCertDialog(activity);

              }
              else {
                if(data.getUserStatus()==0){
                    ToastUtils.showShort("证书未启用");
                }

                else {
                  if(data.getCertStatus()==1&&data.getUserStatus()==1){
                      Date date = new Date();
                      long actualDate = date.getTime();
                      // Compares the current epoch milliseconds with the parsed end time. An end
                      // time one second in the past gives actualDate > outDate and opens the
                      // expired dialog; an end time exactly equal to now still counts as valid.
                      long outDate = TimeUtil.parseTimeDate(data.getCertEndTime());
                      if (actualDate > outDate){
                        outTimeCertDialog(activity);
                      }
                    else {
                        // The image is fetched only after the certificate passes every check; that
                        // second request posts event 612.
                        getj2SignImage(activity);
                      }
                  }
                }
              }

            }
          }

          @Override
          protected void reqErr(int s, String msg) {
            if (msg.equals("-1")){
              noCertDialog(activity);
            }
          }
        });
      }

    }
  }

  @Override
  public void obtainMineCAStatus(Activity activity) {
      if(Constants.isJDEY()){
        new JdzModel().getJ2UserInfo(new JDZ2Param(VertifyDataUtil.getInstance().getOrganId(),VertifyDataUtil.getInstance().getUserInfo().getEmplCode())).subscribe(new ProgressObserverOV<ResponseBody<JDZ2CertInfoData>>(true,false) {
          @Override
          protected Context attachContext() {
            return activity;
          }

          @Override
          protected void next(ResponseBody<JDZ2CertInfoData> response) {
            JDZ2CertInfoData data = response.getData();

            if (response.getCode() == 200&&data!=null){
              if(data.getCertStatus()!=0){
                if(data.getUserStatus()!=0){
                  if(data.getCertStatus()==1&&data.getUserStatus()==1){
                    Date date = new Date();
                    long actualDate = date.getTime();
                    long outDate = TimeUtil.parseTimeDate(data.getCertEndTime());
                    // Uses the same boundary as useCA, so an end time equal to now counts as
                    // valid.
                    if (actualDate <= outDate){
                        EventModel eventModel = new EventModel();
                        eventModel.setWhat(612);
                        EventBus.getDefault().post(eventModel);
                    }

                  }
                }


              }

            }
          }

          @Override
          protected void reqErr(int s, String msg) {
            if (msg.equals("-1")){
            }
          }
        });
      }




  }

  @Override
  public boolean is_HB() {
    // True only in the JDZ3 setup.
    if(Constants.isJDZ3()){
      return true;
    }
    else {
      return false;
    }
  }

  @Override
  public void verifyHBSign(Context activity, String data, String code2) {
    // verifySign reads authCode, so the code must be stored before the call.
    authCode = code2;
    verifySign(activity,data);
  }

  /**
   * Fetches the signature image for the current organ and employee code. A non-empty result is
   * posted as the msg of event 612.
   */
  private void getj2SignImage(Activity activity) {
    new JdzModel().getJ2SignImage(new JDZ2Param(VertifyDataUtil.getInstance().getOrganId(),VertifyDataUtil.getInstance().getUserInfo().getEmplCode())).subscribe(new ProgressObserverOV<ResponseBody<String>>(true,false) {
      @Override
      protected Context attachContext() {
        return activity;
      }

      @Override
      protected void next(ResponseBody<String> response) {
        String data = response.getData();

        if (response.getCode() == 200&&data!=null){
          if(TextUtils.isEmpty(data)){
            noSignImgDialog(activity);
          }
          else {
            EventModel eventModel = new EventModel();
            eventModel.setWhat(612);
            eventModel.setMsg(data);
            EventBus.getDefault().post(eventModel);
          }
        }
      }

      @Override
      protected void reqErr(int s, String msg) {
        // Every error opens the missing-signature dialog, unlike useCA, which reacts only to msg
        // "-1".
        noSignImgDialog(activity);
      }
    });
  }

  /**
   * Both callbacks are empty, so closing this dialog triggers no further step here.
   */
  public void noCertDialog(Activity activity){
    DialogUtils.J3NoRz(activity, new CustomDialogCallBack() {
      @Override
      public void cancel() {

      }

      @Override
      public void commit(String scanType) {

      }

    });
  }

  public void noSignImgDialog(Activity activity){
    DialogUtils.jdz_sign_no_hint(activity, new CustomDialogCallBack() {
      @Override
      public void cancel() {

      }

      @Override
      public void commit(String scanType) {

      }

    });
  }

  /**
   * Passes a fixed message instead of a server-provided detail, unlike the error path in
   * verifySign.
   */
  public void outTimeCertDialog(Activity activity){
    DialogUtils.jdzTime(activity, new CustomDialogCallBack() {
      @Override
      public void cancel() {

      }

      @Override
      public void commit(String scanType) {

      }
    },"您的授权已过期,请前往微信“云签署”小程序再次授权");
  }
}
