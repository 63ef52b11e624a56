/*
 * Typed handle to the ca_dialog_userinfo view tree: the title TextView and the bindable title
 * string. Instances come from inflate or bind, and both use the default binding component.
 * setTitle is left to the subclass, which schedules the rebind.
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
 * R.layout.ca_dialog_userinfo 的绑定（医生信息对话框：标题），变量 title
 */
public abstract class CaDialogUserinfoBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvTitle;
    @Bindable
    protected java.lang.String mTitle;

    /**
     * _localFieldCount is the number of observable fields the subclass tracks; the TextView
     * arrives already found.
     */
    protected CaDialogUserinfoBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvTitle = tvTitle;
    }

    public abstract void setTitle(@Nullable java.lang.String title);

    @Nullable
    public java.lang.String getTitle() {
        return mTitle;
    }

    @NonNull
    public static CaDialogUserinfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller adds the root itself.
        return ViewDataBinding.<CaDialogUserinfoBinding>inflateInternal(inflater, R.layout.ca_dialog_userinfo, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static CaDialogUserinfoBinding bind(@NonNull View view) {
        return (CaDialogUserinfoBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.ca_dialog_userinfo);
    }
}
