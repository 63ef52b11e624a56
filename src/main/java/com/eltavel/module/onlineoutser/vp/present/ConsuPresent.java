/*
 * Reads and changes a doctor's office online/offline status for several office kinds (plain, fast,
 * yidong). Each method fills a NetReqBody from VertifyDataUtil: app code, doctor id and hospital
 * id, plus dept id in the fast and yidong variants. It sends the body through ConsuModel and
 * passes the returned OfficesRes to the view's bindOfflineStatus. Every method creates m and v
 * only when they are null, so the first view given stays in use. All calls but one are tied to a
 * LifecycleOwner through AutoDispose. Errors are dropped except in the two methods that toast the
 * server message.
 */
package com.eltavel.module.onlineoutser.vp.present;

import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.Utils;
import com.eltavel.module.onlineoutser.data.OfficesRes;
import com.eltavel.module.onlineoutser.data.req.NetReqBody;
import com.eltavel.module.onlineoutser.ui.view.ConsuListView;
import com.eltavel.module.onlineoutser.utils.ToastUtils;
import com.eltavel.module.onlineoutser.vp.model.ConsuModel;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.rmvp.BasePresenter;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.widget.RxBaseObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;

public class ConsuPresent extends BasePresenter<ConsuListView, ConsuModel> {

