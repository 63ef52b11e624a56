/*
 * Connects a signing screen to the signing SDK through BJCaUtil. createSingView builds a
 * YCCaSignView, and a tap on it either goes to the optional UrlCallBack or runs useCA. useCA
 * fetches the stored signature image and, if it is empty, runs the SDK's set-image flow. Results
 * go out two ways: to urlListener, and as EventModel posts on the default EventBus, with what 721
 * for images and 722 for signed data. Build this class with the one-argument constructor, and call
 * caStatusView(int, String) before verifySign so that fromTitle holds a title.
 */
package com.tormeria.doctor.ca.activity.renci;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.org.bjca.unifysdk.coss.bean.SignDataResult;
import cn.org.bjca.unifysdk.coss.bean.SignImageResult;
import cn.org.bjca.unifysdk.coss.callback.GetSignImageCallBack;
import cn.org.bjca.unifysdk.coss.callback.SetSignImageCallBack;
import cn.org.bjca.unifysdk.coss.callback.SignDataCallBack;

import com.blankj.utilcode.util.SPUtils;
import com.tormeria.doctor.ca.activity.bjca.BJCaUtil;
import com.tormeria.doctor.ca.activity.mzjh.model.EventModel;
import com.tormeria.doctor.ca.activity.yc.ca.YCCaSignView;
import com.tormeria.doctor.ca.activity.yc.i.ICAStatus;
import com.tormeria.doctor.ca.activity.yc.i.IObtainSingUrl;
import com.flyco.roundview.RoundTextView;
import com.soldenia.common.base.mvp.IBaseProgressView;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.norbetro.Constants;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;

public class RenCiCAHelperImp implements ICAStatus, IBaseProgressView {
    private SupportActivity supportActivity;
    private BJCaUtil bjCaUtil;
    /**
     * Optional. When set, it receives each image source before the EventBus post, and it takes
     * over taps in createSingView so that useCA is not run.
     */
    public RenCiCAHelperImp.UrlCallBack urlListener;
    /**
     * Passed as the title to getIdAndSignData in verifySign, and stays empty until
     * caStatusView(int, String) sets it.
     */
    private String fromTitle = "";
    private int fromType = 0;

    /**
     * Leaves supportActivity and bjCaUtil null, so the methods that call the SDK need the other
     * constructor.
     */
    public RenCiCAHelperImp() {
    }

    public RenCiCAHelperImp(SupportActivity supportActivity) {
        this.supportActivity = supportActivity;
        // supportActivity is the activity passed to every SDK call below, not the Activity
        // arguments that the interface methods receive.
        bjCaUtil = BJCaUtil.getInstance();
    }

    @Override
    public boolean IS_YC() {
        return Constants.isXZRC()||Constants.isHKDEFY();
    }

    @Override
    public void initView(ViewGroup im, ViewGroup ly, ViewGroup llv, View view, RoundTextView tv) {

    }

    @Override
    public YCCaSignView createSingView(ViewGroup childView, Activity activity) {
        // The returned view is created here. The childView argument is not displayed; it is only
        // passed to useCA when a tap falls back to it.
        YCCaSignView childView1 = new YCCaSignView(activity);
        childView1.bindActivity(activity);
        childView1.setiObtainSingUrl(new IObtainSingUrl() {
            @Override
            public void obtainSingUrl() {
                // A registered listener replaces the default flow entirely, so useCA runs only
                // when none is set.
                if (null != urlListener) {
                    urlListener.clickListener();
                } else {
                    useCA(activity, childView);
                }
            }
        });
        return childView1;
    }

