/*
 * Declares the views and bindable variables of the double-channel detail layout, and leaves the
 * setters to ActivityDoubleDrugCheckDetailBindingImpl. inflate and bind reach the generated class
 * through ViewDataBinding and DataBindingUtil's default component. The four TextView fields are
 * filled once in the constructor and never change, while the m-prefixed fields hold whatever the
 * setters were last given.
 */
package com.tormeria.doctor.medicloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tormeria.doctor.medicloud.R;

/**
 * R.layout.activity_double_drug_check_detail 的绑定（双通道药品申请详情：标题、患者、药品、状态），变量
 * detail、dialog、title、vm
 */
public abstract class ActivityDoubleDrugCheckDetailBinding extends ViewDataBinding {
    /**
     * These fields are final and non-null: they are the views found in the layout when the binding
     * is built.
     */
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvPatient;
    @NonNull
    public final TextView tvDrug;
    @NonNull
    public final TextView tvStatus;
    /**
     * Only detail and title reach the views; dialog and vm are stored and returned but never
     * drawn.
     */
    @Bindable
    protected com.tormeria.doctor.medicloud.entity.res.ApplyDetailData mDetail;
    @Bindable
    protected Object mDialog;
    @Bindable
    protected String mTitle;
    @Bindable
    protected Object mVm;

    protected ActivityDoubleDrugCheckDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvTitle, TextView tvPatient, TextView tvDrug, TextView tvStatus) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvTitle = tvTitle;
        this.tvPatient = tvPatient;
        this.tvDrug = tvDrug;
        this.tvStatus = tvStatus;
    }

    public abstract void setDetail(@Nullable com.tormeria.doctor.medicloud.entity.res.ApplyDetailData detail);

    @Nullable
    public com.tormeria.doctor.medicloud.entity.res.ApplyDetailData getDetail() {
        return mDetail;
    }

    public abstract void setDialog(@Nullable Object dialog);

    @Nullable
    public Object getDialog() {
        return mDialog;
    }

    public abstract void setTitle(@Nullable String title);

    @Nullable
    public String getTitle() {
        return mTitle;
    }

    public abstract void setVm(@Nullable Object vm);

    @Nullable
    public Object getVm() {
        return mVm;
    }

    @NonNull
    public static ActivityDoubleDrugCheckDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // The layout is inflated with no parent and not attached, so the caller adds the root view
        // itself.
        return ViewDataBinding.<ActivityDoubleDrugCheckDetailBinding>inflateInternal(inflater, R.layout.activity_double_drug_check_detail, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityDoubleDrugCheckDetailBinding bind(@NonNull View view) {
        // The view must be the root of this layout, since the cast assumes the binding found is of
        // this type.
        return (ActivityDoubleDrugCheckDetailBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_double_drug_check_detail);
    }
}