    /**
     * Sets the office status with only app, doctor and hospital ids. Unlike the fast and yidong
     * variants, it sends no dept id.
     */
    public void officeonlineoroffline(LifecycleOwner owner, int status, ConsuListView view) {
        NetReqBody netReqBody = new NetReqBody();
        netReqBody.setAppCode(VertifyDataUtil.getInstance(Utils.getApp()).getAppCode());
        netReqBody.setDoctorId(VertifyDataUtil.getInstance(Utils.getApp()).getDoctorId());
        // The hospital id is turned into a String by concatenating it with an empty string,
        // because the body takes a String.
        netReqBody.setHospitalId(VertifyDataUtil.getInstance(Utils.getApp()).getHospitalId()+"");
        netReqBody.setOfficeStatus(status);
        // Lazily creates the model, so this method can be used even when no model was set on the
        // presenter beforehand.
        if (m==null){
            m=new ConsuModel();
        }
        // The view argument is used only when no view is held yet. If v is already set, results go
        // to that existing view and the argument is ignored.
        if (v==null){
            v=view;
        }
        // AutoDispose disposes the subscription at the matching lifecycle event of owner, so a
        // late response does not reach a finished screen.
        m.officeonlineoroffline(netReqBody).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner))).subscribe(new RxBaseObserver<ResponseBody<OfficesRes>>() {
            @Override
            public void onReqNext(@NonNull ResponseBody<OfficesRes> officesResResponseBody) {
                // getData() is passed on as is, so the view must cope with a null OfficesRes.
                v.bindOfflineStatus(officesResResponseBody.getData());
            }

            @Override
            public void onComplete() {

            }

            // Failures are swallowed, the view is not notified, and any status shown on screen
            // stays unchanged.
            @Override
            public void onError(@NonNull Throwable e) {

            }
        });
    }

    /**
     * Unlike the overload below, this one is not bound to a lifecycle. A response that arrives
     * after the screen is gone still calls v.bindOfflineStatus.
     */
    public void getdoctorofficestatus(ConsuListView consuListView) {
        NetReqBody netReqBody = new NetReqBody();
        netReqBody.setAppCode(VertifyDataUtil.getInstance(Utils.getApp()).getAppCode());
        netReqBody.setDoctorId(VertifyDataUtil.getInstance(Utils.getApp()).getDoctorId());
        netReqBody.setHospitalId(VertifyDataUtil.getInstance(Utils.getApp()).getHospitalId()+"");
        if(m==null){
            m=new ConsuModel();
        }
        if(v==null){
            v=consuListView;
        }
        m.getdoctorofficestatus(netReqBody).subscribe(new RxBaseObserver<ResponseBody<OfficesRes>>() {
            @Override
            public void onReqNext(@NonNull ResponseBody<OfficesRes> officesResResponseBody) {
                v.bindOfflineStatus(officesResResponseBody.getData());
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(@NonNull Throwable e) {
            }
        });
    }


    /**
     * Lifecycle-bound status read that also reports request errors to the user.
     */
    public void getdoctorofficestatus(LifecycleOwner owner, ConsuListView consuListView) {
        NetReqBody netReqBody = new NetReqBody();
        netReqBody.setAppCode(VertifyDataUtil.getInstance(Utils.getApp()).getAppCode());
        netReqBody.setDoctorId(VertifyDataUtil.getInstance(Utils.getApp()).getDoctorId());
        netReqBody.setHospitalId(VertifyDataUtil.getInstance(Utils.getApp()).getHospitalId()+"");
        if(m==null){
            m=new ConsuModel();
        }
        if(v==null){
            v=consuListView;
        }
        m.getdoctorofficestatus(netReqBody).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner))).subscribe(new RxBaseObserver<ResponseBody<OfficesRes>>() {
            @Override
            public void onReqNext(@NonNull ResponseBody<OfficesRes> officesResResponseBody) {
                v.bindOfflineStatus(officesResResponseBody.getData());

            }

            @Override
            public void onReqErr(int code, @Nullable String message, @Nullable String the) {
                // The base handling runs first, then the server message is shown as a toast. The
                // message may be null.
                super.onReqErr(code, message, the);
                ToastUtils.INSTANCE.show(message);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(@NonNull Throwable e) {
            }
        });
    }

    /**
     * Sends dept id, status and serverConfing as the service config. The isfastroom flag goes to
     * the model together with the body, and the model uses it to choose the request.
     */
    public void fastofficeonlineoroffline(boolean isfastroom, int status, String serverConfing, ConsuListView consuListView, LifecycleOwner owner) {

        NetReqBody netReqBody = new NetReqBody();
        netReqBody.setAppCode(VertifyDataUtil.getInstance(Utils.getApp()).getAppCode());
        netReqBody.setDoctorId(VertifyDataUtil.getInstance(Utils.getApp()).getDoctorId());
        netReqBody.setHospitalId(VertifyDataUtil.getInstance(Utils.getApp()).getHospitalId()+"");
        // Dept id comes from the no-argument getInstance() and is converted to a String the same
        // way as the hospital id.
        netReqBody.setDeptId(VertifyDataUtil.getInstance().getDeptId()+"");
        netReqBody.setOfficeStatus(status);
        netReqBody.setServiceConfig(serverConfing);
        if (m==null){
            m=new ConsuModel();
        }
        if (v==null){
            v=consuListView;
        }
        m.fastOfficeonlineoroffline(isfastroom,netReqBody).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner))).subscribe(new RxBaseObserver<ResponseBody<OfficesRes>>() {
            @Override
            public void onReqNext(@NonNull ResponseBody<OfficesRes> officesResResponseBody) {
                v.bindOfflineStatus(officesResResponseBody.getData());
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(@NonNull Throwable e) {
            }
        });
    }

    /**
     * Reads the fast office status. The forconsu flag is forwarded to ConsuModel unchanged, and
     * the body carries dept id but no status.
     */
    public void fastgetdoctorofficestatus(boolean forconsu, ConsuListView consuListView, LifecycleOwner owner) {
        NetReqBody netReqBody = new NetReqBody();
        netReqBody.setAppCode(VertifyDataUtil.getInstance(Utils.getApp()).getAppCode());
        netReqBody.setDoctorId(VertifyDataUtil.getInstance(Utils.getApp()).getDoctorId());
        netReqBody.setHospitalId(VertifyDataUtil.getInstance(Utils.getApp()).getHospitalId()+"");
        netReqBody.setDeptId(VertifyDataUtil.getInstance().getDeptId()+"");
        if(m==null){
            m=new ConsuModel();
        }
        if(v==null){
            v=consuListView;
        }
        m.getFastdoctorofficestatus(forconsu,netReqBody).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner))).subscribe(new RxBaseObserver<ResponseBody<OfficesRes>>() {
            @Override
            public void onReqNext(@NonNull ResponseBody<OfficesRes> officesResResponseBody) {
                v.bindOfflineStatus(officesResResponseBody.getData());
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(@NonNull Throwable e) {
            }
        });
    }

    /**
     * Sets the yidong office status with dept id and status, but without the service config used
     * by the fast variant.
     */
    public void yidongofficeonlineoroffline(LifecycleOwner owner, int status, ConsuListView consuListView) {
        NetReqBody netReqBody = new NetReqBody();
        netReqBody.setAppCode(VertifyDataUtil.getInstance(Utils.getApp()).getAppCode());
        netReqBody.setDoctorId(VertifyDataUtil.getInstance(Utils.getApp()).getDoctorId());
        netReqBody.setHospitalId(VertifyDataUtil.getInstance(Utils.getApp()).getHospitalId()+"");
        netReqBody.setDeptId(VertifyDataUtil.getInstance().getDeptId()+"");
        netReqBody.setOfficeStatus(status);
        if (m==null){
            m=new ConsuModel();
        }
        if (v==null){
            v=consuListView;
        }
        m.yidongofficeonlineoroffline(netReqBody).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner))).subscribe(new RxBaseObserver<ResponseBody<OfficesRes>>() {
            @Override
            public void onReqNext(@NonNull ResponseBody<OfficesRes> officesResResponseBody) {
                v.bindOfflineStatus(officesResResponseBody.getData());
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(@NonNull Throwable e) {
            }
        });

    }

    /**
     * Reads the yidong office status, and like the lifecycle overload of getdoctorofficestatus it
     * toasts request errors.
     */
    public void getyidongdoctorofficestatus(LifecycleOwner owner, ConsuListView consuListView) {
        NetReqBody netReqBody = new NetReqBody();
        netReqBody.setAppCode(VertifyDataUtil.getInstance(Utils.getApp()).getAppCode());
        netReqBody.setDoctorId(VertifyDataUtil.getInstance(Utils.getApp()).getDoctorId());
        netReqBody.setHospitalId(VertifyDataUtil.getInstance(Utils.getApp()).getHospitalId()+"");
        netReqBody.setDeptId(VertifyDataUtil.getInstance().getDeptId()+"");
        if(m==null){
            m=new ConsuModel();
        }
        if(v==null){
            v=consuListView;
        }
        m.getyidongdoctorofficestatus(netReqBody).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner))).subscribe(new RxBaseObserver<ResponseBody<OfficesRes>>() {
            @Override
            public void onReqNext(@NonNull ResponseBody<OfficesRes> officesResResponseBody) {
                v.bindOfflineStatus(officesResResponseBody.getData());

            }

            @Override
            public void onReqErr(int code, @Nullable String message, @Nullable String the) {
                super.onReqErr(code, message, the);
                ToastUtils.INSTANCE.show(message);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(@NonNull Throwable e) {
            }
        });
    }
}