    @Override
    public void obtainMineCAStatus(Activity activity) {
        // The SDK call is started on the UI thread even when this method is called from another
        // thread, and the result arrives later in the callback.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bjCaUtil.signData(new SignDataCallBack() {
                    @Override
                    public void onSignData(SignDataResult signDataResult) {
                        EventModel eventModel = new EventModel();
                        eventModel.setWhat(722);
                        // A null result is still posted, as an empty message, so subscribers to
                        // 722 always get a reply.
                        if (null == signDataResult) {
                            eventModel.setMsg("");
                        } else {
                            eventModel.setMsg(signDataResult.getSignature());
                        }
                        EventBus.getDefault().post(eventModel);
                    }
                }, supportActivity);
            }
        });
    }

    @Override
    public void obtainHttpsCAStatus(Activity ac) {

    }

    @Override
    public void verifyCAPw(final Activity ac, final ViewGroup childView) {
        // Waits 800 ms, posted through childView, then runs the same fetch-or-set flow as useCA.
        childView.postDelayed(new Runnable() {
            @Override
            public void run() {
                bjCaUtil.getSignImage(new GetSignImageCallBack() {
                    @Override
                    public void onSignImageResult(SignImageResult signImageResult) {
                        if (TextUtils.isEmpty(signImageResult.getSignImageSrc())) {
                            bjCaUtil.setSignImage(new SetSignImageCallBack() {
                                @Override
                                public void onSignImageResult(SignImageResult signImageResult) {
                                    if (null != urlListener)
                                        urlListener.urlBack(signImageResult.getSignImageSrc());
                                    // The per-doctor flag is written only on this branch, where a
                                    // new image has just been set, and with commit.
                                    SPUtils.getInstance().put(VertifyDataUtil.getInstance().getDoctorId() + "BJ_CA_USERID_SIGN", true, true);
                                    EventModel eventModel = new EventModel();
                                    eventModel.setWhat(721);
                                    eventModel.setMsg(signImageResult.getSignImageSrc());
                                    EventBus.getDefault().post(eventModel);
                                }
                            }, supportActivity);
                        } else {
                            if (null != urlListener)
                                urlListener.urlBack(signImageResult.getSignImageSrc());
                            EventModel eventModel = new EventModel();
                            eventModel.setWhat(721);
                            eventModel.setMsg(signImageResult.getSignImageSrc());
                            EventBus.getDefault().post(eventModel);
                        }
                    }
                }, supportActivity);
            }
        }, 800);
    }

    @Override
    public void approveCaDialog(int caStatus, Activity ac) {

    }

    @Override
    public void approveCaDialog(int caStatus, Activity ac, ViewGroup fraProgress) {

    }

    @Override
    public void approveCaDialog(int caStatus, Activity ac, ViewGroup fraProgress, String certSn) {

    }

    @Override
    public void verifySign(Context context, String customMsg) {
        // Signs customMsg under fromTitle. The callback ignores the result, so nothing is posted
        // or returned to the caller.
        bjCaUtil.getIdAndSignData(fromTitle, customMsg, new SignDataCallBack() {
            @Override
            public void onSignData(SignDataResult signDataResult) {
            }
        }, supportActivity);
    }

    @Override
    public void useCA(Activity ac, ViewGroup childView) {
        bjCaUtil.getSignImage(new GetSignImageCallBack() {
            @Override
            public void onSignImageResult(SignImageResult signImageResult) {
                // TextUtils.isEmpty is true for null or "", meaning no image is stored yet. In
                // that case the set-image flow runs and its result is reported instead.
                if (TextUtils.isEmpty(signImageResult.getSignImageSrc())) {
                    bjCaUtil.setSignImage(new SetSignImageCallBack() {
                        @Override
                        public void onSignImageResult(SignImageResult signImageResult) {
                            if (null != urlListener)
                                urlListener.urlBack(signImageResult.getSignImageSrc());
                            SPUtils.getInstance().put(VertifyDataUtil.getInstance().getDoctorId() + "BJ_CA_USERID_SIGN", true, true);
                            EventModel eventModel = new EventModel();
                            eventModel.setWhat(721);
                            eventModel.setMsg(signImageResult.getSignImageSrc());
                            EventBus.getDefault().post(eventModel);
                        }
                    }, supportActivity);
                } else {
                    // An image already exists, so it is reported directly and no SPUtils flag is
                    // written.
                    if (null != urlListener)
                        urlListener.urlBack(signImageResult.getSignImageSrc());
                    EventModel eventModel = new EventModel();
                    eventModel.setWhat(721);
                    eventModel.setMsg(signImageResult.getSignImageSrc());
                    EventBus.getDefault().post(eventModel);
                }
            }
        }, supportActivity);
    }

    @Override
    public void startReq() {

    }

    @Override
    public void endReq() {

    }

    @Override
    public void caStatusView(int caStatus, String fromTitle) {
        // Only fromTitle is kept; caStatus is ignored.
        this.fromTitle = fromTitle;
    }

    @Override
    public void caStatusView(int fromType) {
        this.fromType = fromType;
    }

    /**
     * Implemented by the host screen. urlBack receives the image source, and clickListener
     * replaces the default tap handling in createSingView.
     */
    public interface UrlCallBack {
        void urlBack(String imgUrl);

        void clickListener();
    }

    /**
     * The listener is read each time a callback fires rather than captured earlier, so setting it
     * after createSingView still takes effect.
     */
    public void setUrlListener(UrlCallBack urlListener) {
        this.urlListener = urlListener;
    }
}
