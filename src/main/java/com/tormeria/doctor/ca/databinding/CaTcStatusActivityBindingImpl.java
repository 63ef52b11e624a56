/*
 * Writes the cert info held in vm into three TextViews. setVm stores it, sets a dirty bit and
 * requests a rebind. executeBindings takes and clears the bits under the lock, derives the three
 * strings and sets them together. The fields of vm are read only at that moment and nothing inside
 * it is observed, so changing the object in place shows only after another setVm or invalidateAll.
 */
package com.tormeria.doctor.ca.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.tormeria.doctor.ca.BR;

/**
 * 把 vm 写进 R.layout.ca_tc_status_activity 的文字。标志位 0x1 为 vm 变了，0x2 为全部重绑
 */
public class CaTcStatusActivityBindingImpl extends CaTcStatusActivityBinding {
    private long mDirtyFlags = 0xffffffffffffffffL;

    public CaTcStatusActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root at 0, then tvName, tvStatus and tvEndTime at 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private CaTcStatusActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]);
        ((View) bindings[0]).setTag(null);
        this.tvName.setTag(null);
        this.tvStatus.setTag(null);
        this.tvEndTime.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits; executeBindings tests 0x3, so either bit rebinds all
            // three texts.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.vm == variableId) {
            setVm((com.tormeria.doctor.ca.entity.HospitalCertInfo) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setVm(@Nullable com.tormeria.doctor.ca.entity.HospitalCertInfo vm) {
        this.mVm = vm;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never causes a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.tormeria.doctor.ca.entity.HospitalCertInfo vm = mVm;
        String v_tvName = null;
        String v_tvStatus = null;
        String v_tvEndTime = null;
        // A null vm gives null for all three texts instead of failing on a getter.
        if ((dirtyFlags & 0x3L) != 0) {
            v_tvName = vm != null ? vm.getUserName() : null;
            // Only certStatus 1 picks ca_status_certified; 0, 2 or any other value shows
            // ca_status_uncertified, resolved through the root view's context.
            v_tvStatus = vm == null ? null : getRoot().getContext().getString(vm.getCertStatus() == 1 ? com.tormeria.doctor.ca.R.string.ca_status_certified : com.tormeria.doctor.ca.R.string.ca_status_uncertified);
            v_tvEndTime = vm != null ? vm.getCertEndTime() : null;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, v_tvName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvStatus, v_tvStatus);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvEndTime, v_tvEndTime);
        }
    }
}
