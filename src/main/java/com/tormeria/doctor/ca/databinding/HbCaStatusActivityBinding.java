/*
 * Abstract view binding for the hb_ca_status_activity layout: it holds the layout's three text
 * views and the certificate object shown in them. Callers get an instance from inflate or bind,
 * then pass a HospitalCertInfo to setVm. The concrete subclass turns that value into text on the
 * next rebind. getVm only returns what setVm last stored, so it is null until then.
 */
package com.tormeria.doctor.ca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tormeria.doctor.ca.R;

/**
 * R.layout.hb_ca_status_activity 的绑定（口令签名 CA 状态：医生、证书状态与到期时间），变量 vm
 */
public abstract class HbCaStatusActivityBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvStatus;
    @NonNull
    public final TextView tvEndTime;
    @Bindable
    protected com.tormeria.doctor.ca.entity.HospitalCertInfo mVm;

    protected HbCaStatusActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvName, TextView tvStatus, TextView tvEndTime) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvName = tvName;
        this.tvStatus = tvStatus;
        this.tvEndTime = tvEndTime;
    }

    public abstract void setVm(@Nullable com.tormeria.doctor.ca.entity.HospitalCertInfo vm);

    @Nullable
    public com.tormeria.doctor.ca.entity.HospitalCertInfo getVm() {
        return mVm;
    }

    @NonNull
    public static HbCaStatusActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attach false returns the root view unattached, so the caller must add
        // it itself, for example with setContentView.
        return ViewDataBinding.<HbCaStatusActivityBinding>inflateInternal(inflater, R.layout.hb_ca_status_activity, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static HbCaStatusActivityBinding bind(@NonNull View view) {
        return (HbCaStatusActivityBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.hb_ca_status_activity);
    }
}
