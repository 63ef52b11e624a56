/*
 * Typed handle to the dialog_custom view tree: the title, content, left and right TextViews plus
 * the bindable DialogModel dialog. Instances come from inflate or bind over the default binding
 * component. setDialog is left to the subclass, which schedules the rebind.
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
 * R.layout.dialog_custom 的绑定（提示对话框：标题、内容与左右按钮文字），变量 dialog
 */
public abstract class DialogCustomBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView tvLeft;
    @NonNull
    public final TextView tvRight;
    /**
     * The model that getDialog returns; setDialog in the subclass stores it.
     */
    @Bindable
    protected com.tormeria.doctor.ca.activity.mzjh.model.DialogModel mDialog;

    /**
     * _localFieldCount is the number of observable fields the subclass tracks; the four TextViews
     * are passed in already found.
     */
    protected DialogCustomBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvTitle, TextView tvContent, TextView tvLeft, TextView tvRight) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvTitle = tvTitle;
        this.tvContent = tvContent;
        this.tvLeft = tvLeft;
        this.tvRight = tvRight;
    }

    public abstract void setDialog(@Nullable com.tormeria.doctor.ca.activity.mzjh.model.DialogModel dialog);

    @Nullable
    public com.tormeria.doctor.ca.activity.mzjh.model.DialogModel getDialog() {
        return mDialog;
    }

    @NonNull
    public static DialogCustomBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller places the root.
        return ViewDataBinding.<DialogCustomBinding>inflateInternal(inflater, R.layout.dialog_custom, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static DialogCustomBinding bind(@NonNull View view) {
        return (DialogCustomBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_custom);
    }
}
